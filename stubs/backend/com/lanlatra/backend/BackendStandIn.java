package com.lanlatra.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlatra.lianks.net.UrlUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's backend server: HTTP on 127.0.0.1 at the port of the setting
 * {@link UrlUtils#BACKEND_PORT} (system property lianks.backend.port, default 18080), the same setting
 * UrlUtils.URL is made from. Answers every endpoint the app calls with the envelope {code, message, data}
 * over in-memory state loaded from seed.json (see Backend), and serves static/... : a placeholder image for
 * image paths, a small page for .html paths, uploaded pictures.
 *
 * Tests start it in-process with {@link #ensureStarted()}; {@link #smsCode(String)} plays the SMS gateway.
 * One server per JVM, even when Robolectric loads this class in several sandboxes: the running server is
 * kept in the system properties as a plain JDK function.
 */
public final class BackendStandIn {

    private static final String RUNNING = "lianks.backend.standin";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Backend backend;
    private final String base;
    private final byte[] placeholder;
    //failRequests: the path prefix that fails, or null
    private volatile String failing;

    private BackendStandIn(String base) throws IOException {
        this.base = base;
        this.backend = new Backend(base);
        this.placeholder = readAll(BackendStandIn.class.getResourceAsStream("placeholder.png"));
    }

    /* ==================== calls for tests ==================== */

    /** Starts the server once per JVM; gives its base URL (UrlUtils.URL). */
    public static String ensureStarted() {
        return call("url");
    }

    /** The SMS gateway: the code oauth/validCode last sent to the phone, or null. */
    public static String smsCode(String phone) {
        return call("smsCode", phone);
    }

    /** Phone number of the known user of the seed data. */
    public static String knownPhone() {
        return call("knownPhone");
    }

    /** Logs the phone's user in, as the SMS login does (a new phone makes a new user); gives the token. */
    public static String login(String phone) {
        return call("login", phone);
    }

    /** The stored user of the phone as JSON (profile, level, preference...), or null. */
    public static String user(String phone) {
        return call("user", phone);
    }

    /** Back to the seed data: edits, likes, tokens, codes and uploads are dropped. */
    public static void reset() {
        call("reset");
    }

    /** Requests whose path starts with [path] fail (HTTP 503, as an unreachable gateway answers) until reset; null: none. */
    public static void failRequests(String path) {
        call("failRequests", path);
    }

    /** Takes the launch ads off (until reset): api/ad/launch then answers no ad. */
    public static void withdrawLaunchAds() {
        call("withdrawLaunchAds");
    }

    /** Publishes a newer Android version; changeType "2" forces the update. */
    public static void publishVersion(String version, String changeType) {
        call("publishVersion", version, changeType);
    }

    /** The tutor opens co-anchoring in the product's live room (as api/live/livedCall with callStatus 1 does). */
    public static void openCoAnchor(String productId) {
        call("openCoAnchor", productId);
    }

    /** Seconds of the product the known user has watched, as the app reported them (api/live/videoViewStatic). */
    public static String watchSeconds(String productId) {
        return call("watchSeconds", productId);
    }

    /** The known user's feedback types on the product (api/live/videoViewFeedback), in order, joined by ",". */
    public static String feedbacks(String productId) {
        return call("feedbacks", productId);
    }

    @SuppressWarnings("unchecked")
    private static String call(String... command) {
        Properties properties = System.getProperties();
        Function<String[], String> server;
        synchronized (properties) {
            server = (Function<String[], String>) properties.get(RUNNING);
            if (server == null) {
                server = start(Integer.getInteger(UrlUtils.BACKEND_PORT, UrlUtils.DEFAULT_PORT))::command;
                properties.put(RUNNING, server);
            }
        }
        return server.apply(command);
    }

    private String command(String[] c) {
        switch (c[0]) {
            case "url":
                return base;
            case "smsCode":
                return backend.smsCode(c[1]);
            case "knownPhone":
                return backend.knownPhone();
            case "login":
                return backend.login(c[1]);
            case "user":
                return backend.userJson(c[1]);
            case "reset":
                backend.reset();
                failing = null;
                return null;
            case "failRequests":
                failing = c[1];
                return null;
            case "withdrawLaunchAds":
                backend.withdrawLaunchAds();
                return null;
            case "publishVersion":
                backend.publishVersion(c[1], c[2]);
                return null;
            case "openCoAnchor":
                backend.openCoAnchor(c[1]);
                return null;
            case "watchSeconds":
                return backend.watchSeconds(c[1]);
            case "feedbacks":
                return backend.feedbacks(c[1]);
            default:
                throw new IllegalArgumentException(c[0]);
        }
    }

    /** Runs the server alone: [port] (else the setting, else 18080). SMS codes are printed. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(UrlUtils.BACKEND_PORT, args[0]);
        }
        String url = ensureStarted();
        started.backend.smsGateway = text -> System.out.println("短信 " + text);
        System.out.println("后端替身已启动：" + url + "  已知用户手机号：" + knownPhone());
    }

    /* ==================== HTTP ==================== */

    //本类加载器里启动的服务（main 用它打印短信）
    private static BackendStandIn started;

    private static BackendStandIn start(int port) {
        try {
            BackendStandIn standIn = new BackendStandIn("http://127.0.0.1:" + port + "/");
            started = standIn;
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", standIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/")) {
                serveStatic(ex, path);
                return;
            }
            if (failing != null && path.startsWith(failing)) {
                send(ex, 503, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            Backend.Req req = request(ex, path);
            Function<Backend.Req, Object> route = backend.route(req);
            if (route == null) {
                send(ex, backend.knows(path) ? 405 : 404, "text/plain; charset=utf-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = backend.answer(route, req);
                envelope.put("code", Backend.OK);
                envelope.put("message", "成功");
                envelope.put("data", data);
            } catch (Backend.ApiError e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
                envelope.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Backend.Req request(HttpExchange ex, String path) throws IOException {
        Backend.Req req = new Backend.Req();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        req.path = path;
        //请求头名称与 App 的 HttpInstance 一致（UrlUtils）
        req.token = ex.getRequestHeaders().getFirst(UrlUtils.TOKEN);
        req.language = ex.getRequestHeaders().getFirst(UrlUtils.ACCEPT_LANGUAGE);
        form(ex.getRequestURI().getRawQuery(), req.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return req;
        }
        if (type.startsWith("multipart/form-data")) {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            multipart(body, boundary, req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), req.body);
        } else {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                JsonObject o = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    req.body.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return req;
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: each part's name, file name, type and bytes. */
    private static void multipart(byte[] body, String boundary, Backend.Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Backend.Part part = new Backend.Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
            req.parts.add(part);
            at = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Uploaded pictures; any other image path → the placeholder; .html → a small page; .mp4 → an empty video. */
    private void serveStatic(HttpExchange ex, String path) throws IOException {
        readAll(ex.getRequestBody());
        String lower = path.toLowerCase(Locale.ROOT);
        if (path.startsWith("static/upload/")) {
            Backend.Upload upload = backend.upload(path.substring("static/upload/".length()));
            if (upload == null) {
                send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
            } else {
                send(ex, 200, upload.contentType, upload.bytes);
            }
        } else if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            send(ex, 200, "image/png", placeholder);
        } else if (lower.endsWith(".html")) {
            String title = path.substring("static/".length(), path.length() - ".html".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (lower.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", new byte[0]);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
