/*
 * Sign-in rule popup whose text comes entirely from its layout. The close icon dismisses it, and
 * dismissal clears the static instance only while it still refers to this dialog.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 签到规则弹窗（规则文字在布局里）。
 */
public class SignRuleDialog extends LYBaseDialog {
    public static SignRuleDialog instance;

    public SignRuleDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_sign_rule, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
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
        // A newer SignRuleDialog already stored in instance is left in place.
        if (instance == this) {
            instance = null;
        }
    }
}
