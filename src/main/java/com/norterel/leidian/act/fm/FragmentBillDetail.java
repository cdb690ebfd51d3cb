/*
 * Shows one bill in read-only form. init reads a BillHistoryData.BillHistoryInfo that a caller
 * stored in DataHolder under KEY and copies its fields into the bound text views. When nothing is
 * stored, it toasts and finishes the host ActFm. receiveMessage toasts on a null reply with a code
 * above 10000 and takes no other action.
 */
package com.norterel.leidian.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.ltlib.common.FormatHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.utils.CommonUtils;
import com.xy.vpnsdk.bean.BillHistoryData;
import com.xy.vpnsdk.bean.RequestInfo;

public class FragmentBillDetail extends BaseActFm {

    BillHistoryData.BillHistoryInfo mInfo;

    /**
     * A caller must store the bill under this DataHolder key before opening this screen through
     * ActFm.
     */
    public static final String KEY = "UserOrderInfo";
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_buy_time)
    TextView tv_buy_time;
    @BindView(R.id.tv_expire_time)
    TextView tv_expire_time;
    @BindView(R.id.tv_surplus_time)
    TextView tv_surplus_time;
    @BindView(R.id.tv_recharge_money)
    TextView tv_recharge_money;
    @BindView(R.id.tv_begin_time)
    TextView tv_begin_time;
    @BindView(R.id.tv_device_count)
    TextView tv_device_count;

    private final int Msg_List = 10001;

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            } else {
                switch (msg.what) {
                    case Msg_List:
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bill_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init() {
        getTopBarHelper().setTitle(R.string.bill_detail);
        mInfo = (BillHistoryData.BillHistoryInfo) DataHolder.Instance().getData(KEY);
        // The return after finish stops the field copying below, which would otherwise read the
        // null mInfo.
        if (mInfo == null) {
            showToast(R.string.error_app);
            finish();
            return;

        } else {
            tv_name.setText(mInfo.ProductName);
            // Price is formatted with formatCny and then placed into the rmb string resource as
            // its argument.
            tv_recharge_money.setText(ResHelper.getString(R.string.rmb, FormatHelper.Instance().formatCny(mInfo.Price)));
            tv_buy_time.setText(mInfo.PayTime);
            tv_expire_time.setText(mInfo.ExpireTime);
            tv_id.setText(mInfo.BillID);
            // RemainTime is turned into readable text by CommonUtils.getFriendlyTime and is not
            // shown raw.
            tv_surplus_time.setText(CommonUtils.getFriendlyTime(mInfo.RemainTime));
            // String.valueOf makes setText show the value itself, because an int passed directly
            // would be read as a string resource id.
            tv_device_count.setText(String.valueOf(mInfo.LineTimes));
            tv_begin_time.setText(mInfo.BeginTime);
        }
    }
}
