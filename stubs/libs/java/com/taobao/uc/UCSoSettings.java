// Stand-in for the UC web core (Alibaba; native, not served by any registry): download addresses of the UC kernel, kept only.
package com.taobao.uc;

public class UCSoSettings {

    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public String UC_CORE_URL_DEBUG_32;

    public String UC_CORE_URL_DEBUG_64;

    public String UC_CORE_URL_32;

    public String UC_CORE_URL_64;

    public String UC_PLAYER_URL;

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        UC_CORE_URL_DEBUG_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        UC_CORE_URL_DEBUG_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        UC_CORE_URL_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        UC_CORE_URL_64 = url;
        return this;
    }

    public UCSoSettings setUCPlayerUrl(String url) {
        UC_PLAYER_URL = url;
        return this;
    }
}
