package com.teltebex.lili.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Replacement for the app's HTTP API server, which cannot be had: a small working server on
 * 127.0.0.1 that keeps its state in memory and does the work each call asks for.
 * <p>
 * Protocol (the one the app's HttpClientUtil speaks): paths relative to the root; GET carries the
 * request bean as a query string, POST/PUT as form fields; after login the header "token" carries
 * the login token. Every JSON reply is {"code":"0","msgInfo":"...","data":...}; a non-zero code is
 * a failure (codes as in the app's ServiceCodeUtil). SMS codes are not sent: they are printed to
 * stdout and returned in the reply, as the API does. The coach socket's replacement is
 * SocketServer; main(port, socketPort) runs both.
 * <p>
 * Adding an endpoint: one {@code route(method, template, needsLogin, handler)} line in
 * {@link #routes()}. {n} in a template matches one path segment (call.arg(n)); templates starting
 * with "coaches/{0}" always check the token against coach {0}, others check it against the
 * userId parameter when needsLogin is true. The handler returns the reply's data (a byte[] is sent
 * as a PNG) or throws {@link Fail}.
 */
public class ApiServer {

    /** Handles one call; returns the reply's data. */
    interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** A failed call: the reply carries this code and message. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msgInfo) {
            super(msgInfo);
            this.code = code;
        }
    }

    /** Data of a reply whose entries stand beside code and msgInfo instead of under "data". */
    static class TopLevel extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
    }

    /** One incoming call: parameters, {n} path arguments and the logged-in coach (if checked). */
    static class Call {
        final Map<String, String> params;
        final List<String> args;
        Account coach;
        /** The "token" header, or null. */
        String token;

        Call(Map<String, String> params, List<String> args) {
            this.params = params;
            this.args = args;
        }

        /** The parameter, or "" when absent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String arg(int index) {
            return args.get(index);
        }
    }

    static class Account {
        final String coachId;
        String phone;
        String passwordMd5;
        String name;
        String token;
        String chatToken;
        Map<String, String> device;

        Account(String coachId, String phone, String passwordMd5, String name) {
            this.coachId = coachId;
            this.phone = phone;
            this.passwordMd5 = passwordMd5;
            this.name = name;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, String template, boolean needsLogin, Handler handler) {
            this.method = method;
            this.segments = template.split("/");
            this.needsLogin = needsLogin || template.startsWith("coaches/{0}");
            this.handler = handler;
        }

        /** Number of literal segments matched, or -1 when the path does not fit. */
        int match(String method, String[] path, List<String> args) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return -1;
            }
            int literals = 0;
            args.clear();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    args.add(path[i]);
                } else if (segments[i].equals(path[i])) {
                    literals++;
                } else {
                    return -1;
                }
            }
            return literals;
        }
    }

    // Messages as the app's ServiceCodeUtil shows them.
    static final String MSG_OK = "操作成功";
    static final String MSG_LOGIN = "该操作需要登录";
    static final String MSG_PARAMS = "操作参数错误，请更正后重试";
    static final String MSG_ERROR = "操作出现一个错误，请联系管理员解决";
    static final String MSG_PHONE = "手机号码错误";
    static final String MSG_CODE = "验证码错误";
    static final String MSG_PASSWORD_EMPTY = "密码不能为空";
    static final String MSG_PASSWORD = "密码错误";
    static final String MSG_NO_USER = "用户不存在";
    static final String MSG_REGISTERED = "该手机号已注册";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final HttpServer http;
    private final List<Route> routes = new ArrayList<Route>();
    final Map<String, Account> accountsByPhone = new HashMap<String, Account>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    /** Codes not yet used, per phone. */
    final Map<String, String> pendingCodes = new HashMap<String, String>();
    /** The code last issued, per phone (kept after use). */
    final Map<String, String> issuedCodes = new HashMap<String, String>();
    /** The phone whose code each coach verified last (authcodes/verify), by coachId. */
    final Map<String, String> verifiedPhones = new HashMap<String, String>();
    /** Balance, bills, bank cards, pay password and withdrawals of each coach. */
    public WalletApi wallet;
    /** Exam places, their slots and the coaches' bookings. */
    public ExamApi exams;
    /** Orders and lessons, the coaches' car status, and the students of the orders. */
    public OrderApi orders;
    private final List<Map<String, Object>> baseData = new ArrayList<Map<String, Object>>();
    private int nextCoachId = 1001;
    private String posterPic = "";
    private String posterUrl = "";
    private ProfileApi profiles;

    private ApiServer(HttpServer http) {
        this.http = http;
        long now = System.currentTimeMillis();
        String files = "http://" + server() + "/files/";
        baseData.add(obj("key", "coach.onwork.notice", "value", "上班后请保持手机畅通，按时到达训练场。", "mtime", now - 3000));
        baseData.add(obj("key", "ad.poster", "value", files + "ad.png|" + files + "ad-link.png", "mtime", now - 2000));
        baseData.add(obj("key", "check.state.process", "value", "资料提交后将在1-3个工作日内完成审核。", "mtime", now - 1000));
        baseData.add(obj("key", "app.version", "value", "1.0", "mtime", now - 1000));
        routes();
        http.createContext("/", this::serve);
    }

    private void routes() {
        route("GET", "basic", false, call -> {
            String mtime = call.param("mtime");
            long since = Long.MIN_VALUE;
            if (!mtime.isEmpty() && !"null".equals(mtime)) {
                try {
                    since = Long.parseLong(mtime);
                } catch (NumberFormatException e) {
                    throw new Fail("3", MSG_PARAMS);
                }
            }
            List<Map<String, Object>> newer = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> entry : baseData) {
                if ((Long) entry.get("mtime") > since) {
                    newer.add(entry);
                }
            }
            return newer;
        });
        route("GET", "poster", false, call -> obj("posterpic", posterPic, "posterurl", posterUrl));
        route("GET", "files/{0}", false, call -> png(call.arg(0)));

        route("POST", "login", false, call -> {
            String mobile = call.param("mobile");
            String password = call.param("password");
            if (mobile.isEmpty() || password.isEmpty()) {
                throw new Fail("3", MSG_PARAMS);
            }
            Account account = accountByPhone(mobile);
            // The app re-sends the stored MD5 on auto-login and the plain text on manual login.
            if (!md5(password).equals(account.passwordMd5) && !password.equalsIgnoreCase(account.passwordMd5)) {
                throw new Fail("14", MSG_PASSWORD);
            }
            account.token = randomHex(16);
            return obj("coachId", account.coachId, "token", account.token);
        });
        route("POST", "login/auto", true, call -> null);
        route("GET", "authcodes", false, call -> {
            String mobile = phoneParam(call);
            String reqType = call.param("reqType");
            if ("1".equals(reqType)) {
                if (accountsByPhone.containsKey(mobile)) {
                    throw new Fail("10", MSG_REGISTERED);
                }
            } else if ("2".equals(reqType)) {
                accountByPhone(mobile);
            } else {
                throw new Fail("3", MSG_PARAMS);
            }
            return obj("authcode", issueCode(mobile));
        });
        // A code for any phone, asked by a logged-in coach (a bank card's reserved mobile, or the
        // coach's own phone before a reset of the pay password).
        route("GET", "authcodes/one", true, call -> obj("authcode", issueCode(phoneParam(call))));
        route("GET", "authcodes/verify", true, call -> {
            String mobile = phoneParam(call);
            checkCode(mobile, call.param("codeInput"));
            pendingCodes.remove(mobile);
            verifiedPhones.put(call.coach.coachId, mobile);
            return null;
        });
        route("POST", "register", false, call -> {
            String mobile = phoneParam(call);
            checkCode(mobile, call.param("codeInput"));
            if (accountsByPhone.containsKey(mobile)) {
                throw new Fail("10", MSG_REGISTERED);
            }
            if (call.param("password").isEmpty()) {
                throw new Fail("13", MSG_PASSWORD_EMPTY);
            }
            pendingCodes.remove(mobile);
            return obj("coachId", addAccount(mobile, call.param("password"), call.param("name")));
        });
        route("POST", "password/reset", false, call -> {
            String mobile = phoneParam(call);
            Account account = accountByPhone(mobile);
            // A logged-in coach changes the password from the settings without an SMS code.
            if (!call.param("codeInput").isEmpty() || account.token == null || !account.token.equals(call.token)) {
                checkCode(mobile, call.param("codeInput"));
            }
            if (call.param("password").isEmpty()) {
                throw new Fail("13", MSG_PASSWORD_EMPTY);
            }
            pendingCodes.remove(mobile);
            account.passwordMd5 = md5(call.param("password"));
            return null;
        });
        // The chat token stands for the coach's chat id, the coachId with "-c".
        route("GET", "authcodes/rong/token", true, call -> {
            if (call.coach.chatToken == null) {
                call.coach.chatToken = call.coach.coachId + "-c:" + randomHex(24);
            }
            return call.coach.chatToken;
        });
        route("POST", "devices", true, call -> {
            call.coach.device = new LinkedHashMap<String, String>(call.params);
            return null;
        });

        route("POST", "coaches/{0}/logout", false, call -> {
            call.coach.token = null;
            return null;
        });
        PlanApi.routes(this);
        profiles = new ProfileApi(this);
        wallet = new WalletApi(this);
        StudentApi.routes(this);
        exams = new ExamApi(this);
        orders = new OrderApi(this);
        RecruitApi.routes(this);
        NoticeApi.routes(this);
        HomeApi.routes(this);
    }

    void route(String method, String template, boolean needsLogin, Handler handler) {
        routes.add(new Route(method, template, needsLogin, handler));
    }

    // ---- helpers for handlers ----

    /** The parameter as a whole number (a fraction is cut off), 0 when absent. */
    static long number(Call call, String name) throws Fail {
        try {
            return call.param(name).isEmpty() ? 0 : (long) Double.parseDouble(call.param(name));
        } catch (NumberFormatException e) {
            throw new Fail("3", MSG_PARAMS);
        }
    }

    /** The parameter without surrounding blanks; a call without it fails. */
    static String required(Call call, String name) throws Fail {
        String value = call.param(name).trim();
        if (value.isEmpty()) {
            throw new Fail("3", MSG_PARAMS);
        }
        return value;
    }

    /** The page (pageNo from 1, pageSize rows) of the list. */
    static <T> List<T> page(List<T> all, Call call) throws Fail {
        int size = (int) number(call, "pageSize");
        int from = ((int) number(call, "pageNo") - 1) * size;
        return size <= 0 || from < 0 || from >= all.size()
                ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The "mobile" parameter, which must be 11 digits. */
    private static String phoneParam(Call call) throws Fail {
        String mobile = call.param("mobile");
        if (!mobile.matches("\\d{11}")) {
            throw new Fail("10", MSG_PHONE);
        }
        return mobile;
    }

    private String issueCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        pendingCodes.put(mobile, code);
        issuedCodes.put(mobile, code);
        System.out.println("ApiServer: SMS code for " + mobile + ": " + code);
        return code;
    }

    private Account accountByPhone(String mobile) throws Fail {
        Account account = accountsByPhone.get(mobile);
        if (account == null) {
            throw new Fail("15", MSG_NO_USER);
        }
        return account;
    }

    void checkCode(String mobile, String codeInput) throws Fail {
        String code = pendingCodes.get(mobile);
        if (code == null || !code.equals(codeInput.trim())) {
            throw new Fail("11", MSG_CODE);
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    /** A solid-colour PNG; the colour follows the name, so different files look different. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0x7fffffff) % 360 / 360f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(method) || "PUT".equals(method)) {
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String rawPath = exchange.getRequestURI().getRawPath();
            String[] path = rawPath.replaceAll("^/+|/+$", "").split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
            }
            Object reply = dispatch(method, path, params, exchange.getRequestHeaders().getFirst("token"));
            if (reply instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) reply);
            } else if (reply == null) {
                send(exchange, 404, "application/json;charset=UTF-8",
                        GSON.toJson(obj("code", "3", "msgInfo", MSG_PARAMS, "data", null)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8",
                    GSON.toJson(obj("code", "5", "msgInfo", MSG_ERROR, "data", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The reply: JSON text, PNG bytes, or null when no route fits. */
    private synchronized Object dispatch(String method, String[] path, Map<String, String> params, String token) {
        Route best = null;
        List<String> bestArgs = null;
        int bestLiterals = -1;
        for (Route route : routes) {
            List<String> args = new ArrayList<String>();
            int literals = route.match(method, path, args);
            if (literals > bestLiterals) {
                best = route;
                bestArgs = args;
                bestLiterals = literals;
            }
        }
        if (best == null) {
            return null;
        }
        Call call = new Call(params, bestArgs);
        call.token = token;
        Map<String, Object> reply;
        try {
            if (best.needsLogin) {
                String coachId = best.segments[0].equals("coaches") ? call.arg(0) : call.param("userId");
                Account account = accountsById.get(coachId);
                if (account == null || account.token == null || !account.token.equals(token)) {
                    throw new Fail("1", MSG_LOGIN);
                }
                call.coach = account;
            }
            Object data = best.handler.handle(call);
            if (data instanceof byte[]) {
                return data;
            }
            if (data instanceof TopLevel) {
                reply = obj("code", "0", "msgInfo", MSG_OK);
                reply.putAll((TopLevel) data);
            } else {
                reply = obj("code", "0", "msgInfo", MSG_OK, "data", data);
            }
        } catch (Fail fail) {
            reply = obj("code", fail.code, "msgInfo", fail.getMessage(), "data", null);
        }
        return GSON.toJson(reply);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- public API ----

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiServer server = new ApiServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value for ApiEndpoints.SERVER_PROPERTY. */
    public String server() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last issued to the phone, or null. */
    public synchronized String lastAuthCode(String phone) {
        return issuedCodes.get(phone);
    }

    /** Whether the token is the one the coach's last login issued (the socket server asks). */
    synchronized boolean isToken(String coachId, String token) {
        Account account = accountsById.get(coachId);
        return account != null && account.token != null && account.token.equals(token);
    }

    /** Creates an account and returns its new coachId. */
    public synchronized String addAccount(String phone, String password, String name) {
        if (accountsByPhone.containsKey(phone)) {
            throw new IllegalArgumentException("phone already has an account: " + phone);
        }
        Account account = new Account(String.valueOf(nextCoachId++), phone, md5(password), name);
        accountsByPhone.put(phone, account);
        accountsById.put(account.coachId, account);
        return account.coachId;
    }

    /** The coaches' profiles, certifications, cars and uploaded pictures. */
    public ProfileApi profiles() {
        return profiles;
    }

    /** Sets the value of a base-data key (e.g. "app.version", the newest version of the app), changed now. */
    public synchronized void putBaseData(String key, String value) {
        for (Map<String, Object> entry : baseData) {
            if (entry.get("key").equals(key)) {
                entry.put("value", value);
                entry.put("mtime", Math.max(System.currentTimeMillis(), (Long) entry.get("mtime") + 1));
            }
        }
    }

    /** Sets the splash poster served at "poster" ("" pic = no poster). */
    public synchronized void setPoster(String pic, String url) {
        posterPic = pic == null ? "" : pic;
        posterUrl = url == null ? "" : url;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        SocketServer socket = SocketServer.start(server, args.length > 1 ? Integer.parseInt(args[1]) : 8091);
        System.out.println("ApiServer listening on " + server.server() + ", SocketServer on port " + socket.port());
        Thread.currentThread().join();
    }
}
