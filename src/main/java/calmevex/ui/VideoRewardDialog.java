/*
 * show() replaces any open instance, writes "+amount" with 视频币 or 金币 into amountView, stores the
 * callback and shows the dialog. The OK button dismisses it, and taps outside do not close it.
 * onDismissed clears instance only while it refers to this dialog, then runs the callback if one
 * is set.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 奖励到账弹窗：显示获得的视频币（isVideo）或金币数，关闭时回调 RewardCallback.onClose()。
 */
public class VideoRewardDialog extends LYBaseDialog {
    public static VideoRewardDialog instance;
    public TextView amountView;
    public RewardCallback callback;

    public VideoRewardDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
    }

    public static void show(Context context, int amount, boolean isVideo, RewardCallback callback) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new VideoRewardDialog(context);
        // amountView is usable here only because customPanel has already run; show(ctx, 5, true,
        // cb) displays "+5视频币".
        instance.amountView.setText("+" + amount + (isVideo ? "视频币" : "金币"));
        instance.callback = callback;
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_video_reward, null);
        amountView = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (instance == this) {
            instance = null;
        }
        // Runs after instance is cleared, so a callback that opens a new reward dialog keeps its
        // new instance.
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface RewardCallback {
        void onClose();
    }
}
