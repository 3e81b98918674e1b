/*
 * Sets up three WindVane configuration objects and then keeps them fed from the Orange
 * remote-config service. When driven by the base task's run(), task() first initialises the
 * common, domain and cookie-blacklist configs and registers each with WVConfigManager under a key.
 * afterTask() then subscribes to Orange for those same three keys, so any update Orange delivers
 * finds a registered handler. Each update becomes a JSONObject, or null when Orange reports
 * nothing, and is handed to WVConfigManager.updateConfigByKey. One shared instance is handed out,
 * so the base task's run-once guard applies across the process.
 */
package android.taobao.windvane;

import android.taobao.windvane.basic.WVBaseTask;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.WVCookieConfig;
import android.taobao.windvane.config.WVDomainConfig;
import android.taobao.windvane.util.TaoLog;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WVConfigTask extends WVBaseTask<Object> {

    private static final String TAG = WVConfigTask.class.getSimpleName();
    private static WVConfigTask task = null;

    /**
     * Lazily creates the one shared task; synchronized so two concurrent first calls cannot build
     * two instances, each with its own run-once flag.
     */
    public synchronized static WVConfigTask obtainTask() {
        if (task == null) {
            task = new WVConfigTask();
        }
        return task;
    }

    @Override
    public boolean afterTask(Object result) {
        // These names must match the keys registered in task(), because updateConfigByKey routes
        // each update by the same string.
        final String[] names = {"windvane_common", "windvane_domain", "cookie_black_list"};
        try {
            // When the Orange library is absent, the failure surfaces here as
            // NoClassDefFoundError; it is only logged, so the task still reports success.
            OrangeConfig.getInstance().registerListener(names, new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(final String name, boolean fromCache) {
                    Map<String, String> config = OrangeConfig.getInstance().getConfigs(name);
                    // An empty map from Orange is passed on as a null config rather than as an
                    // empty JSON object.
                    if (config.size() == 0) {
                        WVConfigManager.getInstance().updateConfigByKey(name, null);
                    } else {
                        JSONObject configJson = new JSONObject();
                        // If a put throws, the loop stops and the partly filled object is still
                        // delivered below.
                        try {
                            for (Map.Entry<String, String> entry : config.entrySet()) {
                                configJson.put(entry.getKey(), entry.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WVConfigManager.getInstance().updateConfigByKey(name, configJson);
                        TaoLog.i("WVConfig", "receive name=[" + name + "]" + "; config=[" + configJson.toString() + "]");
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            TaoLog.e(TAG, "No Orange Dependancy found");
        }

        return super.afterTask(result);
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    @Override
    public Object getParams() {
        return null;
    }

    @Override
    public boolean task() {
        WVCommonConfig.getInstance().init();
        WVDomainConfig.getInstance().init();
        WVCookieConfig.getInstance().init();

        //init config data before register refresh impl
        WVConfigManager.getInstance().registerConfigImpl("windvane_common", WVCommonConfig.getInstance());
        WVConfigManager.getInstance().registerConfigImpl("windvane_domain", WVDomainConfig.getInstance());
        WVConfigManager.getInstance().registerConfigImpl("cookie_black_list", WVCookieConfig.getInstance());
        return super.task();
    }
}
