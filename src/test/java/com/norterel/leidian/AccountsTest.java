/*
 * End-to-end tests of the account screens, run under Robolectric against the stub ApiServer on
 * port 18080. Most tests create a fresh user with newUser, which calls the server directly through
 * call. They then drive screens with enter, click and the base class's waitFor, reading results
 * from toasts, dialog messages (tip) or finished screens. logIn returns the dialog text, so
 * refusals and successes share one path. tipButton must dismiss each dialog before the next logIn,
 * since tip() reports any dialog still showing.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ltlib.app.DataHolder;
import com.norterel.leidian.act.ActWebView;
import com.norterel.leidian.act.fm.ActFm;
import com.norterel.leidian.act.index.ActIndex;
import com.norterel.leidian.act.user.ActLogin;
import com.norterel.leidian.act.user.ActReg;
import com.xy.vpnsdk.xySetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import stub.server.ApiServer;

/** Accounts: log in, register, reset and change password, the user tab, my info, log out. */
public class AccountsTest extends AppTestBase {
    /**
     * Session cookie of call, kept across calls and tests so that direct calls after /api/login
     * act as that user; it is separate from the app's own cookie store.
     */
    private static String cookie;

    @Test
    public void logIn() throws Exception {
        String[] u = newUser();
        ActLogin a = (ActLogin) startApp();
        View button = a.findViewById(R.id.bt_operate);
        enter(a, R.id.et_phone, u[0]);
        // With only the name typed the button stays disabled.
        assertFalse(button.isEnabled());
        enter(a, R.id.et_key, "12345");
        // Five characters is refused on the spot with the pwd_hint toast, with no wait for the
        // server.
        click(a, R.id.bt_operate);
        assertEquals(a.getString(R.string.pwd_hint), ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_eye);
        assertTrue(((EditText) a.findViewById(R.id.et_key)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.iv_eye);
        assertTrue(((EditText) a.findViewById(R.id.et_key)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // The dialog is dismissed here, or the next logIn would find its message at once and
        // return it.
        assertEquals("用户名或密码错误", logIn(a, u[0], "wrong1"));
        tipButton(AlertDialog.BUTTON_POSITIVE);
        assertNull(logIn(a, u[0], "123456"));
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(xySetting.Instance().isLogin());
        // remember password: the next login screen is filled, and not once it is unticked
        Activity again = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Concatenating both fields checks them in one assertion; after unticking, both must be
        // empty.
        assertEquals(u[0] + "123456", text(again, R.id.et_phone) + text(again, R.id.et_key));
        click(again, R.id.view_check);
        again = Robolectric.buildActivity(ActLogin.class).setup().get();
        assertEquals("", text(again, R.id.et_phone) + text(again, R.id.et_key));
    }

    @Test
    public void register() throws Exception {
        // Example: mobile 13600000007 gives name r00000007, nine word characters and not all
        // digits, so it passes the name rule.
        String m = mobile(), n = "r" + m.substring(3);
        Activity login = startApp();
        click(login, R.id.bt_reg);
        ActReg a = (ActReg) open(nextStarted());
        enter(a, R.id.et_user, n);
        enter(a, R.id.et_phone, m);
        // After the number is typed, the test waits until the stub server has issued a captcha for
        // it and reads the code back from ApiServer instead of from the image.
        waitFor(() -> ApiServer.lastCaptcha(m) != null);
        enter(a, R.id.et_vc, ApiServer.lastCaptcha(m));
        click(a, R.id.tv_get_sms);
        waitFor(() -> a.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        enter(a, R.id.et_key, ApiServer.lastSms(m));
        enter(a, R.id.et_pwd, "abc123");
        enter(a, R.id.et_pwd_c, "abc123");
        click(a, R.id.bt_operate);
        // Registration success finishes the screen; the toast is checked after that.
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
        // the agreement and privacy links open the web screen on the server's pages
        TextView agreement = a.findViewById(R.id.tv_agreement);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // Span order follows the agreement text: index 2 opens the privacy page and index 1 the
        // user protocol, each URL handed over through DataHolder.
        spans[2].onClick(agreement);
        assertEquals(ActWebView.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(a.getString(R.string.url_user_privacy), DataHolder.Instance().getData(ActWebView.webUrl));
        spans[1].onClick(agreement);
        assertEquals(ActWebView.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(a.getString(R.string.user_protocol), DataHolder.Instance().getData(ActWebView.webUrl));
        // The new account must log in with its mobile number as the name.
        assertNull(logIn((ActLogin) startApp(), m, "abc123"));
    }

    /** Each rule of ActReg.check() in turn, a wrong captcha, a wrong SMS code (1001) and a taken name. */
    @Test
    public void registerRulesAndRefusals() throws Exception {
        String m = mobile();
        Activity a = Robolectric.buildActivity(ActReg.class).setup().get();
        // Each row types one more field, clicks, and expects the message of the next rule still
        // unmet, so the rows depend on their order. An all-digit name gets user_name_hint, a valid
        // name then meets the empty phone, and so on until only the SMS code is missing.
        Object[][] steps = {
                {R.id.et_user, "12345", R.string.user_name_hint}, {R.id.et_user, "new_" + m.substring(3), R.string.right_phone_hint},
                {R.id.et_phone, m, R.string.pwd_hint}, {R.id.et_pwd, "abc123", R.string.pwd_not_match},
                {R.id.et_pwd_c, "abc123", R.string.v_code_hint}, {R.id.et_vc, "abcd", R.string.sms_hint}};
        for (Object[] s : steps) {
            enter(a, (Integer) s[0], (String) s[1]);
            click(a, R.id.bt_operate);
            assertEquals(a.getString((Integer) s[2]), ShadowToast.getTextOfLatestToast());
        }
        enter(a, R.id.et_key, "000000");
        // Unticking the agreement with every field filled isolates the agreement rule.
        click(a, R.id.view_check);
        click(a, R.id.bt_operate);
        assertEquals(a.getString(R.string.read_and_agree_agreement), ShadowToast.getTextOfLatestToast());
        click(a, R.id.view_check);
        // abcd is not the issued captcha, so asking for an SMS gets the server's captcha refusal
        // in a dialog.
        click(a, R.id.tv_get_sms);
        waitFor(() -> tip() != null);
        assertEquals("图形验证码错误", tip());
        tipButton(AlertDialog.BUTTON_POSITIVE);
        // An SMS code the server never sent gives error_get_user_server_sms.
        click(a, R.id.bt_operate);
        waitFor(() -> tip() != null);
        assertEquals(a.getString(R.string.error_get_user_server_sms), tip());
        tipButton(AlertDialog.BUTTON_POSITIVE);
        // The stub server treats demo as taken; the refusal arrives as a toast and the screen
        // stays open.
        enter(a, R.id.et_user, "demo");
        click(a, R.id.bt_operate);
        waitFor(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetPasswordFromLogin() throws Exception {
        String[] u = newUser();
        click(startApp(), R.id.tv_forget);
        ActFm a = (ActFm) open(nextStarted());
        enter(a, R.id.et_phone, u[1]);
        waitFor(() -> ApiServer.lastCaptcha(u[1]) != null);
        enter(a, R.id.et_vc, ApiServer.lastCaptcha(u[1]));
        // The registration SMS is remembered so the wait below can tell when the reset code has
        // arrived.
        String regSms = ApiServer.lastSms(u[1]);
        click(a, R.id.tv_get_sms);
        waitFor(() -> !regSms.equals(ApiServer.lastSms(u[1])));
        enter(a, R.id.et_key, ApiServer.lastSms(u[1]));
        enter(a, R.id.et_pwd, "654321");
        enter(a, R.id.et_pwd_c, "654321");
        click(a, R.id.bt_operate);
        waitFor(() -> tip() != null);
        assertEquals(a.getString(R.string.reset_pwd_success), tip());
        // A password reset also leaves nobody logged in.
        assertFalse(xySetting.Instance().isLogin());
        tipButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // Each login starts from a fresh app, which with nobody logged in settles on ActLogin.
        assertEquals("用户名或密码错误", logIn((ActLogin) startApp(), u[0], "123456"));
        assertNull(logIn((ActLogin) startApp(), u[0], "654321"));
    }

    @Test
    public void changePassword() throws Exception {
        String[] u = newUser();
        assertNull(logIn((ActLogin) startApp(), u[0], "123456"));
        // Logged in, the launcher now settles on ActIndex instead of the login screen.
        ActIndex index = (ActIndex) startApp();
        click(index, R.id.view_personal);
        // The personal tab shows the name only once the user-info reply has come back.
        waitFor(() -> u[0].equals(text(index, R.id.tv_user)));
        click(index, R.id.view_my);
        click(open(nextStarted()), R.id.tv_change_pwd);
        Activity a = open(nextStarted());
        assertEquals(a.getString(R.string.change_pwd), text(a, R.id.tv_bar_title));
        enter(a, R.id.et_pwd, "newpwd1");
        enter(a, R.id.et_pwd_c, "newpwd2");
        click(a, R.id.bt_operate);
        assertEquals(a.getString(R.string.pwd_not_match), ShadowToast.getTextOfLatestToast());
        enter(a, R.id.et_pwd_c, "newpwd1");
        click(a, R.id.bt_operate);
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // Logging out first is needed: startApp would otherwise land on ActIndex and the cast to
        // ActLogin would fail.
        xySetting.Instance().logout();
        assertEquals("用户名或密码错误", logIn((ActLogin) startApp(), u[0], "123456"));
        assertNull(logIn((ActLogin) startApp(), u[0], "newpwd1"));
    }

    @Test
    public void userTabAndMyInfo() throws Exception {
        String[] u = newUser();
        // These direct calls log in with call's own cookie, so the order below is made for this
        // user.
        call("/api/login", "name", u[0], "password", "123456");
        // Payments are made to succeed only for this order and switched back at once.
        ApiServer.payments = id -> true;
        // The order id is read from data.OrderID of the createorder reply.
        String order = JSON.parseObject(call("/user/createorder", "productid", "1")).getJSONObject("data").getString("OrderID");
        call("/user/orderresult", "orderid", order);
        ApiServer.payments = id -> false;
        assertNull(logIn((ActLogin) startApp(), u[0], "123456"));
        ActIndex index = (ActIndex) startApp();
        click(index, R.id.view_personal);
        String days = index.getString(R.string.time_surplus, "29天");
        waitFor(() -> days.equals(text(index, R.id.tv_time))); // the user's reply restarts the countdown
        assertEquals(days, text(index, R.id.tv_time));
        click(index, R.id.view_my);
        Activity info = open(nextStarted());
        waitFor(() -> u[1].equals(text(info, R.id.tv_phone)));
        // Six fields are joined into one string: the registration date is today because the
        // account was just made, and the VIP label reflects the paid order.
        assertEquals(u[0] + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "10" + info.getString(R.string.vip_user),
                text(info, R.id.tv_user) + text(info, R.id.tv_reg_time) + text(info, R.id.tv_max_con)
                        + text(info, R.id.tv_con_used) + text(info, R.id.tv_last_used_ip) + text(info, R.id.tv_vip_level));
    }

    @Test
    public void logOut() throws Exception {
        String[] u = newUser();
        assertNull(logIn((ActLogin) startApp(), u[0], "123456"));
        ActIndex index = (ActIndex) startApp();
        click(index, R.id.view_personal);
        // With no paid time the remaining-time text is hidden; waitFor lets the user-info reply
        // arrive first.
        waitFor(() -> index.findViewById(R.id.tv_time).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, index.findViewById(R.id.tv_time).getVisibility());
        click(index, R.id.view_logout);
        // In this dialog the negative button is the one that confirms logging out.
        tipButton(AlertDialog.BUTTON_NEGATIVE);
        // The screen that logout starts is opened as the system would.
        open(nextStarted());
        assertFalse(xySetting.Instance().isLogin());
        // Logged out, the personal tab sends the user to ActLogin.
        click(index, R.id.view_personal);
        assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The login cookie outlives the in-memory copy: a restarted app reads it from the file cache and the server accepts it. */
    @Test
    public void loginCookieSurvivesRestart() throws Exception {
        String[] u = newUser();
        assertNull(logIn((ActLogin) startApp(), u[0], "123456"));
        DataHolder.Instance().remove(xySetting.key_cookie);
        Activity index = startApp();
        assertEquals(ActIndex.class, index.getClass());
        // isLogin and the later user-info reply both depend on the cookie read back after the
        // in-memory copy was dropped.
        assertTrue(xySetting.Instance().isLogin());
        click(index, R.id.view_personal);
        waitFor(() -> u[0].equals(text(index, R.id.tv_user)));
    }

    /** Logs in on the login screen; null when it worked, else the message shown. */
    private static String logIn(ActLogin a, String name, String pwd) {
        enter(a, R.id.et_phone, name);
        enter(a, R.id.et_key, pwd);
        click(a, R.id.bt_operate);
        // Either outcome ends the wait: a finished screen means success, any showing non-progress
        // dialog means refusal.
        waitFor(() -> a.isFinishing() || tip() != null);
        return a.isFinishing() ? null : tip();
    }

    /** A new account (name, mobile, password 123456) made through the server's captcha, SMS and register calls. */
    private static String[] newUser() throws IOException {
        // The prefix u keeps these names apart from the r names that register makes.
        String m = mobile(), n = "u" + m.substring(3);
        // The captcha must be issued before sendsms, whose captcha parameter is read back from the
        // stub.
        call("/api/captcha", "phone", m);
        call("/api/sendsms", "mobile", m, "captcha", ApiServer.lastCaptcha(m), "type", "reg");
        call("/api/register", "name", n, "mobile", m, "password", "123456", "smscode", ApiServer.lastSms(m));
        return new String[]{n, m};
    }

    private static String call(String path, String... kv) throws IOException {
        // Parameters always go in the query string, and a trailing & is left on the URL.
        StringBuilder url = new StringBuilder("http://127.0.0.1:18080").append(path).append('?');
        for (int i = 0; i < kv.length; i += 2) url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Reading a header opens the connection, so the Cookie header must be set before that.
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Only the name=value part of the first Set-Cookie is kept; a response without one leaves
        // the old cookie in place.
        if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // With \A as delimiter, next() returns the whole body as one token; an empty body
            // throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static void enter(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // idle(0) runs the tasks already due on the main looper, so the click's immediate effects
        // are visible.
        idle(0);
    }

    /** The message of the dialog on screen (not a progress dialog), or null. */
    private static String tip() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Progress dialogs are skipped so that waiting for a reply does not stop at the loading
        // spinner; a dismissed dialog no longer counts.
        return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void tipButton(int which) {
        // Needs a dialog to have been shown; the idle lets its click handler run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }
}
