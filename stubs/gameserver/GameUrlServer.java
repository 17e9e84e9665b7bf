package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvonex.h5shellsdk.utils.MapUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Stand-in for the game server (not the real server) on 127.0.0.1. Its game-URL call checks the
 * request's sign with MapUtil's rule and answers the address of a game page that it serves itself,
 * built from the game id and both channel ids; a wrong sign gets ret 0.
 */
public class GameUrlServer {
    private final HttpServer server;
    private volatile CountDownLatch held = new CountDownLatch(0);

    public GameUrlServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/h5game/getGameUrl", this::gameUrl);
        server.createContext("/game/", exchange -> answer(exchange, 200, "text/html",
                "<html><script>function mir_on_resume(){} function mir_on_pause(){}</script>"
                        + "<body>game page</body></html>"));
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Holds the game-URL answers until releaseReplies. */
    public void holdReplies() {
        held = new CountDownLatch(1);
    }

    public void releaseReplies() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    private void gameUrl(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            held.await();
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> params = new TreeMap<>();
            for (String key : new String[]{"channel_id", "game_id", "game_channel_id", "time"}) {
                params.put(key, request.get(key));
            }
            if (MapUtil.getSign(params).equals(request.optString("sign"))) {
                reply.put("ret", 1);
                reply.put("content", new JSONObject().put("game_url", getAddress() + "/game/index.html"
                        + "?game_id=" + encode(params.get("game_id"))
                        + "&channel_id=" + encode(params.get("channel_id"))
                        + "&game_channel_id=" + encode(params.get("game_channel_id"))));
            } else {
                reply.put("ret", 0);
                reply.put("content", "sign error");
            }
        } catch (Exception e) {
            answer(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
            return;
        }
        answer(exchange, 200, "application/json", reply.toString());
    }

    private static String encode(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
