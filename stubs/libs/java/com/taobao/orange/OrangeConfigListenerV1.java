// Stand-in for the Orange remote configuration service (Alibaba; a server, not served by any registry): listener of config updates.
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String name, boolean fromCache);
}
