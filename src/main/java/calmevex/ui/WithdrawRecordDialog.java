/*
 * Lists the user's withdrawal records, fetching them while the panel is built and adding one text
 * row per record. Because the request runs from customPanel, each new dialog loads the first page
 * again. A failed response or a network error only shows a toast and leaves both the rows and the
 * empty text unchanged.
 */
package calmevex.ui;

import android.content.Context;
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
import com.jalbero.tasks.utils.LYToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import calmevex.request.WithdrawalsRecordRequest;

/**
 * 提现记录：第一页 20 条，每条一行 "金额元  时间  状态"（status 1 已到账，其余审核中）。
 * 记录取自响应的 list 数组 {money, create_time, status}。
 */
public class WithdrawRecordDialog extends LYBaseDialog implements View.OnClickListener {
    public static WithdrawRecordDialog instance;
    public LinearLayout recordLayout;
    public TextView emptyView;

    public WithdrawRecordDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_withdraw_record, null);
        recordLayout = view.findViewById(R.id.ll_records);
        emptyView = view.findViewById(R.id.tv_empty);
        view.findViewById(R.id.close).setOnClickListener(this);
        WithdrawalsRecordRequest.Default aDefault = new WithdrawalsRecordRequest.Default(mContext);
        aDefault.token = LYGameTaskManager.getInstance().getUserInfo().token;
        aDefault.page = 1;
        aDefault.size = 20;
        new WithdrawalsRecordRequest(aDefault.context, aDefault).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (!response.isSuccess()) {
                    LYToastUtils.show(mContext, response.getMsg());
                    return;
                }
                // A body that doesn't parse leaves list null. The loop then adds nothing and the
                // empty text appears, exactly as for an empty list.
                JSONArray list = null;
                try {
                    list = new JSONObject(response.getResponse()).optJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows are appended to the layout as it stands. The layout belongs to this
                // dialog's freshly inflated panel, so one response fills it once.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    TextView row = new TextView(mContext);
                    // These padding values are pixels, not dp.
                    row.setPadding(0, 8, 0, 8);
                    // Example: money "10" with status 1 gives a row that starts "10元" and ends
                    // "已到账". Status 0, or a missing status (optInt returns 0), gives 审核中.
                    row.setText(item.optString("money") + "元  " + item.optString("create_time") + "  " + (item.optInt("status") == 1 ? "已到账" : "审核中"));
                    recordLayout.addView(row);
                }
                // Visibility changes only on a successful response and is based on the child count
                // after the loop.
                emptyView.setVisibility(recordLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                LYToastUtils.show(mContext, "网络异常，请稍后");
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener, so any click here dismisses the dialog.
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
