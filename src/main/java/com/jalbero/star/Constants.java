/*
 * Mutable static settings for the app, plus WX credentials that are read from string resources so
 * each build can supply its own.
 */
package com.jalbero.star;

import android.content.Context;

/**
 * 应用配置：任务SDK的appId、协议地址、微信参数
 */
public class Constants {
    public static String lyAppId = "YOUR_LY_APP_ID";

    public static String protocolUrl = "http://www.company.example/user_jbxxl.html";
    public static String privacyUrl = "http://www.company.example/privacy_jbxxl.html";

    /**
     * True shows the consent dialog on the first launch.
     */
    public static boolean showPermissionDialog = true;

    public static String getWXAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    public static String getWXSecret(Context context) {
        return context.getString(R.string.wx_secret);
    }
}
