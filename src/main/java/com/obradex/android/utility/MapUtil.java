/*
 * Reads a value from an untyped Map as the caller's type, and turns a null map, an absent key, a
 * null value, a failed type check or an exception from the map into null or a caller-supplied
 * default. The overloads differ only in how strictly they check the type. The two-argument form
 * casts without a check. The Class form tests the value's runtime class. The default-value forms
 * test either the given Class or the default's own runtime class.
 */
package com.obradex.android.utility;

import android.util.Log;

import java.util.Map;

/**
 * Map 工具类
 */
public class MapUtil {
    private static final String TAG = "MapUtil";

    /**
     * 获得键值
     *
     * @param key 键名称
     * @param map 映射图
     * @return 键值
     */
    public static <T> T getValue(String key, Map map) {
        if (map == null) {
            return null;
        }
        try {
            // The key is checked first, so an absent key and a key mapped to null both end as
            // null; an exception from containsKey or get is logged and turned into null below.
            if (!map.containsKey(key)) {
                return null;
            }
            Object value = map.get(key);
            if (value == null) {
                return null;
            }
            // The cast is unchecked and erased, so a wrong type is not caught here; the
            // ClassCastException surfaces at the caller's assignment instead.
            return (T) value;
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
            return null;
        }
    }

    /**
     * 获得键值
     *
     * @param key   键名称
     * @param map   映射图
     * @param clazz 值类型
     * @return 键值
     */
    public static <T> T getValue(String key, Map map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            if (!map.containsKey(key)) {
                return null;
            }
            Object value = map.get(key);
            if (value == null) {
                return null;
            }
            if (clazz == null) {
                return null;
            }
            // isAssignableFrom also accepts subclasses: with clazz Number and a stored Integer 5,
            // the Integer is returned.
            if (clazz.isAssignableFrom(value.getClass())) {
                return (T) value;
            } else {
                Log.w(TAG, "value is not assignable from " + clazz.getName());
                return null;
            }
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
            return null;
        }
    }

    /**
     * 获得键值，对象类型一致性验证失败时，返回默认值
     *
     * @param key      键名称
     * @param map      映射图
     * @param value    值类型
     * @param <T>      默认值类型
     * @param defaultv 默认值
     * @return 键值
     */
    public static <T> T getValue(String key, Map map, Class<T> value, T defaultv) {
        if (map == null) {
            return defaultv;
        }
        try {
            if (!map.containsKey(key)) {
                return defaultv;
            }
            Object rawvalue = map.get(key);
            if (rawvalue == null) {
                return defaultv;
            }
            if (value != null) {
                if (value.isAssignableFrom(rawvalue.getClass())) {
                    return (T) rawvalue;
                } else {
                    return defaultv;
                }
            } else {
                // With no Class given, the default's runtime class is the check; a null default
                // leaves nothing to match, so null is returned.
                if (defaultv != null && defaultv.getClass().isAssignableFrom(rawvalue.getClass())) {
                    return (T) rawvalue;
                } else {
                    return defaultv;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
            return null;
        }
    }

    /**
     * 获得键值，对象类型一致性验证失败时，返回默认值
     *
     * @param key      键名称
     * @param map      映射图
     * @param defaultv 默认值
     * @param <T>      默认值类型
     * @return 键值
     */
    public static <T> T getValue(String key, Map map, T defaultv) {
        if (map == null) {
            return defaultv;
        }
        try {
            if (!map.containsKey(key)) {
                return defaultv;
            }
            Object value = map.get(key);
            if (value == null) {
                return defaultv;
            }
            // Example: with default 0 (Integer), a stored 5 returns 5, but a stored 5L is a Long,
            // not an Integer, so 0 comes back. A null default skips the check.
            if (defaultv != null) {
                if (defaultv.getClass().isAssignableFrom(value.getClass())) {
                    return (T) value;
                } else {
                    return defaultv;
                }
            } else {
                return (T) value;
            }
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
            return null;
        }
    }
}
