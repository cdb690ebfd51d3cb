/*
 * Runs a sign-up screen for a user name, phone number, captcha, SMS code and a password typed
 * twice. A valid 11-digit phone number, or a tap on the captcha image, asks VerifyRequest for a
 * captcha whose URL comes back through mCallBack and is drawn into iv_code. The SMS button sends
 * the typed captcha, and success starts a 60-second countdown on that button. Submitting runs
 * check(), which validates the fields and stores them, then posts them to the register endpoint.
 * The reply comes back as a Message to receiveMessage, which routes it by code to a handler that
 * re-enables the button and, on success, finishes the screen.
 */
package com.norterel.leidian.act.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ltlib.app.ResHelper;
import com.ltlib.common.MatchHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.system.MyCountDownTimer;
import com.ltlib.system.SystemHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.App;
import com.norterel.leidian.GlideApp;
import com.norterel.leidian.R;
import com.norterel.leidian.act.ActWebView;
import com.norterel.leidian.act.BaseActivity;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.net.VerifyRequest;
import com.xy.vpnsdk.util.ComUtils;

import java.util.HashMap;
import java.util.Map;

//注册
public class ActReg extends BaseActivity {
    @BindView(R.id.et_user)
    EditText et_user;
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
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.v_code)
    ImageView iv_code;
    @BindView(R.id.et_vc)
    EditText et_vc;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    /**
     * Span drawn in the paint's link color with no underline. Its empty onClick is overridden by
     * each anonymous span created in init.
     */
    private class NoLineClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Codes that tag request replies in Message.what. receiveMessage only handles codes above
     * 10000, so any new code must stay above that.
     */
    private final int Msg_Reg_Sms = 10001;
    private final int Msg_Reg = 10002;
    private final int Msg_Update = 10003;
    /**
     * Countdown shown on the SMS button. It is replaced on each successful send and cancelled in
     * onDestroy so it stops touching the views once the screen is gone.
     */
    MyCountDownTimer countDownTimer;

    /**
     * Agreement box state. It starts true, so the box counts as ticked until the user toggles it,
     * and check() refuses to submit while it is false.
     */
    private boolean isCheck = true;


    @Override
    protected void receiveMessage(Message msg) {
        // Only codes above 10000 are request replies. A missing RequestInfo means the request
        // failed, so both buttons are re-enabled to allow a retry.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showMsg(R.string.error_request);
                tv_get_sms.setEnabled(true);
                bt_operate.setEnabled(true);
                return;
            }
            switch (msg.what) {
                case Msg_Reg_Sms:
                    handleRegSms(info);
                    break;
                case Msg_Reg:
                    handleReg(info);
                    break;
                case Msg_Update:
                    handleUpdate(info);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its callbacks stop updating tv_get_sms after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside all six text fields hides the keyboard. When hideInput reports that it
        // closed the keyboard, the press is consumed and does not reach the view under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(ev)) {
                if (SystemHelper.Instance().hideInput(this)) return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        // Binding must come first, since every step below uses the bound views.
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.reg);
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
                    String txt = s.toString();
                    // Requests a captcha as soon as the number is complete. Shorter or
                    // non-matching input requests nothing.
                    if (txt.length() == 11 && MatchHelper.Instance().isMobileNO_S(txt)) {
                        getVerifyRequest().getVerifyCaptcha(txt, 0, 0);
                    }
                }
            }
        });
        Runnable runnable = () -> {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            SystemHelper.Instance().openInput(et_user);
        };
        // Half a second after setup, scrolls to the bottom of the form and opens the keyboard on
        // the user-name field.
        new Handler().postDelayed(runnable, 500);
        // Builds one agreement line from three strings laid end to end, with each span covering
        // one string's range. For example, lengths 4, 6 and 8 give 0–4 for the tick text, 4–10 for
        // the protocol link and 10–18 for the privacy link.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        String checkSpan = ResHelper.getString(R.string.i_agree);
        String protocolSpan = ResHelper.getString(R.string.reg_agreement);
        String privacySpan = ResHelper.getString(R.string.c_user_privacy);

        sp.append(checkSpan);
        sp.append(protocolSpan);
        sp.append(privacySpan);
        NoLineClickSpan spanCheck = new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                clickCheck();
            }
        };
        NoLineClickSpan spanProtocol = new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                ActWebView.startAct(ActReg.this, null, ResHelper.getString(R.string.user_protocol));
            }
        };
        NoLineClickSpan spanPrivacy = new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                ActWebView.startAct(ActReg.this, null, ResHelper.getString(R.string.url_user_privacy));
            }
        };
        sp.setSpan(spanCheck, 0, checkSpan.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(spanProtocol, checkSpan.length(), checkSpan.length() + protocolSpan.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(spanPrivacy, checkSpan.length() + protocolSpan.length(), sp.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The first part is drawn in black, and everything after it in blue.
        sp.setSpan(new ForegroundColorSpan(ResHelper.Instance().getColor(R.color.font_black)),
                0, checkSpan.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ResHelper.Instance().getColor(R.color.blue_2)),
                checkSpan.length(), sp.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_agreement.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @OnClick(R.id.tv_get_sms)
    public void clickGetSms() {
        // Needs a valid phone and a non-empty captcha. The button is disabled before sending, and
        // mCallBack.onError or the countdown's onFinish enables it again.
        String phone = et_phone.getText().toString();
        if (StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)) {
            showMsg(R.string.phone_hint);
            return;
        }
        String vCode = et_vc.getText().toString();
        if (StringUtils.isBlank(vCode)) {
            showMsg(R.string.c_input_verify);
            return;
        }
        tv_get_sms.setEnabled(false);
        getVerifyRequest().getSms(vCode);
    }

    @OnClick(R.id.bt_operate)
    public void clickOperate() {
        // check() also copies the field texts into user, phone, pwd and smsCode, so it must run
        // before the map is built. Any non-zero result is a string id shown to the user.
        int error = check();
        if (error != 0) {
            showMsg(error);
            return;
        }
        mapParam = new HashMap<>();
        // Only name, mobile, password, userType and smscode are sent; the captcha checked above is
        // not part of this request.
        mapParam.put("name", user);
        mapParam.put("mobile", phone);
        mapParam.put("password", pwd);
        mapParam.put("userType", "4");
        mapParam.put("smscode", smsCode);
        showProgressDialog();
        // The reply arrives in receiveMessage tagged Msg_Reg, where handleReg closes the progress
        // dialog.
        getRequest().postFast(Msg_Reg, "/api/register", mapParam);
    }


    @OnClick(R.id.view_check)
    public void clickCheck() {
        isCheck = !isCheck;
        if (isCheck) {
            iv_check.setImageResource(R.drawable.img_selected);
        } else {
            iv_check.setImageResource(R.drawable.img_unselected);
        }
    }

    @OnClick(R.id.v_code)
    public void clickCaptcha() {
        String phone = et_phone.getText().toString();
        if (StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)) {
            showMsg(R.string.phone_hint);
            return;
        }
        getVerifyRequest().getVerifyCaptcha(phone, 0, 0);
    }

    /**
     * True when the touch lands outside all six text fields. tv_get_sms and the buttons are not in
     * the list, so a tap on them also hides the keyboard.
     */
    private boolean isShouldHideKeyboard(MotionEvent ev) {
        if (!ViewHelper.Instance().inRangeOfView(et_user, ev) && !ViewHelper.Instance().inRangeOfView(et_phone, ev)
                && !ViewHelper.Instance().inRangeOfView(et_vc, ev) && !ViewHelper.Instance().inRangeOfView(et_key, ev)
                && !ViewHelper.Instance().inRangeOfView(et_pwd, ev) && !ViewHelper.Instance().inRangeOfView(et_pwd_c, ev)

                ) {
            return true;
        }

        return false;
    }

    /**
     * Form values captured by check() and read by clickOperate. vCode is filled in but only used
     * for the blank check.
     */
    private String user;
    private String phone;
    private String pwd;
    private String smsCode;
    private String vCode;
    private Map<String, String> mapParam;

    /**
     * Returns the string id of the first failing rule, checked in this order: name, phone,
     * password, confirmation, captcha, SMS code, agreement. 0 means every rule passed. For
     * example, a valid name with a phone that fails isMobileNO_S returns right_phone_hint without
     * looking at the password.
     */
    private int check() {
        user = et_user.getText().toString();
        phone = et_phone.getText().toString();
        pwd = et_pwd.getText().toString();
        smsCode = et_key.getText().toString();
        vCode = et_vc.getText().toString();
        if (!ComUtils.isRightUserName(user)) {
            return R.string.user_name_hint;
        }
        if (!MatchHelper.Instance().isMobileNO_S(phone)) {
            return R.string.right_phone_hint;
        }
        if (!ComUtils.isRightPwd(pwd)) {
            return R.string.pwd_hint;
        }
        String pwdC = et_pwd_c.getText().toString();
        if (!pwd.equals(pwdC)) {
            return R.string.pwd_not_match;
        }
        if (StringUtils.isBlank(vCode)) {
            return R.string.v_code_hint;
        }
        if (StringUtils.isBlank(smsCode)) {
            return R.string.sms_hint;
        }
        if (!isCheck) {
            return R.string.read_and_agree_agreement;
        }
        return 0;
    }

    /**
     * Runs the same countdown as mCallBack.onSuccess, but reached through receiveMessage on a
     * Msg_Reg_Sms reply. On failure the button is re-enabled and the server message is shown.
     */
    private void handleRegSms(RequestInfo info) {
        if (info.isOk()) {
            showMsg(R.string.send_success);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs for 60050 ms with 1000 ms ticks. Each tick rounds the remaining time to
            // seconds, so 9480 ms becomes 9 and is shown as "09", while 12510 ms becomes 13.
            countDownTimer = new MyCountDownTimer(60050, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int sec = (int) Math.round((millisUntilFinished) / 1000.0);
                    if (sec < 10) {
                        tv_get_sms.setText(ResHelper.getString(R.string.time_s, "0" + sec));
                    } else {
                        tv_get_sms.setText(ResHelper.getString(R.string.time_s, sec));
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
        } else {
            tv_get_sms.setEnabled(true);
            tv_get_sms.setText(R.string.get_sms);
            showMsg(info.getErrorMsg());
        }
    }

    private void handleReg(RequestInfo info) {
        // Every reply closes the dialogs and re-enables the button. Success shows a toast, sends
        // the n_login_success notification and closes the screen.
        closeAllDialog();
        bt_operate.setEnabled(true);
        if (info.isOk()) {
            showToast(R.string.reg_success);
            App.app.getNotificationCenter().sendNotification("n_login_success", null);
            finish();
        } else {
            // Status 1001 gets its own dialog tip; any other error shows the server message.
            if (info.status == 1001) {
                showDialogTips(R.string.error_get_user_server_sms);
            } else
                showMsg(info.getErrorMsg());
        }
    }

    private void handleUpdate(RequestInfo info) {
        // Closes the dialogs and re-enables the submit button, then finishes the screen when the
        // reply is OK or shows the server message otherwise.
        closeAllDialog();
        bt_operate.setEnabled(true);
        if (info.isOk()) {
            showToast("修改密码成功,请重新登录");
            finish();
        } else {
            showMsg(info.getErrorMsg());
        }
    }

    private VerifyRequest mVerifyRequest;

    /**
     * Creates the VerifyRequest on first use and then reuses it, so every captcha and SMS call
     * reports to mCallBack.
     */
    private VerifyRequest getVerifyRequest() {
        if (mVerifyRequest == null) {
            mVerifyRequest = new VerifyRequest(mCallBack, true);
        }
        return mVerifyRequest;
    }

    /**
     * Verification callbacks. Each one hands its UI work to runOnUiThread, and the countdown
     * callbacks check isFinishing() so they do nothing once the activity is closing.
     */
    private VerifyRequest.VerifyCallBack mCallBack = new VerifyRequest.VerifyCallBack() {
        @Override
        public void onSuccess() {
            Runnable runnable = () -> {
                showMsg(R.string.send_success);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new MyCountDownTimer(60050, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isFinishing()) {
                            int sec = (int) Math.round((millisUntilFinished) / 1000.0);
                            if (sec < 10) {
                                tv_get_sms.setText(ResHelper.getString(R.string.time_s, "0" + sec));
                            } else {
                                tv_get_sms.setText(ResHelper.getString(R.string.time_s, sec));
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (!isFinishing()) {
                            tv_get_sms.setEnabled(true);
                            tv_get_sms.setText(ResHelper.getString(R.string.get_sms));
                        }

                    }
                };
                tv_get_sms.setEnabled(false);
                countDownTimer.start();
            };
            runOnUiThread(runnable);
        }

        @Override
        public void onError(String errMsg) {
            Runnable runnable = () -> {
                // A failed SMS request re-enables the button so the user can ask again, and shows
                // the error in a dialog.
                tv_get_sms.setEnabled(true);
                tv_get_sms.setText(R.string.get_sms);
                showDialogTips(errMsg);
            };
            runOnUiThread(runnable);
        }

        @Override
        public void onCaptcha(String url) {
            // A captcha URL that arrives while isShowing is false is dropped.
            if (!isShowing) return;
            Runnable runnable = () -> {
                log(url);
                // Memory and disk caching are both off, so each captcha load fetches the image
                // again even when the URL repeats.
                GlideApp.with(ActReg.this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(iv_code);

            };
            runOnUiThread(runnable);
        }
    };
}
