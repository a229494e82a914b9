// Stand-in for the ayeT-Studios publisher server (install and init pings, app-list uploads, balance refresh, offerwall), for local runs and tests.
package ayetserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.StandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory ayeT server, seeded from ayet-data.json. Users are known by the external_identifier
 * every SDK request carries (form body, or query for GET).
 * - POST S2s/sdk_neo/install, S2s/sdk_neo/init, Offers/sdk_send_al: recorded in {@link #pings}.
 * - POST Offers/sdk_neo_refresh: the user's available, pending and spent currency and the message
 *   waiting for them, which is then delivered (cleared). A user seen first gets an empty account
 *   with the welcome message.
 * - GET Offers/sdk_neo_offerwall: the offers and the user's available currency.
 */
public final class AyetServer {
    static final String DATA_RESOURCE = "/ayetserver/ayet-data.json";
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** One recorded request: "METHOD /path" and its parameters. */
    public static final class Ping {
        public final String route;
        public final Map<String, String> params;

        Ping(String route, Map<String, String> params) {
            this.route = route;
            this.params = params;
        }
    }

    public static class Account {
        public double availableCurrency, pendingCurrency, spentCurrency;
        /** Shown by the SDK after the next refresh; null once delivered. */
        public String message;
    }

    public static class Offer {
        public String id, title, videoType;
        public int payout;
    }

    static class Data {
        String welcomeMessage;
        Map<String, Account> accounts;
        List<Offer> offers;
    }

    /** Install and init pings and app-list uploads, in order. */
    public final List<Ping> pings = new ArrayList<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Offer> offers = new ArrayList<>();
    public String welcomeMessage;
    private final HttpServer http;

    public static AyetServer start(int port) throws IOException {
        AyetServer server = new AyetServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return StandIn.baseUrl(http);
    }

    private AyetServer(int port) throws IOException {
        Data data = StandIn.seed(DATA_RESOURCE, GSON, Data.class);
        welcomeMessage = data.welcomeMessage;
        accounts.putAll(data.accounts);
        offers.addAll(data.offers);
        http = StandIn.loopback(port, "/", this::handle);
    }

    /** The user's account, opened with the welcome message when the user is new. */
    public synchronized Account account(String user) {
        return accounts.computeIfAbsent(user, u -> {
            Account a = new Account();
            a.message = welcomeMessage;
            return a;
        });
    }

    /** The recorded pings of a route, e.g. "POST /S2s/sdk_neo/install". */
    public synchronized List<Ping> pings(String route) {
        List<Ping> found = new ArrayList<>();
        for (Ping p : pings) if (p.route.equals(route)) found.add(p);
        return found;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> p = StandIn.form(ex.getRequestURI().getRawQuery());
        p.putAll(StandIn.form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        String user = p.get("external_identifier");
        int code = 200;
        Object body;
        if (user == null || user.isEmpty()) {
            code = 400;
            body = Map.of("status", "error", "message", "external_identifier is required");
        } else if (route.equals("POST /S2s/sdk_neo/install") || route.equals("POST /S2s/sdk_neo/init") || route.equals("POST /Offers/sdk_send_al")) {
            pings.add(new Ping(route, p));
            body = Map.of("status", "success");
        } else if (route.equals("POST /Offers/sdk_neo_refresh")) {
            Account a = account(user);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("available_currency", a.availableCurrency);
            answer.put("pending_currency", a.pendingCurrency);
            answer.put("spent_currency", a.spentCurrency);
            answer.put("message", a.message);
            a.message = null;
            body = answer;
        } else if (route.equals("GET /Offers/sdk_neo_offerwall")) {
            body = Map.of("available_currency", account(user).availableCurrency, "offers", offers);
        } else {
            code = 404;
            body = Map.of("status", "error", "message", "Not found.");
        }
        StandIn.json(ex, code, GSON, body);
    }
}
