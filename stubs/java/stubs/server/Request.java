/*
 * Part of the stand-in for the shop's servers (central API, a store's local and advanced API):
 * one HTTP request with its query/form parameters and JSON body.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Request {
    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final JsonObject json;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        // Read from the raw target: clients that join a base URL ending in "/" with "/path" send
        // "//path", which java.net.URI would take for a host name.
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        String rawPath = query < 0 ? target : target.substring(0, query);
        path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        addForm(query < 0 ? null : target.substring(query + 1));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            addForm(body);
            json = new JsonObject();
        }
    }

    private void addForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? null : value.trim();
    }

    Integer intParam(String name) {
        return toInt(param(name));
    }

    Integer intField(String... keys) {
        return toInt(field(keys));
    }

    /** Whole number in text, null when blank or not a whole number. */
    static Integer toInt(String text) {
        try {
            return text == null || text.isBlank() ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token of the Authorization header, with or without "Bearer ". */
    String token() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer", 0, 6)) {
            auth = auth.substring(6).trim();
        }
        return auth.isEmpty() ? null : auth;
    }

    /** The first of the keys present in the JSON body, as text; null when none is. */
    String field(String... keys) {
        return text(json, keys);
    }

    static String text(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement e = object.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }
}
