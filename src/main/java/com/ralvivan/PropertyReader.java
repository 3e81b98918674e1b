package com.ralvivan;

/**
 * Reads an Android system property (android.os.SystemProperties, a hidden API reached by
 * reflection); an unknown key or a failure gives "". SystemPropertyReader and SystemProps are
 * other names of this reader.
 */
public class PropertyReader {
    PropertyReader() {
    }

    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
