/*
 * Stores the SDK's settings and session in a preferences file named "xyopensdk", reached through
 * the lazily created Instance. The user and server are written as JSON and also cached in static
 * weak references, and the stored JSON is parsed only when the cached object is gone. Cookies live
 * both in DataHolder memory and as strings in FileCacheHelper. isLogin needs both cookies and a
 * server, and logout clears user, cookies and server together.
 */
package com.xy.vpnsdk;

import com.ltlib.app.DataHolder;
import com.ltlib.app.PreferencesHelper;
import com.ltlib.common.FileCacheHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.common.StringUtils;
import com.xy.vpnsdk.bean.ServerInfo;
import com.xy.vpnsdk.bean.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class xySetting {
    public static boolean isDebug = true;
    public static boolean openvpn3 = true;
    public boolean isUseUdp(){
        return true;
    }

    public static final String key_cookie = "cookieCache";
    private static final String key_token = "token_info";
    public static final String _key_save_pwd = "user_save_pwd";
    private static final String _key_gfw_md5 = "gfwmd5";
    private static final String _key_last_vpn = "keyLastVpn";
    private static final String _key_server = "Server";
    private static final String key_show_loading = "key_show_loading";
    private static final String _key_province = "province";
    private static final String _key_city = "city";
    public static final String key_show_time = "key_show_time";
    public static final String key_notice = "key_notice";
    public static final String key_last_vpsid = "key_last_vpsid";
    public static final String key_discon_retry = "key_discon_retry";
    private static final String PreferenceName = "xyopensdk";

    public PreferencesHelper getPreference() {
        return PreferencesHelper.getInstance(PreferenceName);
    }

    public String getGfwMd5() {
        return getPreference().getString(_key_gfw_md5);
    }

    public void setGfwMd5(String md5) {
        getPreference().putString(_key_gfw_md5, md5);
    }

    public String getLastVpn() {
        return getPreference().getString(_key_last_vpn);
    }

    public void setLastVpn(String uri) {
        getPreference().putString(_key_last_vpn, uri);
    }

    /**
     * The IP string itself is the preference key, so each looked-up address gets its own entry in
     * the same file as the fixed keys.
     */
    public String getIpPlace(String ip) {
        return getPreference().getString(ip);
    }

    public void setIpPlace(String ip, String place) {
        getPreference().putString(ip, place);
    }

    public void setServer(ServerInfo server) {
        if (server == null) {
            getPreference().putString(_key_server, "");
            if (_server != null) _server.clear();
        } else {
            getPreference().putString(_key_server, JsonHelper.toJson(server));
            _server = new WeakReference<>(server);
        }
    }

    public ServerInfo getServer() {
        // The weak reference may have been cleared by garbage collection; in that case the JSON
        // from preferences is parsed and cached again.
        if (_server != null && _server.get() != null) return _server.get();
        String data = getPreference().getString(_key_server);
        ServerInfo server = null;
        if (!StringUtils.isBlank(data)) {
            server = JsonHelper.parseObject(data, ServerInfo.class);
        }
        if (server != null) _server = new WeakReference<>(server);
        return server;
    }

    public void setCookies(List<Cookie> cookies) {
        if (ListUtils.isEmpty(cookies)) {
            DataHolder.Instance().remove(key_cookie);
            FileCacheHelper.Instance().removeCache(key_cookie);
        } else {
            // The Cookie objects go to memory for fast reads, while the file cache gets their
            // toString forms, which getCookies rebuilds with Cookie.parse.
            DataHolder.Instance().setData(key_cookie, cookies);

            List<String> cookieString = new ArrayList<>();
            for (Cookie cookie : cookies) {
                cookieString.add(cookie.toString());
            }
            FileCacheHelper.Instance().setData(cookieString, key_cookie);
        }
    }

    public List<Cookie> getCookies() {
        // Memory is tried first. The file cache is used only when memory has no cookies and a
        // server is saved, because Cookie.parse needs the server Host as its URL.
        List<Cookie> cookies = (List<Cookie>) DataHolder.Instance().getData(key_cookie);

        ServerInfo server = getServer();
        if (ListUtils.isEmpty(cookies) && server != null) {
            try {
                List<String> cookieString = FileCacheHelper.Instance().getData(key_cookie);
                if (!ListUtils.isEmpty(cookieString)) {
                    cookies = new ArrayList<>();
                    HttpUrl url = HttpUrl.parse(server.Host);
                    for (String strCookie : cookieString) {
                        cookies.add(Cookie.parse(url, strCookie));
                    }
                }
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        return cookies;
    }

    public void setLastVpsId(String id) {
        vps_id = id;
        getPreference().put(key_last_vpsid, id);
    }

    public String getLastVpsId() {
        if (!StringUtils.isEmpty(vps_id)) return vps_id;
        return getPreference().getString(key_last_vpsid);
    }

    public boolean isLogin() {
        List<Cookie> cookies = getCookies();
        ServerInfo server = getServer();
        // Logged in means at least one cookie is available and the saved server has a non-empty
        // Host.
        return cookies != null && cookies.size() > 0 && server != null && server.check();
    }

    public void logout() {
        setUser(null);
        setCookies(null);
        setServer(null);
    }

    public void setUser(UserInfo info) {
        if (info == null) {
            getPreference().putString(key_token, "");
            if (_user != null) _user.clear();
        } else {
            getPreference().putString(key_token, JsonHelper.toJson(info));
            _user = new WeakReference<>(info);
        }
    }

    public UserInfo getUser() {
        if (_user != null && _user.get() != null) return _user.get();
        String data = getPreference().getString(key_token);
        // Unlike getServer, the parsed user is not put back in the weak reference, so each call
        // after the reference clears parses the JSON again.
        return StringUtils.isBlank(data) ? null : JsonHelper.parseObject(data, UserInfo.class);
    }

    public String getArea() {
        String province = getAreaProvince();
        String city = getAreaCity();
        if (province == null) province = "";
        if (city == null) city = "";
        return province + city;
    }

    public void setAreaProvince(String p) {
        getPreference().putString(_key_province, p);
    }

    public String getAreaProvince() {
        return getPreference().getString(_key_province);
    }

    public void setAreaCity(String c) {
        getPreference().putString(_key_city, c);
    }

    public String getAreaCity() {
        return getPreference().getString(_key_city);
    }

    public void setArea(String p, String c) {
        setAreaProvince(p);
        setAreaCity(c);
    }

    public boolean isShowNotice(String notice) {
        // Returns false for an empty notice or one equal to the value under key_notice. Otherwise
        // it returns true when more than 1800 × 1000 ms have passed since key_show_time; e.g. 20
        // minutes is 1,200,000 ms and gives false. This method writes neither key.
        if (StringUtils.isEmpty(notice)) return false;
        if (notice.equals(getPreference().getString(key_notice))) return false;
        long time = getPreference().getLong(key_show_time, 0);
        return System.currentTimeMillis() - time > 1800 * 1000;
    }

    public boolean isShowLoading() {
        // When more than 3,600,000 ms have passed since the stored time, it records the current
        // time and returns true, so a call right after returns false. With no stored time, the
        // default 0 makes the first call true.
        long time = getPreference().getLong(key_show_loading, 0);
        boolean show = System.currentTimeMillis() - time > 3600 * 1000;
        if (show) {
            getPreference().putLong(key_show_loading, System.currentTimeMillis());
        }
        return show;
    }

    /**
     * Static, so every instance shares these caches. Weak references let the garbage collector
     * drop the objects, after which the getters fall back to preferences.
     */
    private static WeakReference<UserInfo> _user;
    private static WeakReference<ServerInfo> _server;
    private static xySetting _setting = null;
    private String vps_id;

    public xySetting() {
        init();
    }

    private void init() {

    }

    /**
     * Creates the shared instance on first call. The constructor is public, so other instances can
     * exist, each with its own vps_id.
     */
    public static xySetting Instance() {
        if (_setting == null) _setting = new xySetting();
        return _setting;
    }

    public Boolean isTbsX5Support = false;
}
