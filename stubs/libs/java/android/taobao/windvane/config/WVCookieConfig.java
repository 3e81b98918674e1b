// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: one named config.
package android.taobao.windvane.config;

public class WVCookieConfig extends WVConfig {

    private static final WVCookieConfig INSTANCE = new WVCookieConfig();

    public static WVCookieConfig getInstance() {
        return INSTANCE;
    }
}
