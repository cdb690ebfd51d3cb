/*
 * Drives the purchase screens end to end under Robolectric against a local stub API server. Every
 * test first calls `home`, which makes a fresh user over raw HTTP, can mark orders paid through
 * the server's payment hook, then starts the app from its splash screen and logs in through the
 * login form. Tests then tap tabs and rows, follow each started intent with `open(nextStarted())`,
 * and check list counts, dialog and toast texts, and the server's own service and bill totals.
 * `call` keeps one cookie in `sid`, so raw requests after login run as the same user the app
 * logged in. `ApiServer.payments` and `ApiServer.data()` are static state shared across tests, so
 * tests that change them put them back in finally blocks.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ltlib.app.DataHolder;
import com.norterel.leidian.act.ActLoading;
import com.norterel.leidian.act.fm.ActFm;
import com.norterel.leidian.act.fm.FragmentBillDetail;
import com.norterel.leidian.act.index.ActIndex;
import com.norterel.leidian.act.index.FragmentChangeIp;
import com.norterel.leidian.act.product.ActProduct;
import com.norterel.leidian.act.user.ActLogin;
import com.norterel.leidian.act.user.ActRechargeHistory;
import com.norterel.leidian.act.user.ActServices;
import com.norterel.leidian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xy.pullrefresh.PullToRefreshListView;
import com.xy.vpnsdk.bean.ProductInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.ApiServer;

/** Issue 5: the mall, buying and paying, my services, bills and their empty lists. */
public class BuyingTest extends AppTestBase {
    /**
     * One client serves every raw call of this test instance; it has no cookie jar, so the session
     * travels by hand through `sid`.
     */
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Holds the first name=value pair of the last Set-Cookie header; while it is null, requests go
     * out with no Cookie header.
     */
    private String sid;

    /** A POST to the stub server in this test's own session; a JSON reply is parsed. */
    private JSONObject call(String path, String... kv) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // `kv` is read as alternating names and values, e.g. ("phone", m) adds the one field
        // phone=m; an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        // Every call is a form POST to the stub server on loopback port 18080, even when it has no
        // fields.
        Request.Builder req = new Request.Builder().url("http://127.0.0.1:18080" + path).post(body.build());
        if (sid != null) req.header("Cookie", sid);
        try (Response res = http.newCall(req.build()).execute()) {
            // Any reply that sets a cookie replaces the session; split(";")[0] keeps only the
            // pair, so "SID=abc; Path=/" becomes "SID=abc".
            if (res.header("Set-Cookie") != null) sid = res.header("Set-Cookie").split(";")[0];
            String text = res.body().string();
            // A reply that is not a JSON object comes back as null, so callers chaining
            // getJSONObject need an endpoint that answers with JSON.
            return text.startsWith("{") ? JSON.parseObject(text) : null;
        }
    }

    /** A new user holding `services` paid services, logged in through ActLogin from the app's start. */
    private ActIndex home(int services) throws Exception {
        String mobile = mobile(), name = "buyer" + mobile;
        // The captcha, SMS code and register requests run in this order, each reading back the
        // code the stub server recorded for the number.
        call("/api/captcha", "phone", mobile);
        call("/api/sendsms", "mobile", mobile, "captcha", ApiServer.lastCaptcha(mobile), "type", "reg");
        call("/api/register", "name", name, "mobile", mobile, "password", "123456", "smscode", ApiServer.lastSms(mobile));
        // This login sets `sid`, so the orders created next belong to the same user the app signs
        // in as below.
        call("/api/login", "name", name, "password", "123456");
        // Each pass creates an order for product 1 and marks it paid, so `services` paid orders
        // give that many services, e.g. 21 for the paging tests.
        for (int i = 0; i < services; i++) paid(call("/user/createorder", "productid", "1").getJSONObject("data").getString("OrderID"));
        Robolectric.buildActivity(ActLoading.class).setup();
        // Runs 2.5 s of looper time so the splash screen's delay passes and it starts the next
        // screen.
        idle(2500);
        ActIndex index = (ActIndex) open(nextStarted());
        // The cast expects the index screen to have started the login screen straight after it.
        ActLogin login = (ActLogin) open(nextStarted());
        ((EditText) login.findViewById(R.id.et_phone)).setText(name);
        ((EditText) login.findViewById(R.id.et_key)).setText("123456");
        login.findViewById(R.id.bt_operate).performClick();
        // Login finishing means the app holds the session; the index screen started before it is
        // the one returned.
        waitFor(login::isFinishing);
        return index;
    }

    /** Test-only: the payment stand-in reports this order paid while the server is asked. */
    private void paid(String orderId) throws IOException {
        try {
            // Only this order id counts as paid; the finally resets it to nothing paid, so later
            // orders and tests see unpaid payments.
            ApiServer.payments = id -> id.equals(orderId);
            call("/user/orderresult", "orderid", orderId);
        } finally {
            ApiServer.payments = id -> false;
        }
    }

    /** Taps the view and opens the screen it starts, which must be the expected one. */
    private static <T extends Activity> T click(View view, Class<T> expected) throws Exception {
        // Runs pending looper work first, so the click reaches a settled screen.
        idle(0);
        view.performClick();
        Intent next = nextStarted();
        // Comparing class names makes a wrong screen fail with both names in the message.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return expected.cast(open(next));
    }

    private static void tab(ActIndex index, int id) {
        idle(0);
        index.findViewById(id).performClick();
        // The second idle lets the tab's fragment transaction run, so views of the new tab can be
        // found.
        idle(0);
    }

    private static ListView list(Activity act) {
        // The list sits inside a pull-to-refresh wrapper; the inner ListView is what holds the
        // rows.
        return ((PullToRefreshListView) act.findViewById(R.id.refreshListView)).getRefreshableView();
    }

    /** Scrolls to the end (pull up loads more), then pulls down from the top (reloads page 0). */
    private static void pageThrough(Activity act, int first, int all) {
        // For pageThrough(services, 20, 21): wait for 20 rows, select row 19 so the list loads its
        // next page, wait for 21, then pull down from the top and wait for the reload back to 20.
        ListView list = list(act);
        waitFor(() -> list.getCount() == first);
        list.setSelection(first - 1);
        idle(100);
        waitFor(() -> list.getCount() == all);
        list.setSelection(0);
        idle(100);
        // Events go to the wrapper, not the inner list, because the wrapper is the view that
        // handles the pull gesture.
        View pull = act.findViewById(R.id.refreshListView);
        long t = SystemClock.uptimeMillis();
        // A press at y 10, a move to y 400 and a release there make a 390-pixel pull at x 50, all
        // stamped with the same time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        waitFor(() -> list.getCount() == first);
        assertEquals(first, list.getCount());
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown; String.valueOf turns a null message into the
        // text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static ImageView image(ListView list, int row) {
        // getChildAt indexes laid-out rows only, so the row must already be on screen.
        return list.getChildAt(row).findViewById(R.id.iv_product);
    }

    /** WeChat's pay callback reporting success, as the SDK calls it. */
    private static void weChatSaysPaid() {
        // The WeChat result activity is built as the SDK would start it, and the success code is
        // handed straight to its onResp.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        // Waiting for it to finish lets the app act on the result before the test checks toasts
        // and server state.
        waitFor(wx::isFinishing);
    }

    private static String shown(Activity act) {
        return texts(act.getWindow().getDecorView());
    }

    @Test
    public void mallShowsProductsBannerAndOpensProduct() throws Exception {
        ActIndex index = home(0);
        tab(index, R.id.view_buy);
        ListView list = index.findViewById(R.id.listView);
        ImageView ad = index.findViewById(R.id.iv_ad);
        // Waits for a second row, a loaded banner image and a loaded image in the first row, so
        // the asserts below check finished loading.
        waitFor(() -> list.getChildCount() > 1 && ad.getDrawable() != null && image(list, 0).getDrawable() != null);
        // The stub server is seeded with three products.
        assertEquals(3, list.getCount());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(image(list, 0).getDrawable());
        // Opens the second product; the checks below expect its name, price, days, device limit
        // and description on the product screen.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Activity product = open(nextStarted());
        assertEquals(ActProduct.class, product.getClass());
        for (String s : new String[]{"季度套餐", "¥80.00", product.getString(R.string.product_days, 90),
                product.getString(R.string.device_max, 2), "90天不限流量，2台设备同时在线"})
            assertTrue(s, shown(product).contains(s));
        // The renew link on the mall tab must open the services screen.
        click(index.findViewById(R.id.tv_renew_now), ActServices.class);
    }

    @Test
    public void buyingWithoutWeChatEndsUnpaid() throws Exception {
        ActIndex index = home(0);
        // The product screen takes its product from DataHolder under the key "ActProduct"; only
        // ProductID is set here.
        DataHolder.Instance().setData("ActProduct", JSON.parseObject("{\"ProductID\":1}", ProductInfo.class));
        Activity product = open(new Intent(index, ActProduct.class));
        String unpaid = product.getString(R.string.pay_unpaid);
        product.findViewById(R.id.bt_buy).performClick();
        // Pressing buy is expected to end in the unpaid dialog, since the payment hook reports
        // every order unpaid.
        waitFor(() -> unpaid.equals(dialogText()));
        assertEquals(unpaid, dialogText());
        // A success result from WeChat for an order the payment side reports unpaid gives nothing.
        weChatSaysPaid();
        // The unpaid toast shows the WeChat success was checked against the server and refused.
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        // The raw session is the same user, so both totals must still be zero.
        assertEquals(0, call("/user/getservices").getJSONObject("data").getIntValue("totalCount"));
        assertEquals(0, call("/user/billhistory").getJSONObject("data").getIntValue("totalCount"));
    }

    @Test
    public void paidOrderGivesServiceAndBillAndReloads() throws Exception {
        ActIndex index = home(0);
        tab(index, R.id.view_buy);
        ActServices services = click(index.findViewById(R.id.tv_renew_now), ActServices.class);
        // The services screen is opened and left showing its empty list first, so the test can see
        // it reload by itself once the payment goes through.
        waitFor(() -> services.findViewById(R.id.tv_empty) != null);
        DataHolder.Instance().setData("ActProduct", JSON.parseObject("{\"ProductID\":2}", ProductInfo.class));
        Activity product = open(new Intent(index, ActProduct.class));
        product.findViewById(R.id.bt_buy).performClick();
        waitFor(() -> product.getString(R.string.pay_unpaid).equals(dialogText()));
        try {
            // Every order counts as paid only while the WeChat callback runs; the finally puts it
            // back to unpaid.
            ApiServer.payments = id -> true;
            weChatSaysPaid();
        } finally {
            ApiServer.payments = id -> false;
        }
        // The success toast, the services list growing to one row and the index screen switching
        // to the change-IP tab are the three effects of a paid order.
        assertEquals(index.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        idle(1000);
        waitFor(() -> list(services).getCount() == 1);
        assertTrue(shown(services).contains("季度套餐"));
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FragmentChangeIp);
        // The newest bill is first in the server's history, and it must name the bought product.
        JSONObject bill = call("/user/billhistory").getJSONObject("data").getJSONArray("Data").getJSONObject(0);
        assertEquals("季度套餐", bill.getString("ProductName"));
    }

    @Test
    public void myServicesPageReloadAndRenew() throws Exception {
        // 21 services are one more than the first page of 20 rows, so paging loads exactly one
        // extra row.
        ActIndex index = home(21);
        tab(index, R.id.view_personal);
        ActServices services = click(index.findViewById(R.id.view_my_service), ActServices.class);
        pageThrough(services, 20, 21);
        View row = list(services).getChildAt(0);
        // Both buttons of the first row are checked; the renew history screen must show its title
        // as the first text line and list one entry.
        ActRechargeHistory history = click(row.findViewById(R.id.tv_renew_detail), ActRechargeHistory.class);
        assertEquals(services.getString(R.string.renew_history), shown(history).split("\n")[0]);
        waitFor(() -> list(history).getCount() == 1);
        ActProduct renew = click(row.findViewById(R.id.tv_renew), ActProduct.class);
        // The renew screen must show the name of product 1, the product every seeded service was
        // bought from.
        assertTrue(shown(renew).contains("包月套餐"));
    }

    @Test
    public void billsPageAndOpenDetail() throws Exception {
        ActIndex index = home(21);
        tab(index, R.id.view_personal);
        ActRechargeHistory bills = click(index.findViewById(R.id.view_buy_history), ActRechargeHistory.class);
        pageThrough(bills, 20, 21);
        ListView list = list(bills);
        // Item clicks go through performItemClick so the list's item listener runs.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = open(nextStarted());
        assertTrue(((ActFm) detail).getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FragmentBillDetail);
        JSONObject bill = call("/user/billhistory").getJSONObject("data").getJSONArray("Data").getJSONObject(0);
        // Each shown field must match the newest bill as the server returns it, and the price is
        // product 1's.
        for (String k : new String[]{"BillID", "ProductName", "BeginTime", "PayTime", "ExpireTime"})
            assertTrue(k, shown(detail).contains(bill.getString(k)));
        assertTrue(shown(detail).contains("¥30.00"));
    }

    @Test
    public void emptyListsShowEmptyView() throws Exception {
        ActIndex index = home(0);
        JSONObject data = ApiServer.data();
        // put returns the previous product list, which the finally restores for the tests that
        // follow.
        Object products = data.put("products", new JSONArray());
        try {
            tab(index, R.id.view_buy);
            emptyShown(index);
            // An empty mall also raises a dialog with the empty-product message.
            assertEquals(index.getString(R.string.empty_product_list), dialogText());
        } finally {
            data.put("products", products);
        }
        tab(index, R.id.view_personal);
        // A fresh user from home(0) has no services and no bills, so both screens must show their
        // empty view.
        emptyShown(click(index.findViewById(R.id.view_my_service), ActServices.class));
        emptyShown(click(index.findViewById(R.id.view_buy_history), ActRechargeHistory.class));
    }

    /** Shows the mall tab again with the banner up and waits until the promotion reply hides it. */
    private static void bannerHides(ActIndex index) {
        // Leaving for the index tab and coming back makes the mall fragment ask for the banner
        // again.
        tab(index, R.id.view_index);
        index.findViewById(R.id.view_buy).performClick();
        // Runs the tab's fragment transaction now, so the banner view exists before it is forced
        // visible.
        index.getSupportFragmentManager().executePendingTransactions();
        View ad = index.findViewById(R.id.iv_ad);
        // Forcing the banner visible means only the reply hiding it can satisfy the wait.
        ad.setVisibility(View.VISIBLE);
        waitFor(() -> ad.getVisibility() == View.GONE);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void bannerHiddenWithoutServerImageOrPromotion() throws Exception {
        // A bare index screen with no logged-in user must also hide the banner.
        bannerHides(Robolectric.buildActivity(ActIndex.class).setup().get());
        ActIndex index = home(0);
        JSONObject data = ApiServer.data(), promotion = data.getJSONObject("promotion");
        try {
            // A promotion with a product id but no image, then no promotion at all, must each hide
            // the banner.
            data.put("promotion", JSON.parseObject("{\"ProductID\":3}"));
            bannerHides(index);
            data.remove("promotion");
            bannerHides(index);
        } finally {
            data.put("promotion", promotion);
        }
    }
}
