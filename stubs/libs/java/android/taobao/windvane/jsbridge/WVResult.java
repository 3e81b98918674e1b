// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its JS-bridge result, a JSON object of named data.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class WVResult {

    public static final String SUCCESS = "HY_SUCCESS";

    public static final String FAIL = "HY_FAILED";

    public static final String RET_NO_METHOD = "HY_NO_HANDLER";

    private final JSONObject mData = new JSONObject();

    public WVResult() {
    }

    /** Adds a value (String, number, boolean, Map, JSON text kept as a string). */
    public void addData(String key, Object value) {
        try {
            mData.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object getData(String key) {
        return mData.opt(key);
    }

    public String toJsonString() {
        return mData.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
