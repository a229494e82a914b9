// Stand-in for the CPX Research survey wall server (its wall page and its screenshot upload), for local runs and tests.
package cpxserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.StandIn;

import java.io.IOException;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory CPX wall, seeded from cpx-data.json.
 * - GET /index.php?app_id&ext_user_id: the app's survey list as an HTML page (404 for an unknown app).
 * - POST /index.php?app_id&ext_user_id, {"image": Base64 PNG}: keeps the screenshot as a help ticket
 *   of that user and answers an HTML page naming the ticket (400 without a PNG).
 */
public final class CpxServer {
    static final String DATA_RESOURCE = "/cpxserver/cpx-data.json";

    public static final class Survey {
        public String id;
        public int minutes, payout;
    }

    public static final class App {
        public String name;
        public List<Survey> surveys;
    }

    /** A screenshot sent to the help desk. */
    public static final class Ticket {
        public int number;
        public String appId, userId;
        public byte[] png;
    }

    static final class Data {
        Map<String, App> apps;
    }

    public final Map<String, App> apps = new HashMap<>();
    public final List<Ticket> tickets = new ArrayList<>();
    private final HttpServer http;

    public static CpxServer start(int port) throws IOException {
        CpxServer server = new CpxServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return StandIn.baseUrl(http);
    }

    private CpxServer(int port) throws IOException {
        apps.putAll(StandIn.seed(DATA_RESOURCE, new Gson(), Data.class).apps);
        http = StandIn.loopback(port, "/index.php", this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StandIn.form(ex.getRequestURI().getRawQuery());
        App app = apps.get(q.get("app_id"));
        String user = q.get("ext_user_id");
        if (app == null || user == null || !ex.getRequestURI().getPath().equals("/index.php")) {
            send(ex, 404, "<p>Unknown app</p>");
        } else if (ex.getRequestMethod().equals("GET")) {
            StringBuilder page = new StringBuilder("<h1>" + app.name + " surveys for user " + user + "</h1><ul>");
            for (Survey s : app.surveys) {
                page.append("<li>").append(s.id).append(": ").append(s.minutes).append(" min, ").append(s.payout).append(" coins</li>");
            }
            send(ex, 200, page.append("</ul>").toString());
        } else {
            byte[] png;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                png = Base64.getDecoder().decode(JsonParser.parseString(body).getAsJsonObject().get("image").getAsString());
            } catch (RuntimeException e) {
                png = new byte[0];
            }
            if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                send(ex, 400, "<p>No screenshot received</p>");
                return;
            }
            Ticket ticket = new Ticket();
            ticket.number = tickets.size() + 1;
            ticket.appId = q.get("app_id");
            ticket.userId = user;
            ticket.png = png;
            tickets.add(ticket);
            send(ex, 200, "<p>Thanks! Your screenshot is help ticket #" + ticket.number + ".</p>");
        }
    }

    private static void send(HttpExchange ex, int code, String html) throws IOException {
        StandIn.send(ex, code, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }
}
