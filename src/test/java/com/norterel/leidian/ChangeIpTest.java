/*
 * Tests the home tab's IP-changing tunnel through the VPN SDK under Robolectric against the stub
 * server. `home` registers and logs in with the app's own httpRequest client, so the app shares
 * that session, optionally pays an order, and builds ActIndex in the `home` controller that the
 * instance helpers read from. `connect` presses the connect button, waits on VpnStatus for the
 * tunnel and returns the IP on screen. Tests check that IP against the server's endpoints and
 * against lists the stub keeps, such as connectTimes and vpnErrors. `tearDown` resets the payment
 * hook, destroys the activity and stops the SDK proxy, so each test starts with no tunnel.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ltlib.bean.RequestResult;
import com.norterel.leidian.act.index.ActIndex;
import com.norterel.leidian.act.index.FragmentMall;
import com.norterel.leidian.adapter.AdapterOnlineClient;
import com.xy.pullrefresh.PullToRefreshListView;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.bean.VpnInfo;
import com.xy.vpnsdk.net.httpRequest;
import com.xy.vpnsdk.util.ComUtils;
import com.xy.vpnsdk.xyOpenSdk;
import com.xy.vpnsdk.xySetting;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.ApiServer;

/** Issue 4: changing the IP through the tunnel from the home tab, with areas, settings and devices. */
public class ChangeIpTest extends AppTestBase {
    /**
     * Kept so tearDown can destroy the activity and tests can run pause/resume to make it re-read
     * settings; null until home() runs.
     */
    private ActivityController<ActIndex> home;

    @After
    public void tearDown() {
        // Resets the payment hook even when a test failed halfway through paying.
        ApiServer.payments = id -> false;
        if (home != null) home.pause().stop().destroy();
        xyOpenSdk.getInstance().stopProxy(null);
    }

    @Test
    public void connectShowsServerIpAndPlaceAndChangesIp() throws Exception {
        home(true);
        String ip = connect();
        assertEquals(str(R.string.connected), text(R.id.tv_state));
        // The IP shown must be the one the server recorded as the user's last dial IP.
        assertEquals(data(call("/user/myuserinfo")).getString("LastDialIP"), ip);
        idle(1000);
        waitFor(() -> !text(R.id.tv_place_now).isEmpty());
        // The expected place is the lookup's parts joined by spaces with one trailing space, e.g.
        // ["A","B"] gives "A B ".
        String place = String.join(" ", JSON.parseArray(call("/api/ipplace", "ip", ip), String.class)) + " ";
        assertEquals(place, text(R.id.tv_place_now));
        home.pause().resume();
        assertEquals(place, text(R.id.tv_place_now)); // from the cache at once, no lookup
        // Pressing connect again must give a new IP, and the state must return to connected.
        assertNotEquals(ip, connect());
        assertEquals(str(R.string.connected), text(R.id.tv_state));
    }

    @Test
    public void disconnectAndLogoutStopTheTunnel() throws Exception {
        ActIndex index = home(true);
        connect();
        assertTrue(index.findViewById(R.id.tv_disconnect).isEnabled());
        click(R.id.tv_disconnect);
        // After disconnecting, the IP text falls back to its placeholder, the button shows the
        // connect label again and disconnect is disabled.
        assertEquals(str(R.string.not_yet), text(R.id.tv_ip_now));
        assertEquals(str(R.string.change_ip_now), text(R.id.tv_connect));
        assertFalse(index.findViewById(R.id.tv_disconnect).isEnabled());
        connect();
        click(R.id.view_personal);
        click(R.id.view_logout);
        // The logout dialog's negative button is the one that goes on to log out here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        Activity disconnect = open(nextStarted());
        // Logout starts a screen that finishes at once with RESULT_OK, and the tunnel must be
        // down.
        assertTrue(disconnect.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(disconnect).getResultCode());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void heartbeatReachesServerAndOnlineDevicesPage() throws Exception {
        home(true);
        String ip = connect();
        for (int i = 0; i < 10; i++) call("/user/heartbeat", "vpsid", "t" + i, "ip", "10.0.0." + i);
        click(R.id.view_personal);
        click(R.id.view_device);
        Activity devices = open(nextStarted());
        ListView list = ((PullToRefreshListView) devices.findViewById(R.id.refreshListView)).getRefreshableView();
        AdapterOnlineClient adapter = (AdapterOnlineClient) list.getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        // The first page holds 10 clients, and the limit shown is 1 device, the limit of product
        // 1.
        assertEquals(10, adapter.getCount());
        assertEquals(str(R.string.device_max, 1), ((TextView) devices.findViewById(R.id.tv_device_max)).getText().toString());
        // Selecting the last row loads the next page, which holds the eleventh client.
        list.setSelection(9);
        idle(100);
        waitFor(() -> adapter.getCount() == 11);
        assertEquals(str(R.string.device_use, 11), ((TextView) devices.findViewById(R.id.tv_device_use)).getText().toString());
        boolean listed = false;
        // The |= keeps any match, so the tunnel's own IP may be on either page.
        for (int i = 0; i < 11; i++) listed |= ip.equals(adapter.getItemData(i).getIP());
        assertTrue(listed);
    }

    @Test
    public void areaPickRandomAndNoCity() throws Exception {
        home(true);
        // A new user starts with a random area.
        assertEquals(str(R.string.all_random), text(R.id.tv_area));
        click(R.id.view_area);
        Activity area = open(nextStarted());
        ListView cities = area.findViewById(R.id.lv_c);
        waitFor(() -> cities.getCount() == 3); // the first province: random, 深圳, 广州
        click(area, R.id.tv_sure);
        // Confirming while only the random row is picked must raise the no-area dialog.
        assertEquals(str(R.string.no_area_selected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Position 1 is the first real city, after the random row.
        cities.performItemClick(null, 1, 0);
        click(area, R.id.tv_sure);
        assertTrue(area.isFinishing());
        // Pause and resume make the home tab re-read the chosen area.
        home.pause().resume();
        assertEquals("广东深圳", text(R.id.tv_area));
        // With the area set, the tunnel must come from that city's server, whose IPs the stub
        // seeds under this prefix.
        assertTrue(connect().startsWith("203.0.113.1"));
        assertEquals("广东深圳", text(R.id.tv_place_now));
        click(R.id.view_area);
        // The random button on the area screen clears the choice again.
        click(open(nextStarted()), R.id.tv_random);
        home.pause().resume();
        assertEquals(str(R.string.all_random), text(R.id.tv_area));
    }

    @Test
    public void settingsReachTheNextProfile() throws Exception {
        ActIndex index = home(true);
        // An area is set first so the test can see that changing the connection mode clears it.
        xySetting.Instance().setArea("广东", "深圳");
        click(R.id.view_personal);
        click(R.id.view_set);
        Activity set = open(nextStarted());
        for (int row : new int[]{R.id.view_con_timing, R.id.view_discon_handle}) {
            click(set, row);
            assertEquals(str(R.string.please_expect), ShadowToast.getTextOfLatestToast());
        }
        choose(set, R.id.view_con_mode, 1); // TCP
        assertEquals("", xySetting.Instance().getArea());
        choose(set, R.id.view_discon_retry, 2); // 10 s
        click(R.id.view_index);
        connect();
        // The profile for the next connection must carry TCP, port 443 and a 10 s retry from the
        // settings above.
        VpnProfile profile = xyOpenSdk.getInstance().getConnectedVpn(index);
        assertFalse(profile.mConnections[0].mUseUdp);
        assertEquals("443", profile.mConnections[0].mServerPort);
        assertEquals("10", profile.mConnectRetry);
        // A VpnInfo with only host, port and user must give no profile.
        assertNull(ComUtils.getVpnProfile(JSON.parseObject("{host:'h',port:'1',user:'u'}", VpnInfo.class)));
    }

    @Test
    public void noServiceTimeIsRefusedWithBuyNow() throws Exception {
        ActIndex index = home(false);
        // Without a paid order, connect is refused with an auth-failure dialog and no tunnel
        // starts.
        click(R.id.tv_connect);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && str(R.string.vpn_get_auth_fail).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(VpnStatus.isVPNActive());
        // The positive button must take the user to the mall tab to buy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FragmentMall);
    }

    @Test
    public void tunnelNotUpIn10sIsReportedReleasedAndRetried() throws Exception {
        home(true);
        // Sizes taken now let reported() look only at entries added during this test.
        int times = ApiServer.connectTimes.size(), errors = ApiServer.vpnErrors.size();
        String ip = connect();
        String vpsid = xySetting.Instance().getLastVpsId();
        idle(1000);
        // The server must get a connect-time report for this vpsid after the tunnel comes up.
        waitFor(() -> reported(ApiServer.connectTimes, times, vpsid));
        // The engine loses the server and falls back to reconnecting, reporting it as a real one does.
        VpnStatus.updateStateString("RECONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        // The last profile is set as the connected one again while the state reads as
        // reconnecting, so the app sees a tunnel that is not up.
        VpnStatus.setConnectedVPN(VpnStatus.getLastConnectedVPNProfile());
        // Ten seconds without the tunnel coming up must raise the not-connected toast.
        idle(10000);
        assertEquals(str(R.string.vpn_not_connect), ShadowToast.getTextOfLatestToast());
        waitFor(() -> VpnStatus.isVPNActive());
        idle(300);
        assertEquals(str(R.string.connected), text(R.id.tv_state));
        // The app is expected to have released the old server, reported the error on its vpsid,
        // and connected again with a new IP that is no longer online.
        assertNotEquals(ip, text(R.id.tv_ip_now));
        assertTrue(reported(ApiServer.vpnErrors, errors, vpsid));
        assertFalse(call("/user/onlineclients").contains(ip));
    }

    /** A new user logged in as ActLogin does, with a paid order when paid; then the home screen. */
    private ActIndex home(boolean paid) {
        String mobile = mobile(), name = "u" + mobile;
        call("/api/captcha", "phone", mobile);
        call("/api/sendsms", "mobile", mobile, "captcha", ApiServer.lastCaptcha(mobile), "type", "reg");
        call("/api/register", "name", name, "mobile", mobile, "password", "123456", "smscode", ApiServer.lastSms(mobile));
        // The server info from getserver is stored before login, as the app keeps it in xySetting.
        xySetting.Instance().setServer(data(call("/api/getserver", "name", name)).toJavaObject(ServerInfo.class));
        call("/api/login", "name", name, "password", "123456");
        if (paid) {
            String order = data(call("/user/createorder", "productid", "1")).getString("OrderID");
            // Every order counts as paid only for this one check; tearDown also resets it if the
            // call throws.
            ApiServer.payments = id -> true;
            call("/user/orderresult", "orderid", order);
            ApiServer.payments = id -> false;
        }
        home = Robolectric.buildActivity(ActIndex.class).setup();
        // Waits until the app has loaded the user, so the home tab acts as a logged-in one.
        waitFor(() -> xySetting.Instance().getUser() != null);
        return home.get();
    }

    /** Presses connect and lets the tunnel come up; returns the IP shown. */
    private String connect() {
        click(R.id.tv_connect);
        idle(1000); // a running tunnel is stopped first and the request leaves a second later
        waitFor(() -> VpnStatus.isVPNActive());
        // The 300 ms let the shown IP update after the tunnel comes up.
        idle(300);
        return text(R.id.tv_ip_now);
    }

    private void choose(Activity set, int row, int position) throws Exception {
        click(set, row);
        // The option screen started by the row lists the choices; position picks one, e.g. 1 picks
        // TCP on the mode screen.
        ListView list = open(nextStarted()).findViewById(R.id.listView);
        idle(100);
        list.getChildAt(position).findViewById(R.id.container).performClick();
    }

    private void click(int id) {
        click(home.get(), id);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0); // the bindings take one click per looper pass
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Whether a report on vpsid came after the first ones. */
    private static boolean reported(List<Map<String, String>> list, int first, String vpsid) {
        // Streams over a copy, so reports the server appends meanwhile don't disturb the scan;
        // skip(first) ignores those made before the test's baseline.
        return new ArrayList<>(list).stream().skip(first).anyMatch(m -> vpsid.equals(m.get("vpsid")));
    }

    private static JSONObject data(String body) {
        return JSON.parseObject(body).getJSONObject("data");
    }

    /** Posts to the stub server through the app's client (and its cookies); returns the reply body. */
    private static String call(String path, String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        LinkedBlockingQueue<String> reply = new LinkedBlockingQueue<>();
        // The reply goes through a queue, so this thread can wait for the request's callback; a
        // reply with no result becomes "".
        new httpRequest(msg -> reply.add(msg.obj == null ? "" : ((RequestResult) msg.obj).data)).postFast(1, path, map);
        try {
            // Null if no reply comes within 10 seconds.
            return reply.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
