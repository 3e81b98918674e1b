/*
 * Gson factory that answers Bundle and its subclasses with a BundleTypeAdapter built on the
 * requesting Gson, and returns null for other types so Gson tries its remaining factories.
 */
package com.obradex.android.utility.json;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class BundleTypeAdapterFactory implements TypeAdapterFactory {
    public BundleTypeAdapterFactory() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (Bundle.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>)new BundleTypeAdapter(gson);
        }
        return null;
    }
}
