/*
 * Covers the app's other screens: tab switching and back handling, the splash time rule, the
 * notice and upgrade dialogs, help and web pages, about and feedback, and what happens when the
 * stub server stops. `login` registers and signs in through the app's own httpRequest client, so
 * `startApp` opens ActIndex already logged in; `index` does both. Several tests fake the passage
 * of time by writing xySetting preference keys directly, e.g. the last notice time or splash time.
 * `dialogSaying` waits until the latest alert dialog carries a given text and returns it, so tests
 * can dismiss it or press its buttons.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ltlib.app.DataHolder;
import com.ltlib.common.JsonHelper;
import com.norterel.leidian.act.ActLoading;
import com.norterel.leidian.act.ActWebView;
import com.norterel.leidian.act.fm.ActFm;
import com.norterel.leidian.act.index.ActIndex;
import com.norterel.leidian.act.index.FragmentChangeIp;
import com.norterel.leidian.act.index.FragmentHelp;
import com.norterel.leidian.act.index.FragmentMall;
import com.norterel.leidian.act.index.FragmentUser;
import com.norterel.leidian.act.info.ActAbout;
import com.norterel.leidian.act.user.ActLogin;
import com.norterel.leidian.act.user.ActRechargeHistory;
import com.norterel.leidian.act.user.ActServices;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.net.httpRequest;
import com.xy.vpnsdk.xySetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.ApiServer;

/** Issue 6: tabs, splash, notice, upgrade, help, web page, about and feedback. */
public class ScreensTest extends AppTestBase {
    /** Registers a new user and logs in with the requests ActReg and ActLogin send. */
    private static void login() throws Exception {
        String m = mobile();
        call("/api/captcha", "phone", m);
        call("/api/sendsms", "mobile", m, "captcha", ApiServer.lastCaptcha(m), "type", "reg");
        call("/api/register", "name", "u" + m, "mobile", m, "password", "123456", "userType", "0", "smscode", ApiServer.lastSms(m));
        xySetting.Instance().setServer(JsonHelper.parseObject(call("/api/getserver", "name", m).data, ServerInfo.class));
        // The login must report success, or every later step would run logged out.
        assertTrue(call("/api/login", "name", m, "password", "123456").isOk());
    }

    private static RequestInfo call(String path, String... kv) throws InterruptedException {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        // A reply with no result becomes "", so the poll returns at once instead of waiting out
        // the 10 s.
        new httpRequest(msg -> replies.add(msg.obj == null ? "" : msg.obj)).postFast(10001, path, map);
        Object reply = replies.poll(10, TimeUnit.SECONDS);
        // Anything but a RequestInfo, a timeout included, gives null, so callers that read from
        // the result need the request to succeed.
        return reply instanceof RequestInfo ? (RequestInfo) reply : null;
    }

    private static ActIndex index() throws Exception {
        login();
        return (ActIndex) startApp();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private static void pump() {
        int[] n = {0};
        // The counter makes waitFor check its condition more than 100 times, giving a fixed run of
        // processing when there is no condition to wait on.
        waitFor(() -> ++n[0] > 100);
    }

    private static String s(int id, Object... args) {
        return App.app.getString(id, args);
    }

    private static Object shown(ActIndex index) {
        return index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private static int icon(Activity a, int id) {
        // Gives the resource id the tab icon was made from, so selected and unselected icons can
        // be told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static WebView web(Activity a) {
        // The web container's first child is the WebView itself.
        return (WebView) ((ViewGroup) a.findViewById(R.id.tbsWebView)).getChildAt(0);
    }

    private static AlertDialog dialogSaying(String text) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must also still be showing, not just be the latest one created.
        assertTrue(d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text));
        return d;
    }

    @Test
    public void tabsSwitchFragmentsIconsAndBack() throws Exception {
        ActIndex index = index();
        // The index screen opens on the change-IP tab.
        assertEquals(FragmentChangeIp.class, shown(index).getClass());
        int[] tabs = {R.id.view_buy, R.id.view_help, R.id.view_personal};
        int[] icons = {R.id.iv_buy, R.id.iv_help, R.id.iv_personal};
        int[] selected = {R.drawable.img_menu_buy_s, R.drawable.img_menu_help_s, R.drawable.img_menu_user_s};
        Class<?>[] fragments = {FragmentMall.class, FragmentHelp.class, FragmentUser.class};
        for (int i = 0; i < tabs.length; i++) {
            click(index, tabs[i]);
            assertEquals(fragments[i], shown(index).getClass());
            assertEquals(selected[i], icon(index, icons[i]));
            // Each tab must show its fragment and selected icon while the index icon stays
            // unselected.
            assertEquals(R.drawable.img_menu_index, icon(index, R.id.iv_index));
        }
        // Back from another tab returns to the change-IP tab and its selected icon.
        index.onBackPressed();
        idle(0);
        assertEquals(FragmentChangeIp.class, shown(index).getClass());
        assertEquals(R.drawable.img_menu_index_s, icon(index, R.id.iv_index));
        index.onBackPressed();
        // The first back on the change-IP tab only warns with a toast and starts nothing.
        assertEquals(s(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        index.onBackPressed();
        // A second back sends the user to the home screen.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        click(index, R.id.view_help);
        // With two pages in the web history, back goes to the previous page and the help tab
        // stays.
        shadowOf(web(index)).pushEntryToHistory(s(R.string.url_user_help));
        shadowOf(web(index)).pushEntryToHistory(s(R.string.url_user_privacy));
        index.onBackPressed();
        assertEquals(s(R.string.url_user_help), web(index).getUrl());
        assertEquals(FragmentHelp.class, shown(index).getClass());

        xySetting.Instance().logout();
        click(index, R.id.view_personal);
        // Once logged out, the personal tab opens the login screen and the help tab stays shown.
        assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(FragmentHelp.class, shown(index).getClass());
    }

    @Test
    public void splashAtMostOnceAnHour() {
        ActLoading splash = Robolectric.buildActivity(ActLoading.class).setup().get();
        // The first splash starts nothing until its 2 s have passed.
        assertNull(nextStarted());
        idle(2000);
        assertEquals(ActIndex.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        splash = Robolectric.buildActivity(ActLoading.class).setup().get();
        // A second splash within the hour moves straight on to the index screen.
        assertEquals(ActIndex.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An hour later (the splash keeps its last showing under this key).
        xySetting.Instance().getPreference().putLong("key_show_loading", System.currentTimeMillis() - 3601 * 1000);
        splash = Robolectric.buildActivity(ActLoading.class).setup().get();
        assertNull(nextStarted());
        // An hour on, the splash shows again and waits.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noticeShownOnceAndAChangedOneAfterHalfAnHour() throws Exception {
        index();
        // The notice text the stub server is seeded with.
        String notice = "欢迎使用！服务器将于每周一凌晨2点至3点维护。";
        dialogSaying(notice).dismiss();
        // Dismissing it stores the notice text, so the same one is known as already shown.
        assertEquals(notice, xySetting.Instance().getPreference().getString(xySetting.key_notice));
        // The same notice is not shown again, even half an hour later; another one shown 10 minutes ago holds it back.
        for (String[] c : new String[][]{{notice, "31"}, {"旧公告", "10"}}) {
            noticeShown(c[0], Long.parseLong(c[1]));
            Robolectric.buildActivity(ActIndex.class).setup();
            // No new dialog means the latest one is still the notice dismissed above.
            pump();
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        // A different notice last shown 31 minutes ago lets the server's notice show again.
        noticeShown("旧公告", 31);
        Robolectric.buildActivity(ActIndex.class).setup();
        dialogSaying(notice);
    }

    private static void noticeShown(String notice, long minutesAgo) {
        xySetting.Instance().getPreference().putString(xySetting.key_notice, notice);
        // Minutes become milliseconds, e.g. 31 gives 1,860,000 ms before now.
        xySetting.Instance().getPreference().putLong(xySetting.key_show_time, System.currentTimeMillis() - minutesAgo * 60000);
    }

    @Test
    public void forcedUpgradeAsksAtStart() throws Exception {
        // Forces the seeded upgrade; the finally makes it optional again for other tests.
        ApiServer.data().getJSONObject("upgrade").put("force", true);
        try {
            // a notice shown a moment ago keeps the notice request out of the way
            xySetting.Instance().getPreference().putLong(xySetting.key_show_time, System.currentTimeMillis());
            index();
            // A forced upgrade asks at start, and its dialog names the new version.
            dialogSaying("1.1.0");
        } finally {
            ApiServer.data().getJSONObject("upgrade").put("force", false);
        }
    }

    @Test
    public void upgradeByHandDownloadsAndInstalls() throws Exception {
        ActIndex index = index();
        // The notice is dismissed first so the dialog checks below see only upgrade dialogs.
        dialogSaying("欢迎使用").dismiss();
        // The seeded upgrade (versionCode 2 > 1) is not forced: the start-up check asks nothing.
        pump();
        // The latest dialog is still the dismissed notice, so start-up asked about no upgrade.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(index, R.id.view_personal);
        // installs not allowed though the permission is granted, as Android does for a declared one: the setting
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        click(index, R.id.view_upgrade);
        // Agreeing to the upgrade leads to the install setting screen, then to an install intent
        // once installs are allowed.
        dialogSaying("1.1.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        allowInstalls(index);
        Intent install = installs();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's file provider, and the downloaded file holds
        // what the stub server serves.
        assertEquals("com.norterel.leidian.fileprovider", install.getData().getAuthority());
        File apk = new File(index.getFilesDir(), install.getData().getLastPathSegment());
        assertEquals("stub apk placeholder", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // installs not allowed and the permission refused: asked for (10010), then the setting
        shadowOf(index.getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(index.getApplication()).denyPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        click(index, R.id.view_upgrade);
        dialogSaying("1.1.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(index).getLastRequestedPermission() != null);
        // With the permission refused, the app asks for it with request code 10010.
        assertEquals(10010, shadowOf(index).getLastRequestedPermission().requestCode);
        // The refusal is fed back by hand, and the app must go on to the install setting.
        index.onRequestPermissionsResult(10010, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        allowInstalls(index);
        // The second install must point to the same file name.
        assertEquals(apk.getName(), installs().getData().getLastPathSegment());
        // An app already at the server's version code gets no upgrade.
        shadowOf(index.getPackageManager()).getInternalMutablePackageInfo(index.getPackageName()).versionCode = 2;
        click(index, R.id.view_upgrade);
        waitFor(() -> s(R.string.app_ver_is_new).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s(R.string.app_ver_is_new), ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the install setting (10020), allows installs there and comes back to the app. */
    private static void allowInstalls(ActIndex index) {
        // A one-slot array lets the lambda keep the intent it found.
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        // Waits for the unknown-sources setting screen, started with request code 10020.
        waitFor(() -> (settings[0] = shadowOf(index).getNextStartedActivityForResult()) != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(settings[0].intent.getAction()));
        assertEquals(10020, settings[0].requestCode);
        shadowOf(index.getPackageManager()).setCanRequestPackageInstalls(true);
        // Allows installs, then returns the result as if the user came back from the setting.
        shadowOf(index).receiveResult(settings[0].intent, Activity.RESULT_OK, null);
    }

    /** Says yes to the upgrade dialog that comes back and waits for the install intent. */
    private static Intent installs() {
        // The upgrade dialog shows again after the setting, and agreeing to it starts the install.
        dialogSaying("1.1.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Other started intents are skipped until one with ACTION_VIEW turns up.
        waitFor(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        return install[0];
    }

    @Test
    public void helpLoadsPageAndApkLinksLeave() throws Exception {
        ActIndex index = index();
        click(index, R.id.view_help);
        WebView web = web(index);
        assertEquals(s(R.string.url_user_help), shadowOf(web).getLastLoadedUrl());
        String apk = s(R.string.api_host) + "/download/app.apk?v=2";
        // A link whose path ends in .apk is taken out of the web view and opened with ACTION_VIEW.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        // ".apk" only in the query, or a plain page, stays in the web view and starts nothing.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, s(R.string.api_host) + "/page/a?f=x.apk&y=1"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, s(R.string.url_user_privacy)));
        assertNull(nextStarted());
    }

    @Test
    public void aboutVersionPhoneAndMenus() throws Exception {
        ActIndex index = index();
        click(index, R.id.view_personal);
        click(index, R.id.view_about);
        ActAbout about = (ActAbout) open(nextStarted());
        // The version line shows the version name and the build number.
        assertEquals(s(R.string.version_info, "1.0.0", "2019101617"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        TextView phone = about.findViewById(R.id.tv_phone);
        ((android.text.Spanned) phone.getText()).getSpans(0, 1, android.text.style.ClickableSpan.class)[0].onClick(phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
        click(about, R.id.view_user_agreement);
        assertEquals(ActWebView.class.getName(), nextStarted().getComponent().getClassName());
        click(about, R.id.view_official_web);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(s(R.string.official_web), browser.getDataString());
        click(about, R.id.view_feedback);
        assertEquals(ActFm.class.getName(), nextStarted().getComponent().getClassName());
        // The feedback screen is an ActFm whose fragment name is passed through DataHolder.
        assertEquals("FmFeedback", DataHolder.Instance().getData(ActFm._key));
    }

    @Test
    public void webPageOpensHandedUrlOrCloses() throws Exception {
        ActAbout about = Robolectric.buildActivity(ActAbout.class).setup().get();
        click(about, R.id.view_user_agreement);
        ActWebView page = (ActWebView) open(nextStarted());
        TextView title = page.findViewById(R.id.tv_bar_title);
        // The title starts as the page's default until the page reports its own title.
        assertEquals("网页浏览", title.getText().toString());
        assertEquals(s(R.string.user_protocol), shadowOf(web(page)).getLastLoadedUrl());
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "用户协议");
        assertEquals("用户协议", title.getText().toString());
        String apk = s(R.string.api_host) + "/download/app.apk?v=2";
        // APK links leave the web page here as they do on the help tab.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), apk));
        assertEquals(apk, nextStarted().getDataString());
        DataHolder.Instance().remove(ActWebView.webUrl);
        // With no URL in DataHolder the page shows an error toast and finishes in create.
        page = Robolectric.buildActivity(ActWebView.class).create().get();
        assertEquals(s(R.string.error_app), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackReachesServerThenThanks() throws Exception {
        ActAbout about = Robolectric.buildActivity(ActAbout.class).setup().get();
        click(about, R.id.view_feedback);
        Activity screen = open(nextStarted());
        idle(0);
        click(screen, R.id.bt_operate);
        // Sending an empty description only shows a toast.
        assertEquals(s(R.string.input_problem), ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix lets the lookup find this test's feedback among those sent before.
        String text = "连不上 " + System.nanoTime();
        ((TextView) screen.findViewById(R.id.et_des)).setText(text);
        click(screen, R.id.bt_operate);
        waitFor(() -> ApiServer.feedbacks.stream().anyMatch(f -> f.get("content").startsWith(text)));
        String sent = ApiServer.feedbacks.stream().filter(f -> f.get("content").startsWith(text)).findFirst().get().get("content");
        // The sent content must carry the app version after the typed text.
        assertTrue(sent.contains("version: 1.0.0"));
        dialogSaying(s(R.string.thank_feedback)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming the thank-you dialog closes the feedback screen.
        assertTrue(screen.isFinishing());
    }

    /** With the server gone, each reply is lost: its progress dialog closes and an empty list says so. */
    @Test
    public void failedRequestsCloseTheirDialogsAndShowEmptyLists() throws Exception {
        ActIndex index = index();
        String m = mobile();
        // ActFm reads which fragment to show from DataHolder.
        DataHolder.Instance().setData(ActFm._key, "FragmentResetPwd");
        Activity reset = Robolectric.buildActivity(ActFm.class).setup().get();
        int[] fields = {R.id.et_phone, R.id.et_pwd, R.id.et_pwd_c, R.id.et_vc, R.id.et_key};
        // The first field gets the phone number and the rest get "654321".
        for (int i = 0; i < fields.length; i++) ((TextView) reset.findViewById(fields[i])).setText(i == 0 ? m : "654321");
        // Waits until the reset screen's captcha request has reached the server, so no request of
        // it is still in flight when the server stops.
        waitFor(() -> ApiServer.lastCaptcha(m) != null);
        pump();
        // From here on every request fails.
        ApiServer.stop();
        progressCloses(reset, R.id.bt_operate);
        progressCloses(index, R.id.tv_connect);
        click(index, R.id.view_personal);
        progressCloses(index, R.id.view_upgrade);
        Activity login = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(m);
        ((TextView) login.findViewById(R.id.et_key)).setText("123456");
        progressCloses(login, R.id.bt_operate);
        // With the server gone, list screens must show their empty view instead of rows.
        emptyShown(Robolectric.buildActivity(ActServices.class).setup().get());
        emptyShown(Robolectric.buildActivity(ActRechargeHistory.class).setup().get());
        DataHolder.Instance().setData(ActFm._key, "FragmentOnlineClient");
        emptyShown(Robolectric.buildActivity(ActFm.class).setup().get());
    }

    /** Clicks a button whose request fails: its progress dialog shows, then closes. */
    private static void progressCloses(Activity a, int button) {
        a.findViewById(button).performClick();
        // The click must have put a progress dialog on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog && d.isShowing());
        // The failed request must close its dialog.
        waitFor(() -> !d.isShowing());
        assertFalse(d.isShowing());
    }
}
