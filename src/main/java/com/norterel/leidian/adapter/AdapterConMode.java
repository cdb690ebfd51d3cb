/*
 * Shows the connection modes from the con_mode string array as a single-choice list, with a check
 * icon beside the selected one. The selection starts from the key_con_mode preference, falling
 * back to "UDP". A tap on a different row stores the new mode in that preference, resets the saved
 * area to empty strings and redraws.
 */
package com.norterel.leidian.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.xySetting;

public class AdapterConMode extends BaseAdapter {

    private String[] mList;
    private String mSelect;

    public AdapterConMode(Activity activity) {
        mList = activity.getResources().getStringArray(R.array.con_mode);
        mSelect = xySetting.Instance().getPreference().getString("key_con_mode", "UDP");
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.length;
    }

    public String getData(int position) {
        if (position < getCount()) {
            return mList[position];
        }
        return null;
    }

    /**
     * Matching ignores case, so a stored "udp" still marks a UDP row as selected, and a tap on
     * that row changes nothing and keeps the saved area.
     */
    private View.OnClickListener listener = v -> {
        int position = ConvertHelper.Instance().getInt(v.getTag(), -1);
        if (position == -1) return;
        String str = getData(position);
        if (str != null && !str.equalsIgnoreCase(mSelect)) {
            mSelect = str;
            xySetting.Instance().getPreference().putString("key_con_mode", str);
            //切换协议，清理线路记忆
            xySetting.Instance().setArea("", "");
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_select_textview, null);
            holder = new ViewHolder(convertView);
            // The listener goes on only when a row is created; each bind refreshes the position
            // tag that it reads.
            holder.container.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.container.setTag(position);
        String str = getData(position);
        if (!StringUtils.isBlank(str)) {
            holder.tv_content.setText(str);
            // Both icons are set explicitly because rows are recycled between positions.
            if (str.equalsIgnoreCase(mSelect)) {
                holder.iv_check.setImageResource(R.drawable.img_selected);
            } else {
                holder.iv_check.setImageResource(R.drawable.img_unselected);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.iv_check)
        ImageView iv_check;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
