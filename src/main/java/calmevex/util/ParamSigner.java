package calmevex.util;

import android.content.Context;
import android.view.Window;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;

/**
 * 参数拼接与签名：请求签名串的拼接、签名密钥、任务ID签名，以及弹窗的状态栏设置
 */
public class ParamSigner {

    /**
     * 依次拼接各部分，如 ("a", "=", "1") 得到 "a=1"
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder builder(String first) {
        return new StringBuilder(first);
    }

    public static String toText(StringBuilder builder) {
        return builder.toString();
    }

    /**
     * 拼接后加上后缀返回，如 ("", "0.3", "元") 得到 "0.3元"
     */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        LYLog.d(tag, builder.append(value).toString());
    }

    /**
     * 拼上用户ID后签名，同一串和同一用户总得到同一个值
     */
    public static String appendAndSign(StringBuilder builder, String userId) {
        return sign(builder.append(userId));
    }

    public static String sign(StringBuilder builder) {
        return LYMd5.md5(builder.toString());
    }

    /**
     * 请求签名密钥，由包名和 appId 得出
     */
    public static String signKey(Context context, String appId) {
        return LYMd5.md5(context.getPackageName() + appId);
    }

    public static String buildSignKey(Context context, String appId) {
        return signKey(context, appId);
    }

    /**
     * 顶部状态栏处理：清除 clearFlags，设置 systemUiVisibility，再加上 addFlags
     */
    public static void applyWindowFlags(Window window, int clearFlags, int systemUiVisibility, int addFlags) {
        window.clearFlags(clearFlags);
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(addFlags);
    }
}
