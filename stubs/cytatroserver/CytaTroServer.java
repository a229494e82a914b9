// Stand-in for the CytaTro survey server (token, reward list and reward submission), for local runs and tests.
package cytatroserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory CytaTro server, seeded from cytatro-data.json; staging is served under "/staging".
 * - POST {base}token (form: client_id, client_secret): {"access_token",...} for a known client, else 401.
 * - GET {base}rewards/{user}/{install} (Bearer token): the rewards of that user and install not yet submitted.
 * - POST {base}rewards/{user}/{install} (Bearer token, {"transactionIds":[..]}): marks those rewards submitted.
 * An unknown or expired token gets 401.
 */
public final class CytaTroServer {
    static final String DATA_RESOURCE = "/cytatroserver/cytatro-data.json", DATA_FILE = "stubs/cytatroserver/cytatro-data.json";
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final Pattern ROUTE = Pattern.compile("(?:/staging)?/api/v1/external-surveys/(token|rewards/([^/]+)/([^/]+))");

    public static final class Reward {
        public long transactionId;
        public String userId, installId, currency;
        public double amount;
        public int transactionType;
        public boolean submitted;
    }

    static final class Data {
        long tokenTtlSeconds;
        List<Map<String, String>> clients;
        List<Reward> rewards;
    }

    public final Map<String, String> clients = new HashMap<>();
    public final List<Reward> rewards = new ArrayList<>();
    /** Live tokens: token -> expiry. */
    public final Map<String, Instant> tokens = new HashMap<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    /** Replace to move time (tokens expire). */
    public volatile Clock clock = Clock.systemUTC();
    private final long ttl;
    private final HttpServer http;

    public static CytaTroServer start(int port) throws IOException {
        CytaTroServer server = new CytaTroServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private CytaTroServer(int port) throws IOException {
        InputStream in = CytaTroServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) in = Files.newInputStream(Paths.get(DATA_FILE));
        Data data;
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        ttl = data.tokenTtlSeconds;
        data.clients.forEach(c -> clients.put(c.get("client_id"), c.get("client_secret")));
        rewards.addAll(data.rewards);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Matcher m = ROUTE.matcher(path);
        if (!m.matches() || !method.equals("POST") && !(method.equals("GET") && m.group(2) != null)) {
            send(ex, 404, Map.of("error", "not_found"));
        } else if (m.group(2) == null) {
            token(ex, form(body));
        } else if (!authorized(ex)) {
            send(ex, 401, Map.of("error", "invalid_token"));
        } else if (method.equals("GET")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Reward r : rewards) {
                if (!r.submitted && r.userId.equals(m.group(2)) && r.installId.equals(m.group(3))) {
                    list.add(Map.of("transactionId", r.transactionId, "amount", r.amount, "currency", r.currency,
                            "transactionType", r.transactionType));
                }
            }
            send(ex, 200, list);
        } else {
            Set<Long> ids = new HashSet<>();
            try {
                JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("transactionIds").forEach(id -> ids.add(id.getAsLong()));
            } catch (RuntimeException e) {
                send(ex, 400, Map.of("error", "transactionIds expected"));
                return;
            }
            int submitted = 0;
            for (Reward r : rewards) {
                if (ids.contains(r.transactionId) && r.userId.equals(m.group(2)) && r.installId.equals(m.group(3))) {
                    submitted += r.submitted ? 0 : 1;
                    r.submitted = true;
                }
            }
            send(ex, 200, Map.of("submitted", submitted));
        }
    }

    private void token(HttpExchange ex, Map<String, String> p) throws IOException {
        String secret = clients.get(p.get("client_id"));
        if (secret == null || !secret.equals(p.get("client_secret"))) {
            send(ex, 401, Map.of("error", "invalid_client"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, clock.instant().plusSeconds(ttl));
        send(ex, 200, Map.of("access_token", token, "token_type", "Bearer", "expires_in", ttl));
    }

    private boolean authorized(HttpExchange ex) {
        String header = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Instant expiry = header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        return expiry != null && clock.instant().isBefore(expiry);
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] out = new Gson().toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
