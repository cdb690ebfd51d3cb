/*
 * Changes the signed-in user's password. clickOperate requires a stored user, validates both
 * fields through check, shows a progress dialog and sends changePwd with the user's mobile number
 * and the new password under code 10001. The reply returns through receiveMessage to
 * handleChangePwd, which closes the dialogs and then either shows a success toast and finishes the
 * host or shows the server's error text. init registers both fields with ActFm, so taps outside
 * them hide the keyboard.
 */
package com.norterel.leidian.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ltlib.common.StringUtils;
import com.norterel.leidian.App;
import com.norterel.leidian.R;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.xySetting;

public class FragmentChangePwd extends BaseActFm {

    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwd_c)
    EditText et_pwd_c;
    private final int Msg_Change_Pwd = 10001;
    private String pwd;

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                // A null reply still closes the progress dialog, so the screen is not left
                // blocked.
                closeAllDialog();
                showToast(R.string.bad_request);
                return;
            } else {
                switch (msg.what) {
                    case Msg_Change_Pwd:
                        handleChangePwd(info);
                        break;

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_change_pwd, container, false);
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

    @OnClick(R.id.bt_operate)
    public void clickOperate() {
        UserInfo info = xySetting.Instance().getUser();
        if (info == null) {
            showMsg(R.string.error_app);
            return;
        }
        // check returns 0 when the input is valid, or otherwise a string resource id, which goes
        // straight to showMsg.
        int rValue = check();
        if (rValue != 0) {
            showMsg(rValue);
            return;
        }
        // The progress dialog stays up until the reply closes it.
        showProgressDialog();
        getRequest().changePwd(Msg_Change_Pwd, info.getMobile(), pwd);

    }

    /**
     * Also stores the entered text in pwd, so it must run before changePwd reads that field.
     * Lengths 6 to 20 inclusive pass: 5 characters gives pwd_hint, 8 matching characters give 0,
     * and a valid length that differs from the confirmation gives pwd_not_match.
     */
    private int check() {
        pwd = et_pwd.getText().toString();
        if (StringUtils.length(pwd) >= 6 && StringUtils.length(pwd) <= 20) {
            String pwd_c = et_pwd_c.getText().toString();
            if (!pwd.equals(pwd_c)) {
                return R.string.pwd_not_match;

            } else {
                return 0;
            }
        } else {
            return R.string.pwd_hint;
        }
    }

    public void init() {
        getTopBarHelper().setTitle(R.string.change_pwd);
        setEditViews(new EditText[]{et_pwd, et_pwd_c});

    }

    private void handleChangePwd(RequestInfo info) {
        closeAllDialog();
        if (info.isOk()) {
            showToast(R.string.change_pwd_success);
            // On success the n_login_success notification is posted before the activity finishes.
            App.app.getNotificationCenter().sendNotification("n_login_success", null);
            finish();
        } else {
            showDialogTips(info.getErrorMsg());
        }

    }
}
