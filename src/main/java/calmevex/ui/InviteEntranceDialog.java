/*
 * Shows a non-cancellable invite prompt and, once it is skipped or closed, sends a new user on to
 * the next onboarding dialog held by LYGameTaskManager. showInviteEntrance is the entry point. It
 * dismisses any dialog held in the static instance, records newUser, and then either shows the
 * prompt or goes straight to showNextTask when the manager's showInviteView returns false. The
 * close button runs showNextTask and the enter button opens the invitation screen. onDismissed
 * clears instance so the next call starts fresh.
 */
package calmevex.ui;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYEventCommit;

import calmevex.util.ParamSigner;

public class InviteEntranceDialog extends LYBaseDialog implements View.OnClickListener {

    public static InviteEntranceDialog instance;
    public boolean newUser;

    public InviteEntranceDialog(Context ctx) {
        super(ctx, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false,
                R.color.translucent);
        // 顶部状态栏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and above the window is drawn under a transparent status bar. The
            // translucent-status and draws-system-bar-backgrounds window flags and the fullscreen
            // and stable layout flags go to ParamSigner.applyWindowFlags, and then the status bar
            // colour is set.
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色透明
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // root_layout is null-checked before use. When it is present it is told not to fit
            // system windows, so it does not apply insets for the bars it now sits under.
            View contentView = findViewById(R.id.root_layout);
            if (contentView != null) {
                contentView.setFitsSystemWindows(false);
            }
        }
        // Back presses and outside touches cannot close the dialog, so the user can only leave it
        // through the close or enter button.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static void showInviteEntrance(Context context, boolean newUser) {
        // The previous dialog is dismissed first, so instance tracks at most one invite prompt.
        if (instance != null)
            instance.dismiss();

        instance = new InviteEntranceDialog(context);
        instance.newUser = newUser;

        // When the manager says not to show the invite, the dialog is built but never shown, and
        // control moves straight to the next onboarding step.
        if (!LYGameTaskManager.getInstance().showInviteView()) {
            instance.showNextTask();
            return;
        }

        instance.show();
    }


    public final void showNextTask() {
        // Nothing happens for a returning user. For a new user whose create-time task list is null
        // or empty, the daily sign dialog opens unless signTaskGroup exists with signStatus 1.
        // Otherwise a show event for the new-user task page is committed and the new welfare
        // dialog opens.
        if (newUser) {
            if (LYGameTaskManager.getInstance().getCreateTimeTaskList() == null || LYGameTaskManager.getInstance().getCreateTimeTaskList().size() == 0) {
                if (LYGameTaskManager.getInstance().signTaskGroup == null || LYGameTaskManager.getInstance().signTaskGroup.signStatus != 1) {
                    LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                }

            } else {
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_NEW_USER_TASK);
                if (LYGameTaskManager.getInstance().getCreateTimeTaskList() != null && LYGameTaskManager.getInstance().getCreateTimeTaskList().size() > 0) {
                    LYGameTaskManager.getInstance().showNewWelfare(mContext, newUser);
                } else {
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                }

            }
        }
    }

    @Override
    public View customPanel() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.ly_dialog_invite_entrance, null);
        dialogView.findViewById(R.id.close).setOnClickListener(this);
        dialogView.findViewById(R.id.enter).setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Close moves on to the next step before dismissing. Enter instead opens the invitation
        // screen with argument 1 and the current newUser flag.
        if (v.getId() == R.id.close) {
            showNextTask();
            super.dismiss();

        } else if (v.getId() == R.id.enter) {
            LYGameTaskManager.getInstance().showInvitation(mContext, 1, newUser);
            super.dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Clearing the static reference after dismissal means the next showInviteEntrance has
        // nothing to dismiss.
        instance = null;
    }
}
