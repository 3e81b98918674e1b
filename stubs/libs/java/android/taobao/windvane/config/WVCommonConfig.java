// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: one named config.
package android.taobao.windvane.config;

public class WVCommonConfig extends WVConfig {

    private static final WVCommonConfig INSTANCE = new WVCommonConfig();

    public static WVCommonConfig getInstance() {
        return INSTANCE;
    }
}
