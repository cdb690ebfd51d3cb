// Stand-in for the app's API server: an in-memory HTTP server seeded from stubs/api-data.json.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class ApiServer {
    /** Payment stand-in: order id -> paid. Answers unpaid; only tests replace it. */
    public static Predicate<String> payments = id -> false;
    public static final List<Map<String, String>> vpnErrors = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> connectTimes = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());

    private static final String KEY = ApiServer.class.getName();
    private static final long DAY = 24L * 3600 * 1000;
    private static ApiServer running;

    private final HttpServer http;
    private final String host;
    private final JSONObject seed;
    private final Random random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextId = 1000;

    static class Account {
        String name, mobile, password, vpnPwd, lastDialIp = "";
        long registerTime;
        int vipLevel, maxConnections = 1;
        final List<Service> services = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
    }

    static class Service {
        int id, productId, lineCount;
        String name;
        long begin, expire;
    }

    static class Bill {
        int id, serviceId, lineTimes;
        String product;
        double price;
        long begin, pay, expire;
    }

    static class Order {
        String id, user;
        JSONObject product;
        int serviceId;
        boolean done;
    }

    /** Starts the server on 127.0.0.1:port; a server already running in this JVM is returned. */
    public static synchronized ApiServer start(int port) {
        if (running != null) return running;
        // A server bound by another class loader of this JVM (e.g. another test sandbox) gives way.
        Object old = System.getProperties().get(KEY);
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        try {
            running = new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.getProperties().put(KEY, running.http);
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        System.getProperties().remove(KEY);
        running = null;
    }

    /** The seed data the server answers from (products, promotion, ...); tests may change it. */
    public static JSONObject data() {
        return running.seed;
    }

    /** The last captcha code drawn for this phone, or null. */
    public static String lastCaptcha(String phone) {
        return running == null ? null : running.captchas.get(phone);
    }

    /** The last SMS code sent to this mobile (kept after it is used), or null. */
    public static String lastSms(String mobile) {
        return running == null ? null : running.lastSms.get(mobile);
    }

    private ApiServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            Account a = newAccount(u.getString("name"), u.getString("mobile"), u.getString("password"));
            a.vipLevel = u.getIntValue("vipLevel");
            a.maxConnections = u.getIntValue("maxConnections");
        }
        host = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex, ex.getRequestURI().getPath(), params(ex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        Account me = account(ex);
        if (path.startsWith("/user/") && me == null) {
            reply(ex, 401, "请先登录", null);
            return;
        }
        switch (path) {
            case "/api/getserver":
                getServer(ex, p);
                break;
            case "/api/login":
                login(ex, p);
                break;
            case "/api/captcha":
                captcha(ex, p);
                break;
            case "/api/sendsms":
                sendSms(ex, p);
                break;
            case "/api/register":
                register(ex, p);
                break;
            case "/api/resetpwd":
                resetPwd(ex, p);
                break;
            case "/user/changepwd":
                if (!me.mobile.equals(p.get("mobile")) || blank(p.get("password"))) {
                    reply(ex, 1, "手机号或密码有误", null);
                } else {
                    me.password = p.get("password");
                    reply(ex, 200, "修改成功", null);
                }
                break;
            case "/user/myuserinfo":
                ok(ex, userInfo(me));
                break;
            case "/user/getvpnserver":
                vpnServer(ex, me, p);
                break;
            case "/api/vpnconfig":
                Account a = find(p.get("name"));
                if (a == null || !a.password.equals(p.get("password"))) reply(ex, 1, "用户名或密码错误", null);
                else vpnServer(ex, a, p);
                break;
            case "/api/ipplace":
                ipPlace(ex, p.get("ip"));
                break;
            case "/api/area":
                ok(ex, seed.getJSONArray("areas"));
                break;
            case "/user/onlineclients":
                ok(ex, page(new ArrayList<>(me.devices.values()), p, 10));
                break;
            case "/user/heartbeat":
                heartbeat(me, p);
                ok(ex, null);
                break;
            case "/user/dialLogout":
                me.devices.remove(p.get("vpsid"));
                ok(ex, null);
                break;
            case "/api/report/vpnerror":
            case "/api/report/connecttime":
            case "/api/report/feedback":
                (path.endsWith("vpnerror") ? vpnErrors : path.endsWith("connecttime") ? connectTimes : feedbacks).add(p);
                ok(ex, null);
                break;
            case "/api/notice":
                ok(ex, seed.getJSONObject("notice"));
                break;
            case "/api/upgrade":
                JSONObject up = (JSONObject) seed.getJSONObject("upgrade").clone();
                up.put("versionUrl", host + "/download/app.apk");
                ok(ex, up);
                break;
            case "/download/app.apk":
                send(ex, 200, "application/vnd.android.package-archive", "stub apk placeholder".getBytes(StandardCharsets.UTF_8));
                break;
            case "/api/products":
                ok(ex, seed.getJSONArray("products"));
                break;
            case "/api/getpromotion":
                if (seed.getJSONObject("promotion") == null) reply(ex, 1, "暂无活动", null);
                else ok(ex, seed.getJSONObject("promotion"));
                break;
            case "/user/getservices":
                List<JSONObject> list = new ArrayList<>();
                for (int i = me.services.size() - 1; i >= 0; i--) list.add(service(me, me.services.get(i)));
                ok(ex, page(list, p, 20));
                break;
            case "/user/billhistory":
                bills(ex, me, p);
                break;
            case "/user/createorder":
                createOrder(ex, me, p);
                break;
            case "/user/orderresult":
                orderResult(ex, me, p.get("orderid"));
                break;
            default:
                if (path.startsWith("/img/") && path.endsWith(".png")) {
                    send(ex, 200, "image/png", png(200, 80, path.substring(5, path.length() - 4)));
                } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                    page(ex, path.substring(6, path.length() - 5));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private void getServer(HttpExchange ex, Map<String, String> p) throws IOException {
        Account a = find(p.get("name"));
        if (a == null) a = find(p.get("mobile"));
        if (a == null) {
            reply(ex, 1, "用户不存在", null);
            return;
        }
        JSONObject s = (JSONObject) seed.getJSONObject("server").clone();
        s.put("Host", host);
        ok(ex, s);
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        Account a = find(p.get("name"));
        if (a == null || !a.password.equals(p.get("password"))) {
            reply(ex, 1, "用户名或密码错误", null);
            return;
        }
        String sid = code(24);
        sessions.put(sid, a.name);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        ok(ex, userInfo(a));
    }

    private void captcha(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.get("phone"), code = code(4);
        captchas.put(String.valueOf(phone), code);
        System.out.println("[CAPTCHA] " + phone + ": " + code);
        int w = num(p.get("w"), 0), h = num(p.get("h"), 0);
        send(ex, 200, "image/png", png(w > 0 ? w : 120, h > 0 ? h : 48, code));
    }

    private void sendSms(HttpExchange ex, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile"), captcha = p.get("captcha");
        String expected = mobile == null ? null : captchas.get(mobile);
        if (expected == null || !expected.equalsIgnoreCase(captcha)) {
            reply(ex, 1, "图形验证码错误", null);
            return;
        }
        boolean exists = find(mobile) != null;
        if ("reg".equals(p.get("type")) && exists) {
            reply(ex, 1, "该手机号已注册", null);
            return;
        }
        if (!"reg".equals(p.get("type")) && !exists) {
            reply(ex, 1, "该手机号未注册", null);
            return;
        }
        captchas.remove(mobile);
        String code = code(6);
        smsCodes.put(mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[SMS] to " + mobile + ": " + code);
        reply(ex, 200, "发送成功", null);
    }

    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.get("name"), mobile = p.get("mobile"), pwd = p.get("password");
        if (blank(name) || blank(mobile) || blank(pwd)) {
            reply(ex, 1, "请填写完整的注册信息", null);
        } else if (find(name) != null) {
            reply(ex, 1, "用户名已被注册", null);
        } else if (find(mobile) != null) {
            reply(ex, 1, "手机号已被注册", null);
        } else if (!useSms(mobile, p.get("smscode"))) {
            reply(ex, 1001, "短信验证码错误", null);
        } else {
            newAccount(name, mobile, pwd);
            reply(ex, 200, "注册成功", null);
        }
    }

    private void resetPwd(HttpExchange ex, Map<String, String> p) throws IOException {
        String mobile = p.get("mobile");
        Account a = find(mobile);
        if (!useSms(mobile, p.get("mobilecode"))) {
            reply(ex, 1001, "短信验证码错误", null);
        } else if (a == null || blank(p.get("password"))) {
            reply(ex, 1, "用户不存在", null);
        } else {
            a.password = p.get("password");
            reply(ex, 200, "密码已重置", null);
        }
    }

    private Account newAccount(String name, String mobile, String pwd) {
        Account a = new Account();
        a.name = name;
        a.mobile = mobile;
        a.password = pwd;
        a.vpnPwd = code(8);
        a.registerTime = System.currentTimeMillis();
        accounts.put(name, a);
        return a;
    }

    /** An SMS code is good once: it is consumed when it matches. */
    private boolean useSms(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private Account find(String nameOrMobile) {
        if (blank(nameOrMobile)) return null;
        for (Account a : accounts.values()) {
            if (nameOrMobile.equals(a.name) || nameOrMobile.equals(a.mobile)) return a;
        }
        return null;
    }

    private Account account(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            c = c.trim();
            if (c.startsWith("sid=")) {
                String name = sessions.get(c.substring(4));
                if (name != null) return accounts.get(name);
            }
        }
        return null;
    }

    private JSONObject userInfo(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("CustomerName", a.name);
        o.put("Mobile", a.mobile);
        o.put("MaxConnections", a.maxConnections);
        o.put("CurConnections", a.devices.size());
        o.put("RemainTime", remain(a));
        o.put("RegisterTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(a.registerTime)));
        o.put("LastDialIP", a.lastDialIp);
        o.put("VipLevel", a.vipLevel);
        return o;
    }

    /** Seconds left on the user's longest-running service; 0 without a paid service. */
    private long remain(Account a) {
        long max = 0;
        for (Service s : a.services) max = Math.max(max, remain(s.expire));
        return max;
    }

    private static long remain(long expire) {
        return Math.max(0, (expire - System.currentTimeMillis()) / 1000);
    }

    /** Hands out a server of the area (blank = any), the next one after the last vpsid. */
    private void vpnServer(HttpExchange ex, Account a, Map<String, String> p) throws IOException {
        if (remain(a) <= 0) {
            reply(ex, -19, "没有可用的服务", null);
            return;
        }
        String province = p.get("province"), city = p.get("city");
        List<JSONObject> match = new ArrayList<>();
        for (Object o : seed.getJSONArray("vpnServers")) {
            JSONObject s = (JSONObject) o;
            if ((blank(province) || province.equals(s.getString("province")))
                    && (blank(city) || city.equals(s.getString("city")))) match.add(s);
        }
        if (match.isEmpty()) {
            reply(ex, 1, "该地区暂无可用线路", null);
            return;
        }
        int last = -1;
        for (int i = 0; i < match.size(); i++) {
            if (match.get(i).getString("vpsid").equals(p.get("vpsid"))) last = i;
        }
        JSONObject s = match.get((last + 1) % match.size());
        String port = seed.getJSONObject("ports").getString("TCP".equalsIgnoreCase(p.get("mode")) ? "TCP" : "UDP");
        a.lastDialIp = s.getString("host");
        JSONObject v = new JSONObject(true);
        v.put("host", s.getString("host"));
        v.put("port", port);
        v.put("user", a.name);
        v.put("pwd", a.vpnPwd);
        v.put("vpsid", s.getString("vpsid"));
        ok(ex, v);
    }

    private void ipPlace(HttpExchange ex, String ip) throws IOException {
        JSONArray place = new JSONArray();
        for (Object o : seed.getJSONArray("vpnServers")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("host").equals(ip)) {
                place.add(s.getString("province"));
                place.add(s.getString("city"));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", place.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void heartbeat(Account a, Map<String, String> p) {
        String vpsid = String.valueOf(p.get("vpsid")), ip = p.get("ip");
        if (blank(ip)) {
            for (Object o : seed.getJSONArray("vpnServers")) {
                if (vpsid.equals(((JSONObject) o).getString("vpsid"))) ip = ((JSONObject) o).getString("host");
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("IP", ip);
        d.put("LastActiveTime", time(System.currentTimeMillis()));
        a.devices.put(vpsid, d);
    }

    private JSONObject service(Account a, Service s) {
        JSONObject o = new JSONObject(true);
        o.put("ServiceID", String.valueOf(s.id));
        o.put("CustomerID", a.name);
        o.put("ServiceName", s.name);
        o.put("ServiceTypeID", 1);
        o.put("State", remain(s.expire) > 0 ? 1 : 0);
        o.put("DefProductID", s.productId);
        o.put("BeginTime", time(s.begin));
        o.put("ExpireTime", time(s.expire));
        o.put("RemainTime", remain(s.expire));
        o.put("LineCount", s.lineCount);
        return o;
    }

    private void bills(HttpExchange ex, Account a, Map<String, String> p) throws IOException {
        String serviceId = p.get("serviceid");
        List<JSONObject> list = new ArrayList<>();
        for (int i = a.bills.size() - 1; i >= 0; i--) {
            Bill b = a.bills.get(i);
            if (!blank(serviceId) && !serviceId.equals(String.valueOf(b.serviceId))) continue;
            JSONObject o = new JSONObject(true);
            o.put("BillID", String.valueOf(b.id));
            o.put("ServiceID", String.valueOf(b.serviceId));
            o.put("BeginTime", time(b.begin));
            o.put("PayTime", time(b.pay));
            o.put("ExpireTime", time(b.expire));
            o.put("ProductName", b.product);
            o.put("Price", b.price);
            o.put("RemainTime", remain(b.expire));
            o.put("LineTimes", b.lineTimes);
            list.add(o);
        }
        ok(ex, page(list, p, 20));
    }

    private void createOrder(HttpExchange ex, Account a, Map<String, String> p) throws IOException {
        int productId = num(p.get("productid"), 0), serviceId = num(p.get("serviceid"), 0);
        if (serviceId > 0) {
            Service s = findService(a, serviceId);
            if (s == null) {
                reply(ex, 1, "服务不存在", null);
                return;
            }
            if (productId <= 0) productId = s.productId;
        }
        JSONObject product = null;
        for (Object o : seed.getJSONArray("products")) {
            if (((JSONObject) o).getIntValue("ProductID") == productId) product = (JSONObject) o;
        }
        if (product == null) {
            reply(ex, 1, "商品不存在", null);
            return;
        }
        Order order = new Order();
        order.id = "O" + System.currentTimeMillis() + (nextId++);
        order.user = a.name;
        order.product = product;
        order.serviceId = serviceId;
        orders.put(order.id, order);
        JSONObject o = new JSONObject(true);
        o.put("OrderID", order.id);
        o.put("appid", "wx0000000000000000");
        o.put("partnerid", "1000000000");
        o.put("prepayid", "wx" + order.id);
        o.put("package", "Sign=WXPay");
        o.put("noncestr", code(16));
        o.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // A fixed text, unlike a WeChat Pay prepay answer, whose sign is computed over these
        // fields, so a real WeChat client would refuse this payment.
        o.put("sign", "STUB");
        ok(ex, o);
    }

    /** Only an order that the payment stand-in reports paid gives or extends a service and writes a bill. */
    private void orderResult(HttpExchange ex, Account a, String orderId) throws IOException {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.user.equals(a.name)) {
            reply(ex, 1, "订单不存在", null);
            return;
        }
        if (!order.done) {
            if (!payments.test(order.id)) {
                reply(ex, 1, "订单未支付", null);
                return;
            }
            order.done = true;
            deliver(a, order);
        }
        reply(ex, 200, "支付成功", null);
    }

    private void deliver(Account a, Order order) {
        long now = System.currentTimeMillis();
        JSONObject product = order.product;
        Service s = findService(a, order.serviceId);
        if (s == null) {
            s = new Service();
            s.id = nextId++;
            s.productId = product.getIntValue("ProductID");
            s.name = product.getString("ProductName");
            s.lineCount = product.getIntValue("LineCount");
            s.begin = now;
            s.expire = now;
            a.services.add(s);
        }
        String duration = String.valueOf(product.getString("Duration"));
        Bill b = new Bill();
        b.id = nextId++;
        b.serviceId = s.id;
        b.begin = Math.max(now, s.expire);
        s.expire = b.begin + num(duration.replace("d", ""), 0) * DAY;
        b.pay = now;
        b.expire = s.expire;
        b.product = product.getString("ProductName");
        b.price = product.getDoubleValue("Price");
        b.lineTimes = s.lineCount;
        a.bills.add(b);
        a.maxConnections = Math.max(a.maxConnections, s.lineCount);
        a.vipLevel = Math.max(a.vipLevel, 1);
    }

    private static Service findService(Account a, int id) {
        for (Service s : a.services) {
            if (s.id == id) return s;
        }
        return null;
    }

    private void page(HttpExchange ex, String name) throws IOException {
        JSONArray page = seed.getJSONObject("pages").getJSONArray(name);
        if (page == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString(0)
                + "</title></head><body><h1>" + page.getString(0) + "</h1><p>" + page.getString(1) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject page(List<?> all, Map<String, String> p, int defSize) {
        int index = Math.max(0, num(p.get("page_number"), 0)), size = num(p.get("page_size"), defSize);
        if (size <= 0) size = defSize;
        int from = (int) Math.min(all.size(), (long) index * size), to = Math.min(all.size(), from + size);
        JSONObject o = new JSONObject(true);
        o.put("totalCount", all.size());
        o.put("pageIndex", index);
        o.put("pageSize", size);
        o.put("Data", new ArrayList<>(all.subList(from, to)));
        return o;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (blank(query)) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void ok(HttpExchange ex, Object data) throws IOException {
        reply(ex, 200, "success", data);
    }

    private void reply(HttpExchange ex, int status, String msg, Object data) throws IOException {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("data", data);
        byte[] body = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** A PNG showing the text; without usable fonts it stays a plain valid image. */
    private static byte[] png(int w, int h, String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8EEF6));
        g.fillRect(0, 0, w, h);
        try {
            g.setColor(new Color(0x1F4E9A));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3));
            g.drawString(text, w / 8, h * 3 / 4);
        } catch (Throwable ignored) {
            // no fonts in this runtime
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(millis));
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
