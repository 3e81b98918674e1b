/*
 * Gson factory that answers any Map type, subclasses included, with a MapTypeAdapter built from
 * the requested raw class, and returns null otherwise so Gson tries its remaining factories.
 */
package com.obradex.android.utility.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MapTypeAdapterFactory implements TypeAdapterFactory {
    public MapTypeAdapterFactory() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (Map.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>)new MapTypeAdapter(type.getRawType());
        }
        return null;
    }
}
