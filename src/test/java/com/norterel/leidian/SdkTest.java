/*
 * Drives the app's VPN control broadcast the way an outside app would, and checks the ordered
 * integer codes that come back on the result broadcast. A receiver registered before each test
 * appends every code to results, and take() drains it so each assertion covers only one step.
 * Accounts and orders are set up over HTTP against ApiServer, with one session cookie shared
 * across calls. operate() sends the control broadcast, and start() then runs the launch screen up
 * to the VPN permission request and answers it. The tunnel is stopped after every test so VPN
 * state does not carry into the next.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ltlib.bean.RequestResult;
import com.norterel.leidian.sdk.ActLaunchVPN;
import com.norterel.leidian.sdk.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.ApiServer;

/** Another app drives the VPN through the operate broadcast and listens for VPN_RESULT. */
public class SdkTest extends AppTestBase {
    /**
     * Filled in arrival order by the receiver. A broadcast without the VpnResult extra is recorded
     * as -1.
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * Only the name=value part of the last Set-Cookie, kept so the login from newUser() also
     * covers the /user calls in pay(). It starts null for each test, so every test begins logged
     * out.
     */
    private String cookie;

    @Before
    public void listen() {
        // Registered on the application itself, so it hears results no matter which activity or
        // receiver sent them.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("VpnResult", -1));
            }
        }, new IntentFilter(SdkUtils.Action_Vpn_Result), Context.RECEIVER_EXPORTED);
    }

    @After
    public void stopTunnel() {
        // VpnStatus is global, so a tunnel left up would make the isVPNActive checks in the next
        // test meaningless.
        VPNLaunchHelper.stopOpenVpn();
    }

    private JSONObject call(String path) throws IOException {
        // Every request is a GET on port 18080, with all parameters in the path.
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:18080" + path);
        if (cookie != null) b.header("Cookie", cookie);
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // The cookie attributes are dropped, so "SID=ab12; Path=/" is stored as "SID=ab12".
            if (r.header("Set-Cookie") != null) cookie = r.header("Set-Cookie").split(";")[0];
            String body = r.body().string();
            // A body that is not a JSON object gives null, so callers that chain getIntValue on
            // such a reply fail with a NullPointerException.
            return body.startsWith("{") ? JSON.parseObject(body) : null;
        }
    }

    /** Registers a user (password 123456) through captcha and SMS, logs in; returns the name. */
    private String newUser() throws IOException {
        // For example, a mobile of 13800000001 gives the user name sdk13800000001.
        String mobile = mobile(), name = "sdk" + mobile;
        // The order matters: the SMS request needs the captcha issued here, and registering needs
        // the SMS code. None of these replies is checked, so a failure only shows up at the login
        // assertion.
        call("/api/captcha?phone=" + mobile);
        call("/api/sendsms?type=reg&mobile=" + mobile + "&captcha=" + ApiServer.lastCaptcha(mobile));
        call("/api/register?userType=0&password=123456&name=" + name + "&mobile=" + mobile + "&smscode=" + ApiServer.lastSms(mobile));
        assertEquals(200, call("/api/login?password=123456&name=" + name).getIntValue("status"));
        return name;
    }

    /** Buys the first product for the logged-in user, paid by the test's payment stand-in. */
    private void pay() throws IOException {
        String order = call("/user/createorder?productid=1").getJSONObject("data").getString("OrderID");
        // Payments are accepted only for the orderresult call. The finally block resets them to
        // rejecting even if the assertion fails, so later tests start with unpaid orders.
        ApiServer.payments = id -> true;
        try {
            assertEquals(200, call("/user/orderresult?orderid=" + order).getIntValue("status"));
        } finally {
            ApiServer.payments = id -> false;
        }
    }

    private static void operate(int type, String user, String pwd) {
        // Setting the package makes the broadcast explicit, so it reaches the app's own receiver.
        // Null credentials go in as null extras.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.norterel.leidian.api.VPN_OPERATE")
                .setPackage("com.norterel.leidian").putExtra("type", type).putExtra(SdkUtils.k_province, "广东")
                .putExtra(SdkUtils.k_city, "深圳").putExtra(SdkUtils.k_username, user).putExtra(SdkUtils.k_password, pwd));
        // The broadcast is only handled once the main looper runs, so it is idled before callers
        // look for a started activity.
        idle(0);
    }

    /** Start job up to the VPN permission request (or the end); answers it with the given code. */
    private Activity start(String user, String pwd, Integer permission) throws Exception {
        operate(1, user, pwd);
        Activity a = open(nextStarted());
        // Stops at one of two points: the screen gives up before asking (bad login or no service
        // time), or it reaches the permission request.
        waitFor(() -> a.isFinishing() || asked(a));
        // A null code leaves the request unanswered, which the failure tests rely on.
        if (permission != null) {
            ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(asked.intent, permission, null);
        }
        // Gives the connection time to report its later states before the caller calls take().
        idle(500);
        return a;
    }

    /** Whether the screen asked for the VPN permission (the receiver's own start is listed first). */
    private static boolean asked(Activity a) {
        ShadowActivity.IntentForResult next = shadowOf(a).peekNextStartedActivityForResult();
        // Plain startActivity calls are also recorded here, with a negative request code. Each
        // poll removes one such entry, so the permission request can surface and later be taken by
        // getNextStartedActivityForResult.
        if (next != null && next.requestCode < 0) shadowOf(a).getNextStartedActivityForResult();
        return next != null && next.requestCode >= 0;
    }

    private List<Integer> take() {
        // The list is copied before clearing, so the returned value is not emptied by the clear.
        List<Integer> got = new ArrayList<>(results);
        results.clear();
        return got;
    }

    /** Two starts in a row, then a stop: the latest launch screen alone forwards each state once. */
    @Test
    public void startsGetConfigThenTunnelStatesAndStopReportsStopped() throws Exception {
        String user = newUser();
        pay();
        Activity a = start(user, "123456", Activity.RESULT_OK);
        assertEquals(Arrays.asList(SdkUtils.GetConfig, SdkUtils.CONNECTING, SdkUtils.CONNECTED), take());
        assertTrue(a.isFinishing() && VpnStatus.isVPNActive());
        // Repeated while the first tunnel is still up. Getting exactly three codes again shows
        // that no earlier screen forwards the states a second time.
        start(user, "123456", Activity.RESULT_OK);
        assertEquals(Arrays.asList(SdkUtils.GetConfig, SdkUtils.CONNECTING, SdkUtils.CONNECTED), take());
        operate(2, null, null);
        // The stop also goes through a started screen, which must be opened before STOPPED is
        // broadcast.
        open(nextStarted());
        assertEquals(Arrays.asList(SdkUtils.STOPPED), take());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void startFailuresReportConfigErrorOrAuthDenied() throws Exception {
        String user = newUser();
        // Both failures come before any permission request, so no code is passed and each adds
        // GetConfig then ConfigError.
        start(user, "wrong", null); // bad credentials
        start(user, "123456", null); // no service time: -19
        assertEquals(Arrays.asList(SdkUtils.GetConfig, SdkUtils.ConfigError, SdkUtils.GetConfig, SdkUtils.ConfigError), take());
        pay();
        // a configuration without port and credentials, arriving while the permission is asked
        Activity a = start(user, "123456", null);
        // This reply has a status of 200 but no port or credentials. It is injected while the
        // permission request is still pending, so the error comes from checking the configuration
        // rather than from permission.
        Message bad = Message.obtain(null, 1024, new RequestResult(200, "{\"status\":200,\"data\":{\"host\":\"203.0.113.11\"}}"));
        ((ActLaunchVPN) a).sendMessage(bad);
        idle(0);
        assertEquals(Arrays.asList(SdkUtils.GetConfig, SdkUtils.ConfigError), take());
        // Refusing the permission gives AuthDenied after GetConfig, and no tunnel is started.
        start(user, "123456", Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(SdkUtils.GetConfig, SdkUtils.AuthDenied), take());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void otherTypeReportsIdle() {
        operate(3, null, null);
        // Any type other than the two handled ones opens no screen and only reports IDLE.
        assertNull(nextStarted());
        assertEquals(Arrays.asList(SdkUtils.IDLE), take());
    }

    @Test
    public void resultsFollowStateMapOnlyForSdkUse() {
        // When isUseSdk is false nothing is broadcast, so the list stays empty.
        SdkUtils.isUseSdk = false;
        SdkUtils.sendBroadcastResult("CONNECTED");
        idle(0);
        assertTrue(results.isEmpty());
        SdkUtils.isUseSdk = true;
        // Fourteen state names map in order to fourteen codes. The first seven give 1, CONNECTED
        // gives 2, DISCONNECTED and EXITING give 4, and the last four give 9.
        for (String state : ("CONNECTING WAIT AUTH GET_CONFIG ASSIGN_IP ADD_ROUTES RECONNECTING CONNECTED DISCONNECTED EXITING"
                + " NOPROCESS TCP_CONNECT RESOLVE AUTH_PENDING").split(" "))
            SdkUtils.sendBroadcastResult(state);
        idle(0);
        // results is read directly rather than through take(), which works because this test has
        // not yet collected anything.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 2, 4, 4, 9, 9, 9, 9), results);
    }

    /** The signing certificate the WeChat SDK accepts, so that WeChat counts as installed. */
    private static final String WECHAT_CERT =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    @Test
    public void weChatRefreshRegistersAppId() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // The com.tencent.mm package is installed with exactly this signature, so the signature
        // check that treats it as installed passes.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle(0);
        String sent = null;
        // The scan keeps the content of the last matching broadcast. If none was sent, sent stays
        // null and the assertion fails.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()))
                sent = i.getStringExtra("_mmessage_content");
        assertEquals("weixin://registerapp?appid=" + app.getString(R.string.wx_app_id), sent);
    }
}
