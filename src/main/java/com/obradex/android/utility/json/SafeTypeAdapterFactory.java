/*
 * Wraps the adapter Gson would otherwise choose for every type so that a value failing to parse is
 * skipped and replaced, not allowed to abort the whole read. getDelegateAdapter returns the
 * adapter from the factories after this one, so the wrapper never wraps itself.
 */
package com.obradex.android.utility.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SafeTypeAdapterFactory implements TypeAdapterFactory {
    public SafeTypeAdapterFactory() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter writer, T value) throws IOException {
                try {
                    delegate.write(writer, value);
                } catch (IOException ex) {
                    delegate.write(writer, null);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                // On IOException or IllegalStateException the value is skipped and null returned.
                try {
                    return delegate.read(reader);
                } catch (IOException ex) {
                    reader.skipValue();
                } catch (IllegalStateException ex) {
                    reader.skipValue();
                } catch (JsonSyntaxException ex) {
                    reader.skipValue();
                    if (type.getType() instanceof Class<?>) {
                        try {
                            return (T) ((Class<?>) type.getType()).newInstance();
                        } catch (Exception err) {
                            return null;
                        }
                    }
                }
                return null;
            }
        };
    }
}
