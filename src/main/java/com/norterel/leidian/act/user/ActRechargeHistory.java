/*
 * Lists bill records page by page in a pull-to-refresh list. requestData asks for a page through
 * productBillHistory, and the reply comes back through receiveMessage to handleBillHistory, which
 * hands the parsed BillHistoryData to the adapter and updates whether more pages can load. An
 * optional serviceid extra goes with each request and switches the title from bill record to renew
 * history. Tapping a row places its record in DataHolder under FragmentBillDetail.KEY and opens
 * ActFm with that fragment's name.
 */
package com.norterel.leidian.act.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.phone.ScreenHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.fm.ActFm;
import com.norterel.leidian.act.fm.FragmentBillDetail;
import com.norterel.leidian.adapter.AdapterRechargeHistory;
import com.norterel.leidian.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;
import com.xy.vpnsdk.bean.BillHistoryData;
import com.xy.vpnsdk.bean.RequestInfo;

/**
 * 缴费历史记录  或者 续费记录
 */
public class ActRechargeHistory extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final int Msg_Bill_History = 10001;
    /**
     * Intent extra name callers use for the service id; without it serviceId is null and the
     * bill-record title is used.
     */
    public static final String KEY = "serviceid";

    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private String serviceId;
    AdapterRechargeHistory mAdapter;
    EmptyViewHelper mEmptyViewHelper;

    @Override
    protected void receiveMessage(Message msg) {
        // On a null reply both refresh indicators are stopped, as either pull may have started the
        // request, and the empty view is shown if nothing is listed yet.
        if (msg.what > 10000) {
            RequestInfo result = (RequestInfo) msg.obj;
            if (result == null) {
                showToast(R.string.bad_request);
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                if (mAdapter.getCount() == 0) getEmptyViewHelper().add();
                return;
            }
            if (msg.what == Msg_Bill_History) {
                handleBillHistory(result);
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

        serviceId = getIntent().getStringExtra(KEY);

        if (StringUtils.isEmpty(serviceId)) {
            getTopBarHelper().setTitle(R.string.bill_record);
        } else {
            getTopBarHelper().setTitle(R.string.renew_history);
        }

        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        // Loading more stays off until a reply reports further pages.
        refreshListView.setHasMoreData(false);

        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.grey_8)));
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        // The divider height is 15 dp converted to pixels for the current screen.
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(15f));

        mAdapter = new AdapterRechargeHistory();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        requestData(0);
    }

    /**
     * The tapped record reaches the detail fragment through DataHolder rather than the intent;
     * rows with no record data are ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {

        BillHistoryData.BillHistoryInfo info = mAdapter.getItemData(position);
        if (info != null){
            DataHolder.Instance().setData(FragmentBillDetail.KEY, info);
            ActFm.start(this, "FragmentBillDetail");
        }
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page index 0.
        requestData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is the adapter's current index plus one, so after page 2 it requests page
        // 3; with no more pages nothing is requested.
        if (mAdapter.getData().hasMore()) {
            requestData(mAdapter.getData().getPageIndex() + 1);
        }
    }

    private void requestData(int pageIndex) {
        getRequest().productBillHistory(Msg_Bill_History, pageIndex, serviceId);
    }

    private void handleBillHistory(RequestInfo result) {
        // Both indicators are stopped first, so neither stays spinning whatever the reply holds.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        if (result.isOk()) {
            BillHistoryData data = JsonHelper.parseObject(result.data, BillHistoryData.class);
            mAdapter.setData(data);
            if (mAdapter.getData().hasMore()) {
                refreshListView.setHasMoreData(true);
            } else {
                refreshListView.setHasMoreData(false);
            }
        } else {
            showMsg(result.getErrorMsg());
        }

        // This check runs after either branch, so a failed first load still shows the empty view,
        // and a later non-empty load removes it.
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }
    }

    private EmptyViewHelper getEmptyViewHelper() {
        // Created on first use and attached to refreshListView once.
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }
}
