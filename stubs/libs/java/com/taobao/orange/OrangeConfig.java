// Stand-in for the Orange remote configuration service (Alibaba; a server, not served by any registry): keeps the listeners and has no remote configs (empty maps).
package com.taobao.orange;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final CopyOnWriteArrayList<OrangeConfigListenerV1> mListeners = new CopyOnWriteArrayList<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void registerListener(String[] names, OrangeConfigListenerV1 listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public Map<String, String> getConfigs(String name) {
        return Collections.emptyMap();
    }
}
