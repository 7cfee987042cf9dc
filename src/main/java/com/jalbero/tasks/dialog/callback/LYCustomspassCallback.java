/*
 * Red-packet dialog callback: close reports a status code, and onDismiss signals dismissal.
 */
package com.jalbero.tasks.dialog.callback;

/**
 * 红包弹窗回调
 */
public interface LYCustomspassCallback {
    void close(int status);

    void onDismiss();
}
