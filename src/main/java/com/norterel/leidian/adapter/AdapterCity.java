/*
 * Lists the cities of one AreaInfo behind a leading row whose text is the province_random string,
 * and shows one selected entry in bold. setData loads a province and preselects the saved city
 * only when the saved province matches. Choice changes the selection, and getSelect saves the
 * chosen province and city through xySetting and returns them joined.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.app.ResHelper;
import com.ltlib.common.StringUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.AreaInfo;
import com.xy.vpnsdk.xySetting;

public class AdapterCity extends BaseAdapter {

    private AreaInfo mAreaInfo;
    private String mSelect;

    @Override
    public int getCount() {
        // Position 0 is always the random row, so the count is one more than the city count, and 1
        // when there is no AreaInfo or no cities.
        return mAreaInfo == null || mAreaInfo.citys == null ? 1 : 1 + mAreaInfo.citys.length;
    }

    /**
     * Example: with cities A and B, position 0 gives the random text, 1 gives A and 2 gives B.
     */
    public String getData(int position) {
        if (position == 0) {
            return ResHelper.getString(R.string.province_random);
        }
        int index = position - 1;
        if (index < getCount()) {
            return mAreaInfo.citys[index];
        }
        return null;
    }

    public void Choice(String str) {
        // A repeat of the current choice returns early, so nothing is redrawn when nothing
        // changed.
        if (StringUtils.Instance().equals(str, mSelect)) return;
        mSelect = str;
        notifyDataSetChanged();
    }

    /**
     * info and its province must be non-null, as province is dereferenced. For any other province
     * the selection becomes an empty string, so no row is bold until Choice is called.
     */
    public void setData(AreaInfo info) {
        mAreaInfo = info;
        if (mAreaInfo.province.equals(xySetting.Instance().getAreaProvince())) {
            mSelect = xySetting.Instance().getAreaCity();
        } else {
            mSelect = "";
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null and saves nothing when no province is loaded or nothing is chosen. Choosing the
     * random row saves the province with an empty city, so the result is the province name alone;
     * otherwise it is the province followed directly by the city, with no separator.
     */
    public String getSelect() {
        if (mAreaInfo == null) return null;
        if (StringUtils.isEmpty(mSelect)) return null;
        if (mSelect.equals(ResHelper.getString(R.string.province_random))) {
            mSelect = "";
        }
        xySetting.Instance().setArea(mAreaInfo.province, mSelect);
        return mAreaInfo.province + mSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_city, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String info = getData(position);
        if (!StringUtils.isBlank(info)) {
            holder.tv.setText(info);
            // Bold is set both ways because a recycled row may still carry bold from its last
            // position.
            if (StringUtils.Instance().equals(mSelect, info)) {
                holder.tv.getPaint().setFakeBoldText(true);
            } else {
                holder.tv.getPaint().setFakeBoldText(false);
            }
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

}
