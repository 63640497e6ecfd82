// Stand-in: the app's REST backend (UrlDomain.ApiBaseUrl), which cannot be had here. A small HTTP
// server on 127.0.0.1 that answers every UrlConstants path in the {"code","msg","data"} envelope
// from an in-memory store (server.Store, filled from /server/data.json), serves small generated
// files for the image, video and update URLs it hands out (files/<name>), and takes the object PUT
// of the Alibaba OSS SDK (the avatar upload) when the SDK's endpoint is pointed here, serving the
// object back on GET. SMS codes are printed to stdout instead of being sent.
// Alone: java -cp target/classes:$(cat target/cp.txt) server.ApiServer [port]
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {
    private final HttpServer http;
    private final Store store = new Store();
    /** objects put through the OSS SDK: path without leading slashes -> {bytes, content type} */
    private final Map<String, Object[]> objects = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        store.base = baseUrl();
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            // "//key" (the OSS SDK with an IP endpoint) parses as an authority: take it back into the path
            String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            String path = raw.replaceFirst("^/+", "");
            byte[] body = read(ex.getRequestBody());
            // Any PUT is stored under its path without checking the Authorization signature or a
            // Content-MD5 header. OSS, by contrast, refuses an unsigned PUT to a private bucket
            // and rejects a body whose Content-MD5 does not match.
            if (method.equals("PUT")) {
                putObject(ex, path, body);
            } else if (method.equals("GET") && path.startsWith("files/")) {
                String name = decode(path.substring(6));
                send(ex, 200, type(name), file(name));
            } else if (method.equals("GET") && object(path) != null) {
                Object[] object = object(path);
                send(ex, 200, (String) object[1], (byte[]) object[0]);
            } else {
                JsonElement data = api(ex, method, path, body);
                reply(ex, data == null ? 404 : 200, envelope(data == null ? 404 : 200, data == null ? "接口不存在" : "success", data));
            }
        } catch (Store.ApiError e) {
            reply(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(500, "服务器错误", null));
        }
    }

    /** The data of an API call, or null when no route takes it. */
    private JsonElement api(HttpExchange ex, String method, String path, byte[] body) {
        String[] s = path.split("/", -1);
        for (int i = 0; i < s.length; i++) {
            s[i] = decode(s[i]);
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
        Store.User me = store.viewer(token);
        if (s[0].equals("auth") && me == null) {
            throw new Store.ApiError(Store.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        switch (method + " " + s[0] + "/" + (s.length > 1 ? s[1] : "")) {
            case "GET common/startup":
                String version = ex.getRequestHeaders().getFirst("X-App-Version");
                return store.startup(version != null ? version : q.get("appVersion"));
            case "POST user/sendCode":
                return store.sendCode(json(body));
            case "POST user/loginForMobile":
                return store.loginForMobile(json(body));
            case "POST user/LoginForWx":
                return store.loginForWx(json(body));
            case "POST auth/modifyUserInfo":
                return store.modifyUserInfo(me, token, json(body));
            case "POST auth/bindMobile":
                return store.bindMobile(me, token, json(body));
            case "GET auth/followList":
                return store.contents(me, num(s, 2), c -> store.follows(me, c.userId));
            case "GET auth/followUserList":
                return store.followUsers(me, num(s, 2));
            case "POST auth/follow":
            case "DELETE auth/follow":
                return store.follow(me, (int) num(s, 2), method.equals("POST"));
            case "POST auth/like":
            case "DELETE auth/like":
                return store.like(me, (int) num(s, 2), (int) num(s, 3), method.equals("POST"));
            case "POST auth/comment":
                return store.comment(me, json(body));
            case "POST auth/contentFeedback":
                return store.contentFeedback(me, (int) num(s, 2), (int) num(s, 3));
            case "GET auth/myCommentList":
                return store.myComments(me, (int) num(s, 2));
            case "GET auth/myLikeList":
                return store.myLikes(me, (int) num(s, 2));
            case "GET auth/vipOrderList":
                return store.vipOrders(me, (int) number(q.get("pageNo"), 0), q.get("searchStatus"), (int) number(q.get("pageSize"), 15));
            case "GET content/lists":
                // content/lists/{cursor}/{page}/{userId}: 0 = every author (the recommended feed)
                long userId = num(s, 4);
                return store.contents(me, num(s, 2), c -> userId == 0 || c.userId == userId);
            case "GET content/listsForTag":
                long tag = num(s, 2);
                return store.contents(me, num(s, 3), c -> c.tags.contains((int) tag));
            case "GET tag/lists":
                return store.tags();
            case "GET comment/lists":
                return store.comments(me, (int) num(s, 2), (int) num(s, 3), num(s, 4));
            case "GET player/lists":
                return store.players(me, (int) num(s, 2), s.length > 3 ? s[3] : "");
            case "GET match/unEndMatchList":
                return store.matches(false, num(s, 2));
            case "GET match/endMatchList":
                return store.matches(true, num(s, 2));
            case "GET match/info":
                return store.matchInfo((int) num(s, 2));
            case "GET match/versusList":
                return store.versus((int) num(s, 2));
            case "GET match/playBackList":
                return store.playBacks((int) number(q.get("page"), 1), (int) number(q.get("size"), 10));
            case "GET vip/goodsList":
                return store.vipGoods();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- OSS objects

    /** An object PUT as OSS takes it: path-style /bucket/key, //key (IP endpoint) or /key on the bucket's host. */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.isEmpty()) {
            // An empty key gets the JSON envelope with code 400 rather than the XML error body
            // that OSS sends.
            reply(ex, 400, envelope(400, "参数错误", null));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        objects.put(path, new Object[]{body, type == null ? "application/octet-stream" : type});
        String md5;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                sb.append(String.format("%02X", b));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** A stored object by its path, or by the path less its first segment (the bucket). */
    private Object[] object(String path) {
        Object[] o = objects.get(path);
        // Objects share one namespace with no buckets. An object put under a bare key (the
        // IP-endpoint or bucket-host form) is found under any first segment, so GETs of x/key and
        // y/key both return it, whereas OSS keeps objects per bucket.
        return o != null || path.indexOf('/') < 0 ? o : objects.get(path.substring(path.indexOf('/') + 1));
    }

    // ---------------------------------------------------------------- generated files

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.matches(".*\\.(png|jpe?g|gif|webp)") ? "image/png" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** A small file for a name: a one-colour PNG for images (the colour follows the name), a page, or filler bytes. */
    private static byte[] file(String name) throws IOException {
        String type = type(name);
        if (type.startsWith("text/html")) {
            return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (!type.equals("image/png")) {
            byte[] line = ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (out.size() < 16 * 1024) {
                out.write(line);
            }
            return out.toByteArray();
        }
        int h = name.hashCode(), size = 48;
        byte[] pixel = {(byte) (40 + (h & 0xaf)), (byte) (40 + (h >> 8 & 0xaf)), (byte) (40 + (h >> 16 & 0xaf))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(pixel);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- request and answer

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject envelope) throws IOException {
        send(ex, status, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: refused below
        }
        throw new Store.ApiError(Store.CODE_BAD_REQUEST, "参数错误");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Store.ApiError(Store.CODE_BAD_REQUEST, "参数错误");
        }
    }

    private static long num(String[] s, int i) {
        return number(i < s.length ? s[i] : null, -1);
    }

    private static long number(String value, long missing) {
        if (value == null) {
            if (missing < 0) {
                throw new Store.ApiError(Store.CODE_BAD_REQUEST, "参数错误");
            }
            return missing;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Store.ApiError(Store.CODE_BAD_REQUEST, "参数错误");
        }
    }
}
