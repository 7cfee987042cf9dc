/*
 * Settings dialog callback: an exit request plus music and sound toggles.
 */
package com.jalbero.tasks.dialog.callback;

/**
 * 设置弹窗回调
 */
public interface LYSettingCallBack {
    void exit();

    void music(boolean enable);

    void sound(boolean enable);
}
