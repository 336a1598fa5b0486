package com.netease.mpay.server;

import com.netease.mpay.widget.UrlParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the login server (a sign-in and billing service, not rebuilt here), on 127.0.0.1.
 * It answers the two look-ups of ServerApi for the QR codes and orders that a run gives it, and
 * an unknown one with an error; it also serves the bytes that it is given under a path. Point the
 * setting "mpay.server.url" at getBaseUrl().
 */
public class LoginServer {

    private final HttpServer server;
    private final Map<String, String> qrCodes = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** type: QRCODE_LOGIN or QRCODE_PAY. */
    public synchronized void addQrCode(String uuid, String type) {
        qrCodes.put(uuid, type);
    }

    public synchronized void addOrder(String uid, String dataId, String orderId) {
        orders.put(uid + "/" + dataId, orderId);
    }

    public synchronized void addFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = UrlParser.parseQuery(new URL(new URL(getBaseUrl()), exchange.getRequestURI().toString()));
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/qrcode") && qrCodes.containsKey(query.get("uuid"))) {
                reply(exchange, 200, new JSONObject().put("uuid", query.get("uuid")).put("type", qrCodes.get(query.get("uuid"))).toString().getBytes("UTF-8"));
            } else if (path.equals("/order") && orders.containsKey(query.get("uid") + "/" + query.get("data_id"))) {
                reply(exchange, 200, new JSONObject().put("order_id", orders.get(query.get("uid") + "/" + query.get("data_id"))).toString().getBytes("UTF-8"));
            } else if (files.containsKey(path)) {
                reply(exchange, 200, files.get(path));
            } else {
                reply(exchange, 404, new JSONObject().put("reason", "unknown " + path.substring(1)).toString().getBytes("UTF-8"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
