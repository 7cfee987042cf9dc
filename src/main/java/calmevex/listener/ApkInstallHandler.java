/*
 * The handler is bound to the main looper, so handleMessage can build and show UI. Every message,
 * whatever its contents, shows a non-cancelable progress dialog stored on the fragment, then hands
 * this handler to ApkDownloadTask through LYRxJavaUtil.run.
 */
package calmevex.listener;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.fragment.LYRetainedAdFragment;

/**
 * 挽留页安装：显示进度后在后台复制并安装 fragment.pendingItem 的安装包
 */
public class ApkInstallHandler extends Handler {
    public final LYRetainedAdFragment fragment;

    public ApkInstallHandler(LYRetainedAdFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message replaces the fragment's progressDialog reference with a new dialog.
        fragment.progressDialog = new ProgressDialog(LYRetainedAdFragment.accessActivity(fragment));
        fragment.progressDialog.setMessage("安装包准备中");
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
        LYRxJavaUtil.run(new ApkDownloadTask(this));
    }
}
