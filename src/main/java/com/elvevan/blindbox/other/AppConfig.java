/*
 * Supplies fixed app settings through static getters; only the debug flag is read from the
 * generated BuildConfig, while every other value is a literal.
 */
package com.elvevan.blindbox.other;

import com.elvevan.blindbox.BuildConfig;

public final class AppConfig {

    /**
     * 是否是 AndroidStudio 编译的版本
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * 获取编译类型
     */
    public static String getBuildType() {
        return "release";
    }

    /**
     * 是否允许输出日志
     */
    public static boolean isLogEnable() {
        // Logging stays off even when isDebug returns true, since this is a constant.
        return false;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return "com.elvevan.blindbox";
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return "3.2.4";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // The code is the version name's digits joined: 3.2.4 gives 324.
        return 324;
    }

    public static String getBuglyId(){
        return "YOUR_BUGLY_APP_ID";
    }

    public static String getHostUrl(){
        return "http://backend.example/api/";
    }

    public static String getSyAppId(){
        return "YOUR_SY_APP_ID";
    }

    public static String getWXAppId(){
        return "YOUR_WX_APP_ID";
    }

}
