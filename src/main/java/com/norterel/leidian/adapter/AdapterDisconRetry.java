/*
 * Offers the values of the key_discon_retry string array as a single-choice list, each shown
 * through the s_second format string, with a check icon on the chosen one. The choice starts from
 * the xySetting.key_discon_retry preference, falling back to "3". A tap on a different row writes
 * the new value there and redraws. Unlike the connection-mode list, a change here leaves the saved
 * area alone.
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

import com.ltlib.app.ResHelper;
import com.ltlib.common.ConvertHelper;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.xySetting;

public class AdapterDisconRetry extends BaseAdapter {

    private String[] mList;
    private String mSelect;

    public AdapterDisconRetry(Activity activity) {
        mList = activity.getResources().getStringArray(R.array.key_discon_retry);
        // The raw stored value, not the formatted label, is what rows are compared against.
        mSelect = xySetting.Instance().getPreference().getString(xySetting.key_discon_retry, "3");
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
     * Example: with values "3" and "5" and "3" chosen, tapping the row tagged 1 stores "5", while
     * tapping row 0 is skipped because it already matches, ignoring case.
     */
    private View.OnClickListener listener = v -> {
        int position = ConvertHelper.Instance().getInt(v.getTag(), -1);
        if (position == -1) return;
        String str = getData(position);
        if (str != null && !str.equalsIgnoreCase(mSelect)) {
            mSelect = str;
            xySetting.Instance().getPreference().putString(xySetting.key_discon_retry, str);
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_select_textview, null);
            holder = new ViewHolder(convertView);
            holder.container.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.container.setTag(position);
        String str = getData(position);
        if (!StringUtils.isBlank(str)) {
            // The raw value fills the s_second format, so the label is that string with the value
            // inside, not the bare number.
            holder.tv_content.setText(ResHelper.getString(R.string.s_second, str));
            // Both icons are set here because a recycled row may still show the other state.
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
