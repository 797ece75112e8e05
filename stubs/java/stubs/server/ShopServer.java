/*
 * Stands in for the shop's servers: the central API, a store's local API and its advanced API,
 * all served on one port of 127.0.0.1 from the data in /stubs/server/shop-data.json.
 *
 * Base URLs to give the app (PORT = the port it was started on):
 *   central API  (test environment URL in the debug settings): http://127.0.0.1:PORT/
 *   local API    (store_api_url in the user settings):          http://127.0.0.1:PORT/
 *   advanced API (advanced_api_url in the user settings):       http://127.0.0.1:PORT/
 * All three share the root: the store-side clients call absolute paths (/get_articulo,
 * /stock/..., /articulo/...) that ignore any base path, and no central path clashes with them.
 * Sample supplier sheet for the import: http://127.0.0.1:PORT/sheets/sample.csv
 *
 * Start: java -cp <classes>:gson-2.10.1.jar stubs.server.ShopServer 8765
 * Each request line and each "mailed" verification code is printed to stdout.
 */
package stubs.server;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final CentralApi central;
    private final StoreApi store;

    private ShopServer(int port) throws IOException {
        ShopData data = ShopData.load();
        central = new CentralApi(data);
        store = new StoreApi(data, lock);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with fresh starting data on port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of all three APIs, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** URL of the sample supplier sheet, for import/byUrl. */
    public String sampleSheetUrl() {
        return "http://127.0.0.1:" + port() + StoreApi.SHEET_PATH;
    }

    /** The last verification code "mailed" to email (registration or reset); null if none. */
    public String lastMailedCode(String email) {
        synchronized (lock) {
            return central.lastMailedCode(email);
        }
    }

    /** The FCM tokens registered through /api/device/register for a user. */
    public List<String> deviceTokens(String username) {
        synchronized (lock) {
            return central.deviceTokens(username);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Shop server stand-in listening on " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request(exchange);
            if (StoreApi.owns(r.path)) {
                reply = store.handle(r);
            } else {
                synchronized (lock) {
                    reply = central.handle(r);
                }
            }
        } catch (Reply.Fail f) {
            reply = f.reply;
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            reply = error(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "server error: " + e);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static Reply error(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("message", msg);
        body.put("data", null);
        return Reply.json(code, body);
    }
}
