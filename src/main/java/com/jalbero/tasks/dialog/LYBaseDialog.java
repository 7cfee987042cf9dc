package com.jalbero.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalbero.tasks.R;

/**
 * 弹窗基类：构造时通过 customPanel() 建好内容，放进带 root_layout 的底层布局。
 */
public abstract class LYBaseDialog extends Dialog {
    public Context mContext;
    /**
     * When true, a tap on root_layout outside the panel dismisses the dialog.
     */
    public boolean cancelableOnTouchMenuOutside = true;

    /**
     * @param gravity    where the panel sits in the window
     * @param width      panel width in px, or a ViewGroup.LayoutParams constant
     * @param height     panel height in px, or a ViewGroup.LayoutParams constant
     * @param dimEnabled 1 dims what lies behind the window
     * @param fullScreen true lets the window cover the status bar
     * @param bgColorRes colour of the window behind the panel
     */
    public LYBaseDialog(Context context, int themeRes, int gravity, int width, int height, int dimEnabled, boolean fullScreen, int bgColorRes) {
        super(context, themeRes);
        mContext = context;
        setContentView(R.layout.ly_base_dialog);
        FrameLayout root = findViewById(R.id.root_layout);
        root.setBackgroundColor(context.getResources().getColor(bgColorRes));
        root.setOnClickListener(v -> {
            if (cancelableOnTouchMenuOutside) {
                dismiss();
            }
        });
        View panel = customPanel();
        if (panel != null) {
            panel.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
            root.addView(panel, params);
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (dimEnabled != 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        setOnShowListener(d -> onShow());
        setOnDismissListener(d -> onDismissed());
    }

    public abstract View customPanel();

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        cancelableOnTouchMenuOutside = cancelable;
    }

    public void onShow() {
    }

    public void onDismissed() {
    }
}
