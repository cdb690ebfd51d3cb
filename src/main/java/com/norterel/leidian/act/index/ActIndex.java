/*
 * Hosts the main screen with four bottom tabs, and changeTab swaps the fragment in fragment_holder
 * and recolours each tab's icon and label, with mIndex holding the current tab. On creation it
 * binds the menu views and opens tab 0. For a logged-in user it also sends a notice request and a
 * silent upgrade check, whose replies come back through receiveMessage keyed by the Msg_* tags.
 * Upgrade info is kept in mUpgradeInfo so upgrade() can run again after install permission is
 * granted or set in system settings. Logout goes through DisconnectVPN when a VPN is active and
 * ends on the login screen.
 */
package com.norterel.leidian.act.index;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.app.AppHelper;
import com.ltlib.app.IntentHelper;
import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.act.BaseActivity;
import com.norterel.leidian.plug.UpdateHelper;
import com.norterel.leidian.view.DialogNotice;
import com.xy.vpnsdk.DisconnectVPN;
import com.xy.vpnsdk.bean.NoticeInfo;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UpgradeInfo;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.util.ComUtils;
import com.xy.vpnsdk.util.HeartSend;
import com.xy.vpnsdk.xySetting;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc 主页面
 */
public class ActIndex extends BaseActivity {
    /**
     * Time of the last back press on tab 0 that showed the exit toast; it starts at 0, so the
     * first press always shows the toast.
     */
    private long mExitTime;
    @BindViews({R.id.iv_index, R.id.iv_buy, R.id.iv_help, R.id.iv_personal})
    List<ImageView> listIV;
    @BindViews({R.id.tv_index, R.id.tv_buy, R.id.tv_help, R.id.tv_personal})
    List<TextView> listTV;

    /**
     * Request tags that come back as msg.what; each is above 10000, so receiveMessage accepts it.
     */
    private final int Msg_Upgrade_OnlyCheck = 10001;
    private final int Msg_Upgrade = 10002;
    private final int Msg_Notice = 10003;
    private final int GET_UNKNOWN_APP_SOURCES = 10020;// 开启未知软件安装权限
    /**
     * Activity request code for DisconnectVPN, read in onActivityResult; it shares its value with
     * a message tag, but the two are read through separate paths.
     */
    private final int Disconnect_Vpn = 10001;
    /**
     * Normal and selected icons, indexed by tab position 0 to 3 in the same order as listIV and
     * listTV.
     */
    private final int[] listImage = {R.drawable.img_menu_index, R.drawable.img_menu_buy, R.drawable.img_menu_help, R.drawable.img_menu_user};
    private final int[] listImageS = {R.drawable.img_menu_index_s, R.drawable.img_menu_buy_s, R.drawable.img_menu_help_s, R.drawable.img_menu_user_s};
    /**
     * Each tab's fragment is created once per activity, and the same instance is put back on every
     * switch.
     */
    private final Fragment[] listFragment = new Fragment[]{new FragmentChangeIp(), new FragmentMall(), new FragmentHelp(), new FragmentUser()};
    /**
     * -1 means no tab is selected yet, so the first changeTab(0) always runs.
     */
    private int mIndex = -1;
    UpdateHelper mUpdateHelper;
    UpgradeInfo mUpgradeInfo; // 版本更新信息
    DialogNotice mDialogNotice; // 弹出提示框信息

    @Override
    protected void receiveMessage(Message msg) {
        // Only request replies arrive with codes above 10000. A null reply object closes the
        // dialog, shows a toast and stops there.
        if (msg.what > 10000) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                closeAllDialog();
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_Upgrade_OnlyCheck:
                    handleUpgradeOnlyCheck(requestInfo);
                    break;
                case Msg_Upgrade:
                    handleUpgrade(requestInfo);
                    break;
                case Msg_Notice:
                    handleNotice(requestInfo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_index);
        init();
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume so a logged-out user is sent to login each time this
        // screen comes back to the front.
        if (!xySetting.Instance().isLogin()) {
            startLoginAct();
        }
        super.onResume();
    }

    private void init() {
        // Must come before changeTab, which reads listIV and listTV.
        ButterKnife.bind(this);
        changeTab(0);
        if (xySetting.Instance().isLogin()) {
            // The notice request is sent only when the settings accept key "T"; handleNotice then
            // filters again by the notice content itself.
            if (xySetting.Instance().isShowNotice("T")) {
                Map<String, String> params = new HashMap<>();
                params.put("check", ComUtils.getCheck());
                getRequest().getFast(Msg_Notice, ResHelper.getString(R.string.url_notice), params);
            }
            requestUpgrade(Msg_Upgrade_OnlyCheck);
        }
        // Registers callBackPaySuccess, passed by name as a string, for the "n_pay_success"
        // notification.
        addNotification("n_pay_success", "callBackPaySuccess");
    }


    @OnClick({R.id.view_index, R.id.view_buy, R.id.view_help, R.id.view_personal})
    public void onClickMenu(View v) {
        switch (v.getId()) {
            case R.id.view_index:
                changeTab(0);
                break;
            case R.id.view_buy:
                changeTab(1);
                break;
            case R.id.view_help:
                changeTab(2);
                break;
            case R.id.view_personal:
                // The personal tab needs login; without it the login screen opens and the current
                // tab stays as it is.
                if (!xySetting.Instance().isLogin()) {
                    startLoginAct();
                    return;
                }
                changeTab(3);
                break;
        }
    }

    public void changeTab(int index) {
        // Reselecting the current tab does nothing, so its fragment is not replaced again.
        if (mIndex == index)
            return;
        mIndex = index;
        // Walks every position: the chosen one gets the selected icon, blue text and its fragment,
        // and the rest revert. For example, going from 0 to 1 turns position 1 blue, puts
        // FragmentMall in place of FragmentChangeIp, and greys out position 0.
        for (int i = 0; i < listIV.size(); i++) {
            if (i == mIndex) {
                listIV.get(i).setImageResource(listImageS[i]);
                listTV.get(i).setTextColor(ResHelper.Instance().getColor(R.color.blue_2));
                // commitAllowingStateLoss lets the switch go through even after state is saved, as
                // when the delayed pay-success switch fires.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, listFragment[i]).commitAllowingStateLoss();
            } else {
                listIV.get(i).setImageResource(listImage[i]);
                listTV.get(i).setTextColor(ResHelper.Instance().getColor(R.color.grey_9));
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // On tab 0, two presses within 2000 ms go to the home screen. A press at 5000 ms against a
        // stored 0 shows the toast and stores 5000; the next at 6200 ms differs by 1200 and
        // launches home. Tab 2 lets FragmentHelp handle back, and any other tab returns to tab 0.
        if (mIndex == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast(R.string.tip_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mIntent);
            }
        } else if (mIndex == 2) {
            ((FragmentHelp) listFragment[2]).back();
        } else
            changeTab(0);
    }

    /**
     * Lets a child fragment route its back action through the same rules as the back key.
     */
    public void onChildBack() {
        back();
    }

    @Override
    public void showMsg(Object msg) {
        super.showMsg(msg);
    }

    /**
     * desc 检查更新
     */
    public void checkUpgrade() {
        // The progress dialog is closed by handleUpgrade through closeAllDialog when the reply
        // arrives.
        showProgressDialog();
        requestUpgrade(Msg_Upgrade);
    }

    /**
     * desc 获取更新信息
     *
     * @param tag 请求标识
     */
    private void requestUpgrade(int tag) {
        getRequest().upgrade(tag, ResHelper.getString(R.string.url_upgrade));
    }

    /**
     * desc 进入app时，仅在强制更新时提示用户更新
     *
     * @param requestInfo 请求信息
     */
    private void handleUpgradeOnlyCheck(RequestInfo requestInfo) {
        // Silent check at start: with installed version 12 and server version 13, the dialog
        // appears only if force is true. Otherwise nothing is shown, though mUpgradeInfo is still
        // stored.
        closeAllDialog();
        if (requestInfo.isOk()) {
            mUpgradeInfo = JsonHelper.parseObject(requestInfo.data, UpgradeInfo.class);
            if (mUpgradeInfo != null) {
                if (AppHelper.Instance().getAppVersionCode() < mUpgradeInfo.versionCode) {
                    if (mUpgradeInfo.force) { // 强制更新
                        upgrade();
                    }
                }
            }
        }
    }

    /**
     * desc 进行版本更新-用户手动更新
     *
     * @param requestInfo 请求信息
     */
    private void handleUpgrade(RequestInfo requestInfo) {
        closeAllDialog();
        // A manual check reaches upgrade() whenever the data parses, and upgrade() shows the
        // up-to-date toast if no newer version exists.
        if (requestInfo.isOk()) {
            mUpgradeInfo = JsonHelper.parseObject(requestInfo.data, UpgradeInfo.class);
            if (mUpgradeInfo != null) {
                upgrade();
            } else {
                showToast(R.string.error_request);
            }
        } else {
            showMsg(requestInfo.getErrorMsg());
        }
    }

    /**
     * desc 提示公告信息
     *
     * @param requestInfo 请求信息
     */
    private void handleNotice(RequestInfo requestInfo) {
        // Skipped when the activity isn't showing, so a late reply opens no dialog.
        if (!isShowing)
            return;
        if (requestInfo.isOk()) {
            NoticeInfo noticeInfo = JsonHelper.parseObject(requestInfo.data, NoticeInfo.class);
            if (noticeInfo != null && noticeInfo.isShow()) {
                if (xySetting.Instance().isShowNotice(noticeInfo.getContent())) {
                    // One dialog is reused; an open one is closed before the new content is shown.
                    if (mDialogNotice == null) {
                        mDialogNotice = new DialogNotice(this);
                    }
                    if (mDialogNotice.isShow()) {
                        mDialogNotice.close();
                    }
                    mDialogNotice.show(noticeInfo.getContent());
                }
            }
        }
    }

    /**
     * desc 版本更新
     */
    private void upgrade() {
        // Rechecks the version itself, so the permission and settings callbacks can call it
        // directly. The left button and closing do nothing, and the right button hands the URL,
        // name and content to UpdateHelper.
        if (mUpgradeInfo != null && (AppHelper.Instance().getAppVersionCode() < mUpgradeInfo.versionCode)) {
            showDialog(null, ResHelper.getString(R.string.upgrade_hint, mUpgradeInfo.versionName, mUpgradeInfo.content),
                    "下次再说", "立刻升级", 3, new OnDialogClickListener() {
                        @Override
                        public void onClickRightButton() {
                            mUpdateHelper = new UpdateHelper(ActIndex.this);
                            mUpdateHelper.update(mUpgradeInfo.versionUrl, mUpgradeInfo.versionName, mUpgradeInfo.content);
                        }

                        @Override
                        public void onClickLeftButton() {
                        }

                        @Override
                        public void onClose() {
                        }
                    });
        } else
            showToast(R.string.app_ver_is_new);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 10010, a grant retries upgrade(). A denial on Android 8 or later opens
        // the install-source settings, whose return is handled in onActivityResult, and below 8
        // the flow stops.
        if (requestCode == 10010) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                upgrade();
            } else {
                // 安卓8.0，需要开启自己应用设置申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IntentHelper.Instance().startInstallPermissionSettingActivity(this, GET_UNKNOWN_APP_SOURCES);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both cases act whatever resultCode is. DisconnectVPN is started from logout, and on
            // its return the login screen opens.
            case Disconnect_Vpn:
                startLoginAct();
                break;
            case GET_UNKNOWN_APP_SOURCES: //开启未知来源应用权限后，重新进行版本更新
                upgrade();
                break;
        }
    }

    public void callBackPaySuccess(Object object) {
        // Runs a second later on the calling thread's looper and switches to tab 0 only if the
        // activity is still showing; the object argument is unused.
        Runnable runnable = () -> {
            if (isShowing) {
                ActIndex.this.changeTab(0);
            }
        };
        new Handler().postDelayed(runnable, 1000);
    }

    public void logout() {
        // Stops the heartbeat and starts DisconnectVPN for a result, so login opens from
        // onActivityResult after that screen returns.
        if (VpnStatus.isVPNActive()) {
            HeartSend.Instance().stop();
            startActivityForResult(new Intent(this, DisconnectVPN.class), Disconnect_Vpn);
        } else {
            startLoginAct();
        }
    }

}
