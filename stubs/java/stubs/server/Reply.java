/*
 * Part of the stand-in for the shop's servers (central API, a store's local and advanced API):
 * one HTTP reply, and the two JSON envelopes the app reads.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

record Reply(int status, String contentType, byte[] body) {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Central envelope: {code, msg, data}, code 200 on success. */
    static Reply central(int code, String msg, Object data) {
        return json(200, map("code", code, "msg", msg, "data", data));
    }

    static Reply ok(Object data) {
        return central(200, "success", data);
    }

    /** Store-side envelope: {code: "200", msg, message, data}. */
    static Reply store(String code, String msg, Object data) {
        return json(200, map("code", code, "msg", msg, "message", msg, "data", data));
    }

    /** An ordered JSON object from key, value, key, value...; values may be null. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Thrown by a handler to answer at once with the given reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
