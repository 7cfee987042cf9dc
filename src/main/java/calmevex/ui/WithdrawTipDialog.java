/*
 * Tells the user they lack video coins and offers to go and earn them. Both buttons dismiss the
 * dialog; afterwards only the go button calls listener, and only if it is set. Outside code writes
 * needCoin and the tip text after construction, once tipView exists.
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

import calmevex.listener.CompleteListener;

/**
 * 视频币不足提示：showWithdrawPanel 写入 needCoin 和 tipView 的文字；"去赚视频币" 关闭后交给 listener。
 */
public class WithdrawTipDialog extends LYBaseDialog implements View.OnClickListener {
    public static WithdrawTipDialog instance;
    /**
     * This class never reads needCoin; the shortfall the user sees comes from tipView's text.
     */
    public int needCoin;
    public TextView tipView;
    public CompleteListener listener;

    public WithdrawTipDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw_tip, null);
        tipView = view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.btn_go).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so whatever the listener opens is not stacked under this dialog.
        dismiss();
        if (v.getId() == R.id.btn_go && listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
