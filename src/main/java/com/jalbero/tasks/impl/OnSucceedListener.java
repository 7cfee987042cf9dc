/*
 * Generic outcome callback: success without data, or failure with a message.
 */
package com.jalbero.tasks.impl;

public interface OnSucceedListener {
    void onSucceed();

    void onError(String msg);
}
