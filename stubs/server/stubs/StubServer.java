/*
 * Stand-in for the servers the app calls (shop.example, rechargeshop.example, quickpay.example,
 * payments.example, reports.example, recharge-portal.example, the payment gateway paykun.example and
 * the AEPS server aeps.example). One local HTTP server, reached through the JVM settings
 * http.proxyHost / http.proxyPort, so the app's URLs stay as written. Its data lives in memory,
 * seeded from stubs/data.json; every reply is computed from the request and that data.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

    /** One server the app talks to: answers the requests sent to its host. */
    public interface Api {
        /** The reply text, or null when this API has no such host or path (the server answers 404). */
        String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException;
    }

    private static final Api[] APIS = {new ShopApi(), new MemberApi(), new RechargeApi(), new PaykunApi(), new AepsApi()};
    private static HttpServer server;
    private static JSONObject data;

    /** Starts the server once, points the JVM's HTTP proxy at it and seeds its data afresh. */
    public static synchronized void start() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The live data, for a test that checks what a request changed. */
    public static synchronized JSONObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = parse(uri.getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String reply = null;
        try {
            synchronized (StubServer.class) {
                for (int i = 0; i < APIS.length && reply == null; i++) {
                    reply = APIS[i].reply(host, uri.getPath(), params, data);
                }
            }
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query or form parameters, names trimmed as the real servers read them ("?%20username="). */
    static Map<String, String> parse(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The account whose username and password the request carries, or null. */
    static JSONObject account(JSONObject data, Map<String, String> params) throws JSONException {
        JSONObject account = find(data.getJSONArray("accounts"), "username", params.get("username"));
        return account != null && account.getString("password").equals(params.get("password")) ? account : null;
    }

    /** The first object of the array whose key holds the value, or null. */
    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Moves amount in or out of the account's wallet and records it under "transactions" with the
     * balance after it; returns that record.
     */
    static JSONObject book(JSONObject data, JSONObject account, String mobile, String company, double amount,
                           String status) throws JSONException {
        double balance = account.getDouble("balance") + amount;
        account.put("balance", balance);
        JSONArray transactions = data.getJSONArray("transactions");
        JSONObject entry = new JSONObject()
                .put("txid", String.valueOf(1001 + transactions.length()))
                .put("user", account.getString("id"))
                .put("mobile", mobile)
                .put("company", company)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("amount", money(Math.abs(amount)))
                .put("total_amount", money(balance))
                .put("profit", "0.00")
                .put("status", status);
        transactions.put(entry);
        return entry;
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** A reply object with status and message. */
    static String status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).toString();
    }
}
