/*
 * Centered popup that announces a withdrawn amount. customPanel inflates the layout, keeps the
 * amount TextView for callers to fill, and wires the OK button to a plain dismiss. Dismissal
 * always sets the static instance back to null.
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
 * 提现到账弹窗：showCoinAmountDialog / showCoinDialog 先写入金额（如 "0.3元"）再 show。
 */
public class CoinAmountDialog extends LYBaseDialog implements View.OnClickListener {
    public static CoinAmountDialog instance;
    /**
     * Assigned in customPanel, so it is null until the panel has been built.
     */
    public TextView amountView;

    public CoinAmountDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_coin_amount, null);
        amountView = view.findViewById(R.id.tv_amount);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
