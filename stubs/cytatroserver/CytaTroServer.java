// Stand-in for the CytaTro survey server (token, reward list and reward submission), for local runs and tests.
package cytatroserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.StandIn;

import java.io.IOException;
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
    static final String DATA_RESOURCE = "/cytatroserver/cytatro-data.json";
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

    public String baseUrl() {
        return StandIn.baseUrl(http);
    }

    private CytaTroServer(int port) throws IOException {
        Data data = StandIn.seed(DATA_RESOURCE, GSON, Data.class);
        ttl = data.tokenTtlSeconds;
        data.clients.forEach(c -> clients.put(c.get("client_id"), c.get("client_secret")));
        rewards.addAll(data.rewards);
        http = StandIn.loopback(port, "/", this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Matcher m = ROUTE.matcher(path);
        if (!m.matches() || !method.equals("POST") && !(method.equals("GET") && m.group(2) != null)) {
            send(ex, 404, Map.of("error", "not_found"));
        } else if (m.group(2) == null) {
            token(ex, StandIn.form(body));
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

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        StandIn.json(ex, code, new Gson(), body);
    }
}
