/*
 * Stand-in for Tencent MMKV (its JNI library does not load on the JVM): the members the app calls,
 * a key-value store kept in memory and written to a file per store id under the app's files folder
 * (filesDir/mmkv, set by initialize), so that a restart keeps what was stored.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final String id;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(String id) {
        this.id = id;
        load();
    }

    /** Sets the folder the stores live in; stores already open are read again from there. */
    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        for (MMKV kv : INSTANCES.values()) kv.load();
        return rootDir.getAbsolutePath();
    }

    /**
     * The mode is ignored, so MULTI_PROCESS_MODE gives no sharing between processes as MMKV does;
     * before initialize the store is kept only in memory, where MMKV throws instead.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode) {
        MMKV kv = INSTANCES.get(id);
        if (kv == null) {
            kv = new MMKV(id);
            INSTANCES.put(id, kv);
        }
        return kv;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    private File file() {
        return rootDir == null ? null : new File(rootDir, id);
    }

    private synchronized void load() {
        values.clear();
        File f = file();
        if (f == null || !f.exists()) return;
        Properties p = new Properties();
        try (FileReader r = new FileReader(f)) {
            p.load(r);
        } catch (IOException e) {
            return;
        }
        for (String key : p.stringPropertyNames()) {
            String v = p.getProperty(key);
            String data = v.substring(2);
            switch (v.charAt(0)) {
                case 'b': values.put(key, Boolean.parseBoolean(data)); break;
                case 'i': values.put(key, Integer.parseInt(data)); break;
                case 'l': values.put(key, Long.parseLong(data)); break;
                case 'f': values.put(key, Float.parseFloat(data)); break;
                case 'd': values.put(key, Double.parseDouble(data)); break;
                case 'y': values.put(key, Base64.decode(data, Base64.NO_WRAP)); break;
                default: values.put(key, data);
            }
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
        File f = file();
        if (f == null) return true;
        Properties p = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            String tag = v instanceof Boolean ? "b" : v instanceof Integer ? "i" : v instanceof Long ? "l"
                    : v instanceof Float ? "f" : v instanceof Double ? "d" : v instanceof byte[] ? "y" : "s";
            String data = v instanceof byte[] ? Base64.encodeToString((byte[]) v, Base64.NO_WRAP) : String.valueOf(v);
            p.setProperty(e.getKey(), tag + ":" + data);
        }
        // Each write rewrites the whole store as a Properties text file, not MMKV's memory-mapped
        // format, so files written by the real library cannot be read here.
        try (FileWriter w = new FileWriter(f)) {
            p.store(w, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, byte[] value) { return put(key, value); }

    public boolean decodeBool(String key) { return getBoolean(key, false); }
    public int decodeInt(String key) { return getInt(key, 0); }
    public long decodeLong(String key) { return getLong(key, 0L); }
    public float decodeFloat(String key) { return getFloat(key, 0f); }

    public double decodeDouble(String key) {
        Object v = get(key);
        return v instanceof Double ? (Double) v : 0.0;
    }

    public String decodeString(String key) { return decodeString(key, null); }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        Object v = get(key);
        return v instanceof byte[] ? (byte[]) v : defaultValue;
    }

    /**
     * An empty body, so the store stays open and usable, while MMKV's close releases the instance.
     */
    public void close() {
    }

    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String defValue) { return decodeString(key, defValue); }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = get(key);
        return v instanceof Set ? (Set<String>) v : defValues;
    }

    @Override public int getInt(String key, int defValue) { Object v = get(key); return v instanceof Integer ? (Integer) v : defValue; }
    @Override public long getLong(String key, long defValue) { Object v = get(key); return v instanceof Long ? (Long) v : defValue; }
    @Override public float getFloat(String key, float defValue) { Object v = get(key); return v instanceof Float ? (Float) v : defValue; }
    @Override public boolean getBoolean(String key, boolean defValue) { Object v = get(key); return v instanceof Boolean ? (Boolean) v : defValue; }
    @Override public synchronized boolean contains(String key) { return values.containsKey(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are silently ignored here, while MMKV throws UnsupportedOperationException for
     * them.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }

    @Override public Editor putString(String key, String value) { put(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { put(key, values == null ? null : new HashSet<>(values)); return this; }
    @Override public Editor putInt(String key, int value) { put(key, value); return this; }
    @Override public Editor putLong(String key, long value) { put(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { put(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { put(key, value); return this; }
    @Override public Editor remove(String key) { put(key, null); return this; }

    @Override
    public Editor clear() {
        synchronized (this) {
            values.clear();
        }
        put("", null);
        return this;
    }

    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
