// Part of the local stand-in for the app's backend: JSON helpers shared by every area.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Gson set up once, object builders, typed reads that fail with a 400 reply, and data-set loading. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {}

    /** {@code obj("a", 1, "b", "x")}: pairs of key and value; values go through Gson. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], tree(pairs[i + 1]));
        return o;
    }

    static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement e) return e;
        return GSON.toJsonTree(value);
    }

    static String text(JsonElement e) {
        return GSON.toJson(e);
    }

    static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    /** A data file the server ships, from the class path under /localserver/. */
    static JsonElement resource(String name) {
        String path = "/localserver/" + name;
        try (InputStream in = Json.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing data file " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The member as a string (numbers and booleans as their text), or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw Reply.bad(key + " 格式错误");
        return e.getAsString();
    }

    /** A string member that must be present and not blank. */
    static String required(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isBlank()) throw Reply.bad("缺少参数 " + key);
        return s.trim();
    }

    /** An integer member given as a number or a numeric string, or null when absent. */
    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isBlank()) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw Reply.bad(key + " 必须是整数");
        }
    }

    /** An array member, or null when absent. */
    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonArray()) throw Reply.bad(key + " 必须是数组");
        return e.getAsJsonArray();
    }

    static List<String> strings(JsonArray a, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) throw Reply.bad(key + " 只能包含字符串");
            out.add(e.getAsString());
        }
        return out;
    }
}
