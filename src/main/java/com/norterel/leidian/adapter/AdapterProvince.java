/*
 * Lists areas by province name and keeps one province selected, shown in fake bold. The selection
 * is held as the province string in mSelect rather than as a position, so it survives a new list
 * as long as that name is still present. Taps go through the shared click listener, which reads
 * the row position from the text view's tag and passes it to checkChanged. checkChanged then
 * updates mSelect, tells the OnItemCheckedListener and refreshes the list.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.common.LogUtils;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.AreaInfo;
import com.xy.vpnsdk.l.OnItemCheckedListener;

import java.util.List;

public class AdapterProvince extends BaseAdapter {
    OnItemCheckedListener mCheckedListener;
    private List<AreaInfo> mList;
    private String mSelect;

    public AdapterProvince(OnItemCheckedListener checkedListener) {
        this.mCheckedListener = checkedListener;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(mList);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AreaInfo getData(int position) {
        if (position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    public void setData(List<AreaInfo> list) {
        this.mList = list;
        // When nothing is selected yet, the first row is chosen automatically, which also notifies
        // the listener. On an empty list getData(0) is null, so neither the callback nor a refresh
        // happens.
        if (StringUtils.isEmpty(mSelect)) {
            checkChanged(0);
        } else {
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_province, null);
            holder = new ViewHolder(convertView);
            holder.tv.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaInfo data = getData(position);
        if (data != null) {
            holder.tv.setText(data.province);
            holder.tv.setTag(position);
            // Both branches set the bold flag because a recycled row keeps the paint state of the
            // row it showed before.
            if (StringUtils.Instance().equals(mSelect, data.province)) {
                holder.tv.getPaint().setFakeBoldText(true);
            } else {
                holder.tv.getPaint().setFakeBoldText(false);
            }
        }

        return convertView;
    }

    private View.OnClickListener listener = v -> {
        LogUtils.e("-----1");
        final int position = ConvertHelper.Instance().getInt(v.getTag(), -1);
        if (position == -1) return;
        checkChanged(position);
    };

    private void checkChanged(int position) {
        LogUtils.e("-----2");
        AreaInfo data = getData(position);
        // Tapping the row that is already selected changes nothing and fires no callback. The
        // callback runs before the refresh.
        if (data != null && !StringUtils.Instance().equals(mSelect, data.province)) {
            mSelect = data.province;
            mCheckedListener.onChecked(position);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void viewRotate(View v) {
        // Turns the view 90 degrees about its centre over 500 ms after a 10 ms offset, and
        // fillAfter keeps it at the end angle.
        RotateAnimation a = new RotateAnimation(0f, 90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(500);
        a.setRepeatCount(0);
        a.setFillAfter(true);
        a.setStartOffset(10);
        v.setAnimation(a);
    }

}
