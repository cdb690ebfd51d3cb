package com.norterel.leidian.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ltlib.common.LogUtils;
import com.ltlib.listener.DataServiceListener;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.net.httpRequest;

/**
 * Base of the app's fragments: binds the view with ButterKnife, delivers request replies to
 * receiveMessage on the main thread and hands dialogs and toasts to its BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements DataServiceListener {
    private httpRequest mRequest;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract void receiveMessage(Message msg);

    @Override
    public void sendMessage(Message msg) {
        final Message copy = Message.obtain(msg);
        mHandler.post(() -> {
            if (isAdded()) receiveMessage(copy);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public httpRequest getRequest() {
        if (mRequest == null) mRequest = new httpRequest(this);
        return mRequest;
    }

    private BaseActivity act() {
        return (BaseActivity) getActivity();
    }

    public void showToast(int resId) {
        if (act() != null) act().showToast(resId);
    }

    public void showToast(String msg) {
        if (act() != null) act().showToast(msg);
    }

    public void showDialogTips(Object msg) {
        if (act() != null) act().showDialogTips(msg);
    }

    public void showDialogTips(Object msg, OnDialogClickListener listener) {
        if (act() != null) act().showDialogTips(msg, listener);
    }

    public void showDialog(int msg, int left, int right, OnDialogClickListener listener) {
        if (act() != null) act().showDialog(msg, left, right, listener);
    }

    public void showProgressDialog() {
        if (act() != null) act().showProgressDialog();
    }

    public void showProgressDialog(int msg) {
        if (act() != null) act().showProgressDialog(msg);
    }

    public void closeAllDialog() {
        if (act() != null) act().closeAllDialog();
    }

    public BaseActivity.TopBarHelper getTopBarHelper() {
        return act().getTopBarHelper();
    }

    public void startAct(Class<?> cls) {
        if (act() != null) act().startAct(cls);
    }

    public void startAct(Intent intent) {
        if (act() != null) act().startAct(intent);
    }

    protected void log(String msg) {
        LogUtils.e(getClass().getSimpleName(), msg);
    }
}
