package com.obradex.android.utility;

/**
 * Utility 全局变量集合类
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755083;
    }
}
