package com.jalbero.tasks.handler;

import android.os.Bundle;

/**
 * 游戏宿主（AppActivity）接收 GameMainHandler 的回调
 */
public interface OnGameHandlerCallBack {
    /**
     * 过关红包关闭后播放过关动画
     */
    void showCustomsPassAnimation();

    /**
     * 气泡红包关闭，bundle 为发消息时带的数据
     */
    void hidePopView(Bundle bundle);

    /**
     * 设置变化：0 退出登录，1 音乐/音效开关
     */
    void settingChange(int type);

    void loginSuccess();
}
