/*
 * Lists a user's services page by page from a UserServiceData that it owns, showing id, name,
 * expiry, remaining time and line count for each row. setData clears the list on page index 0 and
 * otherwise appends, copying the paging fields each time. getView tags the renew and detail views
 * with the row position and points them at a shared listener, which looks the service up and hands
 * it to the onItemClick callback.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.common.LogUtils;
import com.norterel.leidian.R;
import com.norterel.leidian.utils.CommonUtils;
import com.xy.vpnsdk.bean.UserServiceData;

public class AdapterMyService extends BaseAdapter {

    /**
     * The same object is kept for the adapter's whole life and is only cleared or appended to, so
     * a reference from getData sees later pages too.
     */
    private UserServiceData data;

    private onItemClick mOnItemClick;

    public interface onItemClick {
        void clickRenew(UserServiceData.UserServiceInfo info);
        void clickDetail(UserServiceData.UserServiceInfo info);
    }

    public AdapterMyService(onItemClick itemClick) {
        mOnItemClick = itemClick;
        data = new UserServiceData();
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(data.getData());
    }

    public UserServiceData.UserServiceInfo getItemData(int position) {
        if (position < getCount()) {
            return data.getData().get(position);
        }
        return null;
    }

    public UserServiceData getData() {
        return data;
    }

    /**
     * Example: pages 0, 1 and 2 arriving in order build up three pages of items, and a later page
     * 0 empties the list first. A page other than 0 arriving twice appends its items twice. A null
     * argument changes nothing and triggers no redraw.
     */
    public void setData(UserServiceData list) {
        if (list == null) return;
        if (list.getPageIndex() == 0) {
            data.clear();
        }
        data.setPageIndex(list.getPageIndex());
        data.setPageSize(list.getPageSize());
        data.setTotalCount(list.getTotalCount());
        data.addData(list.getData());
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The index is checked against the current size because the list may have changed since the
     * row was bound. An out-of-range index or a missing callback drops the tap, and the tapped
     * view's id picks which callback runs.
     */
    private View.OnClickListener listener = v -> {
        int index = ConvertHelper.Instance().getInt(v.getTag());
        UserServiceData.UserServiceInfo info = null;
        if(index < ListUtils.getSize(data.getData())){
            info = data.getData().get(index);
        }
        if(mOnItemClick != null && info != null){
            switch (v.getId()){
                case R.id.tv_renew:
                    mOnItemClick.clickRenew(info);
                    break;
                case R.id.tv_renew_detail:
                    mOnItemClick.clickDetail(info);
                    break;
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_my_service, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserServiceData.UserServiceInfo item = getItemData(position);
        if(item != null){
            holder.tv_expire_time.setText(item.ExpireTime);
            holder.tv_id.setText(item.ServiceID);
            // LineCount goes through String.valueOf because setText with an int would be taken as
            // a string resource id.
            holder.tv_device_count.setText(String.valueOf(item.LineCount));
            holder.tv_name.setText(item.ServiceName);
            holder.tv_surplus_time.setText(CommonUtils.getFriendlyTime(item.RemainTime));

            // Setting the listener here replaces the one attached during binding, so taps reach
            // the shared listener rather than the holder's logging methods.
            holder.tv_renew_detail.setTag(position);
            holder.tv_renew_detail.setOnClickListener(listener);
            holder.tv_renew.setTag(position);
            holder.tv_renew.setOnClickListener(listener);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_expire_time)
        TextView tv_expire_time;
        @BindView(R.id.tv_surplus_time)
        TextView tv_surplus_time;
        @BindView(R.id.tv_device_count)
        TextView tv_device_count;
        @BindView(R.id.tv_renew_detail)
        TextView tv_renew_detail;
        @BindView(R.id.tv_renew)
        TextView tv_renew;

        /**
         * Only logs; it is reached through the binding's listener until getView replaces that
         * listener.
         */
        @OnClick(R.id.tv_renew)
        public void clickRenew(View view) {
            LogUtils.e("clickRenew");
        }

        @OnClick(R.id.tv_renew_detail)
        public void clickDetail(View v) {
            LogUtils.e("clickDetail");
        }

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
