/*
 * Shows the product list and a promotion banner on the home screen. init prepares the list, the
 * adapter and the ProductHelper. Every onResume asks ProductHelper for products while the adapter
 * is still empty, and always requests the promotion, whose reply arrives in receiveMessage.
 * Product results reach updateProduct through mProductCallBack and are applied on the UI thread.
 * Tapping a product passes it to ActProduct through DataHolder.
 */
package com.norterel.leidian.act.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.common.StringUtils;
import com.ltlib.phone.ScreenHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseFragment;
import com.norterel.leidian.act.product.ActProduct;
import com.norterel.leidian.act.user.ActServices;
import com.norterel.leidian.adapter.AdapterOrder;
import com.norterel.leidian.plug.EmptyViewHelper;
import com.norterel.leidian.plug.ProductHelper;
import com.norterel.leidian.utils.GlideLoader;
import com.xy.vpnsdk.bean.ProductAdInfo;
import com.xy.vpnsdk.bean.ProductInfo;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.l.OnItemClickListener;
import com.xy.vpnsdk.xySetting;

import java.util.List;

/**
 * 首页 商品展示
 */
public class FragmentMall extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.iv_ad)
    ImageView iv_ad;

    private EmptyViewHelper mEmptyViewHelper;
    AdapterOrder mAdapter;
    ProductHelper mProductHelper;

    /**
     * Above 10000, so receiveMessage treats its reply as a request result. It is also matched
     * against RequestInfo.what.
     */
    private final int msg_ad = 10001;

    @Override
    protected void receiveMessage(Message msg) {
        // Only codes above 10000 carry a RequestInfo, and lower codes are ignored here. A reply
        // with no object gets the bad-request toast.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            if (info.what == msg_ad) {
                handleAd(info);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_mall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested only while the adapter is empty; the promotion is fetched again on
        // every resume.
        requestProductList();
        getRequest().getFast(msg_ad, "/api/getpromotion?productid=0", null);
    }

    public void init() {
        // Transparent cache hint, divider and selector, with 10dp of padding above and below and a
        // 10dp gap between items.
        listView.setCacheColorHint(0x00000000);
        listView.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setPadding(0, ScreenHelper.Instance().dip2px(10), 0, ScreenHelper.Instance().dip2px(10));
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(10));
        mAdapter = new AdapterOrder(this, itemClickListener);
        listView.setAdapter(mAdapter);
        // Must exist before onResume calls requestProductList, which the order onViewCreated then
        // onResume ensures.
        mProductHelper = new ProductHelper(mProductCallBack);
    }

    @OnClick(R.id.tv_renew_now)
    public void clickRenew() {
        startAct(ActServices.class);
    }

    private void requestProductList() {
        // Once the adapter holds items, later resumes skip the request. If a load leaves it empty,
        // the next resume tries again.
        if (mAdapter.getCount() == 0) {
            showProgressDialog();
            mProductHelper.get();
        }
    }

    /**
     * Both the success and the error callback come here. The work is posted to the UI thread, and
     * results are dropped when no activity is attached.
     */
    private void updateProduct(final List<ProductInfo> list, final String errorMsg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                closeAllDialog();
                if (!StringUtils.isEmpty(errorMsg)) {
                    showMsg(errorMsg);
                }

                // On error the list is null. After the update an empty list shows the
                // empty-product tip, and the empty view is added or removed to match the adapter
                // count.
                mAdapter.updateData(list);
                if (ListUtils.isEmpty(list)) {
                    showDialogTips(R.string.empty_product_list);
                }
                // No helper exists while detached, so the empty-view toggle is skipped.
                if (getEmptyViewHelper() == null) return;
                if (mAdapter.getCount() == 0) {
                    getEmptyViewHelper().add();
                } else {
                    getEmptyViewHelper().remove();
                }
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void showMsg(Object msg) {
        if (getActivity() != null) {
            ((ActIndex) getActivity()).showMsg(msg);
        }
    }

    /**
     * Created on first use and bound to listView. Returns null while no activity is attached.
     */
    private EmptyViewHelper getEmptyViewHelper() {
        if (mEmptyViewHelper == null && getActivity() != null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(listView);
        }
        return mEmptyViewHelper;
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object data) {
            // A null item is ignored. Otherwise it is stored in DataHolder under the key
            // "ActProduct" before the product screen starts.
            if (data != null) {
                DataHolder.Instance().setData("ActProduct", data);
                startAct(ActProduct.class);
            }
        }
    };

    private void handleAd(RequestInfo info) {
        if (info.isOk()) {
            ProductAdInfo adInfo = JsonHelper.parseObject(info.data, ProductAdInfo.class);
            // The banner is hidden when the reply fails, cannot be parsed, fails its check or has
            // no valid server. The image path is appended to the server host.
            if (adInfo == null || !adInfo.check()) {
                iv_ad.setVisibility(View.GONE);
                return;
            }
            ServerInfo serverInfo = xySetting.Instance().getServer();
            if (serverInfo == null || !serverInfo.check()) {
                iv_ad.setVisibility(View.GONE);
                return;
            }
            String host = serverInfo.Host;
            // Keeps a 750:200 ratio to the screen width; for example, a width of 1080 gives
            // 1080*200/750 = 288 px.
            int height200 = ScreenHelper.getScreenWidth() * 200 / 750;
            iv_ad.setVisibility(View.VISIBLE);
            ViewHelper.Instance().setViewSize(iv_ad, 0, height200);
            GlideLoader.load(this, host + adInfo.getMSloganImg(), iv_ad, GlideLoader.options.centerCrop());
        } else {
            iv_ad.setVisibility(View.GONE);
        }
    }

    private ProductHelper.productCallBack mProductCallBack = new ProductHelper.productCallBack() {
        @Override
        public void onSuccess(List<ProductInfo> list) {
            updateProduct(list, null);
        }

        @Override
        public void onError(String error) {
            updateProduct(null, error);
        }
    };

}
