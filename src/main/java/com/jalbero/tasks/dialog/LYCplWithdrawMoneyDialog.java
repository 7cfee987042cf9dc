/*
 * Shows a centered dialog that lists the withdrawal amounts from LYGameTaskManager in a two-column
 * grid, shows the user's cached balance, and lets the user refresh that balance, open the DyAdApi
 * task list, or withdraw the selected amount. The static currentInstance tracks one dialog at a
 * time: showCplWithDrawMoney replaces it and onDismissed clears it. A withdraw tap must pass a
 * chain of checks in onClick. It then either submits at once or first goes through WithdrawDialog
 * or WithdrawConfirmDialog, whose success callbacks reach submitWithdraw through withdrawFor. User
 * state is shared through LYGameTaskManager's user info, which both the refresh request and the
 * withdrawal request overwrite.
 */
package com.jalbero.tasks.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.duoyou.task.openapi.DyAdApi;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import java.util.List;

import calmevex.request.UserInfoRequest;
import calmevex.request.WithdrawalsRequest;
import calmevex.response.UserInfoResponse;
import calmevex.response.WithdrawalsResponse;
import calmevex.ui.WithdrawItemClickListener;
import calmevex.ui.WithdrawConfirmDialog;
import calmevex.ui.WithdrawDialog;
import calmevex.util.ParamSigner;

public class LYCplWithdrawMoneyDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Static handle to the dialog on screen; showCplWithDrawMoney sets it and onDismissed resets
     * it to null.
     */
    public static LYCplWithdrawMoneyDialog currentInstance;

    public RecyclerView recyclerView;
    public TextView moneyView;
    public View withdrawButton;
    /**
     * Amount tiers shown in the grid. Index 0 is marked selected when the panel is built, and the
     * withdraw tap reads the entry at the adapter's selectedPosition.
     */
    public List<LYAmountInfo> amounts;
    public AmountAdapter amountAdapter;

    public LYCplWithdrawMoneyDialog(Context context) {
        // The arguments after the theme are passed to LYBaseDialog as they stand; width and height
        // wrap the content.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // The status bar setup needs API 21, where setStatusBarColor exists; on older versions the
        // window keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // root_layout may not be found at this point, so it is null-checked before
            // fitsSystemWindows is turned off, letting content draw under the transparent status
            // bar.
            View rootLayout = findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false);
            }
        }

    }

    public static void showCplWithDrawMoney(Context context) {
        // Dismisses any dialog still registered before creating the new one, so repeated calls do
        // not stack dialogs on screen.
        LYBaseDialog dialog = currentInstance;
        if (dialog != null) {
            dialog.dismiss();
        }
        currentInstance = new LYCplWithdrawMoneyDialog(context);
        currentInstance.show();
    }

    @Override
    public View customPanel() {
        View panel = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpl_withdraw_money, null);

        panel.findViewById(R.id.close).setOnClickListener(this);
        panel.findViewById(R.id.btn_cpl).setOnClickListener(this);
        TextView refreshView = panel.findViewById(R.id.refresh);
        SpannableString spannableString = new SpannableString("刷新金额");
        // The span covers characters 0 to 4, the whole four-character label.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d2d2d2")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        refreshView.setText(spannableString);
        refreshView.setOnClickListener(this);
        withdrawButton = panel.findViewById(R.id.withdraw);
        withdrawButton.setOnClickListener(this);
        moneyView = panel.findViewById(R.id.money);
        // The label shows the balance string from the cached user info with the yuan suffix, e.g.
        // "12.5" becomes "12.5元".
        moneyView.setText(LYGameTaskManager.getInstance().getUserInfo().money + "元");
        moneyView.setOnClickListener(this);
        recyclerView = panel.findViewById(R.id.recycler);
        amounts = LYGameTaskManager.getInstance().getAmountInfos();
        // Preselects the first tier so the adapter has a selected row to record; on a null or
        // empty list nothing is marked.
        if (amounts != null && amounts.size() > 0) {
            amounts.get(0).selected = true;
        }
        // Two columns, with vertical scrolling turned off so the grid itself does not scroll
        // inside the dialog.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        amountAdapter = new AmountAdapter();
        recyclerView.setAdapter(amountAdapter);
        return panel;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.btn_cpl) {
            // Looks up the task keyed 20. If it is absent the tap does nothing; otherwise the ad
            // list opens, titled with that task's name, for the current user_id.
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(20);
            if (taskInfo != null) {
                DyAdApi.getDyAdApi().setTitle(taskInfo.task_name);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.main_task_red);
                DyAdApi.getDyAdApi().jumpAdList(mContext, LYGameTaskManager.getInstance().getUserInfo().user_id, 0);
            }
        } else if (v.getId() == R.id.withdraw) {
            // Takes the tier recorded by the adapter during binding.
            LYAmountInfo amountInfo = amounts.get(amountAdapter.selectedPosition);

            // The guards run in order, and the first one that fails stops the tap with a toast:
            // balance below the tier amount, a withdrawal already counted today, a frozen account,
            // then neither task 10007 nor 10006 present. For example, a balance of "0.3" against a
            // tier of "0.5" stops here.
            if (Float.parseFloat(LYGameTaskManager.getInstance().getUserInfo().money) < Float.parseFloat(amountInfo.money)) {
                LYToastUtils.show(mContext, "奖励金不足，点击获取奖励金按钮去做任务吧~");
                return;
            }
            int user_money_count = LYGameTaskManager.getInstance().getUserInfo().user_money_count;
            if (user_money_count > 0) {
                LYToastUtils.show(mContext, "今日已提现过，明日可继续提现");
                return;
            }
            if (LYGameTaskManager.getInstance().getUserInfo().status == LYUserInfo.user_status_freeze) {
                LYToastUtils.show(mContext, "账户异常");
                return;
            }
            LYTaskInfo zfbTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(10007);
            LYTaskInfo wxTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(10006);
            if (zfbTask == null && wxTask == null) {
                LYToastUtils.show(mContext, "当前档位额度已发放完毕");
                return;
            }
            // A task counts as finished when its count has reached max. For example, count 1 and
            // max 1 gives true, so submitWithdraw runs with no extra dialog.
            boolean isFinishZFB = zfbTask != null && zfbTask.count >= zfbTask.max;
            boolean isFinishWx = wxTask != null && wxTask.count >= wxTask.max;
            // Withdraw directly once either task has reached its limit
            boolean isFinishBindCard = isFinishZFB || isFinishWx;
            // If neither task is finished and wxTask's count is above zero, say count 1 of max 3,
            // the tap goes to the WithdrawDialog verify step. Otherwise the confirm dialog is
            // shown.
            boolean unbindAction = !isFinishBindCard &&
                    (wxTask != null && wxTask.count > 0);
            if (isFinishBindCard) {
                submitWithdraw(amountInfo);
            } else if (unbindAction) {
                // The withdrawal goes ahead only from onSucceed; onError leaves this dialog as it
                // is.
                WithdrawDialog.showWithdrawVerify(
                        mContext, 6, amountInfo.money, new OnSucceedListener() {
                            @Override
                            public void onSucceed() {
                                withdrawFor(LYCplWithdrawMoneyDialog.this, amountInfo);
                            }

                            @Override
                            public void onError(String info) {

                            }
                        });
            } else {
                OnSucceedListener listener = new OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        withdrawFor(LYCplWithdrawMoneyDialog.this, amountInfo);
                    }

                    @Override
                    public void onError(String info) {

                    }
                };
                // Dismisses any confirm dialog already held in WithdrawConfirmDialog.instance,
                // then sets money, type 6 and the listener on a fresh one before show().
                LYBaseDialog dialog = WithdrawConfirmDialog.instance;
                if (dialog != null) {
                    dialog.dismiss();
                }
                WithdrawConfirmDialog.instance = new WithdrawConfirmDialog(mContext);
                WithdrawConfirmDialog confirmDialog = WithdrawConfirmDialog.instance;
                confirmDialog.money = amountInfo.money;
                confirmDialog.setType(6);
                confirmDialog.onSucceedListener = listener;
                confirmDialog.show();
            }
        } else if (v.getId() == R.id.money || v.getId() == R.id.refresh) {
            // Tapping either the balance or the refresh label reloads user info with the cached
            // token.
            UserInfoRequest.UserInfoRequestBuilder userInfoRequestBuilder = new UserInfoRequest.UserInfoRequestBuilder(this.mContext);
            userInfoRequestBuilder.token = LYUserCacheUtils.getToken(this.mContext);
            userInfoRequestBuilder.build().request(new LYBaseRequest.RequestListener() {
                @Override
                public void onPretreatment(LYBaseResponse response) {
                }

                @Override
                public void onError(Exception exception) {
                    LYToastUtils.show(mContext, "网络异常");
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    // A failed response is dropped with no message; only a network error shows a
                    // toast.
                    if (response.isSuccess()) {

                        LYUserInfo data = ((UserInfoResponse) response).getData();
                        // The returned user info gets the locally cached token and is marked
                        // logged in before it replaces the manager's copy.
                        data.token = LYUserCacheUtils.getToken(mContext);
                        data.isLogin = true;
                        data.isLogout = false;
                        data.token = LYUserCacheUtils.getToken(mContext);
                        LYGameTaskManager.getInstance().setUserInfo(data);
                        // The broadcast lets receivers registered for UPDATE_USER_UI redraw with
                        // the new user info.
                        mContext.sendBroadcast(new Intent("UPDATE_USER_UI"));

                        moneyView.setText(data.money + "元");
                        LYToastUtils.show(mContext, "已刷新");
                    }
                }
            });
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // With the handle cleared, the next showCplWithDrawMoney finds nothing to dismiss.
        currentInstance = null;
    }


    /**
     * Static bridge the confirm and verify callbacks use to reach submitWithdraw on the given
     * dialog.
     */
    public static void withdrawFor(LYCplWithdrawMoneyDialog dialog, LYAmountInfo amountInfo) {
        dialog.submitWithdraw(amountInfo);
    }

    public class AmountAdapter extends RecyclerView.Adapter {
        /**
         * Starts at 0 and is overwritten whenever a selected row is bound, so it holds the last
         * selected row that was bound.
         */
        public int selectedPosition = 0;
        public final LYCplWithdrawMoneyDialog dialog = LYCplWithdrawMoneyDialog.this;

        public AmountAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.ly_game_cpl_withdrawals_amount, parent, false);
            return new AmountViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AmountViewHolder amountViewHolder = (AmountViewHolder) viewHolder;
            // Each row shows its tier with the yuan suffix and copies the tier's selected flag
            // onto both the container and the text view.
            amountViewHolder.amountView.setText(amounts.get(position).money + "元");
            amountViewHolder.container.setSelected(amounts.get(position).selected);
            amountViewHolder.amountView.setSelected(amounts.get(position).selected);
            if (amounts.get(position).selected) {
                selectedPosition = position;
            }
            amountViewHolder.container.setOnClickListener(new WithdrawItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Reads amounts directly; customPanel assigns it before the adapter is attached.
            return amounts.size();
        }

        public class AmountViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView amountView;

            public AmountViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.ll_withdrawals_amount);
                amountView = view.findViewById(R.id.tv_withdrawals_amount);
            }
        }
    }

    public ProgressDialog progressDialog;

    /**
     * Sends the withdrawal request for one tier with the button disabled and a progress dialog
     * shown. Both onError and onResponse undo these, so the button cannot start another request
     * while one is pending.
     */
    public final void submitWithdraw(final LYAmountInfo amountInfo) {
        withdrawButton.setEnabled(false);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("提现中");
        progressDialog.show();
        WithdrawalsRequest.Default builder = new WithdrawalsRequest.Default(mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amountInfo.withdrawals_id;
        // type is fixed at 1 here, whichever path in onClick led to this call.
        builder.type = 1;
        WithdrawalsRequest withdrawalsRequest = new WithdrawalsRequest(builder.context, builder);
        withdrawalsRequest.request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
                // On success the cached user is updated. The balance is replaced only when the
                // server sends a non-empty value, and user_money_count is raised so the once-a-day
                // guard in onClick blocks further withdrawals.
                if (response.isSuccess()) {
                    WithdrawalsResponse withdrawalsResponse = (WithdrawalsResponse) response;
                    LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                    String money = withdrawalsResponse.getData();
                    if (!TextUtils.isEmpty(money)) {
                        userInfo.money = money;
                    }
                    userInfo.isWithdrawals = true;
                    userInfo.user_money_count++;
                    LYGameTaskManager.getInstance().setUserInfo(userInfo);
                }
            }

            @Override
            public void onError(Exception e) {
                LYToastUtils.show(mContext, "申请提现失败，请重试");
                progressDialog.dismiss();
                withdrawButton.setEnabled(true);
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    LYGameTaskManager.getInstance().showCoinAmountDialog(mContext, amountInfo.money);
                    LYUserCacheUtils.recordWithdrawal(mContext);
                    // The label reads the balance from the cached user info, not from the response
                    // itself.
                    moneyView.setText(LYGameTaskManager.getInstance().getUserInfo().money + "元");
                    // The cast means this dialog must be created with an Activity context; any
                    // other Context throws ClassCastException here.
                    LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) mContext, "gromore_video", 0, false, false);
                } else {
                    // A failed withdrawal shows the server's message.
                    LYToastUtils.show(mContext, response.getMsg());
                }
                progressDialog.dismiss();
                withdrawButton.setEnabled(true);
            }
        });
    }

}
