// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its plugin registry (name to class).
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        if (name != null && pluginClass != null) {
            PLUGINS.put(name, pluginClass);
        }
    }

    public static void unregisterPlugin(String name) {
        if (name != null) {
            PLUGINS.remove(name);
        }
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }
}
