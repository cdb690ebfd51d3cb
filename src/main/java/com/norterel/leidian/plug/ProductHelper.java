package com.norterel.leidian.plug;

import android.os.Message;

import com.ltlib.common.JsonHelper;
import com.ltlib.listener.DataServiceListener;
import com.norterel.leidian.R;
import com.ltlib.app.ResHelper;
import com.xy.vpnsdk.bean.ProductInfo;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.net.httpRequest;

import java.util.List;

/**
 * Loads the server's product list; the callback runs off the main thread.
 */
public class ProductHelper implements DataServiceListener {
    private static final int msg_products = 10001;
    private final productCallBack mCallBack;

    public interface productCallBack {
        void onSuccess(List<ProductInfo> list);

        void onError(String error);
    }

    public ProductHelper(productCallBack callBack) {
        mCallBack = callBack;
    }

    public void get() {
        new httpRequest(this).getFast(msg_products, "/api/products", null);
    }

    @Override
    public void sendMessage(Message msg) {
        RequestInfo info = (RequestInfo) msg.obj;
        if (info == null) {
            mCallBack.onError(ResHelper.getString(R.string.bad_request));
        } else if (!info.isOk()) {
            mCallBack.onError(info.getErrorMsg());
        } else {
            List<ProductInfo> list = JsonHelper.parseArray(info.data, ProductInfo.class);
            if (list == null) mCallBack.onError(ResHelper.getString(R.string.error_data));
            else mCallBack.onSuccess(list);
        }
    }
}
