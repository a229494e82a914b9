// The HTTP plumbing the server stand-ins in stubs/ share (loopback server, seed data, form decoding, answers); stands in for nothing itself.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandIn {
    public interface Starter {
        /** Starts the stand-in on the port and gives its base URL. */
        String start(int port) throws IOException;
    }

    private StandIn() {
    }

    /** A stand-in's main: started on the port given (else any free one), its base URL printed, then it runs on. */
    public static void main(String[] args, Starter starter) throws Exception {
        System.out.println(starter.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    /** A server on the loopback address (port 0: any free one) handing the context's requests to the handler; not started. */
    public static HttpServer loopback(int port, String context, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(context, handler);
        return http;
    }

    public static String baseUrl(HttpServer http) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The seed data: the classpath resource (e.g. "/server/backend-data.json"), else the same file under stubs/. */
    public static <T> T seed(String resource, Gson gson, Class<T> type) throws IOException {
        InputStream in = StandIn.class.getResourceAsStream(resource);
        if (in == null) in = Files.newInputStream(Paths.get("stubs" + resource));
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    /** The name=value pairs of a query string or form body (null: none), in order; a name without '=' gets "". */
    public static Map<String, String> form(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    public static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void json(HttpExchange ex, int code, Gson gson, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }
}
