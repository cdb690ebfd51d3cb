package com.xy.vpnsdk.net;

import com.ltlib.app.ResHelper;
import com.xy.vpnsdk.R;
import com.xy.vpnsdk.bean.RequestInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Image captcha and SMS code for registration (reg) or password reset. Callbacks come off the main
 * thread.
 */
public class VerifyRequest {
    private final VerifyCallBack mCallBack;
    private final boolean isReg;
    private String mPhone;

    public interface VerifyCallBack {
        void onSuccess();

        void onError(String msg);

        void onCaptcha(String url);
    }

    public VerifyRequest(VerifyCallBack callBack, boolean reg) {
        mCallBack = callBack;
        isReg = reg;
    }

    /**
     * Hands back the captcha image URL for this phone; the time parameter makes each URL new.
     */
    public void getVerifyCaptcha(String phone, int w, int h) {
        mPhone = phone;
        String url = HttpUrl.parse(httpRequest.getUrl("/api/captcha")).newBuilder()
                .addQueryParameter("phone", phone)
                .addQueryParameter("w", String.valueOf(w))
                .addQueryParameter("h", String.valueOf(h))
                .addQueryParameter("t", String.valueOf(System.currentTimeMillis()))
                .build().toString();
        new Thread(() -> mCallBack.onCaptcha(url)).start();
    }

    /**
     * Asks the server to send an SMS code to the phone of the last captcha.
     */
    public void getSms(String captcha) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mPhone);
        map.put("captcha", captcha);
        map.put("type", isReg ? "reg" : "reset");
        new httpRequest(msg -> {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                mCallBack.onError(ResHelper.getString(R.string.error_request));
            } else if (info.isOk()) {
                mCallBack.onSuccess();
            } else {
                mCallBack.onError(info.getErrorMsg());
            }
        }).postFast(10001, "/api/sendsms", map);
    }
}
