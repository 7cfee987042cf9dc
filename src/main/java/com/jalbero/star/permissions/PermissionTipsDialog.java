/*
 * Shows the agreement and permission notice full screen until the user answers. The two text links
 * open the agreement and privacy pages through LYGameTaskManager and leave the dialog open. The
 * two buttons dismiss the dialog and then report the choice through OnButtonClickListener.
 */
package com.jalbero.star.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalbero.star.R;
import com.jalbero.tasks.LYGameTaskManager;

/**
 * 首次启动的用户协议与权限说明弹窗，同意或不同意后关闭
 */
public class PermissionTipsDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private OnButtonClickListener listener;

    public PermissionTipsDialog(Activity activity, OnButtonClickListener listener) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.activity = activity;
        this.listener = listener;
        setContentView(R.layout.dialog_permission_tips);
        // Back presses and touches outside are ignored, so the dialog closes only through its
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                LYGameTaskManager.showProtocol(activity);
                break;
            case R.id.tv_privacy:
                LYGameTaskManager.showPrivacy(activity);
                break;
            case R.id.btn_ok:
                // Dismissing before calling the listener lets the listener open another dialog or
                // finish the activity without this one still on screen; the listener must not be
                // null.
                dismiss();
                listener.onOkClick();
                break;
            case R.id.btn_cancel:
                dismiss();
                listener.onCancelClick();
                break;
        }
    }

    public interface OnButtonClickListener {
        void onOkClick();

        void onCancelClick();
    }
}
