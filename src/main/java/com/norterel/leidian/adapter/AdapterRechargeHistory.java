/*
 * Backs the recharge history list with one paged BillHistoryData that accumulates the pages passed
 * to setData. getView reads rows through getItemData and fills in the bill id, product name and
 * formatted price, and clearData empties the held data.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.app.ResHelper;
import com.ltlib.common.FormatHelper;
import com.ltlib.common.ListUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.BillHistoryData;

public class AdapterRechargeHistory extends BaseAdapter {
    /**
     * Never reassigned, so getData hands callers the same live object the list renders from,
     * including its page index and total count.
     */
    private BillHistoryData data = new BillHistoryData();

    @Override
    public int getCount() {
        return ListUtils.getSize(data.getData());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public BillHistoryData.BillHistoryInfo getItemData(int position) {
        if (position < getCount()) {
            return data.getData().get(position);
        }
        return null;
    }

    public BillHistoryData getData() {
        return data;
    }

    public void setData(BillHistoryData data) {
        if (data == null) return;
        // Page 0 replaces the current rows and any other page index appends to them, while null
        // input is ignored without a refresh. The paging fields are copied from each incoming
        // page.
        if (data.getPageIndex() == 0) this.data.clear();
        this.data.setPageIndex(data.getPageIndex());
        this.data.setPageSize(data.getPageSize());
        this.data.setTotalCount(data.getTotalCount());

        this.data.addData(data.getData());
        notifyDataSetChanged();
    }


    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_recharge_history, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the row's tag so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillHistoryData.BillHistoryInfo item = getItemData(position);
        if (item != null) {
            holder.tv_id.setText(item.BillID);
            // The price is first formatted by formatCny and then inserted into the rmb string
            // resource.
            holder.tv_recharge_money.setText(ResHelper.getString(R.string.rmb, FormatHelper.Instance().formatCny(item.Price)));
            holder.tv_name.setText(item.ProductName);
        }

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_recharge_money)
        TextView tv_recharge_money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
