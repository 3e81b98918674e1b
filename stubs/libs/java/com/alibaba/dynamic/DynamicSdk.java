// Stand-in for the Dynamic URL redirect service (Alibaba; remote rules, not served by any registry): there is no rule, so every URL stays as it is.
package com.alibaba.dynamic;

public class DynamicSdk {

    private static final DynamicSdk INSTANCE = new DynamicSdk();

    public static DynamicSdk getInstance() {
        return INSTANCE;
    }

    public String redirectUrl(String url) {
        return url;
    }
}
