/*
 * Handles messages on the looper the caller supplies. Only a message whose arg1 is -1 triggers the
 * fragment's sign-in days text update, and every other message is ignored.
 */
package calmevex.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.tasks.fragment.LYTaskFragment;

/**
 * 签到页消息：arg1 == -1 刷新签到天数文字
 */
public class SignHandler extends Handler {
    public final LYTaskFragment fragment;

    public SignHandler(LYTaskFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == -1) {
            LYTaskFragment.accessUpdateSignDaysText(fragment);
        }
    }
}
