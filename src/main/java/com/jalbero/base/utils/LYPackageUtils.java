/*
 * Starts activities of other apps: the launcher page of an installed package, or the system
 * installer for an APK file.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 应用打开与安装
 */
public class LYPackageUtils {
    /**
     * 打开已安装的应用，没有启动页时什么也不做；返回是否打开了
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required when context is not an Activity; without it startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return intent != null;
    }

    /**
     * 调起系统安装界面安装 apk
     */
    public static void installApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // If no activity handles this intent, startActivity's ActivityNotFoundException reaches
        // the caller.
        context.startActivity(intent);
    }
}
