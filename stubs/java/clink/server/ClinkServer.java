// Stand-in for the Clink ad server, for this project's builds and tests: not Clink's code.
package clink.server;

import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.protocol.ClinkNativeOfferResponse;
import com.lorratec.util.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the native-offer GET at /offers with at most the request's ad_count of its offers, a
 * status and a uid; any other path is a tracking URL (impression, click) that gets an empty 200.
 * Every request URI it gets is kept in requests.
 */
public class ClinkServer {
    public final List<ClinkNativeOffer> offers = new CopyOnWriteArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicLong mLastUid = new AtomicLong();
    private final HttpServer mServer;

    /**
     * Listens on localhost at port, 0 for any free port.
     */
    public ClinkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * The URL for Setting.setClink_url.
     */
    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/offers";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] body = new byte[0];
        if (exchange.getRequestURI().getPath().equals("/offers")) {
            body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> query) {
        ClinkNativeOfferResponse response = new ClinkNativeOfferResponse();
        long uid = parse(query.get("uid"));
        response.setUid(uid > 0 ? uid : mLastUid.incrementAndGet());
        int count = (int) Math.min(parse(query.get("ad_count")), offers.size());
        if (StringUtil.isEmpty(query.get("app_token")) || StringUtil.isEmpty(query.get("pubid"))) {
            response.setStatus("error").setErr_info("missing app_token or pubid");
        } else if (count <= 0) {
            response.setStatus("error").setErr_info("no offer");
        } else {
            response.setStatus("success").setOffers(new Vector<>(offers.subList(0, count)));
        }
        try {
            JSONObject json = new JSONObject();
            response.write(json);
            return json.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery != null) ? rawQuery.split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            try {
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * java clink.server.ClinkServer PORT OFFERS.json: serves the offers of a JSON array until
     * stopped.
     */
    public static void main(String[] args) throws Exception {
        ClinkServer server = new ClinkServer(Integer.parseInt(args[0]));
        JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            ClinkNativeOffer offer = new ClinkNativeOffer();
            offer.read(array.getJSONObject(i));
            server.offers.add(offer);
        }
        System.out.println("Clink server at " + server.url() + " with " + server.offers.size() + " offers");
    }
}
