// Stand-in for the Obroro (Adscend-style) offer wall server, for local runs and tests.
package obroroserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.StandIn;

import java.io.*;
import java.net.URLEncoder;
import java.time.Clock;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory offer wall server, seeded from obroro-data.json: walls (keyed by publisher and adwall id) with their
 * profile, offers and surveys, the offer categories, and per user (sub id) state. A user the data does not
 * name starts with no profile, nothing watched and no transactions.
 * - A GET of an offer's or survey's click URL records it as completed for the sub id (once); a video offer's
 *   click also marks its video watched for that user.
 * - Surveys answer 404 while the user has no profile, 204 when none is left to take.
 * - Offers are filtered (featured_only, category_id), sorted (sort_by popularity|payout, sort_order) and paged
 *   (offset, limit); a page past the end answers 204.
 * Routes live in {@link #dispatch}, one per {@code if}; unknown walls and routes answer 404.
 */
public final class ObroroServer {
    public static final String DATA_RESOURCE = "/obroroserver/obroro-data.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The transactions' time format, e.g. 2026-12-16T12:00:00+0000. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    public final List<Wall> walls = new ArrayList<>();
    public final List<JsonObject> categories = new ArrayList<>();
    /** Per-user state by sub id. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    /** Replace to move time (the hours since an open offer's click). */
    public volatile Clock clock = Clock.systemUTC();

    private final HttpServer http;
    private int nextTransaction = 9000;

    /** One offer wall: the profile's details ("settings": currency, customization, profile_surveys), offers, surveys. */
    public static class Wall {
        public String publisher, adwall;
        public JsonObject profile;
        public List<JsonObject> offers = new ArrayList<>();
        public List<JsonObject> surveys = new ArrayList<>();
    }

    /** One user's state on the walls. */
    public static class Member {
        public String sub;
        /** Set once the user's market-research profile exists; until then surveys answer 404. */
        public boolean hasProfile;
        /** Ids of the video offers whose video the user has watched. */
        public List<String> watched = new ArrayList<>();
        public List<Transaction> transactions = new ArrayList<>();

        /** The completed transaction of the offer or survey, or null. */
        public Transaction completed(String offerId) {
            for (Transaction t : transactions) if (t.transactionId != null && offerId.equals(t.offerId)) return t;
            return null;
        }
    }

    /**
     * A completed offer (transactionId set) or an open one: clicked, not completed (clickId set).
     * notification 0 = the user has not been told of the completion yet. timestamp as {@link #TIME}.
     */
    public static class Transaction {
        public String transactionId, clickId, offerId, offerName, description, currencyAdjustment, timestamp;
        public int notification;
    }

    static class Data {
        List<Wall> walls;
        List<JsonObject> categories;
        List<Member> members;
    }

    public static ObroroServer start(int port) throws IOException {
        ObroroServer server = new ObroroServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandIn.main(args, port -> start(port).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return StandIn.baseUrl(http);
    }

    private ObroroServer(int port) throws IOException {
        Data data = StandIn.seed(DATA_RESOURCE, GSON, Data.class);
        walls.addAll(data.walls);
        categories.addAll(data.categories);
        for (Member m : data.members) members.put(m.sub, m);
        http = StandIn.loopback(port, "/", this::handle);
        // A thread per connection: a client that never completes its request (e.g. an https image load) blocks no other.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "obroro-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** The user's state, created empty on first use. */
    public synchronized Member member(String sub) {
        return members.computeIfAbsent(sub, s -> {
            Member m = new Member();
            m.sub = s;
            return m;
        });
    }

    public synchronized Wall wall(String publisher, String adwall) {
        for (Wall w : walls) if (w.publisher.equals(publisher) && w.adwall.equals(adwall)) return w;
        return null;
    }

    // ------------------------------------------------------------------ routes

    /** An answer: HTTP code and a JSON body (null: none). */
    public record Answer(int code, Object body) {
    }

    static final Answer NOT_FOUND = new Answer(404, null), NO_CONTENT = new Answer(204, null);

    /** Matches "METHOD /path" against the route's pattern; null when it is another route. */
    static Matcher match(String route, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        return m.matches() ? m : null;
    }

    private Answer dispatch(String route, Req r) {
        Matcher m;
        if ((m = match(route, "GET /adwall/api/v1\\.1/publisher/([^/]+)/profile/([^/]+)/details\\.json")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            return w == null ? NOT_FOUND : new Answer(200, obj("profile", w.profile));
        }
        if ((m = match(route, "GET /adwall/api/publisher/([^/]+)/profile/([^/]+)/offers\\.json")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            return w == null ? NOT_FOUND : offers(w, r);
        }
        if ((m = match(route, "GET /v1/publisher/([^/]+)/user-profile/[^/]+/([^/]+)/([^/]+)/surveys\\.json")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            return w == null ? NOT_FOUND : surveys(w, member(m.group(3)));
        }
        if (match(route, "GET /adwall/categories\\.json") != null) {
            String visibility = r.str("visibility");
            return new Answer(200, categories.stream().filter(c -> visibility == null
                    || c.getAsJsonArray("visibility").contains(new JsonPrimitive(visibility))).collect(Collectors.toList()));
        }
        if ((m = match(route, "GET /adwall/api/publisher/([^/]+)/profile/([^/]+)/user/([^/]+)/transactions\\.json")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            return w == null ? NOT_FOUND : transactions(member(m.group(3)), r);
        }
        if ((m = match(route, "GET /click/([^/]+)/([^/]+)/([^/]+)")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            String sub = r.str("subid1");
            return w == null || sub == null ? NOT_FOUND : take(w, m.group(3), member(sub));
        }
        if ((m = match(route, "POST /adwall/api/publisher/([^/]+)/profile/([^/]+)/user/([^/]+)/support\\.json")) != null) {
            Wall w = wall(m.group(1), m.group(2));
            return w == null ? NOT_FOUND : support(w, member(m.group(3)), r);
        }
        Answer profile = profileRoutes(route, r);
        if (profile != null) return profile;
        return NOT_FOUND;
    }

    private Answer offers(Wall w, Req r) {
        String category = r.str("category_id"), sortBy = Objects.toString(r.str("sort_by"), "");
        boolean featured = "1".equals(r.str("featured_only"));
        List<JsonObject> list = w.offers.stream()
                .filter(o -> !featured || o.has("featured") && o.get("featured").getAsBoolean())
                .filter(o -> category == null || o.has("categoryIds") && o.getAsJsonArray("categoryIds").contains(new JsonPrimitive(category)))
                .collect(Collectors.toCollection(ArrayList::new));
        Comparator<JsonObject> order = sortBy.equals("popularity") ? Comparator.comparingDouble(o -> o.get("popularity").getAsDouble())
                : sortBy.equals("payout") ? Comparator.comparingDouble(o -> o.get("currencyCount").getAsDouble()) : null;
        if (order != null) list.sort("asc".equals(r.str("sort_order")) ? order : order.reversed());
        int offset = r.num("offset", 0), limit = r.num("limit", 30);
        if (offset >= list.size()) return NO_CONTENT;
        Member member = member(r.str("subid1") == null ? "" : r.str("subid1"));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject o : list.subList(offset, Math.min(list.size(), offset + limit))) {
            JsonObject out = o.deepCopy();
            String id = o.get("offerId").getAsString();
            out.addProperty("clickURL", clickUrl(w, id, member.sub));
            out.addProperty("thumbURL", "//127.0.0.1:" + port() + "/thumb/" + id + ".png");
            out.addProperty("is_watch", member.watched.contains(id));
            page.add(out);
        }
        return new Answer(200, obj("offers", page));
    }

    private Answer surveys(Wall w, Member member) {
        if (!member.hasProfile) return NOT_FOUND;
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject s : w.surveys) {
            String id = s.get("surveyId").getAsString();
            if (member.completed(id) != null) continue;
            JsonObject out = s.deepCopy();
            out.addProperty("clickURL", clickUrl(w, id, member.sub));
            open.add(out);
        }
        return open.isEmpty() ? NO_CONTENT : new Answer(200, obj("surveys", open));
    }

    /** Completed rows; with include_incomplete_offers=1 also the open ones; notification=1 adds each row's flag. */
    private Answer transactions(Member member, Req r) {
        boolean incomplete = "1".equals(r.str("include_incomplete_offers")), notification = "1".equals(r.str("notification"));
        List<JsonObject> rows = new ArrayList<>();
        for (Transaction t : member.transactions) {
            if (t.transactionId == null && !incomplete) continue;
            JsonObject row = GSON.toJsonTree(t).getAsJsonObject();
            if (!notification) row.remove("notification");
            row.addProperty("hours", Duration.between(OffsetDateTime.parse(t.timestamp, TIME).toInstant(), clock.instant()).toHours());
            rows.add(row);
        }
        return rows.isEmpty() ? NO_CONTENT : new Answer(200, obj("transactions", rows));
    }

    /** The wall's click tracker: the offer or survey is completed for the user (once) and its open row closed. */
    public synchronized Answer take(Wall w, String id, Member member) {
        JsonObject item = null;
        for (JsonObject o : w.offers) if (o.get("offerId").getAsString().equals(id)) item = o;
        for (JsonObject s : w.surveys) if (s.get("surveyId").getAsString().equals(id)) item = s;
        if (item == null) return NOT_FOUND;
        if (item.has("rewardedVideo") && !member.watched.contains(id)) member.watched.add(id);
        if (member.completed(id) == null) {
            member.transactions.removeIf(t -> id.equals(t.offerId));
            Transaction t = new Transaction();
            t.transactionId = String.valueOf(++nextTransaction);
            t.offerId = id;
            t.offerName = item.get("name").getAsString();
            t.description = item.has("description") ? item.get("description").getAsString() : null;
            t.currencyAdjustment = item.get("currencyCount").getAsString();
            t.timestamp = OffsetDateTime.now(clock).withOffsetSameInstant(ZoneOffset.UTC).format(TIME);
            member.transactions.add(t);
        }
        return new Answer(200, obj("offerId", id, "status", "completed"));
    }

    private String clickUrl(Wall w, String id, String sub) {
        return baseUrl() + "click/" + w.publisher + "/" + w.adwall + "/" + id + "?subid1=" + URLEncoder.encode(sub, UTF_8);
    }

    // ------------------------------------------------------------------ support (obroro-support)

    /** The support messages received, in order: the message's JSON fields plus publisher, adwall and sub. */
    public final List<JsonObject> supportMessages = new ArrayList<>();
    private int nextTicket = 500;

    /**
     * POST .../user/{sub}/support.json with the message as JSON: stored, 201 with its ticket. 400 without name or
     * email; a missing-credits message ("missingcredits") must name an open offer of the user by clickId, else 409.
     */
    private Answer support(Wall w, Member member, Req r) {
        JsonObject message = JsonParser.parseString(r.body).getAsJsonObject();
        if (r.str("name") == null || r.str("email") == null) return new Answer(400, obj("error", "name and email are required"));
        if ("missingcredits".equals(r.str("subject")) && member.transactions.stream()
                .noneMatch(t -> t.transactionId == null && t.clickId != null && t.clickId.equals(r.str("clickId"))))
            return new Answer(409, obj("error", "no open offer with this click id"));
        message.addProperty("publisher", w.publisher);
        message.addProperty("adwall", w.adwall);
        message.addProperty("sub", member.sub);
        message.addProperty("ticket", String.valueOf(++nextTicket));
        supportMessages.add(message);
        return new Answer(201, obj("ticket", message.get("ticket").getAsString()));
    }

    // ------------------------------------------------------------------ market-research profile

    /** The submitted market-research profiles by sub id: the answers as sent, the email among them. */
    public final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    /** The addresses a verification email went to (on submit and on each resend), in order. */
    public final List<String> verificationEmails = new ArrayList<>();
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /**
     * Submit (POST .../user-profile/{n}/{adwall}/{sub}.json, a JSON body): 400 invalid_email, 409 email_exists when
     * another profile holds the email, else the profile is stored, the user has surveys and a verification email goes
     * out (201). Resend (POST .../{adwall}/{sub}/email/verification.json): 200 naming the address, 404 without a profile.
     * Null for other routes.
     */
    private Answer profileRoutes(String route, Req r) {
        Matcher m;
        if ((m = match(route, "POST /v1/publisher/([^/]+)/user-profile/[^/]+/([^/]+)/([^/]+)\\.json")) != null) {
            if (wall(m.group(1), m.group(2)) == null) return NOT_FOUND;
            String email = r.str("email");
            if (email == null || !EMAIL.matcher(email).matches()) return new Answer(400, obj("error", "invalid_email"));
            for (JsonObject p : profiles.values())
                if (email.equalsIgnoreCase(p.get("email").getAsString())) return new Answer(409, obj("error", "email_exists"));
            Member member = member(m.group(3));
            profiles.put(member.sub, JsonParser.parseString(r.body).getAsJsonObject());
            member.hasProfile = true;
            verificationEmails.add(email);
            return new Answer(201, obj("status", "created"));
        }
        if ((m = match(route, "POST /v1/publisher/([^/]+)/user-profile/[^/]+/([^/]+)/([^/]+)/email/verification\\.json")) != null) {
            JsonObject profile = wall(m.group(1), m.group(2)) == null ? null : profiles.get(m.group(3));
            if (profile == null) return NOT_FOUND;
            verificationEmails.add(profile.get("email").getAsString());
            return new Answer(200, obj("sent", profile.get("email").getAsString()));
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        requests.add(route);
        Answer answer;
        try {
            answer = dispatch(route, new Req(ex));
        } catch (RuntimeException e) {
            answer = new Answer(500, obj("error", e.toString()));
        }
        if (answer.body() == null) {
            ex.sendResponseHeaders(answer.code(), -1);
            ex.close();
            return;
        }
        StandIn.json(ex, answer.code(), GSON, answer.body());
    }

    /** Parameters merged from the query string and a form or JSON-object body; the last value of a repeated key wins. */
    public static final class Req {
        public final HttpExchange ex;
        public final Map<String, String> p = new HashMap<>();
        public final String body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            p.putAll(StandIn.form(ex.getRequestURI().getRawQuery()));
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(StandIn.form(body));
            else if (body.trim().startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(),
                    e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }

        /** The value, or null when absent or empty. */
        public String str(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        public int num(String key, int otherwise) {
            try {
                return str(key) == null ? otherwise : Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
