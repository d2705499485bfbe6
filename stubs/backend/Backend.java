// Stand-in for the app's backend server, which can't be had: an in-memory HTTP server at the host of the app's
// server_url setting (the JDK's com.sun.net.httpserver) answering the endpoints of the app's api interfaces with the
// {code, msg, data} envelope, built from the request and from the state that earlier requests left (see State). Route
// groups register their paths in the constructor; each group keeps the state of its own area.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {

    /** A route answering with data, wrapped in the success envelope. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A route answering with a whole body of its own (web pages, files, object storage). */
    public interface RawRoute {
        Response handle(Request request) throws Exception;
    }

    /** An error envelope: the code and message the app reads. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        public final State state;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body,
                State state) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.state = state;
        }

        public String param(String name) {
            return query.get(name);
        }

        public long longParam(String name, long def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        public int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public <T> T json(Class<T> cls) {
            return GSON.fromJson(text(), cls);
        }

        public JsonObject jsonObject() {
            return GSON.fromJson(text(), JsonObject.class);
        }

        /** The signed-in account of the X-Access-Token header, or null. */
        public State.Account account() {
            return state.byToken(headers.get("x-access-token"));
        }

        /** The signed-in account; a missing or unknown token answers TOKEN_INVALID, as the app expects. */
        public State.Account requireAccount() {
            State.Account account = account();
            if (account == null) {
                throw new Fail(5001, "token invalid, please relogin");
            }
            return account;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    public final State state = new State();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private final HttpServer server;
    public final String baseUrl;

    private Backend(String baseUrl) throws IOException {
        HttpServer bound;
        URI at = URI.create(baseUrl);
        try {
            bound = HttpServer.create(new InetSocketAddress(at.getHost(), at.getPort()), 50);
        } catch (IOException busy) {
            // Another process holds the configured port (a second test run): take a free one.
            bound = HttpServer.create(new InetSocketAddress(at.getHost(), 0), 50);
        }
        server = bound;
        this.baseUrl = "http://" + at.getHost() + ":" + server.getAddress().getPort();
        System.setProperty("yame.server_url", this.baseUrl);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        CallRoutes.register(this);
        ProfileRoutes.register(this);
        MainRoutes.register(this);
        LiveRoutes.register(this);
        PartyRoutes.register(this);
        MessageRoutes.register(this);
        MineRoutes.register(this);
        EarnRoutes.register(this);
        AuthRoutes.register(this);
        MatchRoutes.register(this);
        server.start();
    }

    /**
     * Starts the server (once per process) at the app's server_url setting, or at a free port when that one is
     * taken, and points the app's yame.server_url setting at it.
     */
    public static synchronized Backend start(String baseUrl) {
        if (instance == null) {
            try {
                instance = new Backend(baseUrl);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen at " + baseUrl, e);
            }
        }
        return instance;
    }

    public static synchronized Backend get() {
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A raw route matches its path and every path below it. */
    public void rawRoute(String pathPrefix, RawRoute route) {
        rawRoutes.put(pathPrefix, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            response = dispatch(request);
        } catch (Throwable t) {
            response = json(envelope(500, String.valueOf(t), null));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response dispatch(Request request) throws Exception {
        Route route = routes.get(request.path);
        if (route != null) {
            try {
                return json(envelope(0, "success", route.handle(request)));
            } catch (Fail fail) {
                return json(envelope(fail.code, fail.getMessage(), null));
            }
        }
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            if (request.path.startsWith(e.getKey())) {
                return e.getValue().handle(request);
            }
        }
        return new Response(404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
    }

    private Request read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        return new Request(exchange.getRequestMethod(), uri.getPath(), query, headers, body.toByteArray(), state);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private static Response json(Object value) {
        return new Response(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
