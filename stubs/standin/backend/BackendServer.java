/*
 * Stand-in for the app's REST backend, which can't be had here: an HTTP server on 127.0.0.1 (a free
 * port) answering every path and method of the app's Retrofit interface Api, the raw OkGo paths
 * (chat/start, chat/status, user/base, fackbook/oauth*) and the legacy ?do=/common/v1/... paths, in
 * the envelope {"status":0,"msg":"","data":...} with data of the type Api declares, built from what
 * the app sent and kept in memory. Requests must carry the app's signature: X-SIGN = upper-case
 * MD5(X-NONCE + X-TS + X-UID + that user's token); others are refused (HTTP 401). Files PUT to any
 * path (the object store AliOssUtil names on this host) and the legacy uploads are served back.
 *
 * Tests: BackendServer.start() (one per process; start() again returns it), then
 * ApiProvider.setBaseUrl(server.baseUrl()); reset() forgets every user and record;
 * setPurchase(snOrTokenOrProduct) makes billing checks of that order answer paid.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static BackendServer running;

    private final HttpServer server;
    private final Store store = new Store();
    private final Shapes shapes = new Shapes();
    private final Dispatcher dispatcher = new Dispatcher(store);

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the stand-in (once per process) and returns it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the backend stand-in on 127.0.0.1", e);
            }
        }
        return running;
    }

    /** The base URL to give ApiProvider.setBaseUrl, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Forgets every user, post, relation, file, order and setting. */
    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    /** A purchase the test made: billing checks naming this order sn, purchase token or product answer paid. */
    public void setPurchase(String snTokenOrProduct) {
        synchronized (store) {
            store.purchases.add(snTokenOrProduct);
        }
    }

    /**
     * What the server's operators run and the app only reads (a goddess contest, a red-packet rain): the
     * fields of this JSON object join the settings that the reads of `path` answer (a read's path without its
     * last word when that is list, detail, get, info...: "/ranking" for "/ranking/get").
     */
    public void operate(String path, String json) {
        synchronized (store) {
            JsonObject settings = store.settings(path);
            JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        }
    }

    /** The records the stand-in keeps for a path (what the app sent there, e.g. "/user/report"), oldest first. */
    public List<JsonObject> records(String path) {
        synchronized (store) {
            List<JsonObject> copies = new ArrayList<>();
            store.records(path).forEach(record -> copies.add(record.deepCopy()));
            return copies;
        }
    }

    /**
     * Goods the operator put on sale, listed by the path's reads (e.g. "/mall/recharge", "/mall"); the plays
     * a post's web game recorded ("/daily/game/log").
     */
    public void stock(String path, String json) {
        synchronized (store) {
            JsonObject goods = JsonParser.parseString(json).getAsJsonObject();
            goods.addProperty("id", goods.has("id") ? goods.get("id").getAsInt() : store.nextId());
            store.records(path).add(goods);
        }
    }

    /** How many paths of Api the stand-in read (0 while Api is not in the build). */
    public int apiPaths() {
        return shapes.size();
    }

    public synchronized void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            running = running == this ? null : running;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, baseUrl());
            if (!serveFile(exchange, call)) {
                answer(exchange, call);
            }
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            send(exchange, 500, envelope(500, "backend stand-in: " + e, JsonNull.INSTANCE), "application/json");
        } finally {
            exchange.close();
        }
    }

    /** Object-store PUTs and reads of stored files, the OAuth page and the checkout page (unsigned, like a browser's). */
    private boolean serveFile(HttpExchange exchange, Call call) throws IOException {
        if (call.verb.equals("PUT")) {
            synchronized (store) {
                store.files.put(call.path, call.body);
                store.fileTypes.put(call.path, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            exchange.getResponseHeaders().add("ETag", "\"" + md5(new String(call.body, StandardCharsets.ISO_8859_1)) + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            send(exchange, 200, new byte[0], null);
            return true;
        }
        if (!call.verb.equals("GET") && !call.verb.equals("HEAD")) {
            return false;
        }
        synchronized (store) {
            for (Map.Entry<String, byte[]> file : store.files.entrySet()) {
                // Object keys arrive with or without the bucket in the path.
                if (call.path.length() > 1 && (call.path.endsWith(file.getKey()) || file.getKey().endsWith(call.path))) {
                    send(exchange, 200, file.getValue(), store.fileTypes.get(file.getKey()));
                    return true;
                }
            }
        }
        if (call.path.equals("/fackbook/oauth")) {
            // The sign-in page: the user allows at once and is sent back to the callback with a code.
            exchange.getResponseHeaders().add("Location", baseUrl() + "fackbook/oauth2callback?code=" + UUID.randomUUID());
            send(exchange, 302, new byte[0], null);
            return true;
        }
        if (call.path.startsWith("/pay/")) {
            String page = "<html><body><p>Order " + call.path.substring(5) + ": not paid</p></body></html>";
            send(exchange, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return true;
        }
        return false;
    }

    private void answer(HttpExchange exchange, Call call) throws IOException {
        Type type = shapes.type(call.verb, call.key, call.kind);
        if (type == null) {
            send(exchange, 404, envelope(404, "No such path: " + call.key, JsonNull.INSTANCE), "application/json");
            return;
        }
        Store.User me;
        synchronized (store) {
            me = signer(call);
        }
        // A log-in, registration, code or password reset while the app still holds a uid (its token cleared
        // on log-out, or a session this server does not know: it was reset) is let through; every other
        // call must be signed by a known user, or by no user.
        boolean staleLogin = !call.uid.isEmpty() && call.key.startsWith("/auth/")
                && (me == null || call.key.matches("/auth/(login|reg.*|thirdLogin/.*|sub(Email|Message)|findPassWord)"));
        if (!staleLogin && (me == null && !call.uid.isEmpty() || !signed(call, me))) {
            send(exchange, 401, envelope(401, "Signature check failed, please log in again", JsonNull.INSTANCE), "application/json");
            return;
        }
        Dispatcher.Reply reply = dispatcher.answer(call, me);
        JsonElement data = JsonNull.INSTANCE;
        if (reply.status == 0) {
            synchronized (store) {
                data = shapes.shape(type, reply.ctx, reply.rows);
            }
        }
        send(exchange, 200, envelope(reply.status, reply.msg, data), "application/json");
    }

    private Store.User signer(Call call) {
        try {
            return call.uid.isEmpty() ? null : store.user(Integer.parseInt(call.uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean signed(Call call, Store.User me) {
        String token = me == null ? "" : me.token;
        String sign = call.header("X-SIGN");
        return !sign.isEmpty() && sign.equalsIgnoreCase(md5(call.header("X-NONCE") + call.header("X-TS") + call.uid + token));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().toUpperCase(Locale.ROOT);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] envelope(int status, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("msg", msg == null ? "" : msg);
        envelope.add("data", data);
        return envelope.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One multipart part that carried a file. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * A request as the dispatcher reads it: its key (the path, or "?do=" and the legacy path), and
     * every parameter it sent (query, form, JSON or multipart fields) in `in`, one name to one
     * string, or to an array when sent more than once, JSON values as sent.
     */
    static final class Call {
        final String verb;
        final String path;
        final String key;
        final String base;
        final String uid;
        /** How the parameters came: json, form, multipart or none (query only). */
        final String kind;
        final JsonObject in = new JsonObject();
        final List<Part> files = new ArrayList<>();
        final byte[] body;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, String base) throws IOException {
            this.exchange = exchange;
            this.base = base;
            verb = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            body = exchange.getRequestBody().readAllBytes();
            form(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type").toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                kind = "form";
                form(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                kind = "multipart";
                String boundary = header("Content-Type");
                multipart(boundary.substring(boundary.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0 && (type.contains("json") || body[0] == '{' || body[0] == '[')) {
                kind = "json";
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(e -> in.add(e.getKey(), e.getValue()));
                }
            } else {
                kind = body.length > 0 ? "form" : "none";
            }
            String legacy = in.has("do") ? in.remove("do").getAsString() : null;
            String trimmed = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            key = legacy != null ? "?do=" + legacy : trimmed;
            uid = header("X-UID");
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** A parameter as text ("" when not sent). */
        String text(String name) {
            JsonElement value = in.get(name);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** A parameter as a whole number (0 when not sent or not a number). */
        int number(String name) {
            try {
                return (int) Double.parseDouble(text(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void put(String name, JsonElement value) {
            JsonElement old = in.get(name);
            if (old == null) {
                in.add(name, value);
            } else if (old.isJsonArray()) {
                old.getAsJsonArray().add(value);
            } else {
                JsonArray array = new JsonArray();
                array.add(old);
                array.add(value);
                in.add(name, array);
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                put(name, new JsonPrimitive(value));
            }
        }

        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = chunk.substring(0, split);
                String content = chunk.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String partType = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            partType = line.substring(13).trim();
                        }
                    }
                    files.add(new Part(filename, partType, bytes));
                } else if (name != null) {
                    put(name, new JsonPrimitive(new String(bytes, StandardCharsets.UTF_8)));
                }
            }
        }

        private static String attribute(String head, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }
}
