package com.normero.rewardr.ObroroFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Ui;

/**
 * Opens the wall as the dashboard does (newIntent with publisher, wall and user ids) against a tiny
 * server on 127.0.0.1 (setting rewardr.obroro.url) that serves the profile and one page of offers
 * from src/test/resources/obroro, answers 404 for the surveys (no profile) and 204 for later pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ObroroOffersActivityTest {
    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ObroroOffersActivityTest::answer);
        server.start();
        System.setProperty("rewardr.obroro.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("rewardr.obroro.url");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        requests.add(path + "?" + query);
        String file = null;
        int status = 404;
        if (path.equals("/adwall/api/v1.1/publisher/pub7/profile/wall3/details.json")) {
            file = "profile.json";
        } else if (path.equals("/adwall/api/publisher/pub7/profile/wall3/offers.json")) {
            if (query.contains("offset=0&")) file = "offers.json"; else status = 204;
        }
        if (file == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] body;
            try (InputStream in = ObroroOffersActivityTest.class.getResourceAsStream("/obroro/" + file)) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Test
    public void opensWithTheWallTitleAndTheServedOffer() {
        Intent intent = ObroroOffersActivity.newIntent(RuntimeEnvironment.getApplication(), "pub7", "wall3", "1003");
        ObroroOffersActivity activity = Robolectric.buildActivity(ObroroOffersActivity.class, intent).setup().get();

        Ui.await("the first page of offers", () -> activity.adapter.getCount() == 1 && !activity.isLoading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("Earn Coins", String.valueOf(activity.toolbar.getTitle()));
        List<String> texts = Ui.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Install Example App"));
        assertTrue(texts.toString(), texts.contains("Reach level 5 in the game"));
        assertTrue(texts.toString(), texts.contains("+1,500"));
        assertTrue(requests.toString(), requests.stream().anyMatch(r ->
                r.startsWith("/adwall/api/publisher/pub7/profile/wall3/offers.json?") && r.contains("subid1=1003")));
    }
}
