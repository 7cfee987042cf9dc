/*
 * Copies the pending item's APK from its source path into a download folder on external storage in
 * the background, then passes the copy's path to the installer when the task finishes. Both the
 * finish and error paths dismiss the owner fragment's progress dialog, so the dialog should be
 * showing and pendingItem set before the task runs.
 */
package calmevex.listener;

import android.os.Environment;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.fragment.LYRetainedAdFragment;

import java.io.File;
import java.io.IOException;

import calmevex.io.FileCopier;

/**
 * 将apk复制到下载目录并安装
 */
public class ApkDownloadTask implements LYRxJavaUtil.OnRxAndroidListener {
    public final ApkInstallHandler owner;
    public ApkDownloadTask(ApkInstallHandler owner){
        this.owner = owner;
    }

    @Override
    public Object doInBackground() throws IOException {
        // A hidden folder under the external storage root, created on demand because copying into
        // a missing directory would fail.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sdkdata/download/";
        File dir = new File(path);
        if (!dir.exists()) {
            new File(path).mkdirs();
        }
        // A millisecond timestamp names each copy, so copies made at different milliseconds never
        // overwrite one another.
        File apkFile = new File(path, System.currentTimeMillis() + ".apk");
        FileCopier.copy(new File(owner.fragment.pendingItem.apkPath),apkFile);
        return apkFile.getAbsolutePath();
    }

    @Override
    public void onFinish(Object result) {
        // The result is the absolute path string that doInBackground returns.
        String filePath = (String) result;
        LYPackageUtils.installApp(LYRetainedAdFragment.accessActivity(owner.fragment), filePath);
        owner.fragment.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        owner.fragment.progressDialog.dismiss();
    }
}
