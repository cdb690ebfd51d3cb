/*
 * Wraps one shared okhttp client for every call to the API server. Each public method builds a
 * parameter map and hands it to postFast (form body) or getFast (query string). Both resolve the
 * address with getUrl and go through send, which enqueues the call and passes status and body to
 * reply. reply turns them into an android Message for the listener, keyed by the caller's what.
 * The client's cookie jar keeps cookies in xySetting, so cookies from one response ride along on
 * later requests from any instance.
 */
package com.xy.vpnsdk.net;

import android.os.Message;

import com.ltlib.app.ResHelper;
import com.ltlib.bean.RequestResult;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.StringUtils;
import com.ltlib.listener.DataServiceListener;
import com.xy.vpnsdk.R;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.xySetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous calls to the API server. Replies reach the listener on the okhttp thread: for what
 * above 10000 the parsed RequestInfo (what set) or null on failure, otherwise the raw
 * RequestResult or null; what 0 gets no reply.
 */
public class httpRequest {
    /**
     * Shared by all instances and created lazily in getClient; send reaches it only through
     * getClient, so the cookie jar and timeouts apply to every call.
     */
    private static OkHttpClient client;
    /**
     * May be null, as in the report helpers; reply then delivers nothing.
     */
    private final DataServiceListener listener;

    public httpRequest(DataServiceListener listener) {
        this.listener = listener;
    }

    /**
     * One client for all requests; its cookies live in xySetting, which is what isLogin reads.
     */
    static synchronized OkHttpClient getClient() {
        // synchronized so that two threads asking at once still build a single client; connecting
        // waits up to 15 s and reading up to 20 s.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            // Merges rather than replaces: a stored cookie survives unless the
                            // response carries one with the same name, domain and path.
                            List<Cookie> list = new ArrayList<>();
                            List<Cookie> old = xySetting.Instance().getCookies();
                            if (old != null) {
                                for (Cookie c : old) {
                                    if (c != null && !replaced(c, cookies)) list.add(c);
                                }
                            }
                            // A replacement that has already expired removes the stored one and is
                            // not added itself, which is how a server deletion takes effect;
                            // stored cookies are not re-checked for expiry here.
                            for (Cookie c : cookies) {
                                if (c.expiresAt() > System.currentTimeMillis()) list.add(c);
                            }
                            xySetting.Instance().setCookies(list);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            // Sends only the stored cookies whose domain, path and secure flag
                            // match this URL.
                            List<Cookie> list = new ArrayList<>();
                            List<Cookie> old = xySetting.Instance().getCookies();
                            if (old != null) {
                                for (Cookie c : old) {
                                    if (c != null && c.matches(url)) list.add(c);
                                }
                            }
                            return list;
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * A cookie's identity is its name, domain and path; values and expiry are not compared.
     */
    private static boolean replaced(Cookie c, List<Cookie> cookies) {
        for (Cookie n : cookies) {
            if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path()))
                return true;
        }
        return false;
    }

    /**
     * A full http URL passes as is; a path goes on the stored server's Host, or on api_host when
     * no server is stored.
     */
    static String getUrl(String path) {
        if (path.startsWith("http")) return path;
        ServerInfo server = xySetting.Instance().getServer();
        // The stored server also loses to api_host when its check() fails.
        String host = server != null && server.check() ? server.Host : ResHelper.getString(R.string.api_host);
        return host + path;
    }

    public void serverUser(int what, String name, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        if (!StringUtils.isEmpty(mobile)) map.put("mobile", mobile);
        // This call always targets api_host directly, so a stored server never redirects it.
        getFast(what, ResHelper.getString(R.string.api_host) + "/api/getserver", map);
    }

    public void login(int what, Map<String, String> map) {
        postFast(what, "/api/login", map);
    }

    public void postFast(int what, String path, Map<String, String> map) {
        FormBody.Builder body = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // A null value is sent as an empty field rather than skipped, so the server sees
                // every key.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(what, new Request.Builder().url(getUrl(path)).post(body.build()).build());
    }

    public void getFast(int what, String urlOrPath, Map<String, String> map) {
        // HttpUrl.parse returns null for a string that is not an http or https URL; that case is
        // answered at once like a failed request, with code 0 and no body.
        HttpUrl url = HttpUrl.parse(getUrl(urlOrPath));
        if (url == null) {
            reply(what, 0, null);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(what, new Request.Builder().url(builder.build()).get().build());
    }

    public void upgrade(int what, String url) {
        getFast(what, url, null);
    }

    /**
     * Asks a VPN server for the stored area (empty = any), the saved connection mode and the last
     * vpsid.
     */
    public void getVpnServer(int what) {
        // Area values come from xySetting; a null one goes out as an empty parameter through
        // getFast.
        xySetting setting = xySetting.Instance();
        Map<String, String> map = new HashMap<>();
        map.put("province", setting.getAreaProvince());
        map.put("city", setting.getAreaCity());
        // Same preference key and default as ComUtils.getVpnProfile, so the server is asked for
        // the mode the profile will use.
        map.put("mode", setting.getPreference().getString("key_con_mode", "UDP"));
        map.put("vpsid", setting.getLastVpsId());
        getFast(what, "/user/getvpnserver", map);
    }

    /**
     * The SDK's configuration request for another app's user: what 1024 gets the raw RequestResult.
     */
    public void getVpnConfig(int what, String province, String city, String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("name", username);
        map.put("password", password);
        getFast(what, "/api/vpnconfig", map);
    }

    public void getIpPlace(int what, String ip) {
        Map<String, String> map = new HashMap<>();
        map.put("ip", ip);
        getFast(what, "/api/ipplace", map);
    }

    public void userInfo(int what) {
        postFast(what, "/user/myuserinfo", null);
    }

    /**
     * The page size is fixed at 10, and page is passed through unchecked.
     */
    public void userOnlineClients(int what, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page_number", String.valueOf(page));
        map.put("page_size", String.valueOf(10));
        postFast(what, "/user/onlineclients", map);
    }

    /**
     * Bills of the user, or of one service when serviceId is given, in pages of 20.
     */
    public void productBillHistory(int what, int page, String serviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_number", String.valueOf(page));
        map.put("page_size", String.valueOf(20));
        if (!StringUtils.isEmpty(serviceId)) map.put("serviceid", serviceId);
        postFast(what, "/user/billhistory", map);
    }

    public void getArea(int what, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        getFast(what, "/api/area", map);
    }

    public void changePwd(int what, String mobile, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", pwd);
        postFast(what, "/user/changepwd", map);
    }

    /**
     * The callback runs on an okhttp worker thread, not the main thread.
     */
    private void send(int what, Request request) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure, timeout or cancellation: code 0 and no body, so the listener
                // sees a null obj.
                reply(what, 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // The body is read fully into a string before close, because the stream cannot
                    // be read after closing; a non-2xx status still delivers its body.
                    body = response.body() == null ? null : response.body().string();
                } finally {
                    response.close();
                }
                reply(what, response.code(), body);
            }
        });
    }

    private void reply(int what, int code, String body) {
        // what 0 marks fire-and-forget calls: nothing is parsed or sent even when a listener
        // exists.
        if (what == 0 || listener == null) return;
        Message msg = Message.obtain();
        msg.what = what;
        // Example: what 10001 with a JSON body gives a RequestInfo whose what is set to 10001;
        // what 1024 with the same body gives RequestResult(status, body).
        if (what > 10000) {
            RequestInfo info = body == null ? null : JsonHelper.parseObject(body, RequestInfo.class);
            if (info != null) info.what = what;
            msg.obj = info;
        } else if (body != null) {
            // A failed call with what at most 10000 leaves obj null instead of a RequestResult, so
            // the listener must null-check before reading the code.
            msg.obj = new RequestResult(code, body);
        }
        listener.sendMessage(msg);
    }
}
