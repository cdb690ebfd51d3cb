/*
 * Hosts one of several screens inside a single activity. start stores a screen name in DataHolder
 * under _key and launches this activity, and onCreate reads that name back: a blank or unknown
 * name closes the activity with an error toast, and any other name puts the matching fragment into
 * fragment_holder. Hosted fragments call back through BaseActFm, which casts the host to this
 * class to show messages, finish it or register their text fields. dispatchTouchEvent uses those
 * fields to hide the soft keyboard when a touch starts outside all of them.
 */
package com.norterel.leidian.act.fm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ltlib.app.DataHolder;
import com.ltlib.common.StringUtils;
import com.ltlib.system.SystemHelper;
import com.ltlib.view.ViewHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.xy.vpnsdk.bean.RequestInfo;

public class ActFm extends BaseActivity {
    /**
     * The screen name travels through DataHolder, not the Intent, so onCreate reads whatever
     * DataHolder holds under this key.
     */
    public final static String _key = "FragmentType";
    private EditText[] mEditViews;
    private String fm = "";

    public static void start(Activity activity, String fm) {
        DataHolder.Instance().setData(_key, fm);
        Intent intent = new Intent(activity, ActFm.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    protected void receiveMessage(Message msg) {
        // Only reply codes above 10000 are examined here, and a null reply only produces the
        // bad-request toast.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = (String) DataHolder.Instance().getData(_key);
        if (StringUtils.isBlank(fm)) {
            showToast(R.string.error_app);
            finish();
            return;
        } else {
            setContentView(R.layout.act_fm);
            init();
        }

    }

    private void init() {
        // The cases must match the names passed to start exactly, and any other value falls to
        // default, which toasts and finishes.
        switch (fm) {
            case "FragmentOnlineClient":
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, new FragmentOnlineClient()).commitAllowingStateLoss();
                break;
            case "FragmentChangePwd":
                replaceView(new FragmentChangePwd());
                break;
            case "FragmentResetPwd":
                replaceView(new FragmentResetPwd());
                break;
            case "FragmentBillDetail":
                replaceView(new FragmentBillDetail());
                break;
            case "FmFeedback":
                replaceView(new FmFeedback());
                break;
            default:
                showToast(R.string.error_app);
                finish();
                break;
        }
    }

    private void replaceView(Fragment view) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, view).commitAllowingStateLoss();
    }


    @Override
    public void showMsg(Object msg) {
        super.showMsg(msg);
    }

    public void setEditViews(EditText[] editViews) {
        this.mEditViews = editViews;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked. When it lands outside every registered field and
        // hideInput reports true, the event is consumed, so that tap only closes the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(ev) && SystemHelper.Instance().hideInput(this)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否应该隐藏键盘
     *
     * @param ev 触屏事件实体类
     *
     * @return true 要隐藏，false不隐藏
     */
    private boolean isShouldHideKeyboard(MotionEvent ev) {
        // With no fields registered (null or empty array) the result is false, so screens that
        // never call setEditViews get no keyboard hiding. Null entries are skipped. Example: with
        // two fields registered, a tap on a button inside neither leaves isHide false and the
        // method returns true.
        if (mEditViews != null && mEditViews.length != 0) {
            boolean isHide = false;
            for (EditText editText : mEditViews) {
                if (editText == null) {
                    continue;
                }
                if (ViewHelper.Instance().inRangeOfView(editText, ev)) {
                    isHide = true;
                }
            }
            if (isHide) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
