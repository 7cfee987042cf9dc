/*
 * Two-button prompt whose views come from ly_dialog_tips and are built in customPanel while the
 * base constructor runs. Callers then fill the title, message and button labels through the
 * setters. Either button dismisses the dialog first, then calls the listener for the side that was
 * pressed.
 */
package com.jalbero.tasks.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.tasks.R;

/**
 * 通用提示框：标题、内容、左右两个按钮，点任一按钮关闭并回调
 */
public class LYTipsDialog extends LYBaseDialog implements View.OnClickListener {
    public OnButtonClickListener listener;
    /**
     * These view fields must have no initialisers: customPanel assigns them during the superclass
     * constructor, and an initialiser would reset them afterwards.
     */
    public TextView titleText;
    public TextView messageText;
    public TextView leftButton;
    public TextView rightButton;

    public LYTipsDialog(Context context, OnButtonClickListener listener) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        this.listener = listener;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_tips, null);
        titleText = view.findViewById(R.id.tv_title);
        messageText = view.findViewById(R.id.tv_message);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }

    /**
     * Overrides Dialog.setTitle to write into the panel's own title view rather than a window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setLeftButtonName(String name) {
        leftButton.setText(name);
    }

    public void setRightButtonName(String name) {
        rightButton.setText(name);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs; any view other than btn_left counts as
        // the right button.
        dismiss();
        if (v.getId() == R.id.btn_left) {
            listener.onLeftButtonClick();
        } else {
            listener.onRightButtonClick();
        }
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
