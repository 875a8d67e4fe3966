// Stand-in for the game's backend server, which is outside the SDK: answers the SDK's posts on
// 127.0.0.1 at the port of mainURL in src/main/assets/ml_config.properties.
// Run alone from the project's root: java stubs/Server.java
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Server {
    private static final Properties config = new Properties();
    private static final Map<String, String> charged = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        try (InputStream in = new FileInputStream("src/main/assets/ml_config.properties")) {
            config.load(in);
        }
        int port = URI.create(config.getProperty("mainURL")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] body = answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    static String answer(String path, Map<String, String> form) {
        String orderId = form.getOrDefault("orderId", "");
        String openId = form.getOrDefault("openId", "");
        switch (path) {
            case "/v2/init":
                return config.getProperty("channelId").equals(form.get("channelId"))
                        ? json(200, "ok", "\"channelId\":" + form.get("channelId"))
                        : json(400, "unknown channel", "");
            case "/v2/login/verify":
                return openId.isEmpty() ? json(401, "empty openid", "")
                        : json(200, "ok", "\"userId\":\"u" + Math.abs(openId.hashCode()) + "\",\"openId\":\"" + openId + "\"");
            case "/payment/pay/charge":
                charged.put(orderId, form.getOrDefault("money", "0"));
                return json(200, "charged", "\"orderId\":\"" + orderId + "\"");
            case "/payment/pay/checkorder":
                return charged.containsKey(orderId)
                        ? json(200, "paid", "\"orderId\":\"" + orderId + "\",\"money\":" + charged.get(orderId))
                        : json(404, "no such order", "");
            default:
                return json(404, "no such path", "");
        }
    }

    private static String json(int result, String msg, String data) {
        return "{\"result\":" + result + ",\"msg\":\"" + msg + "\",\"data\":{" + data + "}}";
    }
}
