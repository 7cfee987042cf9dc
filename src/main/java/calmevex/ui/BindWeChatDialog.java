/*
 * Dialog asking the user to bind WeChat. show() dismisses any open one first, so only one is
 * stored in instance. Any click closes it; the bind button then shows a progress dialog and starts
 * WeChat auth login through LYUserCacheUtils. Either result closes the progress dialog and shows a
 * toast.
 */
package calmevex.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

/**
 * 绑定微信：现金任务等需要 openid 的入口先打开它，授权登录同设置页的 pull_layout。
 */
public class BindWeChatDialog extends LYBaseDialog implements View.OnClickListener {
    public static BindWeChatDialog instance;
    public ProgressDialog progressDialog;

    public BindWeChatDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    public static void show(Context context) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new BindWeChatDialog(context);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_bind_wechat, null);
        view.findViewById(R.id.btn_bind).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // It dismisses on any click, before checking which button was pressed. This object still
        // handles the login callbacks through mContext and progressDialog after instance is
        // cleared.
        dismiss();
        if (v.getId() != R.id.btn_bind) {
            return;
        }
        // Kept in a field so the async callbacks can close it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("绑定中");
        progressDialog.show();
        new LYUserCacheUtils(mContext).wechatAuthLogin(new OnSucceedListener() {
            @Override
            public void onSucceed() {
                progressDialog.dismiss();
                LYToastUtils.show(mContext, "绑定成功");
            }

            @Override
            public void onError(String msg) {
                progressDialog.dismiss();
                // A null or empty error message falls back to "绑定失败".
                LYToastUtils.show(mContext, TextUtils.isEmpty(msg) ? "绑定失败" : msg);
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }
}
