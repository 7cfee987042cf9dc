/*
 * Shows the level rules in two sections, an introduction and how level affects withdrawal, plus a
 * close icon. Each section is filled from a title/content map built with this dialog. The static
 * instance is cleared on dismissal only while it still refers to this dialog.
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

import java.util.HashMap;

/**
 * 等级规则弹窗：等级介绍与等级对提现的影响。
 */
public class LevelRules extends LYBaseDialog {
    public static LevelRules instance;

    public LevelRules(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_level_rules, null);
        // Both maps are read by the keys title and content; a missing key leaves that TextView
        // empty.
        HashMap<String, String> intro = new LevelIntroMap(this);
        HashMap<String, String> withdraw = new LevelWithdrawMap(this);
        ((TextView) view.findViewById(R.id.tv_intro_title)).setText(intro.get("title"));
        ((TextView) view.findViewById(R.id.tv_intro_content)).setText(intro.get("content"));
        ((TextView) view.findViewById(R.id.tv_withdraw_title)).setText(withdraw.get("title"));
        ((TextView) view.findViewById(R.id.tv_withdraw_content)).setText(withdraw.get("content"));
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
        // Keeps a newer LevelRules stored in instance from being cleared by this one.
        if (instance == this) {
            instance = null;
        }
    }
}
