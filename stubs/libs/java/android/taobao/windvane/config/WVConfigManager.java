// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its config registry (name to config).
package android.taobao.windvane.config;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVConfigManager {

    private static final WVConfigManager INSTANCE = new WVConfigManager();

    private final Map<String, WVConfig> mConfigs = new ConcurrentHashMap<>();

    private final WVCommonConfigData mCommonConfigData = new WVCommonConfigData();

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void registerConfigImpl(String name, WVConfig config) {
        if (name != null && config != null) {
            mConfigs.put(name, config);
        }
    }

    public WVConfig getConfig(String name) {
        return name == null ? null : mConfigs.get(name);
    }

    public void updateConfigByKey(String name, JSONObject data) {
        WVConfig config = getConfig(name);
        if (config != null) {
            config.update(data);
            if ("windvane_common".equals(name) && data != null) {
                mCommonConfigData.openExperiment = data.optBoolean("openExperiment", mCommonConfigData.openExperiment);
                mCommonConfigData.renderMultiPolicy = data.optInt("renderMultiPolicy", mCommonConfigData.renderMultiPolicy);
                mCommonConfigData.gpuMultiPolicy = data.optInt("gpuMultiPolicy", mCommonConfigData.gpuMultiPolicy);
            }
        }
    }

    public WVCommonConfigData getCommonConfigData() {
        return mCommonConfigData;
    }
}
