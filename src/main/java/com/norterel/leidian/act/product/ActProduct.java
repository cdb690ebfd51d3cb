package com.norterel.leidian.act.product;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.ltlib.app.DataHolder;
import com.ltlib.app.ResHelper;
import com.ltlib.common.FormatHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xy.vpnsdk.bean.ProductInfo;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserServiceData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows what is bought (a product from the mall, or a service to renew, handed over through
 * DataHolder under "ActProduct"), asks the server for an order and pays it through WeChat.
 * The WeChat pay result arrives in wxapi.WXPayEntryActivity.
 */
public class ActProduct extends BaseActivity {
    public static final String key_order = "pay_order";
    private final int msg_order = 10001;
    private String productId = "";
    private String serviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object data = DataHolder.Instance().getData("ActProduct");
        if (!(data instanceof ProductInfo) && !(data instanceof UserServiceData.UserServiceInfo)) {
            showToast(R.string.error_app);
            finish();
            return;
        }
        setContentView(R.layout.act_product);
        getTopBarHelper().setTitle(R.string.product_buy);
        if (data instanceof ProductInfo) {
            ProductInfo info = (ProductInfo) data;
            productId = String.valueOf(info.getProductID());
            show(info.getProductName(), ResHelper.getString(R.string.rmb, FormatHelper.Instance().formatCny(info.getPrice())),
                    ResHelper.getString(R.string.product_days, info.getDay()), info.getLineCount(), info.getDesc());
        } else {
            UserServiceData.UserServiceInfo info = (UserServiceData.UserServiceInfo) data;
            productId = String.valueOf(info.DefProductID);
            serviceId = info.ServiceID;
            show(info.ServiceName, "", ResHelper.getString(R.string.product_expire, info.ExpireTime), info.LineCount, "");
        }
        findViewById(R.id.bt_buy).setOnClickListener(v -> buy());
    }

    private void show(String name, String price, String duration, int devices, String desc) {
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_price)).setText(price);
        ((TextView) findViewById(R.id.tv_duration)).setText(duration);
        ((TextView) findViewById(R.id.tv_devices)).setText(ResHelper.getString(R.string.device_max, devices));
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
    }

    private void buy() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("productid", productId);
        map.put("serviceid", serviceId);
        getRequest().postFast(msg_order, "/user/createorder", map);
    }

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what != msg_order) return;
        closeAllDialog();
        RequestInfo info = (RequestInfo) msg.obj;
        if (info == null) {
            showToast(R.string.bad_request);
        } else if (!info.isOk()) {
            showMsg(info.getErrorMsg());
        } else {
            pay(info.data);
        }
    }

    private void pay(String order) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(order);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            DataHolder.Instance().setData(key_order, json.getString("OrderID"));
        } catch (JSONException e) {
            showMsg(R.string.error_data);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, ResHelper.getString(R.string.wx_app_id));
        api.registerApp(ResHelper.getString(R.string.wx_app_id));
        // Without WeChat nothing is paid, and the order stays unpaid on the server.
        if (!api.sendReq(req)) {
            showDialogTips(R.string.pay_unpaid);
        }
    }
}
