// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: a named config that takes updates as JSON.
package android.taobao.windvane.config;

import org.json.JSONObject;

public abstract class WVConfig {

    private JSONObject mData = new JSONObject();

    private boolean mInitialized;

    public void init() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** A null update resets the config to its defaults. */
    public void update(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return mData;
    }
}
