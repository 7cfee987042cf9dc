/*
 * Lets the user pick a coin withdrawal tier and submit it. customPanel shows the balance, builds
 * one clickable row per tier and selects the first. The withdraw button runs three checks, then
 * submitWithdraw sends the chosen tier's id. A video-coin shortfall instead closes this dialog and
 * opens the tip panel, whose go action loads a reward video for video coins. A successful submit
 * lowers the tier's quota, refreshes cached user data, closes the dialog and shows the amount
 * dialog before telling callback.
 */
package calmevex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import java.util.List;

import calmevex.request.WithdrawalsRequest;

/**
 * 金币提现：列出游戏提现档位（getNormalAmountList），选中一档后检查额度、金币和视频币再提交。
 * 视频币不够时打开 WithdrawTipDialog（checked 决定是否显示还差多少），去看视频赚视频币。
 */
public class WithdrawalsDialog extends LYBaseDialog implements View.OnClickListener {
    public static WithdrawalsDialog instance;
    /**
     * This flag is passed on to showWithdrawPanel, and this class never sets it.
     */
    public boolean checked;
    public OnWithdrawListener callback;
    public LinearLayout amountLayout;
    public List<LYGameAmountInfo> amounts;
    public int selectedPosition;
    public View withdrawButton;
    public ProgressDialog progressDialog;

    public WithdrawalsDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    public void setCallback(OnWithdrawListener callback) {
        this.callback = callback;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdrawals, null);
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        TextView coinView = view.findViewById(R.id.tv_coin);
        // The balance line is written once, when the panel is built, and is not refreshed here.
        coinView.setText(userInfo.coin + "金币≈" + LYTaskUtils.coinChangeYuan(userInfo.coin) + "元  视频币" + userInfo.video_coin);
        amountLayout = view.findViewById(R.id.ll_amounts);
        amounts = LYGameTaskManager.getInstance().getNormalAmountList();
        for (int i = 0; i < amounts.size(); i++) {
            TextView item = new TextView(mContext);
            item.setText(amounts.get(i).money + "元");
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 16, 24, 16);
            // A lambda can't capture the changing loop variable, so each row gets its own final
            // copy of the index.
            final int position = i;
            item.setOnClickListener(v -> select(position));
            amountLayout.addView(item);
        }
        // This runs even when amounts is empty. No rows are coloured and selectedPosition stays 0,
        // which is why onClick checks isEmpty before calling get.
        select(0);
        withdrawButton = view.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        view.findViewById(R.id.tv_record).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    /**
     * Records the index and recolours every row: the chosen row gets the first color and the rest
     * get the second. position is not range-checked.
     */
    public final void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < amountLayout.getChildCount(); i++) {
            amountLayout.getChildAt(i).setBackgroundColor(Color.parseColor(i == position ? "#FFE53935" : "#FFBDBDBD"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.tv_record) {
            // Opens the detail view without closing this dialog.
            LYGameTaskManager.getInstance().showWithdrawDetail(mContext);
        } else if (amounts.isEmpty()) {
            LYToastUtils.show(mContext, "暂无可提现档位");
        } else {
            LYGameAmountInfo amount = amounts.get(selectedPosition);
            LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
            // Checks in order: quota left, coins, video coins. The video coins needed grow as the
            // quota shrinks, the same index getAvailableAmountInfo reads.
            if (amount.max <= 0) {
                LYToastUtils.show(mContext, "当前档位额度已发放完毕");
                return;
            }
            // money is parsed as a float, so a value that isn't a number throws
            // NumberFormatException. Coins worth less than the tier amount stop the withdrawal
            // here.
            if (LYTaskUtils.coinChangeYuan(userInfo.coin) < Float.parseFloat(amount.money)) {
                LYToastUtils.show(mContext, "金币不足，快去赚金币吧~");
                return;
            }
            // Example: with a videoCoin list of size 3, max 3 reads index 0, and max 1 reads index
            // 2. max is at least 1 at this point, so the index is at most size - 1.
            int need = amount.videoCoin.get(amount.videoCoin.size() - amount.max);
            if (userInfo.video_coin < need) {
                dismiss();
                // The shortfall passed on is need minus the coins held, e.g. need 10 with 4 held
                // passes 6. The go action casts mContext to Activity.
                LYGameTaskManager.getInstance().showWithdrawPanel(mContext, checked, need - userInfo.video_coin,
                        () -> LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) mContext, LYTaskInfo.task_video_coin, true, true));
                return;
            }
            submitWithdraw(amount);
        }
    }

    /**
     * type 2 是金币档位提现（奖励金提现发 1）。成功后档位额度减一并刷新用户信息。
     */
    public final void submitWithdraw(final LYGameAmountInfo amount) {
        // The button stays disabled until a response or error arrives, which blocks a second
        // submit meanwhile.
        withdrawButton.setEnabled(false);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("提现中");
        progressDialog.show();
        WithdrawalsRequest.Default builder = new WithdrawalsRequest.Default(mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amount.withdrawals_id;
        builder.type = 2;
        new WithdrawalsRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                progressDialog.dismiss();
                withdrawButton.setEnabled(true);
                if (!response.isSuccess()) {
                    LYToastUtils.show(mContext, response.getMsg());
                    return;
                }
                // Lowering max moves this tier's videoCoin index one step later for the next check
                // on the same object.
                amount.max--;
                LYUserCacheUtils.recordWithdrawal(mContext);
                new LYUserCacheUtils(mContext).refresh();
                dismiss();
                // The amount dialog opens before callback runs. callback is optional.
                LYGameTaskManager.getInstance().showCoinAmountDialog(mContext, amount.money);
                if (callback != null) {
                    callback.onWithdraw(amount.money);
                }
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                withdrawButton.setEnabled(true);
                LYToastUtils.show(mContext, "申请提现失败，请重试");
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }

    public interface OnWithdrawListener {
        void onWithdraw(String money);
    }
}
