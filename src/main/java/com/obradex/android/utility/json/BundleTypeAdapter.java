/*
 * Gson adapter between a JSON object and an Android Bundle. read() descends the token stream
 * through readValue, readObject, readArray and readNumber, holding each object as an ordered list
 * of name/value pairs. toBundle then maps those pairs onto typed Bundle entries, making a nested
 * Bundle for each inner object. write() instead walks the Bundle's keys and serializes each value
 * with the held Gson, so its output depends on the adapters registered there.
 */
package com.obradex.android.utility.json;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between a Bundle and a JSON object. Reading keeps strings, numbers, booleans, nulls,
 * arrays and nested objects. Writing hands each value to the supplied Gson.
 */
@NBSInstrumented
public class BundleTypeAdapter extends TypeAdapter<Bundle> {
    /**
     * Read only by write(); when BundleTypeAdapterFactory is registered on this Gson, nested
     * Bundle values come back to this adapter.
     */
    private Gson gson;

    public BundleTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Elements go through readValue, so nested arrays stay Lists and objects inside an array stay
     * lists of Pair, not Bundles.
     */
    private List readArray(JsonReader reader) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.peek() != JsonToken.END_ARRAY) {
            list.add(readValue(reader));
        }
        reader.endArray();
        return list;
    }

    private Object readNumber(JsonReader reader) throws IOException {
        String s = reader.nextString();
        double d = Double.parseDouble(s);
        // Whole numbers become Integer when they fit and Long otherwise: "42" gives Integer 42,
        // "3.0" fails Long.parseLong and the cast gives Integer 3, "5000000000" gives Long; "2.5"
        // stays Double.
        if (d - Math.ceil(d) == 0) {
            long l;
            try {
                l = Long.parseLong(s);
            } catch (NumberFormatException e) {
                l = (long) d;
            }
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
                return (int) l;
            return l;
        } else {
            return d;
        }
    }

    @SuppressWarnings("unchecked")
    private List<Pair<String, Object>> readObject(JsonReader reader) throws IOException {
        List<Pair<String, Object>> list = new ArrayList<>();
        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.peek()) {
                case NAME:
                    String name = reader.nextName();
                    Object value = readValue(reader);
                    Pair<String, Object> pair = new Pair<>(name, value);
                    list.add(pair);
                    break;
                case END_OBJECT:
                    break;
                default:
                    throw new IOException("expecting object: " + reader.getPath());
            }
        }
        reader.endObject();
        return list;
    }

    /**
     * Peeks without consuming; each branch consumes one complete value, and a name or end token
     * raises IOException with the JSON path.
     */
    private Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return readObject(reader);
            case BEGIN_ARRAY:
                return readArray(reader);
            case STRING:
                return reader.nextString();
            case NUMBER:
                return readNumber(reader);
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new IOException("expecting value: " + reader.getPath());
        }
    }

    @SuppressWarnings("unchecked")
    private Bundle toBundle(List<Pair<String, Object>> list) throws IOException {
        Bundle bundle = new Bundle();
        for (Pair<String, Object> pair : list) {
            String key = pair.first;
            Object value = pair.second;

            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value == null) {
                // Kept as a key without value, which write() gives back as null.
                bundle.putString(key, null);
            } else if (value instanceof List && !((List) value).isEmpty() && !(((List) value).get(0) instanceof Pair)) {
                // A JSON array keeps its elements as a list.
                bundle.putSerializable(key, (ArrayList) value);
            } else {
                // An empty list from either [] or {} lands here and becomes an empty nested
                // Bundle, so an empty array reads back as a Bundle.
                Parcelable parcelable;
                if (value instanceof Parcelable) {
                    parcelable = (Parcelable) value;
                } else if (value instanceof List) {
                    parcelable = toBundle((List) value);
                }
                else {
                    throw new IOException("Unparcelable key, value: " + key + ", " + value);
                }
                bundle.putParcelable(key, parcelable);
            }
        }
        return bundle;
    }

    @Override
    public Bundle read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return toBundle(readObject(reader));
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new IOException("expecting object: " + reader.getPath());
        }
    }

    @Override
    public void write(JsonWriter writer, Bundle bundle) throws IOException {
        if (bundle == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        for (String k : bundle.keySet()) {
            writer.name(k);
            // Serialized by runtime class, so a Double 3.0 is written as 3.0 and readNumber later
            // returns it as Integer 3.
            Object v = bundle.get(k);
            if (v == null) {
                writer.nullValue();
            } else if (gson instanceof Gson) {
                NBSGsonInstrumentation.toJson(gson, v, v.getClass(), writer);
            } else {
                gson.toJson(v, v.getClass(), writer);
            }
        }
        writer.endObject();
    }
}
