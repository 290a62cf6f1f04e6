/*
 * Stand-in for the SDK's server and the game centre's upload endpoint, which can't be had here.
 * A small local HTTP server (JDK httpserver) that keeps accounts, orders and uploads in memory and
 * answers each path the project calls from what it was sent. Start it with the README's command
 * (main takes the port); the project finds it through the "beltevik.host" system property. Each area's paths are in its *Routes class.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** One answer to one path: JSON text, or the bytes of a picture. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** What a request carried: its query and form parameters, its raw body and the token's user. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final State.Account user;

        Request(String path, Map<String, String> params, byte[] body, State.Account user) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.user = user;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final State state = new State();
    private final HttpServer server;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AccountRoutes.register(this);
        PayRoutes.register(this);
        CenterRoutes.register(this);
        MoneyRoutes.register(this);
        GameCentreRoutes.register(this);
        server.start();
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the project's "beltevik.host" setting takes. */
    public String host() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(final String path, final Route route) {
        server.createContext(path, exchange -> {
            Object answer;
            int status = 200;
            try {
                byte[] body = read(exchange.getRequestBody());
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body, "UTF-8"), params);
                }
                State.Account user;
                synchronized (state) {
                    user = state.userOfToken(params.get("access_token"));
                }
                synchronized (state) {
                    answer = route.answer(new Request(path, params, body, user));
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                answer = error(500, String.valueOf(e));
            }
            send(exchange, status, answer);
        });
    }

    /** The SDK's answer envelope: errno 200 and the data. */
    public static String ok(Object data) {
        JSONObject json = new JSONObject();
        json.put("errno", 200);
        json.put("errmsg", "ok");
        json.put("data", data);
        return JSON.toJSONString(json);
    }

    public static String error(int errno, String message) {
        JSONObject json = new JSONObject();
        json.put("errno", errno);
        json.put("errmsg", message);
        return JSON.toJSONString(json);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        boolean picture = answer instanceof byte[];
        byte[] bytes = picture ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", picture ? "image/*" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer server = start(port);
        System.out.println("Stand-in server on " + server.host() + " (set -Dbeltevik.host=" + server.host() + ")");
    }
}
