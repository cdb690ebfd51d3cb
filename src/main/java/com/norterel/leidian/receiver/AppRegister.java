/*
 * Registers this app with WeChat whenever the receiver gets a broadcast, creating an API handle
 * from the receiving context and passing the app id read from string resources.
 */
package com.norterel.leidian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ltlib.app.ResHelper;
import com.norterel.leidian.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册该app项目
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp(ResHelper.getString(R.string.wx_app_id));
    }
}
