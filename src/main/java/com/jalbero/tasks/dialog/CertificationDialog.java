/*
 * Blocks entry until the user gives a name of at least two characters and an 18-digit ID number
 * whose check digit matches. Success is stored per user, so showDialog returns false for that user
 * afterwards. showDialog keeps one static instance and dismisses any open one first; onDismissed
 * clears it. Back presses and outside taps are disabled, so the user leaves only through the exit
 * or submit button, and each reports to the listener after dismissing.
 */
package com.jalbero.tasks.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 实名认证弹窗：当前用户未实名时弹出，填写姓名和有效身份证号后才可进入游戏；退出则关闭应用
 */
public class CertificationDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Set by showDialog and reset to null in onDismissed.
     */
    public static CertificationDialog instance;
    public OnResultListener listener;
    public EditText nameEdit;
    public EditText idCardEdit;

    /**
     * @return true when the dialog was shown; false when the current user is already certified
     */
    public static boolean showDialog(Activity activity, OnResultListener listener) {
        if (LYConfigUtils.getBoolean(activity, certificationKey())) {
            return false;
        }
        // An open dialog is dismissed before a new one is built, so this method shows one at a
        // time.
        if (instance != null) {
            instance.dismiss();
        }
        instance = new CertificationDialog(activity);
        instance.listener = listener;
        instance.show();
        return true;
    }

    /**
     * The flag is kept per user, so another account on the same device is checked again.
     */
    private static String certificationKey() {
        return "certification_" + LYGameTaskManager.getInstance().getUserInfo().user_id;
    }

    public CertificationDialog(Context context) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both panel sizes; 1 keeps the dim behind
        // the window, and false leaves the status bar visible.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, -2, -2, 1, false, R.color.translucent);
        // All three cancel paths are turned off: taps on the root layout, taps outside the window,
        // and the back key.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_certification, null);
        nameEdit = view.findViewById(R.id.et_name);
        idCardEdit = view.findViewById(R.id.et_id_card);
        view.findViewById(R.id.btn_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            // Any click that is not btn_exit falls through and is handled as submit below.
            dismiss();
            listener.onExit();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // Uppercasing lets a lowercase x check digit match the X in the pattern below.
        String idCard = idCardEdit.getText().toString().trim().toUpperCase();
        // The name check is length only, so any two trimmed characters pass.
        if (name.length() < 2) {
            LYToastUtils.show(mContext, "请输入真实姓名");
        } else if (!isIdCard(idCard)) {
            LYToastUtils.show(mContext, "请输入正确的身份证号码");
        } else {
            // The flag is saved before dismissing, so a later showDialog for the same user_id
            // returns false.
            LYConfigUtils.setBoolean(mContext, certificationKey(), true);
            dismiss();
            listener.onNextPage();
        }
    }

    /**
     * 18位身份证号：前17位数字，末位按 GB 11643 加权校验
     */
    private static boolean isIdCard(String idCard) {
        // The regex also guarantees 18 characters, so the charAt calls below stay in range.
        if (TextUtils.isEmpty(idCard) || !idCard.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // Weight i equals 2^(17-i) mod 11, e.g. 2^17 mod 11 = 7 for the first digit and 2^1 = 2
        // for the seventeenth.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // E.g. a weighted sum of 167 gives 167 % 11 = 2; index 2 of the table is X, so the 18th
        // character must be X.
        return "10X98765432".charAt(sum % 11) == idCard.charAt(17);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Drops the static reference to the dismissed dialog, whose context is the Activity passed
        // to showDialog.
        instance = null;
    }

    /**
     * onNextPage follows a valid submission, and onExit follows the exit button.
     */
    public interface OnResultListener {
        void onNextPage();

        void onExit();
    }
}
