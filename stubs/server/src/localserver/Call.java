// Part of the local stand-in for the app's backend: one incoming request as the handlers read it.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, normalised path, query, headers, body, the path's {variables} and the signed-in session. */
final class Call {
    final String method;
    /** Without leading slash and with doubled slashes collapsed: "api/v1/user/check". */
    final String path;
    final Map<String, String> query;
    final Headers headers;
    final byte[] body;
    Map<String, String> pathVars = Collections.emptyMap();
    /** Set by the router for routes that need a signed-in user. */
    Tokens.Session session;

    Call(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = normalise(rawPath);
        this.query = decodePairs(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    static String normalise(String p) {
        String s = p == null ? "" : p.replaceAll("/{2,}", "/");
        while (s.startsWith("/")) s = s.substring(1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    String query(String name) {
        return query.get(name);
    }

    String pathVar(String name) {
        return pathVars.get(name);
    }

    /** The token of an "Authorization: Bearer <token>" header, or null. */
    String bearer() {
        String h = header("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
        return h.isEmpty() ? null : h;
    }

    String userId() {
        return session == null ? null : session.userId;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object: JSON, or a url-encoded form read as strings; empty when there is no body. */
    JsonObject json() {
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            decodePairs(bodyText()).forEach(o::addProperty);
            return o;
        }
        String text = bodyText().trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = Json.parse(text);
        } catch (JsonParseException ex) {
            throw Reply.bad("请求体不是合法的 JSON");
        }
        if (!e.isJsonObject()) throw Reply.bad("请求体必须是 JSON 对象");
        return e.getAsJsonObject();
    }

    private static Map<String, String> decodePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
