/*
 * Asks the user to confirm a WeChat withdrawal of money and reports the choice to
 * onSucceedListener. The caller sets the fields after construction. setType writes to titleView,
 * so it needs the panel already built. money is read only when the dialog shows, so it must be set
 * before show.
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
import com.jalbero.tasks.impl.OnSucceedListener;

/**
 * 提现确认：调用方写入 money、type 和 onSucceedListener 后 show；确认才提交，关闭即放弃。
 */
public class WithdrawConfirmDialog extends LYBaseDialog implements View.OnClickListener {
    public static WithdrawConfirmDialog instance;
    public String money;
    public OnSucceedListener onSucceedListener;
    public TextView titleView;
    public TextView moneyView;

    public WithdrawConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw_confirm, null);
        titleView = view.findViewById(R.id.tv_title);
        moneyView = view.findViewById(R.id.tv_money);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    /**
     * type 6 是奖励金（CPL）提现，其余为金币提现。
     */
    public void setType(int type) {
        // Any type other than 6, including unknown values, gets the coin title.
        titleView.setText(type == 6 ? "奖励金提现" : "金币提现");
    }

    @Override
    public void onShow() {
        super.onShow();
        moneyView.setText("确认提现" + money + "元到微信？");
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before anything is reported, so both buttons close it even when
        // no listener is set. With a listener, the close button reports onError with a cancel
        // message rather than staying silent.
        dismiss();
        if (onSucceedListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            onSucceedListener.onSucceed();
        } else {
            onSucceedListener.onError("取消提现");
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
