package com.norterel.leidian.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ltlib.app.ResHelper;
import com.ltlib.common.LogUtils;
import com.ltlib.listener.DataServiceListener;
import com.norterel.leidian.App;
import com.norterel.leidian.R;
import com.norterel.leidian.act.user.ActLogin;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.net.httpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: request replies arrive through sendMessage and are handed to
 * receiveMessage on the main thread; dialogs, toasts, the top bar and notifications live here.
 */
public abstract class BaseActivity extends FragmentActivity implements DataServiceListener {
    protected Intent mIntent;
    protected boolean isShowing = false;
    private httpRequest mRequest;
    private TopBarHelper mTopBarHelper;
    private final List<Dialog> mDialogs = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract void receiveMessage(Message msg);

    @Override
    public void sendMessage(Message msg) {
        final Message copy = Message.obtain(msg);
        mHandler.post(() -> {
            if (!isDestroyed()) receiveMessage(copy);
        });
    }

    public httpRequest getRequest() {
        if (mRequest == null) mRequest = new httpRequest(this);
        return mRequest;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        isShowing = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closeAllDialog();
        App.app.getNotificationCenter().removeObserver(this);
        super.onDestroy();
    }

    public void showToast(int resId) {
        showToast(ResHelper.getString(resId));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A message given as a string resource id (Integer) or as text. */
    public void showMsg(Object msg) {
        showToast(text(msg));
    }

    private static String text(Object msg) {
        if (msg instanceof Integer) return ResHelper.getString((Integer) msg);
        return msg == null ? null : msg.toString();
    }

    public void showDialogTips(Object msg) {
        showDialogTips(msg, null);
    }

    public void showDialogTips(Object msg, OnDialogClickListener listener) {
        showDialog(null, text(msg), null, ResHelper.getString(R.string.sure), 1, listener);
    }

    public void showDialog(int msg, int left, int right, OnDialogClickListener listener) {
        showDialog(null, ResHelper.getString(msg), ResHelper.getString(left), ResHelper.getString(right), 2, listener);
    }

    /**
     * A left and a right button; a null text leaves that button out. The type is not used.
     */
    public void showDialog(String title, String msg, String left, String right, int type, OnDialogClickListener listener) {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
        if (left != null)
            builder.setNegativeButton(left, (d, w) -> {
                if (listener != null) listener.onClickLeftButton();
            });
        if (right != null)
            builder.setPositiveButton(right, (d, w) -> {
                if (listener != null) listener.onClickRightButton();
            });
        builder.setOnCancelListener(d -> {
            if (listener != null) listener.onClose();
        });
        mDialogs.add(builder.show());
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.loading);
    }

    public void showProgressDialog(int msg) {
        if (isFinishing()) return;
        mDialogs.add(ProgressDialog.show(this, null, ResHelper.getString(msg), true, true));
    }

    public void closeAllDialog() {
        for (Dialog dialog : mDialogs) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        mDialogs.clear();
    }

    public TopBarHelper getTopBarHelper() {
        if (mTopBarHelper == null) mTopBarHelper = new TopBarHelper();
        return mTopBarHelper;
    }

    public void startAct(Class<?> cls) {
        startAct(new Intent(this, cls));
    }

    public void startAct(Intent intent) {
        startActivity(intent);
    }

    public void startLoginAct() {
        startAct(ActLogin.class);
    }

    /**
     * The public method named methodName (taking one Object) is called when name is sent.
     */
    protected void addNotification(String name, String methodName) {
        App.app.getNotificationCenter().addObserver(name, this, methodName);
    }

    protected void log(String msg) {
        LogUtils.e(getClass().getSimpleName(), msg);
    }

    /**
     * The top bar in the layouts: a title and a back icon that closes the screen.
     */
    public class TopBarHelper {
        public void setTitle(int resId) {
            setTitle(ResHelper.getString(resId));
        }

        public void setTitle(String title) {
            TextView tv = findViewById(R.id.tv_bar_title);
            if (tv != null) tv.setText(title);
            View back = findViewById(R.id.iv_bar_left);
            if (back != null) back.setOnClickListener(v -> finish());
        }
    }
}
