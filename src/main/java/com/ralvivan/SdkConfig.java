/*
 * Holds fixed build settings as compile-time constants; DEBUG_ENABLED is parsed from the string
 * "true" and so is true.
 */
package com.ralvivan;

/**
 * 构建配置常量
 */

public final class SdkConfig {
    public static final String EMPTY_SUFFIX="";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_TAG = "zhangsan";
    public static final String BUILD_TYPE = "debug";
    public static final String TARGET_CLASS = "com.ralvivan.iot.support.rfid.uhf.SLR1200";
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
