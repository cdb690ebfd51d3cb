package com.norterel.leidian.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.norterel.leidian.R;
import com.xy.vpnsdk.xySetting;

/**
 * The server's notice in a dialog. Showing one records it and the time, which
 * xySetting.isShowNotice reads to show each notice once.
 */
public class DialogNotice {
    private final Activity mActivity;
    private AlertDialog mDialog;

    public DialogNotice(Activity activity) {
        mActivity = activity;
    }

    public void show(String content) {
        mDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.notice)
                .setMessage(content).setPositiveButton(R.string.sure, null).show();
        xySetting.Instance().getPreference().putString(xySetting.key_notice, content);
        xySetting.Instance().getPreference().putLong(xySetting.key_show_time, System.currentTimeMillis());
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public void close() {
        if (isShow()) mDialog.dismiss();
    }
}
