/*
 * Checks whether any signing certificate of the running package matches an expected MD5 value.
 */
package com.jalbero.encryp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;

/**
 * 安装包签名校验
 */
public class EncrypUtils {
    /**
     * @param sign 期望的签名证书 MD5（小写十六进制）
     * @return 本应用的签名证书与 sign 一致时为 true
     */
    public static boolean checkSign(Context context, String sign) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // Each certificate is hashed as the hex text from toCharsString, and the
                    // comparison ignores case, so an uppercase expected value also matches; a null
                    // sign never matches.
                    if (LYMd5.md5(signature.toCharsString()).equalsIgnoreCase(sign)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when nothing matches, when the signature array is null or when the package is
        // not found; all of these return false.
        LYLog.e("EncrypUtils", "checkSign: 签名校验失败");
        return false;
    }
}
