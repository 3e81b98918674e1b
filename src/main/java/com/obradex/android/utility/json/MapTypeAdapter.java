/*
 * A Gson TypeAdapter that reads a JSON object into a map of the class given to the constructor,
 * and writes maps back out. read makes the top-level map with newMap and fills it through
 * readValue. readValue recurses into nested objects, which always become LinkedHashMap, and
 * arrays, which become ArrayList, and picks Integer, Long or Double for each number. write passes
 * the value to writeValue, which walks maps, collections and object arrays recursively.
 */
package com.obradex.android.utility.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads any JSON object into a Map of the requested raw type (values: String, Boolean, Integer,
 * Long or Double by magnitude, List and nested Map) and writes maps, lists, strings, numbers and
 * booleans back.
 */
public class MapTypeAdapter extends TypeAdapter<Map> {

    /**
     * Requested map class. newMap creates an instance of it when it is a concrete Map class, and
     * otherwise picks LinkedHashMap or HashMap.
     */
    private final Class<?> mRawMapType;

    public MapTypeAdapter(Class<?> rawMapType) {
        mRawMapType = rawMapType;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> newMap() {
        // Only a non-interface Map subtype is tried by reflection, because an interface cannot be
        // instantiated and a class that is not a Map cannot be cast.
        if (!mRawMapType.isInterface() && Map.class.isAssignableFrom(mRawMapType)) {
            try {
                return (Map<String, Object>) mRawMapType.newInstance();
            } catch (Exception ignored) {
                // abstract or without a no-arg constructor: fall through
            }
        }
        // LinkedHashMap is used when the requested type can hold one, so Map.class keeps the JSON
        // key order.
        return mRawMapType.isAssignableFrom(LinkedHashMap.class) ? new LinkedHashMap<String, Object>() : new HashMap<String, Object>();
    }

    @Override
    public Map read(JsonReader in) throws IOException {
        // A top-level JSON null gives null, not an empty map, and the null token must still be
        // consumed.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Map<String, Object> map = newMap();
        in.beginObject();
        while (in.hasNext()) {
            // Map.put overwrites, so when a key appears twice the last value wins.
            map.put(in.nextName(), readValue(in));
        }
        in.endObject();
        return map;
    }

    private Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            case STRING:
                return in.nextString();
            case NUMBER:
                // The number is read as its literal text so the choice between integer and decimal
                // can be made on the digits: "42" gives Integer, "3000000000" gives Long, and
                // "1.0" or "1e3" gives Double.
                String s = in.nextString();
                if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                    try {
                        long l = Long.parseLong(s);
                        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                            return (int) l;
                        }
                        return l;
                    } catch (NumberFormatException ignored) {
                        // beyond the range of a long: read as Double below
                    }
                }
                // Used for any literal with a fraction or exponent, and for integers too large for
                // a long, e.g. "99999999999999999999" becomes 1.0E20.
                return Double.parseDouble(s);
            case BOOLEAN:
                return in.nextBoolean();
            default:
                in.nextNull();
                return null;
        }
    }

    @Override
    public void write(JsonWriter out, Map value) throws IOException {
        writeValue(out, value);
    }

    private void writeValue(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Map) {
            out.beginObject();
            for (Object o : ((Map<?, ?>) value).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                // Keys go through String.valueOf, so non-string keys are written as their string
                // form.
                out.name(String.valueOf(e.getKey()));
                writeValue(out, e.getValue());
            }
            out.endObject();
        } else if (value instanceof Collection) {
            out.beginArray();
            for (Object o : (Collection<?>) value) {
                writeValue(out, o);
            }
            out.endArray();
        } else if (value instanceof Object[]) {
            out.beginArray();
            for (Object o : (Object[]) value) {
                writeValue(out, o);
            }
            out.endArray();
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else {
            // Any other value, such as a Character or an enum, is written as its string form.
            out.value(String.valueOf(value));
        }
    }
}
