// Stand-in for the OfferToro offer wall's server (not reachable here), for local runs and tests.
package offertoroserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.StandIn;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory wall server seeded from offertoro-data.json: per app id its secret key, currency name,
 * offers and users (new and total credits, transactions). Every answer is HTTP 200 JSON:
 * - GET /api?secretkey&USER_ID&appid...: the app's offers, or {"response":{"error":...}} for an
 *   unknown app id or a wrong secret key.
 * - GET /api/usertotals?secretkey&USER_ID&appid: {"response":{"results":[{new_amount,total_amount}]}};
 *   new_amount is what was credited since the last such request, and goes back to 0.
 * - GET /api/usertransactions?secretkey&USER_ID&appid: the currency name and the user's transactions.
 * - POST /surveys_api/v1/log_error?secretkey&USER_ID&appid (form request, response, offer_id):
 *   keeps the report in {@link #errorReports}.
 * {@link #completeOffer} credits a user for an offer, as the network's conversion does.
 */
public final class OfferToroServer {
    public static final String DATA_RESOURCE = "/offertoroserver/offertoro-data.json";

    public static class App {
        public String secret;
        public String currency_name;
        public List<Map<String, Object>> offers = new ArrayList<>();
        public Map<String, User> users = new LinkedHashMap<>();
    }

    public static class User {
        public double new_amount, total_amount;
        public List<Map<String, Object>> transactions = new ArrayList<>();
    }

    static class Data {
        Map<String, App> apps = new LinkedHashMap<>();
    }

    public final Map<String, App> apps;
    /** One entry per log_error report: the query and form fields it came with. */
    public final List<Map<String, String>> errorReports = new ArrayList<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = new ArrayList<>();

    private final Gson gson = new Gson();
    private final HttpServer http;

    public static OfferToroServer start(int port) throws IOException {
        OfferToroServer server = new OfferToroServer(port);
        server.http.start();
        return server;
    }

    private OfferToroServer(int port) throws IOException {
        apps = StandIn.seed(DATA_RESOURCE, gson, Data.class).apps;
        http = StandIn.loopback(port, "/", this::handle);
    }

    /** No trailing slash: the app appends path segments to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The user converted the offer: its amount is added to the user's new and total credits. */
    public synchronized void completeOffer(String appId, String userId, String offerId) {
        App app = apps.get(appId);
        Map<String, Object> offer = app.offers.stream().filter(o -> offerId.equals(o.get("id"))).findFirst().orElseThrow();
        double amount = Double.parseDouble(String.valueOf(offer.get("amount")));
        User user = app.users.computeIfAbsent(userId, id -> new User());
        user.new_amount += amount;
        user.total_amount += amount;
        Map<String, Object> transaction = new LinkedHashMap<>();
        transaction.put("offer_id", offerId);
        transaction.put("name", offer.get("name"));
        transaction.put("amount", amount);
        transaction.put("status", "credited");
        transaction.put("date", LocalDate.now().toString());
        user.transactions.add(transaction);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> query = StandIn.form(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        if (path.equals("/surveys_api/v1/log_error") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> report = new LinkedHashMap<>(query);
            report.putAll(StandIn.form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            answer = new JsonObject();
            if (report.get("request") == null || report.get("response") == null) {
                answer.addProperty("status", "error");
                answer.addProperty("message", "request and response are required");
            } else {
                errorReports.add(report);
                answer.addProperty("status", "success");
            }
            StandIn.json(exchange, 200, gson, answer);
            return;
        }
        App app = apps.get(query.get("appid"));
        String userId = query.get("USER_ID");
        JsonObject response = new JsonObject();
        if (!exchange.getRequestMethod().equals("GET")
                || !(path.equals("/api") || path.equals("/api/usertotals") || path.equals("/api/usertransactions"))) {
            response.addProperty("error", "Not found");
            answer = new JsonObject();
            answer.add("response", response);
            StandIn.json(exchange, 404, gson, answer);
            return;
        }
        if (app == null) {
            response.addProperty("error", "Unknown app id");
        } else if (!app.secret.equals(query.get("secretkey"))) {
            response.addProperty("error", "Wrong secret key");
        } else if (userId == null || userId.isEmpty()) {
            response.addProperty("error", "Missing user id");
        } else {
            User user = app.users.computeIfAbsent(userId, id -> new User());
            if (path.equals("/api")) {
                response.addProperty("currency_name", app.currency_name);
                response.addProperty("offers_count", app.offers.size());
                response.add("offers", gson.toJsonTree(app.offers));
            } else if (path.equals("/api/usertotals")) {
                JsonObject totals = new JsonObject();
                totals.addProperty("new_amount", user.new_amount);
                totals.addProperty("total_amount", user.total_amount);
                JsonArray results = new JsonArray();
                results.add(totals);
                response.add("results", results);
                user.new_amount = 0;
            } else {
                response.addProperty("currency_name", app.currency_name);
                response.add("transactions", gson.toJsonTree(user.transactions));
            }
        }
        answer = new JsonObject();
        answer.add("response", response);
        StandIn.json(exchange, 200, gson, answer);
    }
}
