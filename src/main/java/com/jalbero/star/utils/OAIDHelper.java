/*
 * getDeviceIds calls the callback at once on the caller's thread, always with an empty string, and
 * does nothing when no callback was given.
 */
package com.jalbero.star.utils;

import android.content.Context;

/**
 * 获取OAID。此构建没有接入OAID提供方SDK，设备标识为空
 */
public class OAIDHelper {
    private AppIdsUpdater _listener;

    public OAIDHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context context) {
        if (_listener != null) {
            _listener.OnIdsAvalid("");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
