package com.norterel.leidian.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.norterel.leidian.App;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.product.ActProduct;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xy.vpnsdk.bean.RequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's pay callback. A pay result of success is confirmed with the server, which gives the
 * service only for an order its payment side reports paid; then n_pay_success is sent.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private final int msg_result = 10001;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ResHelper.getString(R.string.wx_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("orderid", (String) DataHolder.Instance().getData(ActProduct.key_order));
            getRequest().postFast(msg_result, "/user/orderresult", map);
        } else {
            showToast(R.string.pay_unpaid);
            finish();
        }
    }

    @Override
    protected void receiveMessage(Message msg) {
        RequestInfo info = (RequestInfo) msg.obj;
        if (info != null && info.isOk()) {
            showToast(R.string.pay_success);
            App.app.getNotificationCenter().sendNotification("n_pay_success", null);
        } else {
            showToast(info == null ? ResHelper.getString(R.string.bad_request) : info.getErrorMsg());
        }
        finish();
    }
}
