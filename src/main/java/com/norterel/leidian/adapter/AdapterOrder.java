/*
 * Shows one promotion image per product from a list the caller supplies, and reports taps on a row
 * to an OnItemClickListener. The constructor fixes the image URL prefix and the image height once.
 * getView stores each row's position in the container's tag, and the shared click listener reads
 * it back to look up the product.
 */
package com.norterel.leidian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.common.ConvertHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.phone.ScreenHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.utils.GlideLoader;
import com.xy.vpnsdk.bean.ProductInfo;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.l.OnItemClickListener;
import com.xy.vpnsdk.xySetting;

import java.util.List;

public class AdapterOrder extends BaseAdapter {
    private OnItemClickListener itemClickListener;
    private Fragment mFragment;
    private List<ProductInfo> mList;
    /**
     * Server host that is prefixed to every image path. It is read once in the constructor, so a
     * later server change does not reach this adapter.
     */
    private String url = "";

    private int h;

    public AdapterOrder(Fragment mFragment, OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.mFragment = mFragment;
        ServerInfo info = xySetting.Instance().getServer();
        if (info != null && info.check()) {
            url = info.Host;
        }
        // The image height follows a 714:294 width-to-height ratio, applied to the screen width
        // less 20dp. With a 1080px screen where 20dp is 60px, (1080 - 60) * 294 / 714 = 420.
        // Multiplying before dividing keeps integer precision.
        h = ScreenHelper.getScreenWidth() - ScreenHelper.Instance().dip2px(20);
        h = h * 294 / 714;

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

    public ProductInfo getData(int position) {
        if (position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            holder.container.setOnClickListener(listener);
            ViewHelper.Instance().setViewSize(holder.iv_product, 0, h);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo data = getData(position);
        if (data != null) {
            // The position tag is rewritten on every bind because a recycled row still carries the
            // tag of the row it showed before.
            holder.container.setTag(position);
            GlideLoader.load(mFragment, url + data.getPromotionMImg(), holder.iv_product, GlideLoader.options.centerCrop());
        }
        return convertView;
    }

    public void updateData(List<ProductInfo> data) {
        // The caller's list is held by reference, not copied.
        mList = data;
        notifyDataSetChanged();
    }

    private View.OnClickListener listener = v -> {
        // A missing or unreadable tag gives -1, and such clicks are dropped.
        final int position = ConvertHelper.Instance().getInt(v.getTag(), -1);
        if (itemClickListener != null && position != -1) {
            itemClickListener.onItemClick(getData(position));
        }
    };

    static class ViewHolder {
        @BindView(R.id.container)
        View container;

        @BindView(R.id.iv_product)
        ImageView iv_product;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
