/*
 * Reports SDK start-up: an error code and message, completion, and user data updates.
 */
package com.jalbero.tasks.impl;

import com.jalbero.tasks.model.LYUserInfo;

/**
 * SDK 初始化回调
 */
public interface OnInitCallback {
    void onError(int code, String msg);

    void onSDKInit();

    void onUserDataUpdate(LYUserInfo userInfo);
}
