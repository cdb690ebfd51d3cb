/*
 * Drives a password-reset screen: the user enters a phone number, solves an image captcha,
 * requests an SMS code, then submits a new password. Captcha and SMS calls go through one lazily
 * created VerifyRequest, whose callback posts its results to the UI thread. The final reset is
 * posted through getRequest(), and its reply comes back as a Message to receiveMessage tagged
 * Msg_Reset_Pwd. The fields phone, pwd and smsCode are filled by check() and read by clickOperate,
 * so check must run first. A countdown locks the SMS button for about a minute after each
 * successful send and is cancelled on destroy.
 */
package com.norterel.leidian.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ltlib.app.ResHelper;
import com.ltlib.common.MatchHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.system.MyCountDownTimer;
import com.norterel.leidian.GlideApp;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.net.VerifyRequest;
import com.xy.vpnsdk.xySetting;

import java.util.HashMap;
import java.util.Map;

public class FragmentResetPwd extends BaseActFm {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_key)
    EditText et_key;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwd_c)
    EditText et_pwd_c;

    @BindView(R.id.tv_get_sms)
    TextView tv_get_sms;
    @BindView(R.id.bt_operate)
    Button bt_operate;

    @BindView(R.id.v_code)
    ImageView iv_code;
    @BindView(R.id.et_vc)
    EditText et_vc;
    /**
     * Created on first use by getVerifyRequest(); every captcha and SMS call shares this one
     * instance and its callback mCallBack.
     */
    VerifyRequest mVerifyRequest;
    /**
     * Holds the running SMS resend countdown; it is replaced on each successful send and cancelled
     * in onDestroy so no ticks reach the views afterwards.
     */
    MyCountDownTimer countDownTimer;

    /**
     * Snapshot of the form taken by check(); clickOperate relies on these being set by the check()
     * call made just before it.
     */
    private String phone, pwd, smsCode, vCode;

    private Map<String, String> mapParam;
    /**
     * Request tag for the reset call; it is above 10000, so receiveMessage treats its reply as a
     * network result.
     */
    private final int Msg_Reset_Pwd = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_reset_pwd, container, false);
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

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        // Only tags above 10000 are network replies; any other message falls through with no
        // action.
        if (msg.what > 10000) {
            //网络请求消息的处理
            RequestInfo data = (RequestInfo) msg.obj;
            // A reply with no data closes the dialog and gets a generic toast; it never reaches the
            // per-request handler.
            if (data == null) {
                closeAllDialog();
                showToast(R.string.bad_request);
                return;
            }
            if (msg.what == Msg_Reset_Pwd) {
                handleResetPwd(data);
            }
            return;
        }
    }

    private void init() {
        getTopBarHelper().setTitle(R.string.c_rest_pwd);
        setEditViews(new EditText[]{et_phone, et_key, et_pwd, et_pwd_c, et_vc});
        UserInfo userInfo = xySetting.Instance().getUser();
        // Prefill the phone from the stored user and fetch a captcha for it at once. This runs
        // before the watcher below is attached, so this setText does not trigger a second captcha
        // request.
        if (userInfo != null && MatchHelper.Instance().isMobileNO_S(userInfo.getMobile())) {
            et_phone.setText(userInfo.getMobile());
            getVerifyRequest().getVerifyCaptcha(userInfo.getMobile(), 0, 0);
        }
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String phone = s.toString();
                    // A fresh captcha is requested each time the field holds an 11-character
                    // number that passes the mobile check, e.g. on typing the last digit of a full
                    // number; editing it into another valid number fetches again.
                    if (phone.length() == 11 && MatchHelper.Instance().isMobileNO_S(phone)) {
                        getVerifyRequest().getVerifyCaptcha(phone, 0, 0);
                    }
                }
            }
        });
    }

    private VerifyRequest getVerifyRequest() {
        if (mVerifyRequest == null) {
            mVerifyRequest = new VerifyRequest(mCallBack, false);
        }
        return mVerifyRequest;
    }

    @OnClick(R.id.tv_get_sms)
    public void clickGetSms() {
        String phone = et_phone.getText().toString();
        // getSms is passed only the captcha answer, so the phone is checked here but not sent with
        // it.
        if (StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)) {
            showMsg(R.string.phone_hint);
            return;
        }

        String verifyCode = et_vc.getText().toString();
        if (StringUtils.isBlank(verifyCode)) {
            showMsg(R.string.c_input_verify);
            return;
        }
        // Disabled before the request so it cannot be sent twice; onError re-enables it, and on
        // success it stays off until the countdown finishes.
        tv_get_sms.setEnabled(false);
        getVerifyRequest().getSms(verifyCode);
    }

    @OnClick(R.id.v_code)
    public void clickCaptcha() {
        String phone = et_phone.getText().toString();
        if (StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)) {
            showMsg(R.string.phone_hint);
            return;
        }
        // Tapping the image requests a new captcha for the number currently typed.
        getVerifyRequest().getVerifyCaptcha(phone, 0, 0);
    }

    /**
     * Each handler posts its view work through runOnUiThread, so it can be called from any thread;
     * when the fragment has no activity the update is dropped.
     */
    private VerifyRequest.VerifyCallBack mCallBack = new VerifyRequest.VerifyCallBack() {
        @Override
        public void onSuccess() {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    closeAllDialog();
                    showMsg(R.string.send_success);
                    // Any earlier countdown is cancelled first, so two timers never write to the
                    // button at once.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // About 60 s with one tick per second; e.g. a tick with 60050 ms left rounds
                    // to 60, and one with 8990 ms left rounds to 9.
                    countDownTimer = new MyCountDownTimer(60050, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // While the fragment is hidden the label is not updated; those ticks
                            // are skipped, not queued.
                            if (isHidden()) return;
                            int s = (int) Math.round(1.0 * millisUntilFinished / 1000);
                            // Single-digit seconds are zero-padded, so 9 is shown as "09" in the
                            // time_s text.
                            if (s < 10) {
                                String time = "0" + s;
                                tv_get_sms.setText(ResHelper.getString(R.string.time_s, time));
                            } else {
                                tv_get_sms.setText(ResHelper.getString(R.string.time_s, s));
                            }
                        }

                        @Override
                        public void onFinish() {
                            tv_get_sms.setEnabled(true);
                            tv_get_sms.setText(ResHelper.getString(R.string.get_sms));
                        }
                    };
                    tv_get_sms.setEnabled(false);
                    countDownTimer.start();
                }
            };
            if (getActivity() != null) getActivity().runOnUiThread(run);
        }

        @Override
        public void onError(final String err) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    closeAllDialog();
                    tv_get_sms.setEnabled(true);
                    tv_get_sms.setText(R.string.get_sms);
                    showDialogTips(err);
                }
            };
            if (getActivity() != null) getActivity().runOnUiThread(run);
        }

        @Override
        public void onCaptcha(final String imageUrl) {
            if (getActivity() != null) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is loaded while the fragment is hidden.
                        if (isHidden()) return;
                        FragmentResetPwd.this.log(imageUrl);
                        // Both the memory and the disk cache are bypassed, so a reload always
                        // fetches a new image even when the URL is the same.
                        GlideApp.with(FragmentResetPwd.this.getActivity())
                                .load(imageUrl)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .centerCrop()
                                .into(iv_code);
                    }
                };
                getActivity().runOnUiThread(run);
            }

        }
    };


    @OnClick(R.id.bt_operate)
    public void clickOperate() {
        // check() returns the string resource of the first failed rule, or 0 when the form is
        // valid; it also fills phone, pwd and smsCode, which are used below.
        int error = check();
        if (error != 0) {
            showMsg(error);
            return;
        }
        mapParam = new HashMap<>();
        mapParam.put("mobile", phone);
        mapParam.put("mobilecode", smsCode);
        mapParam.put("password", pwd);
        showProgressDialog();
        // The reply comes back as a Message with what equal to Msg_Reset_Pwd; receiveMessage
        // passes it to handleResetPwd, which closes the progress dialog.
        getRequest().postFast(Msg_Reset_Pwd, "/api/resetpwd", mapParam);
    }

    private int check() {
        phone = et_phone.getText().toString();
        pwd = et_pwd.getText().toString();
        smsCode = et_key.getText().toString();
        vCode = et_vc.getText().toString();

        // Rules run in this order and only the first failure is reported: phone format, password
        // length 6 to 20, confirmation match, captcha present, SMS code present. E.g. a
        // 5-character password returns pwd_hint even when the SMS field is empty.
        if (!(MatchHelper.Instance().isMobileNO_S(phone))) {
            return R.string.right_phone_hint;
        }

        if (StringUtils.length(pwd) < 6 || StringUtils.length(pwd) > 20) {
            return R.string.pwd_hint;
        }
        if (!pwd.equals(et_pwd_c.getText().toString())) {
            return R.string.pwd_not_match;
        }

        if (StringUtils.isBlank(vCode)) {
            return R.string.v_code_hint;
        }

        if (StringUtils.isBlank(smsCode)) {
            return R.string.sms_hint;
        }
        return 0;
    }

    private void handleResetPwd(RequestInfo requestInfo) {
        // Closes the progress dialog opened by clickOperate, whatever the outcome.
        closeAllDialog();
        if (requestInfo.isOk()) {
            // On success the stored login is cleared before the dialog is shown, and every way of
            // dismissing the dialog finishes the screen.
            xySetting.Instance().logout();
            showDialogTips(R.string.reset_pwd_success, new OnDialogClickListener() {
                @Override
                public void onClickLeftButton() {
                    finish();
                }

                @Override
                public void onClickRightButton() {
                    finish();
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
        } else {
            // Status 1001 gets a fixed local message instead of the server's error text.
            if (requestInfo.status == 1001) {
                showDialogTips(R.string.error_get_user_server_sms);
            } else {
                showDialogTips(requestInfo.getErrorMsg());
            }
        }
    }
}
