// Stand-in replacement of the app's backend server (and of the IP-country lookup host), for local runs and tests.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory backend, seeded from backend-data.json and changed only by requests and the test hooks.
 * - Business answers go out with HTTP 200 and the outcome in the body: "status" 200 = done,
 *   201 = created, 205 = email not verified, 4xx = refused (with "message"), since Retrofit hands
 *   the app a body only on HTTP 2xx. Register alone answers "status": true/false.
 * - No or an unknown bearer token gives HTTP 401; a user_id/uid naming someone other than the
 *   token's owner HTTP 403; an unknown user id HTTP 404. The app then gets no body.
 * - Money is kept in US cents. PayPal amounts are dollars; Paytm/Google Pay amounts are rupees,
 *   converted with settings.conversion_rate (INR per USD).
 */
public final class BackendServer {
    public static final String DATA_RESOURCE = "/server/backend-data.json";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Reads the data file and writes records: Java fieldName <-> JSON field_name. */
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping().create();
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), UPI = Pattern.compile("[^@\\s]+@[^@\\s]+");
    static final int ACTIVITY_PAGE = 10, PAGE = 20;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Live bearer tokens: token -> user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<Mail> mails = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    public Settings settings;
    public PaymentOptions paymentOptions;
    public Map<String, Integer> offerwalls;
    /** The ip-api style answer of GET /json; "query" is added from the caller's address. */
    public Map<String, Object> ipLookup;
    public volatile String lastAuthorization, lastQuery;
    /** Replace to move time (the daily reward waits 24 h). */
    public volatile Clock clock = Clock.systemUTC();

    private final Map<String, Integer> emailTokens = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Set<String> failNext = new HashSet<>();
    private final HttpServer http;
    private int nextId = 1;

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandIn.main(args, port -> start(port).baseUrl());
    }

    public String baseUrl() {
        return StandIn.baseUrl(http);
    }

    private BackendServer(int port) throws IOException {
        load();
        http = StandIn.loopback(port, "/", this::handle);
        on("GET /json", this::ipLookup);
        on("POST /api/auth/register", this::register);
        on("POST /api/auth/login/rewardr", this::login);
        on("POST /api/auth/social/registerNLogin", this::socialLogin);
        on("GET /api/verifyEmail", this::verifyEmailLink);
        on("POST /api/resendEmail", this::resendEmail);
        on("POST /api/forgotPassword", this::forgotPassword);
        on("POST /api/resetPassword", this::resetPassword);
        on("POST /api/changeUserPassword", this::changePassword);
        on("POST /api/logout", this::logout);
        on("POST /api/account/request_delete", this::requestDelete);
        on("POST /api/rewardr/user/appLaunched", this::appLaunched);
        on("GET /api/rewardr/userUid", this::userByEmail);
        on("GET /api/rewardr/userDetails", this::userDetails);
        on("POST /api/rewardr/editUser", this::editUser);
        on("GET /api/rewardr/user/bio", this::bio);
        on("POST /api/uploadProfilePic", this::uploadPicture);
        on("GET /api/user/getProfilePic", this::profilePicture);
        on("POST /api/rewardr/addMobile", this::addMobile);
        on("POST /api/rewardr/verifyMobile", this::verifyMobile);
        on("POST /api/device/id", this::deviceId);
        on("POST /api/user/country", this::country);
        on("POST /api/ip/create", this::ipRecord);
        on("POST /api/report", this::report);
        on("GET /api/rewardr/balance", this::balance);
        on("POST /api/rewardr/daily/reward", this::dailyReward);
        on("GET /api/rewardr/activity", this::activity);
        on("GET /api/rewardr/leaderboard/new", this::leaderboard);
        on("GET /api/rewardr/rewards/history/get/new", this::rewardsHistory);
        on("GET /api/rewardr/transactions/history", this::transactions);
        on("GET /api/rewardr/payouts/history", this::payouts);
        on("GET /api/rewardr/user/referral", this::referralLink);
        on("GET /api/rewardr/user/referredusers", this::referredUsers);
        on("GET /api/offerwalls/status", this::offerwallStatus);
        on("GET /api/rewardr/user/offer/status", this::offerStatus);
        on("GET /api/rewardr/payment/options", this::paymentOptions);
        on("GET /api/rewardr/user/paypal", this::paypalAccount);
        on("GET /api/rewardr/getpaytm", r -> walletAccount(r, false));
        on("GET /api/rewardr/user/google", r -> walletAccount(r, true));
        on("POST /api/rewardr/addpaypal", this::addPaypal);
        on("POST /api/rewardr/addpaytm", r -> addWallet(r, "paytm_id", false));
        on("POST /api/rewardr/googlepay", r -> addWallet(r, "google_id", true));
        on("POST /api/rewardr/transfer/paypal/new", this::transferPaypal);
        on("POST /api/rewardr/transfer/paytm", r -> transferWallet(r, "paytm_id", false));
        on("POST /api/rewardr/transfer/google", r -> transferWallet(r, "google_id", true));
    }

    // ------------------------------------------------------------------ state

    public static class User {
        public int id, countryType;
        public String uid, appId, firstName, lastName, email, password, gender, dob, bio, country;
        public Integer sex, referredBy;
        public boolean verified, blocked, deletionRequested, referralCredited, mobileVerified;
        public String blockReason, referralCode, token, lastDailyReward, profilePic, createdAt, updatedAt;
        /** 2 = may use offers although the IP country differs from the profile country. */
        public int offerStatus = 1;
        public String mobile, mobileCode, mobileCountry, pendingMobile;
        public String deviceId, androidId, deviceModel, appVersion;
        public long balanceCents;
        public Account paypal, paytm, google;
        public List<Reward> rewards = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<Offer> offers = new ArrayList<>();
        public List<Map<String, String>> ipRecords = new ArrayList<>();
        public transient byte[] picture;

        public String fullName() {
            return (Objects.toString(firstName, "") + " " + Objects.toString(lastName, "")).trim();
        }
    }

    /** A linked payout account; type 0 = email / mobile number, 1 = paypal.me link / UPI id. */
    public record Account(String id, int type) {
    }

    /** A history record of one user. */
    public static class Entry {
        public int id, userId;
        public String createdAt, updatedAt;
    }

    /** A completed offer; type = wall code (AppUtils.getOfferwallName), rewards in cents. */
    public static class Reward extends Entry {
        public int rewards;
        public Integer type, status;
        public String statusTxt, eventId, offerTitle, dueDate, comment;
    }

    /** A payout request; amount in its currency, usd_cents what left the wallet; status 1 = completed. */
    public static class Withdrawal extends Entry {
        public int status;
        public double amount;
        public long usdCents;
        public String currency, transferTo, account, statusTxt;
    }

    /** A bonus (the daily reward); value in dollars. */
    public static class Offer extends Entry {
        public int offerId, status, targetReached;
        public double value;
        public String text;
        public Object comments;
    }

    public record Report(int reporterId, String reportType, int sourceId, String description, String subject,
                         String createdAt) {
    }

    /** A mail the server "sent"; its link is served here (verify email, reset password). */
    public record Mail(String to, String subject, String link) {
    }

    public static class Settings {
        public String latestAppVersion, forceUpdateVersion, updateText, referralTerms;
        public String limitMsgUnverified, limitMsgVerified;
        public double conversionRate, paypalMinUsd, paytmMinInr, upiMinInr, googleMinInr;
        public double unverifiedMaxUsd, verifiedMaxUsd;
        public int dailyRewardCents, referralValueCents;
    }

    /** Per payout method: 2 = unavailable (the app then shows the *_msg text). */
    public static class PaymentOptions {
        public int paypal, google, paytm;
        public String paypalMsg, googleMsg, paytmMsg;
    }

    static class Data {
        Settings settings;
        PaymentOptions paymentOptions;
        Map<String, Integer> offerwalls;
        Map<String, Object> ipLookup;
        List<User> users;
    }

    private void load() throws IOException {
        Data data = StandIn.seed(DATA_RESOURCE, GSON, Data.class);
        settings = data.settings;
        paymentOptions = data.paymentOptions;
        offerwalls = data.offerwalls;
        ipLookup = data.ipLookup;
        for (User u : data.users) {
            users.put(u.id, u);
            if (u.token != null) tokens.put(u.token, u.id);
            nextId = Math.max(nextId, u.id + 1);
            for (List<? extends Entry> list : List.of(u.rewards, u.withdrawals, u.offers)) {
                for (Entry e : list) {
                    e.userId = u.id;
                    nextId = Math.max(nextId, e.id + 1);
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    interface Endpoint {
        Object answer(Req r);
    }

    static final class Refusal extends RuntimeException {
        final int http, status;

        Refusal(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }
    }

    /** A refusal the app shows: HTTP 200 with {"status": status, "message": message}. */
    static Refusal refuse(int status, String message) {
        return new Refusal(200, status, message);
    }

    /** A refusal at the HTTP level: the app gets no body. */
    static Refusal deny(int http, String message) {
        return new Refusal(http, http, message);
    }

    private void on(String route, Endpoint endpoint) {
        routes.put(route, endpoint);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), route = ex.getRequestMethod() + " " + path;
        lastAuthorization = ex.getRequestHeaders().getFirst("Authorization");
        lastQuery = String.valueOf(ex.getRequestURI().getRawQuery());
        requests.add(route);
        if (failNext.remove(route)) {
            StandIn.send(ex, 200, "application/json; charset=utf-8", "{".getBytes(UTF_8));
            return;
        }
        int code = 200;
        Object body;
        try {
            Matcher picture = Pattern.compile("GET /uploads/(\\d{1,9})\\.jpg").matcher(route);
            if (picture.matches()) {
                User u = users.get(Integer.parseInt(picture.group(1)));
                if (u == null || u.picture == null) throw deny(404, "Not found.");
                StandIn.send(ex, 200, "image/jpeg", u.picture);
                return;
            }
            Endpoint endpoint = routes.get(route);
            if (endpoint == null) throw routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path))
                    ? deny(405, "Method not allowed.") : deny(404, "Not found.");
            body = endpoint.answer(new Req(ex));
        } catch (Refusal f) {
            code = f.http;
            body = obj("status", f.status, "message", f.getMessage());
        } catch (JsonParseException f) {
            code = 400;
            body = obj("status", 400, "message", "Malformed JSON body.");
        } catch (RuntimeException f) {
            code = 500;
            body = obj("status", 500, "message", "Server error: " + f);
        }
        StandIn.json(ex, code, GSON, body);
    }

    /** Parameters merged from the query string and a JSON, form or multipart body. */
    static final class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            p.putAll(StandIn.form(ex.getRequestURI().getRawQuery()));
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (type.startsWith("application/json")) {
                JsonElement json = JsonParser.parseString(new String(body, UTF_8));
                if (!json.isJsonObject()) throw deny(400, "A JSON object is expected.");
                json.getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(StandIn.form(new String(body, UTF_8)));
            } else if (type.startsWith("multipart/")) {
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (b.find()) multipart(new String(body, ISO_8859_1), "--" + b.group(1));
            }
        }

        /** Text parts become parameters, file parts go to files (bytes kept as sent). */
        private void multipart(String body, String delimiter) {
            Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote(delimiter))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!n.find()) continue;
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (part.substring(0, split).contains("filename=")) files.put(n.group(1), content.getBytes(ISO_8859_1));
                else p.put(n.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }

        /** The value, or null when absent or empty. */
        String str(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String key) {
            String v = str(key);
            if (v == null || v.isBlank()) throw refuse(422, "The " + key + " field is required.");
            return v.trim();
        }

        int num(String key) {
            try {
                return str(key) == null ? 0 : Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                throw refuse(422, "The " + key + " must be an integer.");
            }
        }

        double amount(String key) {
            String v = need(key);
            double amount = v.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(v) : 0;
            if (amount <= 0) throw refuse(422, "Please enter a valid amount.");
            return amount;
        }
    }

    /** The owner of the token in "Authorization: bearer <token>". */
    private User auth(Req r) {
        Integer id = tokens.get(bearer(r));
        if (id == null || !users.containsKey(id)) throw deny(401, "Unauthenticated.");
        return users.get(id);
    }

    private static String bearer(Req r) {
        String header = r.ex.getRequestHeaders().getFirst("Authorization");
        return header == null ? "" : header.replaceFirst("(?i)^bearer\\s+", "").trim();
    }

    /** The token's owner; each named parameter, when sent and not 0, must name that user (id or uid). */
    private User self(Req r, String... keys) {
        User u = auth(r);
        for (String key : keys) {
            String v = r.str(key);
            if (v != null && !v.equals("0") && !v.equals(u.uid) && !v.equals(String.valueOf(u.id)))
                throw deny(403, "This action is unauthorized.");
        }
        return u;
    }

    /** The user named by an id parameter, e.g. the profile being viewed. */
    private User subject(Req r, String key) {
        User u = users.get(r.num(key));
        if (u == null) throw deny(404, "User not found.");
        return u;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = obj("status", 200, "message", message);
        m.putAll(obj(kv));
        return m;
    }

    /** Pages count from 1 (0 reads as 1). */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = (int) Math.min(all.size(), (Math.max(pageNo, 1) - 1L) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T extends Entry> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparing((T e) -> Objects.toString(e.createdAt, "")).thenComparingInt(e -> e.id).reversed());
        return copy;
    }

    /** Stamps a new record with an id, its user and the time, and adds it to the list. */
    private <T extends Entry> T record(User u, List<T> list, T e) {
        e.id = nextId++;
        e.userId = u.id;
        e.createdAt = e.updatedAt = now();
        list.add(e);
        return e;
    }

    static String dollars(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    /** 32 random hex digits. */
    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ------------------------------------------------------------------ JSON views (keys of the app's models)

    private Map<String, Object> userJson(User u) {
        return obj("id", u.id, "uid", u.uid, "app_id", u.appId, "full_name", u.fullName(), "first_name", u.firstName,
                "last_name", u.lastName, "gender", u.gender, "DOB", u.dob, "mobile", u.mobile, "email", u.email,
                "description", u.bio, "profile_pic", u.profilePic, "created_at", u.createdAt,
                "updated_at", u.updatedAt);
    }

    private List<JsonObject> rewardsJson(List<Reward> rewards) {
        return rewards.stream().map(w -> {
            JsonObject o = GSON.toJsonTree(w).getAsJsonObject();
            User u = users.get(w.userId);
            o.addProperty("full_name", u.fullName());
            o.addProperty("app_id", u.appId);
            o.addProperty("profile_pic", u.profilePic);
            o.addProperty("tel_country", u.country);
            return o;
        }).collect(Collectors.toList());
    }

    /** Users who signed up with the referrer's code; status 2 = credited (email verified), 1 = pending. */
    private List<Map<String, Object>> referredJson(User referrer) {
        return users.values().stream().filter(u -> Objects.equals(u.referredBy, referrer.id))
                .sorted(Comparator.comparing((User u) -> Objects.toString(u.createdAt, "")).reversed())
                .map(u -> obj("user_id", u.id, "app_id", u.appId, "username", u.fullName(), "profile_pic", u.profilePic,
                        "created_at", u.createdAt, "status", u.referralCredited ? 2 : 1,
                        "status_txt", u.referralCredited ? "Credited" : "Pending email verification",
                        "value", settings.referralValueCents / 100.0))
                .collect(Collectors.toList());
    }

    private long earnedCents(User u) {
        return u.rewards.stream().mapToLong(w -> w.rewards).sum();
    }

    /** Payout ceiling in dollars: lower until the mobile number is verified. */
    private double maxUsd(User u) {
        return u.mobileVerified ? settings.verifiedMaxUsd : settings.unverifiedMaxUsd;
    }

    private String limitMsg(User u) {
        return (u.mobileVerified ? settings.limitMsgVerified : settings.limitMsgUnverified).replace("{max}", dollars(maxUsd(u)));
    }

    // ------------------------------------------------------------------ accounts

    private Object register(Req r) {
        String email = Objects.toString(r.str("email"), "").trim(), password = r.str("password"), first = r.str("first_name");
        String refusal = !EMAIL.matcher(email).matches() ? "Please enter a valid email address."
                : password == null || password.length() < 6 ? "The password must be at least 6 characters."
                : first == null || first.isBlank() ? "The first name field is required."
                : findUserByEmail(email) != null ? "Sign Up failed. User with this email already exists." : null;
        if (refusal != null) return obj("status", false, "message", refusal);
        User u = createUser(email, password, first.trim(), r.str("last_name"), r.str("tel_country"), r.str("referral_code"));
        noteDevice(u, r);
        mail(u, "Verify your email", "api/verifyEmail", emailTokens);
        return obj("status", true, "message", "Registration successful. Please verify your email before logging in.",
                "data", userJson(u));
    }

    private User createUser(String email, String password, String first, String last, String country, String referral) {
        User u = new User();
        u.id = nextId++;
        u.uid = "u" + newToken().substring(0, 16);
        u.email = email;
        u.password = password;
        u.firstName = first;
        u.lastName = Objects.toString(last, "").trim();
        u.appId = first.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + u.id;
        u.referralCode = u.appId.toUpperCase(Locale.ROOT);
        u.country = country == null ? null : country.toLowerCase(Locale.ROOT);
        u.createdAt = u.updatedAt = now();
        users.values().stream().filter(x -> x.referralCode != null && x.referralCode.equalsIgnoreCase(referral))
                .findFirst().ifPresent(x -> u.referredBy = x.id);
        users.put(u.id, u);
        return u;
    }

    private void noteDevice(User u, Req r) {
        if (r.str("device_model") != null) u.deviceModel = r.str("device_model");
        if (r.str("android_id") != null) u.androidId = r.str("android_id");
        if (r.str("app_version") != null) u.appVersion = r.str("app_version");
        if (r.str("country_type") != null) u.countryType = r.num("country_type");
    }

    /** Records a mail whose link carries a one-time token for the user. */
    private void mail(User u, String subject, String path, Map<String, Integer> pending) {
        String token = newToken();
        pending.put(token, u.id);
        mails.add(new Mail(u.email, subject, baseUrl() + path + "?token=" + token));
    }

    /** Verifies the email and credits the referrer, once. */
    private void markVerified(User u) {
        u.verified = true;
        User referrer = u.referredBy == null ? null : users.get(u.referredBy);
        if (referrer != null && !u.referralCredited) referrer.balanceCents += settings.referralValueCents;
        u.referralCredited = referrer != null;
    }

    private Object verifyEmailLink(Req r) {
        Integer id = emailTokens.remove(r.need("token"));
        if (id == null) throw refuse(404, "This verification link is invalid or has expired.");
        markVerified(users.get(id));
        return ok("Your email has been verified. You can log in now.");
    }

    private Object login(Req r) {
        User u = findUserByEmail(r.need("email"));
        if (u == null || u.password == null || !u.password.equals(r.str("password")))
            throw refuse(401, "Invalid email or password.");
        if (!u.verified) throw refuse(205, "Your email is not verified. Please verify it or resend the verification email.");
        noteDevice(u, r);
        if (u.country == null && r.str("tel_country") != null) u.country = r.need("tel_country").toLowerCase(Locale.ROOT);
        return ok("Login successful.", "user", userJson(u), "token", issueToken(u));
    }

    /** Google sign-in: the email counts as verified; an unknown email gets a new account. */
    private Object socialLogin(Req r) {
        String email = r.need("email");
        if (!EMAIL.matcher(email).matches()) throw refuse(422, "Please enter a valid email address.");
        User u = findUserByEmail(email);
        boolean created = u == null;
        if (created) {
            u = createUser(email, null, Objects.toString(r.str("first_name"), "Name"), r.str("last_name"),
                    r.str("tel_country"), r.str("referral_code"));
            u.sex = r.str("sex") == null ? null : r.num("sex");
        }
        markVerified(u);
        noteDevice(u, r);
        return ok(created ? "Account created." : "Login successful.", "data", userJson(u), "token", issueToken(u));
    }

    private String issueToken(User u) {
        u.token = newToken();
        tokens.put(u.token, u.id);
        return u.token;
    }

    /** Only HTTP codes matter to the app here: 200 sent, 404 unknown email, 409 already verified. */
    private Object resendEmail(Req r) {
        User u = findUserByEmail(r.need("email"));
        if (u == null) throw deny(404, "We can't find a user with that email address.");
        if (u.verified) throw deny(409, "This email is already verified.");
        mail(u, "Verify your email", "api/verifyEmail", emailTokens);
        return ok("Verification email sent again.");
    }

    private Object forgotPassword(Req r) {
        User u = findUserByEmail(r.need("email"));
        if (u == null) throw refuse(404, "We can't find a user with that email address.");
        mail(u, "Reset your password", "api/resetPassword", resetTokens);
        return ok("We have emailed your password reset link!");
    }

    /** Target of the reset link: token and password. */
    private Object resetPassword(Req r) {
        String password = r.need("password");
        if (password.length() < 6) throw refuse(422, "The password must be at least 6 characters.");
        Integer id = resetTokens.remove(r.need("token"));
        if (id == null) throw refuse(404, "This password reset link is invalid.");
        users.get(id).password = password;
        return ok("Your password has been reset.");
    }

    /** Body: old_password (or current_password), new_password (or password), optional confirm_password. */
    private Object changePassword(Req r) {
        User u = self(r, "user_id", "uid");
        String old = Objects.requireNonNullElse(r.str("old_password"), Objects.toString(r.str("current_password"), ""));
        String fresh = Objects.requireNonNullElse(r.str("new_password"), Objects.toString(r.str("password"), ""));
        if (u.password != null && !u.password.equals(old)) throw refuse(400, "Your current password is incorrect.");
        if (fresh.length() < 6) throw refuse(422, "The new password must be at least 6 characters.");
        if (r.str("confirm_password") != null && !fresh.equals(r.str("confirm_password")))
            throw refuse(422, "The new passwords do not match.");
        u.password = fresh;
        return ok("Password changed successfully.");
    }

    /** Ends the session of the token sent. */
    private Object logout(Req r) {
        User u = self(r, "user_id");
        tokens.remove(bearer(r));
        if (bearer(r).equals(u.token)) u.token = null;
        return ok("Logged out successfully.");
    }

    private Object requestDelete(Req r) {
        self(r, "user_id").deletionRequested = true;
        return ok("Your account deletion request has been received. Your account will be deleted within 7 days.");
    }

    /** account = blocked (text = reason); update = the app_ver sent is older than the latest. */
    private Object appLaunched(Req r) {
        User u = self(r, "user_id");
        noteDevice(u, r);
        if (r.str("app_ver") != null) u.appVersion = r.str("app_ver");
        boolean update = compareVersions(r.str("app_ver"), settings.latestAppVersion) < 0;
        return ok("OK", "account", u.blocked, "update", update, "text", u.blocked ? u.blockReason : update ? settings.updateText : "",
                "app_ver", settings.latestAppVersion, "force_update_version", settings.forceUpdateVersion);
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(digits.length(), 9)));
    }

    // ------------------------------------------------------------------ profile

    private Object userByEmail(Req r) {
        User me = auth(r), u = findUserByEmail(r.need("email"));
        if (u != me) throw u == null ? deny(404, "User not found.") : deny(403, "This action is unauthorized.");
        return ok("OK", "user", userJson(u));
    }

    /** Takes the uid; the owner's email is accepted too (MainActivity sends the email here). */
    private Object userDetails(Req r) {
        User me = auth(r);
        String key = r.need("uid");
        if (key.equals(me.uid) || key.equalsIgnoreCase(me.email)) return ok("OK", "user", userJson(me));
        boolean exists = findUserByEmail(key) != null || users.values().stream().anyMatch(u -> key.equals(u.uid));
        throw exists ? deny(403, "This action is unauthorized.") : deny(404, "User not found.");
    }

    private Object editUser(Req r) {
        User u = self(r, "uid");
        String first = r.need("first_name"), last = r.need("last_name"), appId = r.need("app_id"), email = r.need("email");
        if (!EMAIL.matcher(email).matches()) throw refuse(422, "Please enter a valid email address.");
        if (findUserByEmail(email) != null && findUserByEmail(email) != u) throw refuse(409, "This email is already taken.");
        if (users.values().stream().anyMatch(x -> x != u && appId.equalsIgnoreCase(x.appId)))
            throw refuse(409, "This app id is already taken.");
        u.firstName = first;
        u.lastName = last;
        u.appId = appId;
        u.email = email;
        u.bio = r.p.getOrDefault("bio", u.bio);
        u.updatedAt = now();
        return ok("Profile updated successfully.");
    }

    private Object bio(Req r) {
        self(r, "request_user_id");
        User u = subject(r, "user_id");
        return obj("status", 200, "bio", u.bio, "country", u.country);
    }

    /** Multipart: part "user_id" and the file part "profile_pic"; the picture is then served at /uploads/, each upload under its own ?v= URL. */
    private Object uploadPicture(Req r) {
        User u = self(r, "user_id");
        byte[] file = r.files.getOrDefault("profile_pic", r.files.values().stream().findFirst().orElse(null));
        if (file == null || file.length == 0) throw refuse(422, "Please choose a picture to upload.");
        u.picture = file;
        u.profilePic = baseUrl() + "uploads/" + u.id + ".jpg?v=" + nextId++;
        u.updatedAt = now();
        return ok("Profile picture updated successfully.");
    }

    private Object profilePicture(Req r) {
        User u = self(r, "user_id");
        return obj("status", 200, "pic", u.profilePic, "profile_pic_full", u.profilePic);
    }

    private Object addMobile(Req r) {
        User u = self(r, "uid");
        String mobile = r.need("mobile_no").replaceAll("\\D", "");
        if (mobile.length() < 6 || mobile.length() > 15) throw refuse(422, "Please enter a valid mobile number.");
        if (users.values().stream().anyMatch(x -> x != u && x.mobileVerified && mobile.equals(x.mobile)))
            throw refuse(409, "This mobile number is already linked to another account.");
        u.pendingMobile = mobile;
        u.mobileCode = r.str("mobile_code");
        u.mobileCountry = r.str("mobile_country");
        return ok("A verification code will be sent to " + Objects.toString(u.mobileCode, "") + " " + mobile + ".");
    }

    /** The Firebase ID token can't be checked here: any non-empty one is accepted. */
    private Object verifyMobile(Req r) {
        User u = self(r, "uid");
        String mobile = r.need("mobile_no").replaceAll("\\D", "");
        r.need("firebase_token");
        if (u.pendingMobile == null || !mobile.endsWith(u.pendingMobile))
            throw refuse(400, "This mobile number does not match the number being verified.");
        u.mobile = u.pendingMobile;
        u.pendingMobile = null;
        u.mobileVerified = true;
        return ok("Mobile number verified.");
    }

    private Object deviceId(Req r) {
        self(r, "user_id").deviceId = r.need("device_id");
        return ok("Device id saved.");
    }

    private Object country(Req r) {
        User u = self(r, "user_id");
        String country = r.need("country").toLowerCase(Locale.ROOT);
        if (!country.matches("[a-z]{2}")) throw refuse(422, "The country must be a two-letter code.");
        u.country = country;
        u.countryType = r.num("type");
        return ok("Country updated.");
    }

    private Object ipRecord(Req r) {
        User u = self(r, "user_id", "uid");
        r.need("ip");
        Map<String, String> record = new TreeMap<>(r.p);
        record.put("created_at", now());
        u.ipRecords.add(record);
        if (r.str("android_id") != null) u.androidId = r.str("android_id");
        return obj("status", 201, "message", "IP record created.");
    }

    private Object report(Req r) {
        // A contact message may come from the login screen, before any token exists.
        int reporterId = tokens.containsKey(bearer(r)) ? self(r, "reporter_id").id : -1;
        reports.add(new Report(reporterId, r.need("report_type"), r.num("source_id"), r.str("description"), r.str("subject"), now()));
        return ok("Thank you! Your report has been submitted.");
    }

    // ------------------------------------------------------------------ wallet, history, offerwalls

    /** The whole balance is in "rewards" (cents); "inr" is the INR-per-USD rate. */
    private Object balance(Req r) {
        User u = self(r, "user_id");
        return obj("status", 200, "inr", settings.conversionRate, "balance", obj("id", u.id, "user_id", u.id,
                "rewards", u.balanceCents, "wallet_balance", 0.0, "status", u.blocked ? 0 : 1,
                "created_at", u.createdAt, "updated_at", u.updatedAt));
    }

    private Object dailyReward(Req r) {
        User u = self(r, "uid");
        if (u.blocked) throw refuse(403, "Your account is blocked.");
        LocalDateTime now = LocalDateTime.now(clock);
        LocalDateTime next = u.lastDailyReward == null ? now : LocalDateTime.parse(u.lastDailyReward, TIME).plusHours(24);
        if (now.isBefore(next)) {
            Duration wait = Duration.between(now, next);
            throw refuse(429, String.format("You have already claimed today's reward. Come back in %dh %02dm.",
                    wait.toHours(), wait.toMinutesPart()));
        }
        u.lastDailyReward = now.format(TIME);
        u.balanceCents += settings.dailyRewardCents;
        Offer o = record(u, u.offers, new Offer());
        o.value = settings.dailyRewardCents / 100.0;
        o.text = "Daily reward";
        o.status = o.targetReached = 1;
        return ok("Congratulations! $" + dollars(o.value) + " has been added to your wallet.");
    }

    /** Everyone's completed offers, newest first; country=1 keeps the caller's country. */
    private Object activity(Req r) {
        User me = self(r, "user_id");
        boolean local = r.num("country") == 1;
        List<Reward> all = users.values().stream().filter(u -> !local || Objects.equals(u.country, me.country))
                .flatMap(u -> u.rewards.stream()).collect(Collectors.toList());
        return ok("OK", "rewards", rewardsJson(page(newest(all), r.num("page_no"), ACTIVITY_PAGE)));
    }

    /** Ranked by offer earnings (cents), blocked users left out; country=1 keeps the caller's country; id = rank. */
    private Object leaderboard(Req r) {
        User me = self(r, "user_id");
        boolean local = r.num("country") == 1;
        List<User> ranked = users.values().stream().filter(u -> !u.blocked && (!local || Objects.equals(u.country, me.country)))
                .sorted(Comparator.comparingLong(this::earnedCents).reversed().thenComparingInt(u -> u.id))
                .collect(Collectors.toList());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : ranked) {
            double checkin = u.offers.stream().mapToDouble(o -> o.value * 100).sum();
            rows.add(obj("id", rows.size() + 1, "user_id", u.id, "earned", (double) earnedCents(u), "checkin_earned", checkin,
                    "full_name", u.fullName(), "sex", u.sex, "app_id", u.appId, "created_at", u.createdAt,
                    "pic_thumb", u.profilePic));
        }
        return obj("status", 200, "users", page(rows, r.num("page_no"), PAGE));
    }

    /** A user's completed offers (profile screen); earned in cents. */
    private Object rewardsHistory(Req r) {
        self(r, "request_user_id");
        User u = subject(r, "user_id");
        return ok("OK", "earned", (double) earnedCents(u), "completed", u.rewards.size(),
                "rewards", rewardsJson(page(newest(u.rewards), r.num("page_no"), PAGE)));
    }

    private Object transactions(Req r) {
        User u = self(r, "user_id");
        return obj("status", 200, "transactions", obj("withdrawals", newest(u.withdrawals),
                "offers", newest(u.offers), "rewards", rewardsJson(newest(u.rewards)),
                "referrals", referredJson(u).stream().filter(x -> x.get("status").equals(2)).collect(Collectors.toList())));
    }

    /** A user's payouts (profile screen): the fields the profile shows, not the payout account; without user_id the caller's own. */
    private Object payouts(Req r) {
        self(r, "request_user_id");
        User u = r.num("user_id") == 0 ? auth(r) : subject(r, "user_id");
        List<Map<String, Object>> rows = newest(u.withdrawals).stream().map(w -> obj("amount", w.amount, "currency", w.currency,
                "transfer_to", w.transferTo, "created_at", w.createdAt)).collect(Collectors.toList());
        return obj("status", 200, "transactions", obj("withdrawals", rows,
                "offers", List.of(), "rewards", List.of(), "referrals", List.of()));
    }

    private Object referralLink(Req r) {
        User u = self(r, "user_id");
        List<Map<String, Object>> referred = referredJson(u);
        long credited = referred.stream().filter(x -> x.get("status").equals(2)).count();
        return ok("OK", "referral", obj("id", u.id, "user_id", u.id, "code", u.referralCode,
                "link", "https://www.rewards-portal.example/app/user/" + u.appId + "?ref=" + u.referralCode,
                "status", u.blocked ? 0 : 1, "terms", settings.referralTerms, "value", settings.referralValueCents / 100.0,
                "num_used", referred.size(), "total", referred.size(),
                "total_earnings", credited * settings.referralValueCents / 100.0, "validity", "lifetime",
                "start_date", u.createdAt, "created_at", u.createdAt, "updated_at", u.updatedAt));
    }

    private Object referredUsers(Req r) {
        User u = self(r, "user_id");
        return ok("OK", "users", page(referredJson(u), r.num("page_no"), PAGE));
    }

    /** Flags 1 = wall enabled; a blocked user gets every wall off, blocked and the reason. */
    private Object offerwallStatus(Req r) {
        User u = self(r, "user_id");
        if (r.str("android_id") != null) u.androidId = r.str("android_id");
        Map<String, Integer> walls = new LinkedHashMap<>(offerwalls);
        if (u.blocked) walls.replaceAll((k, v) -> 0);
        return ok("OK", "blocked", u.blocked, "block_reason", u.blocked ? u.blockReason : "", "offerwalls", walls);
    }

    /** offer_status 2 = offers allowed from another country; anything else makes the app show its VPN dialog. */
    private Object offerStatus(Req r) {
        User u = self(r, "user_id");
        return ok(u.offerStatus == 2 ? "Offers allowed." : "Offers are not available while using a VPN or proxy.",
                "offer_status", u.offerStatus);
    }

    private Object paymentOptions(Req r) {
        self(r, "user_id");
        return ok("OK", "options", paymentOptions);
    }

    /** rewards = balance in cents; min_amt/max_limit in dollars; is_limit = mobile not verified. */
    private Object paypalAccount(Req r) {
        User u = self(r, "user_id");
        return ok("OK", "rewards", u.balanceCents, "paypal_id", u.paypal == null ? null : u.paypal.id(),
                "account_type", u.paypal == null ? 0 : u.paypal.type(), "min_amt", settings.paypalMinUsd,
                "max_limit", maxUsd(u), "is_limit", !u.mobileVerified, "limit_msg", limitMsg(u));
    }

    /** Paytm or Google Pay (id in paytm_id either way): wallet_balance in dollars, minimums and max_limit in rupees. */
    private Object walletAccount(Req r, boolean google) {
        User u = self(r, "uid");
        Account a = google ? u.google : u.paytm;
        return ok("OK", "paytm_id", a == null ? null : a.id(), "account_type", a == null ? 0 : a.type(),
                "wallet_balance", u.balanceCents / 100.0, "conversion_rate", settings.conversionRate,
                "min_amt", google ? settings.googleMinInr : settings.paytmMinInr, "min_upi_amt", settings.upiMinInr,
                "max_limit", maxUsd(u) * settings.conversionRate, "is_limit", !u.mobileVerified, "limit_msg", limitMsg(u));
    }

    private Object addPaypal(Req r) {
        User u = self(r, "uid");
        String id = r.need("paypal_id").toLowerCase(Locale.ROOT);
        int type = r.num("account_type");
        if (type == 0 ? !EMAIL.matcher(id).matches() : type != 1 || !id.matches("(https?://)?(www\\.)?paypal\\.me/\\S+"))
            throw refuse(422, type == 0 ? "Please enter a valid PayPal email." : "Please enter a valid paypal.me link.");
        u.paypal = new Account(id, type);
        if (r.str("android_id") != null) u.androidId = r.str("android_id");
        return ok("PayPal account saved.");
    }

    private Object addWallet(Req r, String key, boolean google) {
        User u = self(r, "uid");
        String id = r.need(key);
        int type = r.num("account_type");
        if (type == 0 ? !id.matches("\\d{10}") : type != 1 || !UPI.matcher(id).matches() || id.length() > 100)
            throw refuse(422, type == 0 ? "Please enter a valid 10-digit mobile number." : "Please enter a valid UPI id.");
        if (google) u.google = new Account(id, type);
        else u.paytm = new Account(id, type);
        return ok((google ? "Google Pay" : "Paytm") + " account saved.");
    }

    /** JSON body: uid, amount (dollars), currency, rewards_before, transfer_to, paypal_id. */
    private Object transferPaypal(Req r) {
        User u = self(r, "uid");
        double usd = r.amount("amount");
        if (u.paypal == null) throw refuse(400, "Please add your PayPal account first.");
        if (r.str("paypal_id") != null && !r.str("paypal_id").equalsIgnoreCase(u.paypal.id()))
            throw refuse(400, "This PayPal account is not linked to your wallet.");
        if (usd < settings.paypalMinUsd) throw refuse(400, "Minimum withdrawal limit is $" + dollars(settings.paypalMinUsd));
        return payout(u, "paypal", u.paypal.id(), usd, "USD", Math.round(usd * 100));
    }

    /** Query: uid, amount (rupees unless currency=usd), currency, wallet_balance_before, paytm_id or google_id. */
    private Object transferWallet(Req r, String key, boolean google) {
        User u = self(r, "uid");
        double amount = r.amount("amount");
        Account a = google ? u.google : u.paytm;
        String name = google ? "Google Pay" : "Paytm";
        if (a == null) throw refuse(400, "Please add your " + name + " account first.");
        if (r.str(key) != null && !r.str(key).equalsIgnoreCase(a.id()))
            throw refuse(400, "This " + name + " account is not linked to your wallet.");
        boolean usd = "usd".equalsIgnoreCase(r.str("currency"));
        double usdAmount = usd ? amount : amount / settings.conversionRate;
        double min = google ? settings.googleMinInr : a.type() == 1 ? settings.upiMinInr : settings.paytmMinInr;
        if (usdAmount * settings.conversionRate < min - 1e-9)
            throw refuse(400, "Minimum withdrawal limit for " + name + " is ₹" + dollars(min));
        return payout(u, google ? "google" : "paytm", a.id(), amount, usd ? "USD" : "INR", Math.round(usdAmount * 100));
    }

    /** Checks balance and ceiling, deducts, and records a pending withdrawal. */
    private Object payout(User u, String to, String account, double amount, String currency, long cents) {
        if (u.blocked) throw refuse(403, "Your account is blocked.");
        if (cents > u.balanceCents) throw refuse(400, "Wallet balance is insufficient.");
        if (cents > Math.round(maxUsd(u) * 100)) throw refuse(400, "Maximum withdrawal limit is $" + dollars(maxUsd(u))
                + (u.mobileVerified ? "." : ". Verify your mobile number to raise it."));
        u.balanceCents -= cents;
        Withdrawal w = record(u, u.withdrawals, new Withdrawal());
        w.amount = amount;
        w.currency = currency;
        w.usdCents = cents;
        w.transferTo = to;
        w.account = account;
        w.statusTxt = "Pending";
        return ok("Your withdrawal request of " + currency + " " + dollars(amount) + " to " + account
                + " has been received. It will be processed within 3 working days.");
    }

    /** ip-api.com style answer: status, the data file's fields, and query = the caller's address. */
    private Object ipLookup(Req r) {
        Map<String, Object> answer = obj("status", "success");
        // ip-api.com looks up the location of the address that calls it and answers "fail" with a
        // message when it cannot; here every caller gets the same fields, copied from the data
        // file. Status stays "success" unless the file gives its own, and only query, set
        // afterwards, follows the caller's address.
        answer.putAll(ipLookup);
        answer.put("query", r.ex.getRemoteAddress().getAddress().getHostAddress());
        return answer;
    }

    // ------------------------------------------------------------------ test hooks

    public synchronized User findUserByEmail(String email) {
        return email == null ? null
                : users.values().stream().filter(u -> email.trim().equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    /** What following the emailed verification link does. */
    public synchronized void verifyEmail(String email) {
        markVerified(Objects.requireNonNull(findUserByEmail(email), email));
    }

    /** Cuts the next answer on the route (e.g. "GET /api/rewardr/leaderboard/new") short, so that call fails as on a dropped connection. */
    public synchronized void failNext(String route) {
        failNext.add(route);
    }

    /** What an offerwall postback does: records a completed offer and credits the wallet. */
    public synchronized Reward creditReward(int userId, int wallType, int cents, String offerTitle) {
        User u = Objects.requireNonNull(users.get(userId), "user " + userId);
        Reward w = record(u, u.rewards, new Reward());
        w.type = wallType;
        w.rewards = cents;
        w.offerTitle = offerTitle;
        w.eventId = "evt-" + w.id;
        w.status = 1;
        w.statusTxt = "Completed";
        u.balanceCents += cents;
        return w;
    }
}
