/*
 * Fetches a VPN server from the backend, starts or stops the proxy with it, and mirrors VPN state
 * into the screen's labels and connect icon. A tap on connect calls requestServer. Its reply comes
 * back through receiveMessage, keyed by the message code, and goes to handleVpnServer, which
 * builds a profile and starts the proxy. VpnStatus state callbacks then pass through updateView on
 * the UI thread. setConnectedVPN starts a 10-second watchdog that stops the proxy and requests a
 * new server if CONNECTED never arrives. A second timer counts down the user's remaining time,
 * which handleInfo supplies. The state listener is added in onResume and removed in onPause.
 */
package com.norterel.leidian.act.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ltlib.app.ResHelper;
import com.ltlib.bean.RequestResult;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.common.ltTimer;
import com.norterel.leidian.GlideApp;
import com.norterel.leidian.R;
import com.norterel.leidian.act.ActArea;
import com.norterel.leidian.act.BaseFragment;
import com.norterel.leidian.utils.CommonUtils;
import com.norterel.leidian.utils.GlideLoader;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.UserInfo;
import com.xy.vpnsdk.bean.VpnInfo;
import com.xy.vpnsdk.l.OnDialogClickListener;
import com.xy.vpnsdk.net.httpErrorReport;
import com.xy.vpnsdk.util.ComUtils;
import com.xy.vpnsdk.xyOpenSdk;
import com.xy.vpnsdk.xySetting;
import com.xy.vpnsdk.xyState;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentChangeIp extends BaseFragment implements VpnStatus.StateListener {
    @BindView(R.id.view_area)
    View view_area;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_place_now)
    TextView tv_place_now;
    @BindView(R.id.tv_ip_now)
    TextView tv_ip_now;
    @BindView(R.id.tv_expire_time)
    TextView tv_expire_time;
    @BindView(R.id.tv_connect)
    TextView tv_connect;
    @BindView(R.id.tv_disconnect)
    TextView tv_disconnect;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.iv_connect)
    ImageView iv_connect;
    /**
     * Millisecond marks read by reportTime: requestStart is set when a server is requested and
     * conStart when the proxy is started; 0 means no measurement is pending.
     */
    private long requestStart = 0;
    private long conStart = 0;
    /**
     * receiveMessage treats any code above 10000 as a RequestInfo reply and 9998 as a
     * RequestResult, so a new RequestInfo code must stay above 10000.
     */
    private final int msg_vpn_server = 10001;
    private final int msg_ip_place = 9998;
    private final int msg_user_info = 10002;
    ltTimer timer;
    ltTimer timerCountDown;
    private VpnInfo mServerInfo;
    /**
     * Seconds left on the user's account, decremented once per countDownListener tick.
     */
    private long timeRemain;

    ltTimer.ltTimerListener timeListener = new ltTimer.ltTimerListener() {
        @Override
        public void onTime(ltTimer t) {
            // Stopping first makes the 10 s watchdog fire once per setConnectedVPN call.
            stopTimer();
            if (isHidden())
                return;
            // It gives up only when the VPN is active but not CONNECTED. The failed server is
            // reported and logged out by its vpsid, then a fresh server is requested, which
            // restarts the cycle through handleVpnServer.
            if (!"CONNECTED".equals(VpnStatus.getLastState()) && VpnStatus.isVPNActive() && getActivity() != null) {
                GlideLoader.load(FragmentChangeIp.this, R.drawable.img_shandian_red, iv_connect);
                xyOpenSdk.getInstance().stopProxy(getActivity());
                if (mServerInfo != null) {
                    httpErrorReport.Instance().reportConnectVpnError(mServerInfo);
                    getRequest().postFast(0, String.format("/user/dialLogout?vpsid=%1$s", mServerInfo.vpsid), null);
                }
                showMsg(R.string.vpn_not_connect);
                requestServer();
            }
        }
    };
    ltTimer.ltTimerListener countDownListener = new ltTimer.ltTimerListener() {
        @Override
        public void onTime(ltTimer t) {
            // While the fragment is hidden, ticks return before decrementing, so the countdown
            // pauses.
            if (isHidden())
                return;
            if (tv_expire_time != null) {
                // The starting value is never shown: for example, 3 displays 2, then 1, then hides
                // the label and stops at 0.
                timeRemain--;
                if (timeRemain <= 0) {
                    stopTimerCountDown();
                    tv_expire_time.setVisibility(View.INVISIBLE);
                } else {
                    tv_expire_time.setVisibility(View.VISIBLE);
                    tv_expire_time.setText(ResHelper.getString(R.string.time_surplus, CommonUtils.getFriendlyTime(timeRemain)));
                }
            }
        }
    };

    @Override
    protected void receiveMessage(Message msg) {
        // A reply with a null RequestInfo closes dialogs and shows a bad-request toast; a null
        // ip-place result is dropped silently.
        if (msg.what > 10000) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                closeAllDialog();
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_vpn_server:
                    handleVpnServer(info);
                    break;
                case msg_user_info:
                    handleInfo(info);
                    break;
            }
        } else if (msg.what == msg_ip_place) {
            RequestResult result = (RequestResult) msg.obj;
            if (result != null) {
                handleIpPlace(result);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_change_ip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
    }

    @Override
    public void onResume() {
        super.onResume();
        VpnStatus.addStateListener(this);
        String area = xySetting.Instance().getArea();
        // A blank saved area is shown as the all-random label.
        if (StringUtils.isBlank(area)) {
            tv_area.setText(R.string.all_random);
        } else {
            tv_area.setText(area);
        }
        // Remaining time is refetched on each resume, because onPause stops the countdown.
        requestExpireTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the icon to grey so a loading animation does not persist while paused.
        clearGif_G();
        VpnStatus.removeStateListener(this);
        stopTimerCountDown();
    }

    @OnClick(R.id.tv_connect)
    public void clickChangeIp() {
        showProgressDialog(R.string.request_server);
        // With a VPN active, the proxy is stopped and the server request is posted 1 s later;
        // otherwise the request goes out at once. handleVpnServer closes the progress dialog.
        if (VpnStatus.isVPNActive()) {
            xyOpenSdk.getInstance().stopProxy(getActivity());
            new Handler().postDelayed(() -> requestServer(), 1000);
        } else {
            requestServer();
        }
    }

    @OnClick(R.id.tv_disconnect)
    public void clickDisconnect() {
        xyOpenSdk.getInstance().stopProxy(getActivity());
    }

    @OnClick(R.id.view_area)
    public void clickArea() {
        startAct(ActArea.class);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        // State callbacks are passed to updateView, which runs its work on the UI thread.
        updateView(state);
    }

    @Override
    public void setConnectedVPN(String uuid) {
        log("ConnectedVPN:" + uuid);
        // A blank uuid updates the view as if the state were null; otherwise the watchdog and the
        // loading animation start on the UI thread.
        if (StringUtils.isBlank(uuid)) {
            updateView(null);
        } else {
            Runnable runnable = () -> {
                startTimer();
                loadGif();
            };
            if (getActivity() != null)
                getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 开启或关闭VPN
     */
    private void startOrStopVPN(VpnProfile profile) {
        // Connecting with the profile that is already connected stops it; any other profile starts
        // the proxy and stamps conStart for reportTime.
        if (VpnStatus.isVPNActive() && profile.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile())) {
            xyOpenSdk.getInstance().stopProxy(getActivity());
        } else {
            xyOpenSdk.getInstance().startProxy(getActivity(), profile);
            conStart = System.currentTimeMillis();
        }
    }

    private void requestServer() {
        // Stamps the request time that reportTime reads; the reply arrives as msg_vpn_server.
        requestStart = System.currentTimeMillis();
        getRequest().getVpnServer(msg_vpn_server);
    }

    private void requestPlace() {
        // A chosen province and city are shown directly; otherwise the place of the connected
        // server's first host is fetched 1 s later and arrives as msg_ip_place.
        if (!StringUtils.isEmpty(xySetting.Instance().getAreaProvince()) && !StringUtils.isEmpty(xySetting.Instance().getAreaCity()))
            tv_place_now.setText(xySetting.Instance().getArea());
        else {
            VpnProfile profile = xyOpenSdk.getInstance().getConnectedVpn(getActivity());
            if (profile != null) {
                new Handler().postDelayed(() ->
                        getRequest().getIpPlace(msg_ip_place, profile.mConnections[0].mServerName), 1000);
            }
        }
    }

    private void requestExpireTime() {
        // Only a logged-in user has a remaining time to fetch; otherwise the expire label is left
        // as it is.
        if (xySetting.Instance().isLogin())
            getRequest().userInfo(msg_user_info);
    }

    /**
     * requestTime spans from the server request to the connect start, and conTime spans from the
     * connect start to now. For example, requestStart 1000 and conStart 1800 give requestTime 800
     * ms. Both marks reset to 0 after use, and a zero conStart reports nothing.
     */
    private void reportTime() {
        if (conStart == 0) return;
        long requestTime = conStart - requestStart;
        long conTime = System.currentTimeMillis() - conStart;
        conStart = 0;
        requestStart = 0;
        log("requestTime:" + requestTime + "conTime:" + conTime);
        // The report is posted 1 s later and reads mServerInfo at that moment, not when the times
        // were measured.
        new Handler().postDelayed(() -> httpErrorReport.Instance().reportConnectTime(mServerInfo, requestTime, conTime), 1000);
    }

    private void handleVpnServer(RequestInfo info) {
        // Closes the progress dialog opened by clickChangeIp, whatever the outcome.
        closeAllDialog();
        if (info.isOk()) {
            mServerInfo = JsonHelper.parseObject(info.data, VpnInfo.class);
            VpnProfile vpnProfile = ComUtils.getVpnProfile(mServerInfo);
            // If no profile can be built from the parsed server info, it counts as bad data and
            // nothing is started.
            if (vpnProfile == null) {
                showMsg(R.string.error_data);
            } else {
                startOrStopVPN(vpnProfile);
            }
        } else {
            // Status -19 gets a dialog. Its right button switches ActIndex with changeTab(1);
            // every other failure shows the server's error text.
            if (info.status == -19) {
                showDialog(R.string.vpn_get_auth_fail, R.string.i_know, R.string.buy_now, new OnDialogClickListener() {
                    @Override
                    public void onClickLeftButton() {
                    }

                    @Override
                    public void onClickRightButton() {
                        // Skips the tab switch when the fragment is already detached; the host
                        // activity is cast to ActIndex.
                        if (FragmentChangeIp.this.getActivity() != null)
                            ((ActIndex) getActivity()).changeTab(1);
                    }

                    @Override
                    public void onClose() {
                    }
                });
            } else {
                showDialogTips(info.getErrorMsg());
            }
        }
    }

    private void handleInfo(RequestInfo info) {
        if (info.isOk()) {
            UserInfo userInfo = JsonHelper.parseObject(info.data, UserInfo.class);
            // A reply without a customer name is ignored, so the saved user and the label keep
            // their previous values.
            if (userInfo == null || StringUtils.isBlank(userInfo.getCustomerName())) {
                return;
            }
            xySetting.Instance().setUser(userInfo);
            startTimerCountDown(userInfo.getRemainTime());
        } else {
            tv_expire_time.setVisibility(View.INVISIBLE);
        }
    }

    private void handleIpPlace(RequestResult result) {
        // Only a 200 reply with a non-blank JSON array is used; its elements are joined, each
        // followed by a space.
        if (result.status == 200 && !StringUtils.isBlank(result.data)) {
            try {
                JSONArray array = new JSONArray(result.data);
                if (array.length() > 0) {
                    String place = "";
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) != null) {
                            place = place + array.get(i).toString() + " ";
                        }
                    }
                    // The place is not written while the IP label shows the literal "暂无", so a
                    // late reply does not fill in a place with no IP. A written place is kept for
                    // that IP, which updateView reads next time.
                    if (!"暂无".equals(tv_ip_now.getText().toString())) {
                        tv_place_now.setText(place);
                        xySetting.Instance().setIpPlace(tv_ip_now.getText().toString(), place);
                    }
                }
            } catch (JSONException e) {
                // A malformed array is only printed, and the labels keep their text.
                e.printStackTrace();
            }
        }
    }

    private void updateView(String state) {
        Runnable runnable = () -> {
            // Skipped while the fragment is not visible, so a state change at that time leaves the
            // labels unchanged until a later update.
            if (!isVisible()) {
                return;
            }
            // A blank state with no active VPN resets only the buttons; the IP and place labels
            // keep their values.
            if (StringUtils.isBlank(state) && !VpnStatus.isVPNActive()) {
                tv_connect.setText(R.string.change_ip_now);
                updateDisconnectView(false);
                return;
            }
            // The state label starts as not-connected, and only the CONNECTED branch changes it to
            // connected.
            tv_state.setText(R.string.not_connect);
            if ("CONNECTED".equals(state)) {
                // reportTime runs on every CONNECTED update; it reports only a connect started
                // here and not yet reported.
                reportTime();
                clearGif_B();
                closeAllDialog();
                stopTimer();
                tv_connect.setText(R.string.change_ip);
                tv_state.setText(R.string.connected);
                updateDisconnectView(true);
                VpnProfile profile = xyOpenSdk.getInstance().getConnectedVpn(getActivity());
                if (profile != null) {
                    // The connected server's first host becomes the IP label and the key for the
                    // cached place; on a cache miss the place is cleared and then looked up.
                    tv_ip_now.setText(profile.mConnections[0].mServerName);
                    String place = xySetting.Instance().getIpPlace(profile.mConnections[0].mServerName);
                    if (!StringUtils.isBlank(place)) {
                        tv_place_now.setText(place);
                    } else {
                        tv_place_now.setText("");
                        requestPlace();
                    }
                    xySetting.Instance().setLastVpn(profile.mConnections[0].mServerName);
                }
            } else if (xyState.isNotConnect(state)) {
                closeAllDialog();
                clearGif_G();
                tv_ip_now.setText(R.string.not_yet);
                tv_place_now.setText("");
                tv_connect.setText(R.string.change_ip_now);
                updateDisconnectView(false);
            } else {
                tv_connect.setText(R.string.change_ip);
                updateDisconnectView(true);
            }
        };
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
    }

    private void updateDisconnectView(boolean enable) {
        // Disconnect is enabled and blue while connected or connecting, and disabled in black
        // otherwise.
        tv_disconnect.setEnabled(enable);
        if (enable) {
            tv_disconnect.setTextColor(ResHelper.Instance().getColor(R.color.blue_2));
        } else {
            tv_disconnect.setTextColor(ResHelper.Instance().getColor(R.color.font_black));
        }
    }

    private void startTimer() {
        // One timer is reused and any earlier run is stopped first, so repeated connects do not
        // stack watchdogs.
        if (timer != null) {
            timer.stopTimer();
        } else {
            timer = new ltTimer();
        }
        timer.startTimer(timeListener, 10000, 10000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stopTimer();
        }
    }

    private void startTimerCountDown(long second) {
        timeRemain = second;
        // A restart replaces the remaining time and cancels the old run, so only one countdown
        // ticks. The first tick comes with no delay.
        if (timerCountDown == null) {
            timerCountDown = new ltTimer();
        } else {
            timerCountDown.stopTimer();
        }
        timerCountDown.startTimer(countDownListener, 0, 999);
    }

    private void stopTimerCountDown() {
        if (timerCountDown != null)
            timerCountDown.stopTimer();
    }

    private void showMsg(Object object) {
        // Messages are shown through the host activity, cast to ActIndex; they are dropped while
        // the fragment is detached.
        if (getActivity() != null)
            ((ActIndex) getActivity()).showMsg(object);
    }

    private void loadGif() {
        // The loading animation shows while the watchdog waits. Both listener callbacks return
        // false, so Glide handles failure and display as usual.
        if (isHidden()) return;
        GlideApp.with(this).load(R.drawable.loading).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                }).
                apply(new RequestOptions().centerCrop()).
                into(iv_connect);
    }

    private void clearGif_B() {
        // Blue marks connected and grey marks not connected or paused; the watchdog sets red on a
        // failed connect.
        GlideLoader.load(FragmentChangeIp.this, R.drawable.img_shandian_blue, iv_connect);
    }

    private void clearGif_G() {
        GlideLoader.load(FragmentChangeIp.this, R.drawable.img_shandian_grey, iv_connect);
    }

}
