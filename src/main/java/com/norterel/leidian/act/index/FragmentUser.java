/*
 * Shows the signed-in user's name, remaining service time and app version, and sends menu taps to
 * other screens. init shows the user cached in xySetting. Each onResume then posts a user-info
 * request whose reply arrives in receiveMessage. handleInfo saves a valid reply back to xySetting,
 * redraws the name and restarts the countdown. onPause stops the countdown, so it only runs again
 * after the next successful reply.
 */
package com.norterel.leidian.act.index;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ltlib.app.AppHelper;
import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.common.ltTimer;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseFragment;
import com.norterel.leidian.act.fm.ActFm;
import com.norterel.leidian.act.info.ActAbout;
import com.norterel.leidian.act.set.ActSet;
import com.norterel.leidian.act.user.ActRechargeHistory;
import com.norterel.leidian.act.user.ActServices;
import com.norterel.leidian.act.user.ActUser;
import com.norterel.leidian.utils.CommonUtils;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.xySetting;

/**
 * 首页 用户信息
 */
public class FragmentUser extends BaseFragment {

    @BindView(R.id.iv_headimg)
    ImageView iv_headimg;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_version)
    TextView tv_version;

    private final int Msg_Info = 10001;
    /**
     * Starts as the cached user and is replaced only by a reply with a non-blank name.
     */
    private UserInfo mUserInfo;
    /**
     * Created on the first countdown and reused afterwards.
     */
    ltTimer timerCountDown;
    /**
     * Seconds left, counted down by one on each visible tick.
     */
    private long timeRemain;

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above 10000 are request replies. A missing RequestInfo shows the bad-request
        // toast, and only Msg_Info is handled.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_Info:
                    handleInfo(info);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name and remaining time are refreshed each time the page
        // comes back.
        getRequest().postFast(Msg_Info, "/user/myuserinfo", null);//获取用户信息
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimerCountDown();
    }

    public void init() {
        mUserInfo = xySetting.Instance().getUser();
        // "--" stays on screen until the first countdown tick after a successful reply.
        tv_time.setText(ResHelper.getString(R.string.time_surplus, "--"));
        // Fills the version string with the app's version name and a fixed second value.
        tv_version.setText(ResHelper.getString(R.string.version_info, AppHelper.Instance().getAppVersionName(), "2019101617"));
        updateView();
    }

    public void updateView() {
        if (mUserInfo != null) {
            tv_user.setText(mUserInfo.getCustomerName());
        }
    }

    @OnClick({R.id.tv_recharge, R.id.tv_renew})
    public void clickRecharge(View view) {
        if (getActivity() == null) return;
        // tv_recharge switches the host ActIndex to tab 1, and tv_renew opens the services screen.
        switch (view.getId()) {
            case R.id.tv_recharge:
                ((ActIndex) getActivity()).changeTab(1);
                break;
            case R.id.tv_renew:
                startAct(ActServices.class);
                break;
        }
    }

    @OnClick(R.id.view_user)
    public void clickMyInfo() {
        startAct(ActUser.class);
    }

    @OnClick(R.id.view_device)
    public void clickDevice() {
        if (getActivity() != null) {
            // Opens ActFm with the name of the fragment to show.
            ActFm.start(getActivity(), "FragmentOnlineClient"); // 设备列表
        }
    }

    @OnClick(R.id.view_service)
    public void clickMyService() {
        startAct(ActServices.class);
    }

    @OnClick(R.id.view_upgrade)
    public void clickUpgrade() {
        if (getActivity() != null) {
            ((ActIndex) getActivity()).checkUpgrade();
        }
    }

    /**
     * view_help and view_recharge have no case of their own and fall to the default branch.
     */
    @OnClick({R.id.view_set, R.id.view_buy_history, R.id.view_about, R.id.view_logout, R.id.view_help, R.id.view_recharge})
    public void clickMenu(View view) {
        switch (view.getId()) {
            case R.id.view_set:  //Settings
                startAct(ActSet.class);
                break;
            case R.id.view_buy_history: //消费记录
                startAct(ActRechargeHistory.class);
                break;
            case R.id.view_about:
                startAct(ActAbout.class);
                break;
            case R.id.view_logout:
                // Only the left button acts: it asks the host ActIndex to log out. The right
                // button and closing do nothing.
                showDialog(R.string.logout_dialog_tip, R.string.sure, R.string.cancel, new OnDialogClickListener() {
                    @Override
                    public void onClickLeftButton() {
                        if (getActivity() != null) {
                            ((ActIndex) getActivity()).logout();
                        }
                    }

                    @Override
                    public void onClickRightButton() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            default:
                showMsg(R.string.please_expect);
                break;
        }
    }

    private void handleInfo(RequestInfo info) {
        // A failed request shows its error message. A successful reply that fails to parse, or has
        // a blank name, is ignored and the old display stays.
        if (info.isOk()) {
            UserInfo item = JsonHelper.parseObject(info.data, UserInfo.class);
            if (item != null && !StringUtils.isBlank(item.getCustomerName())) {
                mUserInfo = item;
                xySetting.Instance().setUser(mUserInfo);
                updateView();
                // Restarts the countdown from the server's remaining time on every valid reply.
                startTimerCountDown(mUserInfo.getRemainTime());
            }
        } else {
            showMsg(info.getErrorMsg());
        }
    }

    // 以时间差 为 间隔 实时 刷新时间 时间差是以 s 为单位
    private void startTimerCountDown(long seconds) {
        timeRemain = seconds;
        if (timerCountDown == null) {
            timerCountDown = new ltTimer();
        } else {
            // Stops a running timer before starting again, so only one countdown changes
            // timeRemain.
            timerCountDown.stopTimer();
        }
        timerCountDown.startTimer(timerListener, 0, 999);
    }

    private void stopTimerCountDown() {
        if (timerCountDown != null) {
            timerCountDown.stopTimer();
        }
    }

    ltTimer.ltTimerListener timerListener = new ltTimer.ltTimerListener() {
        @Override
        public void onTime(ltTimer timer) {
            // Only visible ticks decrement, so time passing while the page is hidden is not
            // counted. For example, with timeRemain at 2, the first tick shows 1, and the second
            // reaches 0, stops the timer and hides the text.
            if (isVisible()) {
                timeRemain -= 1;
                if (timeRemain <= 0) {
                    stopTimerCountDown();
                    tv_time.setVisibility(View.INVISIBLE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(ResHelper.getString(R.string.time_surplus, CommonUtils.getFriendlyTime(timeRemain)));
                }
            }
        }
    };

    private void showMsg(Object msg) {
        if (getActivity() != null) {
            ((ActIndex) getActivity()).showMsg(msg);
        }
    }

}
