/*
 * Stand-in for the platform's game, sign-in and billing server: a plain in-memory HTTPS server
 * on loopback that answers the SDK's account, login, pay order, notice, gift and log requests.
 */
package com.zennolio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Port 443 (system property {@code stub.port}), key store at {@code stub.keystore} (PKCS12,
 * "changeit"), data from {@code stub.data} (default {@code stubs/platform-data.json}).
 * Requests are told apart by path and {@code do}/{@code op}; replies are flat JSON with
 * {@code ret} 1 on success. Billing always answers unpaid.
 */
public class PlatformServer {

    private static PlatformServer sInstance;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> XINXIN_CHANNELS = new HashSet<>(Arrays.asList("1", "67", "5005", "5014", "5072",
            "5074", "5076", "5162", "5164", "5166", "5168", "5170", "5172", "5186"));
    private static final String[] LOGIN_SM_BUTTONS = {"btn_autonym", "btn_wait_autonym"};
    private static final String[] PAY_SM_BUTTONS = {"btn_autonym", "btn_submit_close_dialog"};

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    // in-memory state
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Pending> pendings = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<String, String> onceReplies = new HashMap<>();
    private final List<String[]> loginHistory = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    // knobs
    private boolean antiAddiction;
    private Boolean showAnnouncement;
    private int newestVersionCode;
    private String newestVersionName = "";
    private String aliSwitch;

    private static class User {
        int uid;
        String uname, pwd, phone, pendingPhone, trueName, idCard;
        boolean adult, upgradable;
        final Set<String> readNotices = new HashSet<>();
        final Map<String, String> gifts = new LinkedHashMap<>();
    }

    /** A code flow that is not tied to a login session (phone login, forgotten password). */
    private static class Pending {
        String phone, uname;
        boolean verified;
    }

    private PlatformServer() throws Exception {
        String dataPath = System.getProperty("stub.data", "stubs/platform-data.json");
        JsonObject d = new JsonObject();
        if (Files.exists(Paths.get(dataPath))) {
            try (Reader r = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
                d = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        data = d;
        for (JsonElement e : array("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(str(a, "uname"), str(a, "pwd"));
            if (a.has("phone")) {
                u.phone = str(a, "phone");
            }
        }
        for (JsonElement e : array("gifts")) {
            JsonObject g = e.getAsJsonObject();
            stock.put(str(g, "hd"), Integer.parseInt(str(g, "num")));
        }
        aliSwitch = str(obj("pay"), "ali_switch");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized PlatformServer start() {
        if (sInstance == null) {
            try {
                sInstance = new PlatformServer();
            } catch (Exception e) {
                throw new IllegalStateException("platform server stand-in did not start", e);
            }
        }
        return sInstance;
    }

    public void stop() {
        synchronized (PlatformServer.class) {
            server.stop(0);
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Every request received so far: its form and query fields, plus _host, _path and _method. */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request whose do/op is {@code name} or whose path ends with it; null if none. */
    public Map<String, String> lastRequest(String name) {
        List<Map<String, String>> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> p = all.get(i);
            if (name.equals(p.get("do")) || name.equals(p.get("op")) || p.get("_path").endsWith(name)) {
                return p;
            }
        }
        return null;
    }

    public void clearReceived() {
        received.clear();
    }

    /** The SMS code last sent to {@code phone}, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The next request named {@code name} (its do or op) gets {@code body} as it is. */
    public synchronized void replyOnce(String name, String body) {
        onceReplies.put(name, body);
    }

    /** When on, users without real-name get the anti-addiction popup at login and at order time. */
    public synchronized void setAntiAddiction(boolean on) {
        antiAddiction = on;
    }

    /** Whether {@code news} asks for the pre-login announcement (default: the data file). */
    public synchronized void setAnnouncement(boolean show) {
        showAnnouncement = show;
    }

    /** The newest game version the version check reports (default 0: nothing newer). */
    public synchronized void setNewestVersion(int versionCode, String versionName) {
        newestVersionCode = versionCode;
        newestVersionName = versionName;
    }

    /** The {@code pay_do} of {@code ali_switch}: "alipay_aop" or "ali_wap" (default: the data file). */
    public synchronized void setAliSwitch(String payDo) {
        aliSwitch = payDo;
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            parseForm(body.toString("UTF-8"), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            p.put("_host", host == null ? "" : host.replaceAll(":\\d+$", ""));
            p.put("_path", path);
            p.put("_method", ex.getRequestMethod());
            received.add(p);

            byte[] out;
            String type = "application/json; charset=utf-8";
            if (path.endsWith(".png")) {
                out = png(48, 48, path.hashCode() | 0xFF000000);
                type = "image/png";
            } else if (path.endsWith(".apk")) {
                out = "stand-in apk".getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.endsWith(".html")) {
                out = ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3><p>"
                        + (p.containsKey("oi") ? "订单 " + p.get("oi") + " 未支付" : "stand-in page") + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = answer(path, p).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ dispatch

    private synchronized String answer(String path, Map<String, String> p) {
        String name = p.get("do") != null ? p.get("do") : p.get("op");
        if (name != null && onceReplies.containsKey(name)) {
            return onceReplies.remove(name);
        }
        JsonObject r;
        try {
            r = dispatch(path, name == null ? "" : name, p);
        } catch (SessionExpired e) {
            r = fail(-7, "登录已失效，请重新登录");
            r.addProperty("error", -7);
        }
        return GSON.toJson(r);
    }

    private static class SessionExpired extends RuntimeException {
    }

    private JsonObject dispatch(String path, String name, Map<String, String> p) {
        boolean lyZt = path.endsWith("/lyZt.php");
        switch (name) {
            case "update": return update(p);
            case "login": return lyZt ? loginType(p) : login(p);
            case "pay": return loginType(p);
            case "extLogin": return extLogin(p);
            case "loginInitConfig": return loginInitConfig(p);
            case "unlogin": return ok("退出成功");
            case "getuuid": return getuuid();
            case "get_reg_user": return getRegUser();
            case "reg": return reg(p);
            case "get_login_phone_code": return loginPhoneCode(p);
            case "check_login_phone_code": return checkLoginPhoneCode(p);
            case "getpwd_mobile_code": return forgetCode(p);
            case "getpwd_mobile_check": return forgetCheck(p);
            case "getpwd_mobile_reset": return forgetReset(p);
            case "password": return password(p);
            case "bind_phone_code": return bindPhoneCode(p);
            case "bind_phone": return bindPhone(p);
            case "setFcm": return setFcm(p);
            case "checkBindPhones": return checkBindPhones(p);
            case "accountUp": return accountUp(p);
            case "accountUpCode": return accountUpCode(p);
            case "get_self_phone_code": return selfPhoneCode(p);
            case "destroySelf": return destroySelf(p);
            case "kf": return withData(ok(""), obj("kf"));
            case "news": return news();
            case "getLoginStatus": return loginStatus(p);
            case "get_gg": return notices(p);
            case "notice_read": return noticeRead(p);
            case "pmd": return withData(ok(""), array("marquee"));
            case "gamecode": return gifts(p);
            case "get_gamecode": return claimGift(p);
            case "checkVersion": return checkVersion(p);
            case "get_oi": return order(p);
            case "Payquery": return payQuery(p);
            case "ali_switch": return payDo(aliSwitch);
            case "wx_switch": return payDo(str(obj("pay"), "wx_switch"));
            case "alipay_aop": return aliPay(p);
            case "w_ym":
            case "w_htm":
            case "qr_ym":
            case "qr_htm": return webPay(name, p);
            case "unionpay": return unionPay(p);
            default:
                // logs, reports, activation, pay-close log: recorded above, answered ok
                return ok("");
        }
    }

    // ------------------------------------------------------------------ init

    private JsonObject update(Map<String, String> p) {
        JsonObject r = ok("");
        JsonArray list = new JsonArray();
        list.add("sdk-primary.example");
        list.add("sdk-backup.example");
        r.add("domain_list", list);
        r.addProperty("domain_status", 1);
        r.addProperty("agreement_url", "https://image." + domainOf(p) + "/html/user_agreement.html");
        r.addProperty("use_heart", 0);
        r.addProperty("heart_time", 60);
        return r;
    }

    private JsonObject loginType(Map<String, String> p) {
        JsonObject r = ok("");
        r.addProperty("platform", XINXIN_CHANNELS.contains(p.get("platform")) ? "1" : "0");
        return r;
    }

    private JsonObject news() {
        JsonObject a = obj("announcement");
        JsonObject r = ok("");
        boolean show = showAnnouncement != null ? showAnnouncement : a.has("show") && a.get("show").getAsInt() == 1;
        r.addProperty("show", show ? 1 : 0);
        r.addProperty("url", str(a, "url"));
        return r;
    }

    private JsonObject checkVersion(Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("version_code", newestVersionCode);
        d.addProperty("version_name", newestVersionName);
        d.addProperty("version_note", newestVersionCode > 0 ? "发现新版本 " + newestVersionName : "");
        d.addProperty("download_url", newestVersionCode > 0
                ? "https://image." + domainOf(p) + "/apk/game-" + newestVersionCode + ".apk" : "");
        return withData(ok(""), d);
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(Map<String, String> p) {
        if (nz(p.get("uname")).isEmpty() || nz(p.get("pwd")).isEmpty()) {
            return fail(-1, nz(p.get("uname")).isEmpty() ? "请输入账号" : "请输入密码");
        }
        User u = users.get(nz(p.get("uname")));
        if (u == null) {
            return fail(-1, "账号不存在");
        }
        if (!pwdMatches(u, nz(p.get("pwd")))) {
            return fail(-2, "密码错误");
        }
        remember(u.uname, p.get("pwd"));
        return loginReply(u, newSession(u));
    }

    private JsonObject loginReply(User u, String sid) {
        JsonObject r = ok("登录成功");
        r.addProperty("uid", String.valueOf(u.uid));
        r.addProperty("uname", u.uname);
        r.addProperty("sessionid", sid);
        r.addProperty("fcm", u.idCard != null ? "1" : "0");
        r.addProperty("bindPhone", u.phone != null ? "1" : "0");
        boolean pop = antiAddiction && u.idCard == null;
        JsonObject sm = new JsonObject();
        sm.addProperty("login", pop ? 1 : 0);
        r.add("sm_s", sm);
        r.addProperty("is_sm_pop", pop ? 1 : 0);
        r.add("sm_buttons", GSON.toJsonTree(pop ? LOGIN_SM_BUTTONS : new String[0]));
        r.addProperty("sm_message", pop ? "根据国家相关规定，游戏用户需进行实名认证" : "");
        return r;
    }

    private JsonObject extLogin(Map<String, String> p) {
        JsonObject ext;
        try {
            ext = JsonParser.parseString(nz(p.get("extension"))).getAsJsonObject();
        } catch (Exception e) {
            ext = new JsonObject();
        }
        String sid = ext.has("sessionid") ? str(ext, "sessionid") : nz(p.get("phpsessid"));
        User u = sessions.get(sid);
        String third = null;
        if (u == null && !str(ext, "userID").isEmpty() && !str(ext, "token").isEmpty()) {
            // a channel's own login: its user becomes a platform account on first sight
            third = str(ext, "userID");
            String uname = "ch" + nz(p.get("mtype")) + "_" + third;
            u = users.get(uname);
            if (u == null) {
                u = newUser(uname, randomString(10));
            }
            sid = newSession(u);
        }
        if (u == null) {
            return fail(-1, "登录已失效，请重新登录");
        }
        JsonObject r = ok("");
        r.addProperty("userID", String.valueOf(u.uid));
        r.addProperty("thirdUserID", third != null ? third : String.valueOf(u.uid));
        r.addProperty("username", u.uname);
        r.addProperty("thirdUsername", u.uname);
        r.addProperty("token", sid);
        r.addProperty("extension", nz(p.get("extension")));
        r.addProperty("bindPhone", u.phone != null ? "1" : "0");
        r.addProperty("adult", u.idCard != null && u.adult ? 1 : 0);
        return r;
    }

    private JsonObject loginInitConfig(Map<String, String> p) {
        JsonObject d = obj("config").deepCopy();
        User u = users.get(nz(p.get("uname")));
        d.addProperty("red_tip", u != null && unread(u) ? 1 : 0);
        return withData(ok(""), d);
    }

    private JsonObject getuuid() {
        JsonArray list = new JsonArray();
        for (String[] h : loginHistory) {
            JsonObject o = new JsonObject();
            o.addProperty("u", h[0]);
            o.addProperty("p", h[1]);
            o.addProperty("is_yyb", 0);
            list.add(o);
        }
        return withData(ok(""), list);
    }

    /** Accounts logged in so far, newest last, for getuuid. */
    private void remember(String uname, String pwd) {
        loginHistory.removeIf(h -> h[0].equals(uname));
        loginHistory.add(new String[]{uname, pwd});
    }

    private JsonObject getRegUser() {
        String uname;
        do {
            uname = "xx" + (100000 + random.nextInt(900000));
        } while (users.containsKey(uname));
        JsonObject r = ok("");
        r.addProperty("uname", uname);
        r.addProperty("pwd", randomString(8));
        return r;
    }

    private JsonObject reg(Map<String, String> p) {
        String uname = nz(p.get("uname")).trim();
        String pwd = nz(p.get("pwd"));
        JsonObject bad = checkAccount(uname, pwd);
        if (bad != null) {
            return bad;
        }
        User u = newUser(uname, pwd);
        JsonObject r = loginReply(u, newSession(u));
        r.addProperty("msg", "注册成功");
        return r;
    }

    private JsonObject checkAccount(String uname, String pwd) {
        if (!uname.matches("[A-Za-z0-9_]{4,20}")) {
            return fail(-1, "账号需为4-20位字母或数字");
        }
        if (users.containsKey(uname)) {
            return fail(-100, "账号已被注册");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail(-1, "密码需为6-20位");
        }
        return null;
    }

    private JsonObject password(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "账号不存在");
        }
        if (!pwdMatches(u, nz(p.get("pwd")))) {
            return fail(-2, "原密码错误");
        }
        String np = nz(p.get("newpwd"));
        if (np.length() < 6 || np.length() > 20) {
            return fail(-1, "密码需为6-20位");
        }
        u.pwd = np;
        return ok("密码修改成功");
    }

    // ------------------------------------------------------------------ phone codes

    private JsonObject loginPhoneCode(Map<String, String> p) {
        String phone = nz(p.get("phone"));
        if (!isPhone(phone)) {
            return fail(-1, "手机号码格式不正确");
        }
        Pending f = new Pending();
        f.phone = phone;
        return sendCodeReply(phone, f);
    }

    private JsonObject checkLoginPhoneCode(Map<String, String> p) {
        Pending f = pendings.get(nz(p.get("phpsessid")));
        if (f == null || f.phone == null) {
            return fail(-1, "请先获取验证码");
        }
        if (!nz(p.get("code")).equals(smsCodes.get(f.phone))) {
            return fail(-1, "验证码错误");
        }
        pendings.remove(p.get("phpsessid"));
        User u = byPhone(f.phone);
        if (u == null) {
            u = newUser("m" + f.phone, randomString(8));
            u.phone = f.phone;
            u.upgradable = true;
        }
        JsonObject r = loginReply(u, newSession(u));
        r.addProperty("p", md5(u.pwd));
        remember(u.uname, md5(u.pwd));
        return r;
    }

    private JsonObject forgetCode(Map<String, String> p) {
        User u = users.get(nz(p.get("uname")));
        String phone = nz(p.get("phone"));
        if (u == null) {
            return fail(-1, "账号不存在");
        }
        if (u.phone == null || !u.phone.equals(phone)) {
            return fail(-1, "手机号与账号绑定的手机号不一致");
        }
        Pending f = new Pending();
        f.phone = phone;
        f.uname = u.uname;
        return sendCodeReply(phone, f);
    }

    private JsonObject forgetCheck(Map<String, String> p) {
        Pending f = pendings.get(nz(p.get("phpsessid")));
        if (f == null || !nz(p.get("uname")).equals(f.uname)) {
            return fail(-1, "请先获取验证码");
        }
        if (!nz(p.get("code")).equals(smsCodes.get(f.phone))) {
            return fail(-1, "验证码错误");
        }
        f.verified = true;
        return ok("验证成功");
    }

    private JsonObject forgetReset(Map<String, String> p) {
        Pending f = pendings.get(nz(p.get("phpsessid")));
        User u = users.get(nz(p.get("uname")));
        if (f == null || !f.verified || u == null || !u.uname.equals(f.uname)) {
            return fail(-1, "请先验证手机号");
        }
        String np = nz(p.get("newpwd"));
        if (np.length() < 6 || np.length() > 20) {
            return fail(-1, "密码需为6-20位");
        }
        u.pwd = np;
        pendings.remove(p.get("phpsessid"));
        return ok("密码重置成功");
    }

    private JsonObject sendCodeReply(String phone, Pending f) {
        String sid = "p" + randomString(24);
        pendings.put(sid, f);
        sendCode(phone);
        JsonObject r = ok("验证码已发送");
        r.addProperty("sessionid", sid);
        return r;
    }

    private JsonObject bindPhoneCode(Map<String, String> p) {
        User u = user(p);
        String phone = nz(p.get("phone"));
        if (u == null) {
            return fail(-1, "请先登录");
        }
        if (!isPhone(phone)) {
            return fail(-1, "手机号码格式不正确");
        }
        User other = byPhone(phone);
        if (other != null && other != u) {
            return fail(-1, "该手机号已绑定其他账号");
        }
        u.pendingPhone = phone;
        sendCode(phone);
        return ok("验证码已发送");
    }

    private JsonObject bindPhone(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        if (u.pendingPhone == null) {
            return fail(-1, "请先获取验证码");
        }
        if (!nz(p.get("code")).equals(smsCodes.get(u.pendingPhone))) {
            return fail(-1, "验证码错误");
        }
        u.phone = u.pendingPhone;
        u.pendingPhone = null;
        return ok("绑定成功");
    }

    private JsonObject checkBindPhones(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        JsonObject r = ok(u.phone != null ? "已绑定手机" : "请先绑定手机");
        r.addProperty("code", u.phone != null ? 1 : -16);
        return r;
    }

    private JsonObject selfPhoneCode(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        if (u.phone == null) {
            return fail(-16, "请先绑定手机");
        }
        sendCode(u.phone);
        return ok("验证码已发送");
    }

    // ------------------------------------------------------------------ account centre

    private JsonObject setFcm(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        String name = nz(p.get("truename")).trim();
        String id = nz(p.get("idcard")).trim().toUpperCase();
        if (name.length() < 2) {
            return fail(-1, "请输入真实姓名");
        }
        LocalDate birth = birthOf(id);
        if (birth == null) {
            return fail(-1, "身份证号码不正确");
        }
        u.trueName = name;
        u.idCard = id;
        u.adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
        JsonObject d = new JsonObject();
        d.addProperty("adult", u.adult ? 1 : 0);
        return withData(ok("实名认证成功"), d);
    }

    private JsonObject accountUp(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        if (!"2".equals(p.get("type"))) {
            JsonObject r = ok("");
            r.addProperty("state", u.upgradable ? 1 : 0);
            return r;
        }
        if (u.phone == null) {
            return fail(-16, "请先绑定手机");
        }
        if (!nz(p.get("phone_code")).equals(smsCodes.get(u.phone))) {
            return fail(-1, "验证码错误");
        }
        String uname = nz(p.get("uname")).trim();
        JsonObject bad = checkAccount(uname, nz(p.get("pwd")));
        if (bad != null) {
            return bad;
        }
        users.remove(u.uname);
        u.uname = uname;
        u.pwd = p.get("pwd");
        u.upgradable = false;
        users.put(uname, u);
        return ok("账号升级成功");
    }

    private JsonObject accountUpCode(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        if (u.phone == null) {
            return fail(-16, "请先绑定手机");
        }
        JsonObject bad = checkAccount(nz(p.get("uname")).trim(), nz(p.get("pwd")));
        if (bad != null) {
            return bad;
        }
        sendCode(u.phone);
        return ok("验证码已发送");
    }

    private JsonObject destroySelf(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        // the client asks for the code of a bound phone and the identity of a real-name account
        if (u.phone == null && u.idCard == null) {
            return fail(-16, "请先绑定手机");
        }
        if (u.phone != null && !nz(p.get("code")).equals(smsCodes.get(u.phone))) {
            return fail(-1, "验证码错误");
        }
        String name = nz(p.get("true_name")).trim();
        String id = nz(p.get("id_card")).trim().toUpperCase();
        if (u.idCard != null && !(u.idCard.equals(id) && u.trueName.equals(name))) {
            return fail(-1, "身份信息不正确");
        }
        users.remove(u.uname);
        sessions.values().removeIf(x -> x == u);
        return ok("账号已注销");
    }

    private JsonObject loginStatus(Map<String, String> p) {
        User u = users.get(nz(p.get("session")));
        if (u == null) {
            return fail(-1, "用户未登录");
        }
        JsonObject r = ok("");
        r.addProperty("uid", String.valueOf(u.uid));
        r.addProperty("uname", u.uname);
        r.addProperty("fcm", u.idCard != null ? "1" : "0");
        r.addProperty("adult", u.idCard != null && u.adult ? 1 : 0);
        r.addProperty("bindPhone", u.phone != null ? "1" : "0");
        return r;
    }

    // ------------------------------------------------------------------ notices and gifts

    private JsonObject notices(Map<String, String> p) {
        User u = users.get(nz(p.get("uname")));
        JsonArray list = new JsonArray();
        for (JsonElement e : array("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("read", u != null && u.readNotices.contains(str(n, "notice_id")) ? 1 : 0);
            list.add(n);
        }
        return withData(ok(""), list);
    }

    private JsonObject noticeRead(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        u.readNotices.add(nz(p.get("notice_id")));
        return ok("");
    }

    private boolean unread(User u) {
        for (JsonElement e : array("notices")) {
            if (!u.readNotices.contains(str(e.getAsJsonObject(), "notice_id"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject gifts(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        boolean mine = "my".equals(p.get("action"));
        JsonArray list = new JsonArray();
        for (JsonElement e : array("gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            String hd = str(g, "hd");
            String code = u.gifts.get(hd);
            if (mine && code == null) {
                continue;
            }
            g.addProperty("num", String.valueOf(stock.get(hd)));
            g.addProperty("had", code != null ? 1 : 0);
            g.addProperty("code", code != null ? code : "");
            list.add(g);
        }
        return withData(ok(""), list);
    }

    private JsonObject claimGift(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return fail(-1, "请先登录");
        }
        String hd = nz(p.get("hd"));
        Integer left = stock.get(hd);
        if (left == null) {
            return fail(-1, "礼包不存在");
        }
        if (u.gifts.containsKey(hd)) {
            return fail(-1, "您已领取过该礼包");
        }
        if (left <= 0) {
            return fail(-1, "礼包已领完");
        }
        stock.put(hd, left - 1);
        String code = "GIFT" + hd + "-" + randomString(8).toUpperCase();
        u.gifts.put(hd, code);
        JsonObject r = ok("领取成功");
        r.addProperty("code", code);
        return r;
    }

    // ------------------------------------------------------------------ billing (always unpaid)

    private JsonObject order(Map<String, String> p) {
        double money;
        try {
            money = Double.parseDouble(nz(p.get("oiM")));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return fail(-1, "订单金额错误");
        }
        User u = null;
        for (User x : users.values()) {
            if (String.valueOf(x.uid).equals(p.get("uri"))) {
                u = x;
            }
        }
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        JsonObject d = new JsonObject();
        if (antiAddiction && u.idCard == null) {
            d.addProperty("is_sm_pop", 1);
            d.add("sm_buttons", GSON.toJsonTree(PAY_SM_BUTTONS));
            d.addProperty("sm_message", "根据国家相关规定，未实名认证的用户无法充值，请先完成实名认证");
            return withData(ok(""), d);
        }
        String oi = "XX" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        Map<String, String> o = new HashMap<>(p);
        o.put("oi", oi);
        orders.put(oi, o);
        d.addProperty("oi", oi);
        d.addProperty("extension", nz(p.get("ext")));
        d.addProperty("ntfUrl", "");
        JsonObject discount = new JsonObject();
        discount.addProperty("has_discount", 0);
        discount.addProperty("discount_label", "");
        discount.addProperty("after_discount_money", "");
        d.add("discount", discount);
        d.addProperty("is_sm_pop", 0);
        d.add("sm_buttons", new JsonArray());
        d.addProperty("sm_message", "");
        return withData(ok("下单成功"), d);
    }

    private JsonObject payQuery(Map<String, String> p) {
        return orders.containsKey(p.get("oi")) ? fail(-1, "订单未支付") : fail(-1, "订单不存在");
    }

    private JsonObject payDo(String payDo) {
        JsonObject r = ok("");
        r.addProperty("pay_do", payDo);
        return r;
    }

    private JsonObject aliPay(Map<String, String> p) {
        Map<String, String> o = orders.get(p.get("oi"));
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        JsonObject r = ok("");
        r.addProperty("data", "out_trade_no=" + o.get("oi") + "&total_amount=" + o.get("oiM") + "&subject=" + nz(o.get("prdtN")));
        return r;
    }

    private JsonObject webPay(String op, Map<String, String> p) {
        if (!orders.containsKey(p.get("oi"))) {
            return fail(-1, "订单不存在");
        }
        JsonObject r = ok("");
        r.addProperty("data", "https://image." + domainOf(p) + "/pay/" + op + ".html?oi=" + p.get("oi"));
        return r;
    }

    private JsonObject unionPay(Map<String, String> p) {
        if (!orders.containsKey(p.get("ext"))) {
            return fail(-1, "订单不存在");
        }
        JsonObject r = ok("");
        r.addProperty("orderid", "TN" + System.currentTimeMillis());
        return r;
    }

    // ------------------------------------------------------------------ helpers

    /** The user a request is for: by phpsessid (a stale one answers error -7), else uname, else uid. */
    private User user(Map<String, String> p) {
        String sid = nz(p.get("phpsessid"));
        if (!sid.isEmpty() && !"null".equals(sid)) {
            User u = sessions.get(sid);
            if (u == null) {
                throw new SessionExpired();
            }
            return u;
        }
        User u = users.get(nz(p.get("uname")));
        String uid = p.get("uid") != null ? p.get("uid") : p.get("userid");
        for (Iterator<User> it = users.values().iterator(); u == null && it.hasNext(); ) {
            User x = it.next();
            if (String.valueOf(x.uid).equals(uid)) {
                u = x;
            }
        }
        return u;
    }

    private User newUser(String uname, String pwd) {
        User u = new User();
        u.uid = nextUid++;
        u.uname = uname;
        u.pwd = pwd;
        users.put(uname, u);
        return u;
    }

    private String newSession(User u) {
        String sid = randomString(26);
        sessions.put(sid, u);
        return sid;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private void sendCode(String phone) {
        smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
    }

    /** type 1 sends the password as typed, type 2 its MD5 (a password kept from a phone login). */
    private static boolean pwdMatches(User u, String given) {
        return given.equals(u.pwd) || given.equalsIgnoreCase(md5(u.pwd));
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** The birth date of a valid 18-digit resident ID number (check digit included), else null. */
    private static LocalDate birthOf(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The base domain the request came in on (face.X → X), for URLs handed back. */
    private static String domainOf(Map<String, String> p) {
        String host = nz(p.get("_host"));
        int i = host.indexOf('.');
        return i < 0 ? "sdk-primary.example" : host.substring(i + 1);
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 1);
        r.addProperty("error", 0);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(int ret, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("error", 0);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject withData(JsonObject r, JsonElement d) {
        r.add("data", d);
        return r;
    }

    private JsonObject obj(String key) {
        return data.has(key) ? data.getAsJsonObject(key) : new JsonObject();
    }

    private JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A solid-colour PNG (gift images and other pictures the pages load). */
    private static byte[] png(int w, int h, int argb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) {
            idat.write(buf, 0, z.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(body.length >>> 24);
        out.write(body.length >>> 16);
        out.write(body.length >>> 8);
        out.write(body.length);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }
}
