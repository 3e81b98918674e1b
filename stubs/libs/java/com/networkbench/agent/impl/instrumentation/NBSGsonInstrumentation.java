// Stand-in for the NetworkBench (Tingyun) APM agent, which no registry serves: a plain pass-through that records nothing.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(Gson gson, JsonElement json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static void toJson(Gson gson, Object src, Type type, JsonWriter writer) {
        gson.toJson(src, type, writer);
    }
}
