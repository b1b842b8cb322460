/*
 * Caches typed values from the private "Circle" SharedPreferences file in memory, with one map for
 * each type. Getters check their map first, read the file on a miss and store what they read,
 * default included; setters update the map and the file together. init must run before any other
 * call, because every method uses prefs and the maps without null checks. Objects are stored as
 * JSON strings through fastjson and are never cached.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据常量保存
 */

public class PreferenceCache {
    private static SharedPreferences prefs;
    /**
     * Each type has its own map, so one key can have an entry in more than one map.
     */
    private static Map<String, Boolean> boolCache;
    private static Map<String, Integer> intCache;
    private static Map<String, Long> longCache;
    private static Map<String, String> stringCache;

    /**
     * 初始化首选项。
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Calling it again replaces every map, which empties the caches.
        prefs = context.getSharedPreferences("Circle", Context.MODE_PRIVATE);
        intCache = new HashMap<>();
        boolCache = new HashMap<>();
        stringCache = new HashMap<>();
        longCache = new HashMap<>();
    }

    public static boolean getBoolean(String key) {
        Boolean value = boolCache.get(key);
        if (value == null) {
            // A missing key reads as false, and that default is cached too, so later changes made
            // to the file outside this class are not seen here.
            value = prefs.getBoolean(key, false);
            boolCache.put(key, value);
        }
        return value;
    }

    public static void putBoolean(String key, boolean value) {
        boolCache.put(key, value);
        // commit() writes synchronously on the calling thread; putObject and remove use apply(),
        // which writes asynchronously.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        Integer value = intCache.get(key);
        if (value == null) {
            // A missing key reads as -1, and that value is cached.
            value = prefs.getInt(key, -1);
            intCache.put(key, value);
        }
        return value;
    }

    public static void putInt(String key, int value) {
        intCache.put(key, value);
        prefs.edit().putInt(key, value).commit();
    }

    public static void putString(String key, String value) {
        stringCache.put(key, value);
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        String value = stringCache.get(key);
        // An empty cached value counts as a miss, so a missing key, cached as "", is read from the
        // file again on every call.
        if (TextUtils.isEmpty(value)) {
            value = prefs.getString(key, "");
            stringCache.put(key, value);
        }
        return value;
    }

    /**
     * Joins the items with "#_#" into one string, so {"a","b"} becomes "a#_#b"; a null array
     * writes nothing.
     */
    public static void putStringArray(String key, String[] value) {
        if (value != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < value.length; i++) {
                if (stringBuilder.length() < 1) {
                    stringBuilder.append(value[i]);
                } else {
                    stringBuilder.append("#_#").append(value[i]);
                }
            }
            putString(key, stringBuilder.toString());
        }
    }

    public static String[] getStringArray(String key) {
        // The value is trimmed first; empty or "null" gives null, otherwise it is split on "#_#",
        // and split drops trailing empty items.
        String string = getString(key).trim();
        if (StringUtil.isEmpty(string)) {
            return null;
        } else {
            return string.split("#_#");
        }
    }

    public static void putLong(String key, long value) {
        longCache.put(key, value);
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        Long value = longCache.get(key);
        if (value == null) {
            // A missing key reads as 0, and that value is cached.
            value = prefs.getLong(key, 0);
            longCache.put(key, value);
        }
        return value;
    }

    public static void putObject(String key, Object obj) {
        prefs.edit().putString(key, JSON.toJSONString(obj)).apply();
    }

    public static <T> T getObject(String key, Class<T> tClass) {
        // Reads the file directly, without the string cache.
        String string = prefs.getString(key, "");
        // An absent or empty value gives null instead of being parsed.
        return (TextUtils.isEmpty(string)) ? null : JSON.parseObject(string, tClass);
    }

    public static void remove(String key) {
        // The key is removed from all four maps, since its type is not known here.
        stringCache.remove(key);
        intCache.remove(key);
        longCache.remove(key);
        boolCache.remove(key);
        prefs.edit().remove(key).apply();
    }

}
