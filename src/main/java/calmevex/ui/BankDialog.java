/*
 * Coin bank dialog. The receive button sends one bank-claim request with the current user's token.
 * On success it shows a toast, reloads the cached user info and closes; on failure or a network
 * error it shows a message and lets the user try again.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import calmevex.request.BankReceiveRequest;

/**
 * 金币银行：领取银行里攒下的金币（game-bank-receive），成功后刷新用户信息。
 */
public class BankDialog extends LYBaseDialog implements View.OnClickListener {
    public static BankDialog instance;
    public View receiveButton;

    public BankDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_bank, null);
        receiveButton = view.findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
            return;
        }
        // Disabled until the answer arrives, so one tap sends one request.
        receiveButton.setEnabled(false);
        // The token is read at tap time, so a user who logs in again is picked up here.
        BankReceiveRequest.Default aDefault = new BankReceiveRequest.Default(mContext);
        aDefault.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new BankReceiveRequest(aDefault.context, aDefault).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                // The button is enabled again on every outcome, including network errors, so a
                // failed claim can be retried.
                receiveButton.setEnabled(true);
                if (response.isSuccess()) {
                    LYToastUtils.show(mContext, "领取成功");
                    // User info is reloaded before dismissing so that balances shown elsewhere
                    // include the claimed coins.
                    new LYUserCacheUtils(mContext).refresh();
                    dismiss();
                } else {
                    LYToastUtils.show(mContext, response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                receiveButton.setEnabled(true);
                LYToastUtils.show(mContext, "网络异常，请稍后");
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Clearing the static instance on dismiss lets a new dialog be stored in it later.
        instance = null;
    }
}
