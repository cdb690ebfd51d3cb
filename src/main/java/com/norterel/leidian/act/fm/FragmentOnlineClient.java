/*
 * Lists the devices connected under the signed-in account, page by page, in a pull-to-refresh
 * list. init sets up the list, adapter and count labels. onResume and pull-down request page 0,
 * and pull-up requests the page after the adapter's current one, all through requestData with code
 * 10001. Replies reach handleData through receiveMessage. handleData stops both refresh
 * indicators, loads the parsed OnlineClientData into the adapter, records whether more pages
 * exist, updates the in-use count and shows or removes the empty view according to the adapter's
 * count.
 */
package com.norterel.leidian.act.fm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.phone.ScreenHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.adapter.AdapterOnlineClient;
import com.norterel.leidian.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;
import com.xy.vpnsdk.bean.OnlineClientData;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.xySetting;

public class FragmentOnlineClient extends BaseActFm implements PullToRefreshBase.OnRefreshListener<ListView> {
    ListView listView;
    /**
     * Created in init, and receiveMessage and onPullUpToRefresh use it without a null check, so
     * they depend on init having run.
     */
    AdapterOnlineClient mAdapter;
    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;
    @BindView(R.id.tv_device_max)
    TextView tv_device_max;
    @BindView(R.id.tv_device_use)
    TextView tv_device_use;
    EmptyViewHelper mEmptyViewHelper;
    View emptyView;

    private final int Msg_List = 10001;

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            // A null reply still ends both refresh animations, and the empty view is added when
            // the list holds nothing.
            if (info == null) {
                showToast(R.string.bad_request);
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                if (mAdapter.getCount() == 0) getEmptyViewHelper().add();
                return;
            } else {
                switch (msg.what) {
                    case Msg_List:
                        handleData(info);
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_online_clients, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list is reloaded here, so returning to the screen keeps the rows already
        // shown.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            requestData(0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(0);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: if the adapter's data reports page 2, this requests page 3.
        int index = mAdapter.getData().getPageIndex();
        requestData(index + 1);
    }

    public void init() {
        getTopBarHelper().setTitle(R.string.device_online);
        //刷新
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        // More-data loading starts off and is switched on only when a reply reports more pages.
        refreshListView.setHasMoreData(false);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0x00000000);
        listView.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        // The transparent 15dp divider leaves a gap between rows instead of drawing a line.
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(15));
        mAdapter = new AdapterOnlineClient();
        listView.setAdapter(mAdapter);
        UserInfo info = xySetting.Instance().getUser();
        if (info != null) {
            tv_device_max.setText(ResHelper.getString(R.string.device_max, info.getMaxConnections()));
        } else {
            tv_device_max.setText(ResHelper.getString(R.string.device_max, "--"));
        }
        // The in-use count starts at 0 and is replaced by the adapter's count after each reply.
        tv_device_use.setText(ResHelper.getString(R.string.device_use, 0));
        //缺省提示
        emptyView = getLayoutInflater().inflate(R.layout.view_empty_list, null);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ScreenHelper.getScreenWidth(), ScreenHelper.getScreenHeight() - ScreenHelper.Instance().dip2px(90)));
    }

    private void handleData(RequestInfo info) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        closeAllDialog();
        if (info.isOk()) {
            OnlineClientData data = JsonHelper.parseObject(info.data, OnlineClientData.class);
            mAdapter.setData(data);
            if (mAdapter.getData().hasMore()) {
                refreshListView.setHasMoreData(true);
            } else {
                refreshListView.setHasMoreData(false);
            }
        } else {
            showMsg(info.getErrorMsg());
        }
        // The count and the empty view are refreshed on error replies too, using whatever rows the
        // adapter already holds.
        tv_device_use.setText(ResHelper.getString(R.string.device_use, mAdapter.getCount()));
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }

    }
    /**
     * The helper is built on first use and kept, with its height set to the screen height minus
     * 210dp.
     */
    private EmptyViewHelper getEmptyViewHelper() {
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView, ScreenHelper.getScreenHeight() - ScreenHelper.Instance().dip2px(210));
        }
        return mEmptyViewHelper;
    }


    private void requestData(int index) {
        // Nothing is sent while the fragment is hidden. Each request clears the more-data flag,
        // which handleData sets again from the reply.
        if (isHidden()) {
            return;
        }
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setHasMoreData(false);
        getRequest().userOnlineClients(Msg_List, index);
    }
}
