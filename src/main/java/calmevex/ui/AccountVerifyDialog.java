/*
 * Verification step before a reward: the user must type the random 4-digit code shown. A wrong
 * entry shows a new code. A match dismisses the dialog and calls onSucceed(); closing it adds one
 * to the stored failure count and calls onError(). prepare() resets that count when the day
 * changes, so it should run before getFailCount is read.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 领奖前的人工验证：输入显示的 4 位数字。关闭即放弃，记一次当天的失败；当天失败 3 次后
 * LYTaskUtils 不再提交任务。
 */
public class AccountVerifyDialog extends LYBaseDialog implements View.OnClickListener {
    public static final String KEY_FAIL_COUNT = "verify_fail_count";
    public static final String KEY_FAIL_DAY = "verify_fail_day";
    public VerifyCallback callback;
    public String code;
    public TextView codeView;
    public EditText codeInput;

    public AccountVerifyDialog(Context context, VerifyCallback callback) {
        // -2 is the value of WRAP_CONTENT, so the dialog fits its content.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, -2, -2, 1, false, R.color.translucent);
        this.callback = callback;
        // Outside taps and back are all disabled, so the close button is the only way to leave
        // without passing, and that way is always counted.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 换了一天就把失败次数清零。
     */
    public static void prepare(Context context) {
        // The day is a yyyyMMdd string in the device's time zone. A missing stored day also fails
        // to match, so the first call sets the day and starts the count at 0.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!today.equals(LYConfigUtils.getString(context, KEY_FAIL_DAY))) {
            LYConfigUtils.setString(context, KEY_FAIL_DAY, today);
            LYConfigUtils.setLong(context, KEY_FAIL_COUNT, 0);
        }
    }

    public static int getFailCount(Context context) {
        // Stored as a long and narrowed to int.
        return (int) LYConfigUtils.getLong(context, KEY_FAIL_COUNT);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_account_verify, null);
        codeView = view.findViewById(R.id.tv_code);
        codeInput = view.findViewById(R.id.et_code);
        // Must come after codeView and codeInput are found, since newCode writes to both.
        newCode();
        view.findViewById(R.id.btn_verify).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    public final void newCode() {
        // nextInt(9000) returns 0 to 8999, so the code runs from 1000 to 9999 and always has 4
        // digits: 0 gives "1000" and 8999 gives "9999".
        code = String.valueOf(1000 + new Random().nextInt(9000));
        codeView.setText(code);
        codeInput.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify) {
            // Spaces are trimmed, so " 4821 " matches 4821. A mismatch replaces the code instead
            // of letting the user try the same one again.
            if (!code.equals(codeInput.getText().toString().trim())) {
                LYToastUtils.show(mContext, "验证码错误，请重新输入");
                newCode();
                return;
            }
            dismiss();
            callback.onSucceed();
        } else {
            // This adds to the count with no date check of its own, so the count only means
            // "today" if prepare() has run.
            LYConfigUtils.setLong(mContext, KEY_FAIL_COUNT, getFailCount(mContext) + 1);
            dismiss();
            callback.onError();
        }
    }

    public interface VerifyCallback {
        void onSucceed();

        void onError();
    }
}
