/*
 * Walks a first-visit guide as a chain of dialogs, one per entry in R.array.main_page_guide. Each
 * dialog shows the text for its step and cannot be cancelled, and its next button opens the
 * following step. After the last step it writes a shown flag to shared preferences, which
 * shouldShow reads. It then opens the main task panel unless the user info sets hide_main_view.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 首次进入主页的引导，每步一个弹窗（文字见 R.array.main_page_guide）。点“下一步”进入下一步，
 * 最后一步记下已引导，并打开主任务面板（hide_main_view 时不打开）。
 */
public class MainPageGuide extends LYBaseDialog {
    public static final String SP_NAME = "ly_main_page_guide";
    public int step;

    public MainPageGuide(Context context, int step) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // step must index R.array.main_page_guide; its text is set right after this, and an
        // out-of-range step throws ArrayIndexOutOfBoundsException.
        this.step = step;
        ((TextView) findViewById(R.id.tv_guide)).setText(mContext.getResources().getStringArray(R.array.main_page_guide)[step]);
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static boolean shouldShow() {
        // Stays true until the last step has been passed once; the flag is kept in the app
        // context's preferences, so it survives restarts.
        return !LYGameTaskManager.getInstance().getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("shown", false);
    }

    public static void show(Context context, int step) {
        new MainPageGuide(context, step).show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_main_page_guide, null);
        view.findViewById(R.id.tv_guide_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With three guide strings, step 0 opens 1, step 1 opens 2, and step 2 takes the
                // finishing branch.
                if (step + 1 < mContext.getResources().getStringArray(R.array.main_page_guide).length) {
                    show(mContext, step + 1);
                } else {
                    LYGameTaskManager.getInstance().getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                            .edit().putBoolean("shown", true).apply();
                    if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
                        LYGameTaskManager.getInstance().showMainTaskPanel(mContext, true);
                    }
                }
            }
        });
        return view;
    }
}
