// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: one named config.
package android.taobao.windvane.config;

public class WVDomainConfig extends WVConfig {

    private static final WVDomainConfig INSTANCE = new WVDomainConfig();

    public static WVDomainConfig getInstance() {
        return INSTANCE;
    }
}
