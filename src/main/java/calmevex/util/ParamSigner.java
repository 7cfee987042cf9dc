/*
 * Static helpers: one derives a request signing key as the MD5 of the app's package name followed
 * by an appId, and the other applies status-bar flags to a window in a fixed order.
 */
package calmevex.util;

import android.content.Context;
import android.view.Window;

import com.jalbero.base.utils.LYMd5;

/**
 * 参数签名：请求的签名密钥，以及弹窗的状态栏设置
 */
public class ParamSigner {

    /**
     * 请求签名密钥，由包名和 appId 得出
     */
    public static String signKey(Context context, String appId) {
        // The two strings are joined with no separator, so package "a.b" with appId "12" hashes
        // the string "a.b12".
        return LYMd5.md5(context.getPackageName() + appId);
    }

    public static String buildSignKey(Context context, String appId) {
        // Returns exactly what signKey returns for the same arguments.
        return signKey(context, appId);
    }

    /**
     * 顶部状态栏处理：清除 clearFlags，设置 systemUiVisibility，再加上 addFlags
     */
    public static void applyWindowFlags(Window window, int clearFlags, int systemUiVisibility, int addFlags) {
        // Clearing runs before adding, so a flag that appears in both clearFlags and addFlags ends
        // up set.
        window.clearFlags(clearFlags);
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(addFlags);
    }
}
