/*
 * Signs a user in through a two-step request chain. clickOperate checks the inputs and asks for
 * the user's server; handleServer stores the returned ServerInfo and only then sends the login
 * request; handleLogin closes the screen on success and saves the credentials when
 * remember-password is ticked. Replies arrive through receiveMessage keyed by the Msg_ codes, and
 * username, password and mapParam carry the inputs across both replies. Saved credentials and the
 * remember flag live in xySetting preferences and prefill the form on start, while text watchers
 * keep the login button enabled only while both inputs have text.
 */
package com.norterel.leidian.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.system.SystemHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.act.fm.ActFm;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.bean.UserSave;
import com.xy.vpnsdk.util.ComUtils;
import com.xy.vpnsdk.xySetting;

import java.util.HashMap;
import java.util.Map;

public class ActLogin extends BaseActivity {

    /**
     * Both codes sit above 10000, so receiveMessage treats their replies as request results.
     */
    private final int Msg_Login = 10001;
    private final int Msg_Server = 10002;

    /**
     * Filled by clickOperate and read back only when the replies arrive, so they must not be reset
     * between the two requests.
     */
    private String username;
    private String password;
    private Map<String, String> mapParam;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_key)
    EditText et_key;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.bt_operate)
    Button bt_operate;
    @BindView(R.id.iv_pwd_check)
    ImageView iv_pwd_check;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private boolean isCheckPwd = true;
    /**
     * Credentials restored from preferences, or null if none were saved or they fail check(); the
     * phone watcher compares the typed text against it.
     */
    private UserSave mUserSave;
    private boolean isShowPwd = false;

    @Override
    protected void receiveMessage(Message msg) {
        // A null reply ends the chain at either step: dialogs close, an error shows and the login
        // button is set enabled again.
        if (msg.what > 10000) {
            RequestInfo result = (RequestInfo) msg.obj;
            if (result == null) {
                closeAllDialog();
                showMsg(R.string.error_request);
                bt_operate.setEnabled(true);
                return;
            }
            switch (msg.what) {
                case Msg_Login:
                    handleLogin(result);
                    break;
                case Msg_Server:
                    handleServer(result);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        init();
    }

    @Override
    protected void onDestroy() {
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
        // Only the first touch of a gesture is checked. If the keyboard was actually hidden, the
        // event is consumed and never reaches the views, so a tap that closes the keyboard does
        // not also press a button.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (isShouldHideKeyboard(ev)) {
                if (SystemHelper.Instance().hideInput(this)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        ButterKnife.bind(this);
        // Only a logged-out user sees this screen; ActIndex.logout leads here.
        xySetting.Instance().logout();

        // The second argument names callBackLoginSuccess below, so the two must be renamed
        // together.
        addNotification("n_login_success", "callBackLoginSuccess");

        isCheckPwd = xySetting.Instance().getPreference().getBoolean(xySetting._key_save_pwd, true);

        // The stored username and password are restored only when remember-password is on, and
        // only if the saved JSON parses and passes check().
        if (isCheckPwd) {
            String content = xySetting.Instance().getPreference().getString("key_save_user");
            if (!StringUtils.isBlank(content)) {
                mUserSave = JsonHelper.parseObject(content, UserSave.class);
                if (mUserSave != null && mUserSave.check()) {
                    et_phone.setText(mUserSave.username);
                    et_key.setText(mUserSave.pwd);
                }
            }
        }

        // The watchers are added after the restore, so restoring does not fire them; for that
        // reason updateButton is called explicitly at the end of init.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the saved password tied to its username: typing the saved name back fills
                // in its password, and any other text, such as the saved name plus one digit,
                // clears the password field. Setting et_key also fires that field's own watcher.
                if (isCheckPwd && mUserSave != null) {
                    if (s.toString().equals(mUserSave.username))
                        et_key.setText(mUserSave.pwd);
                    else
                        et_key.setText("");
                }
                updateButton();
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        });

        updateView();
        updateButton();

        // The scroll runs 500 ms later on a Handler bound to the UI thread's looper, since init
        // runs inside onCreate.
        Runnable runnable = () -> scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        new Handler().postDelayed(runnable, 500);
    }

    private void updateView() {
        if (isCheckPwd) {
            iv_pwd_check.setImageResource(R.drawable.img_selected);
        } else {
            iv_pwd_check.setImageResource(R.drawable.img_unselected);
        }
    }

    private void updateButton() {
        // This uses isEmpty, not isBlank, so spaces alone enable the button; clickOperate then
        // rejects a blank username with a prompt.
        if (StringUtils.isEmpty(et_phone.getText().toString())
                || StringUtils.isEmpty(et_key.getText().toString())) {
            bt_operate.setEnabled(false);
        } else {
            bt_operate.setEnabled(true);
        }
    }

    @OnClick({R.id.view_check})
    public void clickSavePwd() {
        isCheckPwd = !isCheckPwd;
        // The choice is saved at once under the same key that init reads, so it holds even if no
        // login is ever completed.
        xySetting.Instance().getPreference().putBoolean(xySetting._key_save_pwd, isCheckPwd);
        updateView();
    }
    @OnClick({R.id.tv_forget})
    public void clickForgetPwd() {
        ActFm.start(this, "FragmentResetPwd");
    }
    @OnClick({R.id.bt_reg})
    public void clickReg() {
        startAct(ActReg.class);
    }
    @OnClick({R.id.bt_operate})
    public void clickOperate() {
        username = et_phone.getText().toString();
        password = et_key.getText().toString();

        if (StringUtils.isBlank(username)) {
            showMsg(R.string.c_input_user_phone);
            return;
        }
        // Password format is judged by ComUtils.isRightPwd; on failure the pwd_hint message is
        // shown and nothing is sent.
        if (!ComUtils.isRightPwd(password)) {
            showMsg(R.string.pwd_hint);
            return;
        }

        mapParam = new HashMap<>();
        mapParam.put("name", username);
        mapParam.put("password", password);
        showProgressDialog();
        // The first request only resolves the user's server; the login parameters in mapParam are
        // sent later by handleServer.
        getRequest().serverUser(Msg_Server, username, null);
    }

    @OnClick({R.id.iv_eye})
    public void clickEye() {
        isShowPwd = !isShowPwd;
        if (isShowPwd) {
            iv_eye.setImageResource(R.drawable.img_eye_open);
            //显示密码
            et_key.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            iv_eye.setImageResource(R.drawable.img_eye_close);
            et_key.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation method resets the cursor, so it is moved back to the end of
        // the typed text.
        et_key.setSelection(et_key.getText().length());
    }

    /**
     * 触摸点不在两个输入框内时返回 true，需要隐藏软键盘
     */
    private boolean isShouldHideKeyboard(MotionEvent event) {
        return !ViewHelper.Instance().inRangeOfView(et_phone, event) &&
                !ViewHelper.Instance().inRangeOfView(et_key, event);
    }

    private void handleServer(RequestInfo result) {
        if (result.isOk()) {
            // A reply whose data does not parse, or fails check(), stops the chain before login is
            // sent.
            ServerInfo server = JsonHelper.parseObject(result.data, ServerInfo.class);
            if (server == null || !server.check()) {
                closeAllDialog();
                showDialogTips(R.string.error_get_user_server);
                return;
            }
            xySetting.Instance().setServer(server);
            getRequest().login(Msg_Login, mapParam);
        } else {
            closeAllDialog();
            showDialogTips(result.getErrorMsg());
        }
    }

    private void handleLogin(RequestInfo result) {
        closeAllDialog();
        if (result.isOk()) {
            showToast(R.string.login_success);

            // Credentials are written only when remember-password is ticked, as JSON under
            // key_save_user, the key init reads. When it is unticked nothing is written, so an
            // earlier saved entry stays.
            if (isCheckPwd) {
                mUserSave = new UserSave();
                mUserSave.username = username;
                mUserSave.pwd = password;
                xySetting.Instance().getPreference().putString("key_save_user", JsonHelper.toJson(mUserSave));
            }

            finish();
        } else {
            showDialogTips(result.getErrorMsg());
        }
    }

    /**
     * Closes this screen when the n_login_success notification registered in init fires; the
     * payload is not used.
     */
    public void callBackLoginSuccess(Object obj) {
        finish();
    }

    /**
     * 返回时回到系统桌面
     **/
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen by default, and starting the home intent
        // afterwards sends the app to the background.
        super.onBackPressed();
        mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(mIntent);
    }
}
