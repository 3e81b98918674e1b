// Stand-in for the UC web core of the WindVane container (Alibaba; native, not served by any registry): its preload stages do nothing.
package android.taobao.windvane.extra.uc;

import android.content.Context;

public class UCCoreStartup {

    private static final UCCoreStartup INSTANCE = new UCCoreStartup();

    public static UCCoreStartup getInstance() {
        return INSTANCE;
    }

    public String ucCoreSoDirPath(Context context) {
        return null;
    }

    public void preloadClass(ClassLoader classLoader) {
    }

    public void preloadIo(Context context, String libDir) {
    }

    public void preloadSo(Context context, String libDir) {
    }

    public void preloadPak(Context context, String libDir) {
    }

    public void preloadIcu(Context context, String libDir) {
    }

    public void preDecompress(Context context, String libDir) {
    }

    public void preInitUCCore(Context context, String libDir) {
    }
}
