package com.wellebex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the hospital's server (the REST bus the app's request managers post to). It runs
 * in-process on a free loopback port, keeps its data in memory, seeded from hospital.json, and
 * answers every request in the envelope that CommonCallBack reads:
 * {"code":"0"|error code, "msg":..., "data":object|array|value, "nowTime":"yyyy-MM-dd HH:mm:ss"}.
 *
 * Paths: POST /rest/{hosId}/{subSystemCode}/{subCode} (JSON body, header "token" for the
 * signed-in user) goes to the handler registered for (subSystemCode, subCode); POST /qr/{code} is
 * a scanned QR link; GET /html/{type} serves the page registered as ("html", type), built from the
 * query's parameters (the handler's body), else a static page; GET /im/files/{id}/{name} an
 * uploaded file; GET /img/{name} a picture of resources/img (the menu icons). Handlers run one at a time.
 *
 * A module adds its requests in com.wellebex.stubserver.modules.{Name}Api with
 * {@code public static void install(HospitalServer server)}, loaded here by name.
 */
public class HospitalServer {

    /** Answers one request; the returned value (bean, Map, List, String, Boolean or null) becomes "data". */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final String OK = "0";
    public static final String NOT_SIGNED_IN = "600000000000401";
    public static final String NOT_FOUND = "600000000000404";
    public static final String SERVER_ERROR = "500";

    private static final String[] MODULES = {"Home", "Register", "Cards", "Im", "Messages"};

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private long lastId = 900000;

    private HospitalServer(JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "hospital-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
    }

    /** Starts a server seeded from hospital.json, with the main requests and every module present. */
    public static HospitalServer start() throws Exception {
        HospitalServer server;
        try (InputStream in = HospitalServer.class.getResourceAsStream("/hospital.json")) {
            server = new HospitalServer(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
        }
        MainApi.install(server);
        for (String name : MODULES) {
            Class<?> module;
            try {
                module = Class.forName("com.wellebex.stubserver.modules." + name + "Api");
            } catch (ClassNotFoundException e) {
                continue;
            }
            module.getMethod("install", HospitalServer.class).invoke(null, server);
        }
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://localhost:port */
    public String getUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** The rest server the app's WellebexServerManager points at. */
    public String getRestServer() {
        return getUrl() + "/rest/";
    }

    /** Adds (or replaces) the handler of one request; subCode "*" takes every sub code without its own. */
    public synchronized void register(String subSystemCode, String subCode, Handler handler) {
        handlers.put(subSystemCode + "/" + subCode, handler);
    }

    /** The whole store, as loaded from hospital.json and changed since. */
    public JSONObject data() {
        return data;
    }

    /** The array under a top-level key of the store, created empty when missing. */
    public synchronized JSONArray list(String key) {
        JSONArray list = data.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }

    /** The first object of list(key) whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String key, String field, Object value) {
        for (Object o : list(key)) {
            JSONObject item = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(item.getString(field))) return item;
        }
        return null;
    }

    /** A new id, unique in this server. */
    public synchronized long nextId() {
        return ++lastId;
    }

    public String getHosId() {
        return data.getJSONObject("hospital").getString("hosId");
    }

    /** Signs a user in: a new token for the user of that phone and password, or a failure. */
    public synchronized JSONObject signIn(String phoneNo, String password) {
        JSONObject user = find("users", "phoneNo", phoneNo);
        if (user == null || password == null || !password.equals(user.getString("password"))) {
            throw new ApiException("600200010100001", "手机号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getLong("usId"));
        JSONObject answer = new JSONObject(true);
        answer.put("usId", user.getString("usId"));
        answer.put("token", token);
        answer.put("phoneNo", user.getString("phoneNo"));
        answer.put("nickName", user.getString("nickName"));
        answer.put("headPhoto", user.getString("headPhoto"));
        return answer;
    }

    /** The user a token belongs to, or null. */
    public synchronized JSONObject userOfToken(String token) {
        Long usId = token == null ? null : sessions.get(token);
        return usId == null ? null : find("users", "usId", usId);
    }

    /** One page (1-based) of items as {list, total}. */
    public static JSONObject page(List<?> items, int pageNo, int pageSize) {
        JSONObject page = new JSONObject(true);
        int from = Math.min(items.size(), Math.max(0, (pageNo - 1) * pageSize));
        page.put("list", new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize))));
        page.put("total", items.size());
        return page;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void exchange(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        int status = 200;
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject json = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Object answer;
            synchronized (this) {
                if (path.length == 3 && "html".equals(path[1])) {
                    JSONObject html = data.getJSONObject("staticHtml");
                    Handler built = handlers.get("html/" + path[2]);
                    String page = built != null ? String.valueOf(built.handle(new Request(this, "html", path[2], query(ex), null)))
                            : html == null ? null : html.getString(path[2]);
                    if (page == null) throw new ApiException(NOT_FOUND, "no such page");
                    write(ex, 200, "text/html; charset=utf-8", page);
                    return;
                }
                if (path.length == 5 && "im".equals(path[1]) && "files".equals(path[2])) {
                    JSONObject file = find("imFiles", "fileId", Long.valueOf(path[3]));
                    if (file == null) throw new ApiException(NOT_FOUND, "no such file");
                    write(ex, 200, "application/octet-stream", Base64.getDecoder().decode(file.getString("data")));
                    return;
                }
                if (path.length == 3 && "img".equals(path[1])) {
                    try (InputStream in = HospitalServer.class.getResourceAsStream("/img/" + path[2])) {
                        if (in == null) throw new ApiException(NOT_FOUND, "no such picture");
                        write(ex, 200, "image/png", readAll(in));
                    }
                    return;
                }
                Request request;
                if (path.length == 3 && "qr".equals(path[1])) {
                    request = new Request(this, "qr", path[2], json, ex.getRequestHeaders().getFirst("token"));
                } else if (path.length == 5 && "rest".equals(path[1])) {
                    if (!getHosId().equals(path[2])) throw new ApiException(NOT_FOUND, "no such hospital");
                    request = new Request(this, path[3], path[4], json, ex.getRequestHeaders().getFirst("token"));
                } else {
                    throw new ApiException(NOT_FOUND, "no such request");
                }
                Handler handler = handlers.get(request.subSystemCode + "/" + request.subCode);
                if (handler == null) handler = handlers.get(request.subSystemCode + "/*");
                if (handler == null) throw new ApiException(NOT_FOUND, "no such request");
                answer = handler.handle(request);
            }
            envelope.put("code", OK);
            envelope.put("msg", "成功");
            envelope.put("data", answer);
        } catch (ApiException e) {
            envelope.put("code", e.getCode());
            envelope.put("msg", e.getMessage());
        } catch (Exception e) {
            status = 500;
            envelope.put("code", SERVER_ERROR);
            envelope.put("msg", String.valueOf(e));
        }
        envelope.put("nowTime", now());
        write(ex, status, "application/json; charset=utf-8", JSON.toJSONString(envelope));
    }

    /** The parameters of the request's query, as JSON text values. */
    private static JSONObject query(HttpExchange ex) throws IOException {
        JSONObject query = new JSONObject();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void write(HttpExchange ex, int status, String type, String text) throws IOException {
        write(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
