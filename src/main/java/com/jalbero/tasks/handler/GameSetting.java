/*
 * Stores the game's on/off switches as booleans in the private game_setting preferences; writes
 * use apply, and clearAll removes every saved switch.
 */
package com.jalbero.tasks.handler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 游戏音乐、音效开关，键为 "music" 与 "sound"
 */
public class GameSetting {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("game_setting", Context.MODE_PRIVATE);
    }

    public static void setMusicEnable(Context context, String key, boolean enable) {
        getPreferences(context).edit().putBoolean(key, enable).apply();
    }

    /**
     * 只含保存过的开关，没有的键由设置弹窗按开启处理
     */
    public static HashMap<String, Boolean> getMusicEnable(Context context) {
        HashMap<String, Boolean> settings = new HashMap<>();
        for (String key : getPreferences(context).getAll().keySet()) {
            // Keys come from getAll, so the default true is never used here; an empty preferences
            // file gives an empty map.
            settings.put(key, getPreferences(context).getBoolean(key, true));
        }
        return settings;
    }

    public static void clearAll(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
