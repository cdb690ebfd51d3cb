/*
 * Backs a list of online clients with one paged OnlineClientData that grows as pages arrive.
 * setData merges each incoming page into that held object and refreshes the list, getView reads
 * rows back through getItemData, and clearData empties it. getFriendlyTime turns a count of
 * seconds into a short text with a single unit.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.common.ListUtils;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.OnlineClientData;

public class AdapterOnlineClient extends BaseAdapter {
    /**
     * Units in seconds: Minute is 60, Hour is 3600 and Day is 86400.
     */
    private final int Minute = 60;
    private final int Hour = 60 * Minute;
    private final int Day = 24 * Hour;
    private OnlineClientData data = new OnlineClientData();

    //region update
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

    public OnlineClientData.OnlineClientInfo getItemData(int position) {
        // Only the upper bound is checked, and a position past the end returns null, which getView
        // skips.
        if (position < getCount()) {
            return data.getData().get(position);
        }
        return null;
    }

    public OnlineClientData getData() {
        return data;
    }

    public void setData(OnlineClientData data) {
        if (data == null) return;
        // Page index 0 starts over, so the old rows are dropped and the first page replaces them,
        // while any later page is appended. For example, page 0 with 20 rows gives 20 rows, and
        // page 1 with 20 more then gives 40.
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
    //endregion

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_online_client, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnlineClientData.OnlineClientInfo item = getItemData(position);
        if (item != null) {
            holder.tv_ip.setText(item.getIP());
            holder.tv_time.setText(item.getLastActiveTime());
        }

        return convertView;
    }

    /**
     * For example, 3700 seconds is below Day, so 3700 / 3600 gives 1 with the hour suffix. Zero or
     * a negative count returns the expired text.
     */
    public String getFriendlyTime(long seconds) {
        if (seconds <= 0) return "已过期";
        if (seconds < Minute) return String.format("%1$s秒", seconds);
        if (seconds < Hour) return String.format("%1$s分钟", seconds / Minute);
        if (seconds < Day) return String.format("%1$s小时", seconds / Hour);
        return String.format("%1$s天", seconds / Day);
    }

    private View.OnClickListener listener = v -> {

    };

    static class ViewHolder {
        @BindView(R.id.tv_ip)
        TextView tv_ip;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
