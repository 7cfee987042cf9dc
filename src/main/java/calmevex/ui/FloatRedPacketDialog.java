/*
 * Floating red-packet popup. show() replaces any open one and keeps the newest in the static
 * instance. The open button commits the float red-packet task through the task manager with the
 * flag set to true, and any error becomes a toast; the close icon only dismisses. preload reads
 * the ad-slot table ahead of time.
 */
package calmevex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import lyads.config.AdSlotManager;

/**
 * 悬浮红包：点“开”看激励视频，完成悬浮红包任务（task_float_redpacket）领奖励。
 */
public class FloatRedPacketDialog extends LYBaseDialog implements View.OnClickListener {
    public static FloatRedPacketDialog instance;

    public FloatRedPacketDialog(Activity activity) {
        super(activity, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    /**
     * 登录成功后预读广告位表，打开红包时视频加载更快。
     */
    public static void preload(Context context) {
        AdSlotManager.getInstance(context).getTable();
    }

    public static void show(Activity activity) {
        // The old dialog clears instance when dismissed, and only then is the new one stored.
        if (instance != null) {
            instance.dismiss();
        }
        instance = new FloatRedPacketDialog(activity);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_float_redpacket, null);
        view.findViewById(R.id.btn_open).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any task work starts, so both buttons end it.
        dismiss();
        if (v.getId() == R.id.btn_open) {
            // The constructor takes an Activity, so this cast holds for dialogs built through it.
            LYGameTaskManager.getInstance().commitTask((Activity) mContext, LYTaskInfo.task_float_redpacket, true, new OnSucceedListener() {
                @Override
                public void onSucceed() {
                }

                @Override
                public void onError(String msg) {
                    LYToastUtils.show(mContext, msg);
                }
            });
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (instance == this) {
            instance = null;
        }
    }
}
