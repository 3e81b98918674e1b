package com.google.json;

/**
 * A JSON object built property by property; {@link #toString()} gives its JSON text. Backed by
 * Gson's tree model.
 */
public class JsonObject {

    private final com.google.gson.JsonObject mObject = new com.google.gson.JsonObject();

    public void addProperty(String property, String value) {
        mObject.addProperty(property, value);
    }

    public void addProperty(String property, Boolean value) {
        mObject.addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        mObject.addProperty(property, value);
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
