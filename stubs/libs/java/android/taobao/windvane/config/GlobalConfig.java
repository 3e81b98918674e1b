// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: the app context the container uses.
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {

    public static Context context;
}
