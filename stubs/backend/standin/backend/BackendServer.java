// Stand-in for the program's backend servers (the *.example hosts in framework/network/ApiUrls.java and its
// siblings), which can't be had. It answers on this machine, over HTTPS (and HTTP), the calls that the program
// makes, with answers computed from what the program sends and from the data files in stubs/backend/data.
// A setting, not the code, points the host names here: see tools/backend-setup.sh and the README.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** One endpoint: computes the "result" of the answer, or throws {@link Failure} for an error answer. */
    public interface Route {
        Object handle(Request request) throws Failure;
    }

    /** An error answer: the program reads errorCode and errorInfo. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** What the program sent: query and form fields (or a JSON body), and the path. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonObject json;
        public byte[] body = new byte[0];

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                value = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return value;
        }

        /** A whole-number field, or otherwise when it is missing or no number. */
        public int intParam(String name, int otherwise) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String require(String name) throws Failure {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(10002, "缺少参数: " + name);
            }
            return value;
        }

        /** The signed-in account of this request, from its token (parameter or header). */
        public Data.Account account() throws Failure {
            return account(3001, "Token已经过期，请重新登录");
        }

        /** The same, with the error answer of a client that has its own code and words for an expired token. */
        public Data.Account account(int expiredCode, String expiredInfo) throws Failure {
            String token = param("token");
            if (token == null) {
                token = headers.get("token");
            }
            Data.Account account = token == null ? null : Data.get().accountByToken(token);
            if (account == null) {
                throw new Failure(expiredCode, expiredInfo);
            }
            return account;
        }
    }

    public static final String PASSWORD = "changeit";
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    static {
        LoginRoutes.register();
        StartRoutes.register();
        CompanionRoutes.register();
        HomeworkRoutes.register();
        FoundationRoutes.register();
        NewclassRoutes.register();
        PaperRoutes.register();
        StudyRoutes.register();
        PocketRoutes.register();
        ShellRoutes.register();
        PageRoutes.register();
    }

    private static final String HANDLER = "standin.backend.handler";
    /** The text messages that the stand-in sent (the mobile, the text), oldest first: the phone that the program runs
     *  on receives them (its user typed its number), the start command prints them. */
    private static final java.util.List<String[]> TEXT_MESSAGES = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Registers a route by the end of its path (the host is not looked at: all hosts land here). A second route for
     * the same end is refused: it would silently take the first one's requests.
     */
    public static void route(String pathSuffix, Route route) {
        if (ROUTES.putIfAbsent(pathSuffix, route) != null) {
            throw new IllegalStateException("a route for " + pathSuffix + " is registered already");
        }
    }

    /**
     * Starts the server once per JVM (HTTPS on backend.port, default 443; HTTP on backend.httpPort, default 80),
     * unless one already answers there. Test classes of several class loaders may call this.
     */
    public static synchronized void ensureStarted() {
        // Each Robolectric sandbox loads its own copy of these classes: the server answers with the routes and
        // data of the copy whose test asked last (a handler type of the JVM's own class loader, kept JVM-wide).
        System.getProperties().put(HANDLER, (HttpHandler) BackendServer::exchange);
        if (System.getProperty("standin.backend.started") != null) {
            return;
        }
        try {
            start();
            System.setProperty("standin.backend.started", "true");
        } catch (java.net.BindException alreadyRunning) {
            System.setProperty("standin.backend.started", "elsewhere");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** Sends a text message to the mobile. */
    static void sendText(String mobile, String text) {
        TEXT_MESSAGES.add(new String[] {mobile, text});
    }

    /** The text messages sent so far (the mobile, the text), oldest first. */
    public static java.util.List<String[]> textMessages() {
        return TEXT_MESSAGES;
    }

    /**
     * Waits (at most 10 s) until no request is being answered and the last answer is 300 ms old, so that a test
     * ends only after the answers of what it started have reached the program (not the next test).
     */
    public static void awaitQuiet() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end
                && (busy().get() > 0 || System.currentTimeMillis() - lastAnswer().get() < 300)) {
            Thread.sleep(50);
        }
    }

    // JVM-wide counters (java.util.concurrent types, shared by every sandbox's copy of this class).
    private static java.util.concurrent.atomic.AtomicInteger busy() {
        System.getProperties().putIfAbsent("standin.backend.busy", new java.util.concurrent.atomic.AtomicInteger());
        return (java.util.concurrent.atomic.AtomicInteger) System.getProperties().get("standin.backend.busy");
    }

    private static java.util.concurrent.atomic.AtomicLong lastAnswer() {
        System.getProperties().putIfAbsent("standin.backend.lastAnswer", new java.util.concurrent.atomic.AtomicLong());
        return (java.util.concurrent.atomic.AtomicLong) System.getProperties().get("standin.backend.lastAnswer");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in backend answering on ports " + System.getProperty("backend.port", "443")
                + " (https) and " + System.getProperty("backend.httpPort", "80") + " (http)");
    }

    private static void start() throws Exception {
        System.getProperties().putIfAbsent(HANDLER, (HttpHandler) BackendServer::exchange);
        int port = Integer.getInteger("backend.port", 443);
        int httpPort = Integer.getInteger("backend.httpPort", 80);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), httpPort), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", exchange -> {
                busy().incrementAndGet();
                try {
                    ((HttpHandler) System.getProperties().get(HANDLER)).handle(exchange);
                } finally {
                    lastAnswer().set(System.currentTimeMillis());
                    busy().decrementAndGet();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            Request request = read(exchange);
            Route route = find(request.path);
            if (route == null) {
                status = 404;
                answer = envelope(404, "no such endpoint: " + request.path, null);
            } else {
                try {
                    Object result = route.handle(request);
                    if (result instanceof byte[]) {
                        reply(exchange, 200, "application/octet-stream", (byte[]) result);
                        return;
                    }
                    if (result instanceof PageRoutes.Page) {
                        reply(exchange, 200, "text/html;charset=UTF-8", ((PageRoutes.Page) result).bytes());
                        return;
                    }
                    answer = envelope(0, "操作成功", result);
                } catch (Failure f) {
                    status = f.code == 404 ? 404 : 200; // a file or picture that is not there
                    answer = envelope(f.code, f.getMessage(), null);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = envelope(-1, String.valueOf(e), null);
        }
        reply(exchange, status, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Route find(String path) {
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }

    /** The answer every endpoint of the program gives: errorCode, errorInfo and result. */
    static String envelope(int code, String info, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorInfo", info);
        o.add("result", result == null ? JsonNull.INSTANCE
                : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return o.toString();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        request.body = body.toByteArray();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.trim().startsWith("{")) {
            try {
                request.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException notJson) {
                request.json = null;
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text, request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** Page index (counted from 1; none before the first) of rows, size rows a page: copies of its rows. */
    public static JsonArray page(Iterable<? extends JsonElement> rows, int index, int size) {
        JsonArray page = new JsonArray();
        int i = 0;
        for (JsonElement row : rows) {
            if (index > 0 && i++ >= (index - 1) * size && page.size() < size) {
                page.add(row.deepCopy());
            }
        }
        return page;
    }

    /** Reads a JSON data file of stubs/backend/data (or the folder that backend.data names). */
    static JsonElement readData(String name) {
        File file = new File(System.getProperty("backend.data", "stubs/backend/data"), name);
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend data missing: " + file, e);
        }
    }

    private BackendServer() {
    }
}
