package calmevex.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 版本检查：没有更新渠道下发新版本时当前版本即最新，showMessage 为 true 时提示
 */
public class AppUpdateChecker {
    public final Context context;
    public boolean showMessage;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    public void check() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            LYLog.d("AppUpdateChecker", "current version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (showMessage) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LYToastUtils.show(context, "已是最新版本");
                }
            });
        }
    }
}
