/*
 * Cash dialog that shows the user's money once, when the panel is built. Any click closes it, and
 * the withdraw button then opens the reward withdrawal dialog.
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
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;

/**
 * 现金红包：显示账户奖励金，"去提现" 打开奖励金提现页。
 */
public class CashDialog extends LYBaseDialog implements View.OnClickListener {
    public static CashDialog instance;

    public CashDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cash, null);
        TextView moneyView = view.findViewById(R.id.tv_money);
        // Read only when the panel is built; a later balance change shows the next time the dialog
        // opens. getUserInfo() must not be null.
        moneyView.setText(LYGameTaskManager.getInstance().getUserInfo().money + "元");
        view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // It closes on every click, whether withdraw or close.
        dismiss();
        if (v.getId() == R.id.btn_withdraw) {
            LYCplWithdrawMoneyDialog.showCplWithDrawMoney(mContext);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
