/*
 * Stores the script's music and sound switches, then opens the settings dialog and relays its
 * toggles back. Both settings are written before the dialog opens, so the dialog starts from the
 * new state. Toggles go back through CCInvoked.callback. The exit button ends the activity through
 * a main-looper handler after a short delay.
 */
package org.cocos2dx.javascript.invoke;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.star.AppActivity;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.handler.GameSetting;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 设置页
 */
public class CCSetting extends CCCommonInvoke implements ICCInvoke {

    public CCSetting(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    /**
     * Bound to the main looper, so exit() runs on the UI thread whatever thread calls the dialog
     * callback. Any message triggers the exit, because the message code is never checked.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppActivity.instance.exit();
        }
    };

    @Override
    public void invoke() throws JSONException {

        JSONObject jsonObject = new JSONObject(invokeJson);
        // Missing keys default to 1, and only exactly 1 counts as on. {"music":0} turns music off
        // and leaves sound on, and {"voice":2} turns sound off. A value that can't be read as an
        // int makes getInt throw JSONException.
        int music = 1;
        if (jsonObject.has("music")) {
            music = jsonObject.getInt("music");
        }
        int sound = 1;
        if (jsonObject.has("voice")) {
            sound = jsonObject.getInt("voice");
        }
        // The JSON key voice is stored under the setting key sound.
        GameSetting.setMusicEnable(mContext, "music", music == 1);
        GameSetting.setMusicEnable(mContext, "sound", sound == 1);

        // The dialog receives the music and sound flags, read back after the writes above.
        LYGameTaskManager.getInstance().showSetting(mContext, GameSetting.getMusicEnable(mContext), new LYSettingCallBack() {

            @Override
            public void exit() {
                // The exit is posted 100 ms later instead of running inside the callback.
                handler.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public void music(boolean enable) {
                // Music reports 1 or -1 and sound reports 2 or -2, so one setting_state field
                // tells the script which switch changed and its new state. For example, turning
                // sound off sends {"setting_state": -2}. These toggles are only reported;
                // GameSetting is written only before the dialog opens.
                int state = enable ? 1 : -1;
                CCInvoked.callback(invokeType, "{\"setting_state\": " + state + "}");
            }

            @Override
            public void sound(boolean enable) {
                int state = enable ? 2 : -2;
                CCInvoked.callback(invokeType, "{\"setting_state\": " + state + "}");
            }
        });
    }
}
