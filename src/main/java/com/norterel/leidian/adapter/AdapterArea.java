/*
 * Backs an expandable list of provinces: each row shows a province name and, when open, a nested
 * list of that province's cities served by the row's own AdapterCity. A tap on a row's container
 * reads the row position from the container's tag, flips which row is open, and redraws. getView
 * then shows the city list and rotates the arrow icon for the open row, and hides the list and
 * clears the rotation for every other row. After any tap at most one row is open.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.phone.ScreenHelper;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.AreaInfo;

import java.util.List;

public class AdapterArea extends BaseAdapter {

    private List<AreaInfo> mList;
    private onAreaSelect mOnAreaSelect;

    public interface onAreaSelect {
        void areaChange(String province, String city);
    }

    public AdapterArea(onAreaSelect onAreaSelect) {
        mOnAreaSelect = onAreaSelect;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(mList);
    }

    public AreaInfo getData(int position) {
        if (position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * The caller's list is kept as is, so the isOpen changes made by taps land on the caller's
     * AreaInfo objects too.
     */
    public void setData(List<AreaInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Example: with rows 0 to 2 and row 1 open, tapping row 2 sets row 1 false and row 2 true,
     * while tapping row 1 again sets it false and leaves all rows closed. ConvertHelper is given
     * -1 as its fallback, and -1 ends the tap with no change.
     */
    private View.OnClickListener listener = v -> {
        int index = ConvertHelper.Instance().getInt(v.getTag(), -1);
        if (index == -1) return;
        for (int i = 0; i < getCount(); i++) {
            mList.get(i).isOpen = (!mList.get(i).isOpen && i == index);
        }
        notifyDataSetChanged();
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The click listener is set only when a row is created; a recycled row keeps it and only
        // gets a fresh position tag below.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_area, null);
            holder = new ViewHolder(convertView);
            holder.container.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is reset on every bind because a recycled row may have shown another position,
        // and the listener reads it to know which row was tapped.
        holder.container.setTag(position);
        AreaInfo info = getData(position);
        if (info != null) {
            holder.tv_province.setText(info.province);
            if (info.isOpen) {
                // Each bind of an open row reloads the nested adapter, which also resets its
                // selected city from the saved area.
                holder.mAdapterCity.setData(info);
                holder.listView.setVisibility(View.VISIBLE);
                viewRotate(holder.img_jt);
            } else {
                // Clearing drops the fill-after rotation, so a closed or recycled row shows the
                // arrow unrotated.
                holder.img_jt.clearAnimation();
                holder.listView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Turns the view 90 degrees about its own centre over 500 ms after a 10 ms delay, and
     * fill-after keeps it at 90 degrees once done.
     */
    private void viewRotate(View v) {
        RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);// 设置动画持续周期
        rotate.setRepeatCount(0);// 设置重复次数
        rotate.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);// 执行前的等待时间
        v.setAnimation(rotate);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds one row's views plus the nested city adapter, which is made once per row, so a
     * recycled row reuses the same AdapterCity.
     */
    static class ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.tv_province)
        TextView tv_province;
        @BindView(R.id.img_jt)
        ImageView img_jt;
        @BindView(R.id.listView)
        ListView listView;

        AdapterCity mAdapterCity;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            mAdapterCity = new AdapterCity();
            listView.setAdapter(mAdapterCity);
            // A zero cache colour hint and zero divider height leave the nested list with no
            // scroll tint and no gaps between cities.
            listView.setCacheColorHint(0);
            listView.setDividerHeight(ScreenHelper.Instance().dip2px(0));
        }

    }

}
