/*
 * Hosts the Cocos2d-x engine and forwards resume and pause to the LYGameTaskManager singleton
 * after the engine has handled them.
 */
package com.jalbero.star;

import android.os.Bundle;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：Cocos引擎的宿主，前后台切换驱动离线时间和健康时长
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set to the most recently created activity and not cleared here, so it can point to a
     * finished activity.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYGameTaskManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYGameTaskManager.getInstance().onPause();
    }

    /**
     * 退出登录后退出游戏
     */
    public void exit() {
        finish();
    }
}
