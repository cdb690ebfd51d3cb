/*
 * Shows the signed-in user's services as a paged, pull-to-refresh list. Each load posts a
 * "/user/getservices" request tagged with msg_user_service, and the reply comes back through
 * receiveMessage into handleUserService. That method fills the adapter, switches scroll loading on
 * or off from the data's hasMore flag, and shows or hides the empty view. Pulling down reloads
 * page 0, and pulling up asks for the next page. A "n_pay_success" notification reloads page 0
 * after a short delay. Taps on a row open either that service's recharge history or the renewal
 * product screen.
 */
package com.norterel.leidian.act.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.phone.ScreenHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.product.ActProduct;
import com.norterel.leidian.adapter.AdapterMyService;
import com.norterel.leidian.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserServiceData;

import java.util.HashMap;
import java.util.Map;

public class ActServices extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Request tag for the service list; being above 10000, it passes the reply check in
     * receiveMessage.
     */
    private final int msg_user_service = 10001;

    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    AdapterMyService mAdapter;

    /**
     * Row callbacks handed to the adapter in init.
     */
    private AdapterMyService.onItemClick onItemClick = new AdapterMyService.onItemClick() {
        @Override
        public void clickDetail(UserServiceData.UserServiceInfo data) {
            mIntent = new Intent();
            mIntent.setClass(ActServices.this, ActRechargeHistory.class);
            // Only the service's ID is passed to the history screen, under the key that screen
            // declares.
            mIntent.putExtra(ActRechargeHistory.KEY, data.ServiceID);
            startAct(mIntent);

        }

        @Override
        public void clickRenew(UserServiceData.UserServiceInfo data) {
            // The whole service record is left in the shared DataHolder under the string key
            // "ActProduct" before that screen starts, so the two sides are tied only by this
            // string.
            DataHolder.Instance().setData("ActProduct", data);
            startAct(ActProduct.class);
        }
    };


    @Override
    protected void receiveMessage(Message msg) {
        // Only codes above 10000 are treated as request replies carrying a RequestInfo. A null
        // reply shows the bad-request toast, ends the refresh and shows an empty list as empty.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                if (mAdapter.getCount() == 0) getEmptyViewHelper().add();
                return;
            }
            if (msg.what == msg_user_service) {
                handleUserService(info);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refresh_listview);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.my_service);
        refreshListView.setOnRefreshListener(this);
        // Scroll loading starts with no further pages, so pulling up does nothing until a reply
        // reports hasMore.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setHasMoreData(false);
        ListView listview = refreshListView.getRefreshableView();
        listview.setCacheColorHint(0);
        listview.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.grey_8)));
        listview.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        // The gap between rows is 15dp, converted to pixels for the current screen density.
        listview.setDividerHeight(ScreenHelper.Instance().dip2px(15));
        mAdapter = new AdapterMyService(onItemClick);
        listview.setAdapter(mAdapter);
        // The first page is index 0.
        requestData(0);
        // Passes this class's callBackPay method by name as a string, so renaming that method
        // would break this registration.
        addNotification("n_pay_success", "callBackPay");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page number comes from the adapter's current data; for example, a page index of
        // 2 requests page 3. With no more data, no request is sent.
        if (mAdapter.getData().hasMore())
            requestData(mAdapter.getData().getPageIndex() + 1);
    }

    private void requestData(int pageindex) {
        Map<String, String> map = new HashMap<>();
        map.put("page_number", String.valueOf(pageindex));
        // Each page asks for 20 items.
        map.put("page_size", String.valueOf(20));
        getRequest().postFast(msg_user_service, "/user/getservices", map);
    }

    private void handleUserService(RequestInfo info) {
        // Both refresh indicators are closed first, so they stop whether the reply succeeded or
        // failed.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (info.isOk()) {
            UserServiceData data = JsonHelper.parseObject(info.data, UserServiceData.class);
            mAdapter.setData(data);
            // The list's "more data" state follows each reply, so scroll loading stops once the
            // server reports no further pages.
            if (mAdapter.getData().hasMore()) {
                refreshListView.setHasMoreData(true);
            } else {
                refreshListView.setHasMoreData(false);
            }
        } else {
            showMsg(info.getErrorMsg());
        }
        // Runs after failures too, so an error on an empty list still shows the empty view.
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }
    }

    EmptyViewHelper mEmptyViewHelper;

    /**
     * Builds the helper on first use and attaches it to the list once; later calls reuse the same
     * instance.
     */
    private EmptyViewHelper getEmptyViewHelper() {
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }

    public void callBackPay(Object obj) {
        // Waits 500 ms after the payment notification, then reloads from page 0.
        Runnable run = () -> requestData(0);
        new Handler().postDelayed(run, 500);
    }
}
