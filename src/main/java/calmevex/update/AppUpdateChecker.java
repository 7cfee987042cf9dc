/*
 * Checks whether the server offers a newer build than the installed one and, if so, offers a
 * download. check reads the installed versionCode, then queries the server. If the server code is
 * higher, it opens a tips dialog whose right button fires a view intent for the version URL.
 * Otherwise, and on network errors, it shows a toast only when showMessage is true.
 */
package calmevex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.request.AppVersionRequest;
import calmevex.response.AppVersionResponse;

/**
 * 版本检查：向服务器要最新版本，版本号比当前高时弹窗提示下载；否则 showMessage 为 true 时提示已是最新
 */
public class AppUpdateChecker {
    public final Context context;
    /**
     * The callbacks read this flag, so its value when the response arrives is the one that counts.
     */
    public boolean showMessage;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    public void check() {
        // If the package lookup fails, the code stays 0, so any positive server code counts as
        // newer.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            LYLog.d("AppUpdateChecker", "current version: " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int currentCode = versionCode;
        new AppVersionRequest(context).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                final AppVersionResponse version = (AppVersionResponse) response;
                // On a failed response the codes are never compared, and the toast shows the
                // server's message. An equal code counts as up to date.
                if (!response.isSuccess() || version.versionCode <= currentCode) {
                    if (showMessage) {
                        LYToastUtils.show(context, response.isSuccess() ? "已是最新版本" : response.getMsg());
                    }
                    return;
                }
                LYTipsDialog dialog = new LYTipsDialog(context, new LYTipsDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                    }

                    @Override
                    public void onRightButtonClick() {
                        // version.url is parsed as given, and its scheme decides which app
                        // receives the view intent.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                    }
                });
                dialog.setTitle("发现新版本");
                dialog.setMessage("新版本 " + version.versionName + " 已发布，是否下载更新？");
                dialog.setRightButtonName("去下载");
                dialog.show();
            }

            @Override
            public void onError(Exception e) {
                if (showMessage) {
                    LYToastUtils.show(context, "网络异常,请重试");
                }
            }
        });
    }
}
