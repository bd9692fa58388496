/*
 * Holds the identifier strings for each supported SDK platform; the test platform's identifier is
 * "inner", not the "test" that DeviceUtils starts with.
 */
package com.torsalix.fight.utils;

public class SDKPlatformConfig {
    // the names of the sdk platforms are managed here
    public static String SDK_PLATFORM_TEST = "inner";
    public static String SDK_PLATFORM_360 = "360";
    public static String SDK_PLATFORM_UC = "uc";
    public static String SDK_PLATFORM_91 = "91";
    public static String SDK_PLATFORM_BAIDU = "baidu";
    public static String SDK_PLATFORM_HUAWEI = "huawei";
    public static String SDK_PLATFORM_XIAOMI = "xiaomi";
    public static String SDK_PLATFORM_DANGLE = "dangle";
}
