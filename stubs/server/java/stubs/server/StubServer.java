package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server, which can't be had here. It answers in-process on
 * loopback at the app's own URLs: the API host, the static host, the upload host and the speech
 * token host. The JVM maps those names to the loopback address it binds, through the hosts file -Djdk.net.hosts.file names
 * and trusts the certificate that stubs/server/make-cert.sh makes at build time.
 * API answers come from {@link StubApi}, whose state lives in memory.
 */
public final class StubServer {
    public static final String API_HOST = "api.novelapp.example";
    public static final String STATIC_HOST = "st1.novelapp.example";
    public static final String UPLOAD_HOST = "upload.novelapp.example";
    public static final String SPEECH_HOST = "openapi.baidu.com";
    static final String PASSWORD = "stubserver";

    private static StubServer running;

    private final HttpsServer server;
    private final StubApi api = new StubApi();
    private final byte[] placeholder;

    private StubServer(int port, File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        placeholder = StubApi.resource("placeholder.png");
        server = bindLoopback(port);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Binds the first free loopback address (127.0.0.1, .2, ...), so that builds side by side each
     * have their own, and points the app's host names at it in the JVM's hosts file
     * (-Djdk.net.hosts.file, read at each look-up) before any of them is looked up.
     */
    private static HttpsServer bindLoopback(int port) throws Exception {
        for (int i = 1; ; i++) {
            InetAddress address = InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) i});
            HttpsServer bound;
            try {
                bound = HttpsServer.create(new InetSocketAddress(address, port), 0);
            } catch (java.net.BindException busy) {
                if (i == 60) throw busy;
                continue;
            }
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts != null) {
                java.nio.file.Files.write(new File(hosts).toPath(), ("127.0.0." + i + " " + API_HOST + " " + STATIC_HOST
                        + " " + UPLOAD_HOST + " " + SPEECH_HOST + "\n127.0.0.1 localhost\n").getBytes(StandardCharsets.US_ASCII));
            }
            return bound;
        }
    }

    /**
     * Starts the server once per JVM and returns it; later calls return the running one. The port
     * is 443 unless -Dstubserver.port says otherwise; the key store is target/stub-server.p12
     * unless -Dstubserver.keystore says otherwise. Unless the JVM was given a trust store, this
     * one becomes it, so clients built afterwards trust the server.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            File keyStore = new File(System.getProperty("stubserver.keystore", "target/stub-server.p12"));
            if (!keyStore.isFile()) {
                throw new IllegalStateException("no " + keyStore + ": run bash stubs/server/make-cert.sh " + keyStore);
            }
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            try {
                running = new StubServer(Integer.getInteger("stubserver.port", 443), keyStore);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            log("listening on " + running.server.getAddress());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The server's state: users, works, codes sent, and so on. */
    public StubApi api() {
        return api;
    }

    /** Puts the state back to the seed data, for a fresh test. */
    public void reset() {
        api.reset();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.equals(API_HOST) && path.startsWith("/api/")) {
                api(ex, path.substring(5), body);
            } else if (host.equals(UPLOAD_HOST) && ex.getRequestMethod().equals("POST")) {
                upload(ex, body);
            } else if (host.equals(STATIC_HOST) || host.equals(UPLOAD_HOST)) {
                byte[] uploaded = host.equals(UPLOAD_HOST) ? api.uploaded(path.substring(1)) : null;
                if (uploaded != null) {
                    send(ex, 200, "image/png", uploaded);
                } else if (path.matches(".*\\.(png|jpg|jpeg|webp|gif)$")) {
                    send(ex, 200, "image/png", placeholder);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (host.equals(SPEECH_HOST) && path.equals("/oauth/2.0/token")) {
                JsonObject token = new JsonObject();
                token.addProperty("access_token", UUID.randomUUID().toString());
                token.addProperty("expires_in", 2592000L);
                token.addProperty("refresh_token", UUID.randomUUID().toString());
                token.addProperty("scope", "audio_tts_post");
                token.addProperty("session_key", "");
                token.addProperty("session_secret", "");
                send(ex, 200, "application/json; charset=utf-8", token.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One API call: its answer goes out in the app's envelope, errors with their status. */
    private void api(HttpExchange ex, String route, byte[] body) throws IOException {
        StubApi.Req req = new StubApi.Req();
        req.method = ex.getRequestMethod();
        req.route = route;
        req.query = query(ex.getRequestURI().getRawQuery());
        req.token = ex.getRequestHeaders().getFirst("X-QL-Token");
        req.version = ex.getRequestHeaders().getFirst("X-QL-Version");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement json = text.startsWith("{") ? JsonParser.parseString(text) : new JsonObject();
        req.body = json.getAsJsonObject();
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = api.call(req);
            envelope.addProperty("status", 0);
            envelope.addProperty("message", "");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (StubApi.ApiError e) {
            envelope.addProperty("status", e.status);
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        }
        log(req.method + " /api/" + route + (req.query.isEmpty() ? "" : " " + req.query)
                + " -> " + envelope.get("status") + " " + envelope.get("message"));
        send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The upload host takes the app's multipart form: the file under the key that the token call
     * handed out. It answers the uploaded image in the app's envelope.
     */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            form.put(name.group(1), part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1));
        }
        JsonObject envelope = new JsonObject();
        try {
            byte[] key = form.get("key");
            JsonElement image = api.upload(key == null ? null : new String(key, StandardCharsets.UTF_8), form.get("file"));
            envelope.addProperty("status", 0);
            envelope.addProperty("message", "");
            envelope.add("data", image);
        } catch (StubApi.ApiError e) {
            envelope.addProperty("status", e.status);
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        }
        log("POST upload " + form.keySet() + " -> " + envelope.get("status") + " " + envelope.get("message"));
        send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
