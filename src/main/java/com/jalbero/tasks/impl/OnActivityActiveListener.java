/*
 * Callback pair for the host page going to the background and returning.
 */
package com.jalbero.tasks.impl;

/**
 * 宿主页面前后台切换
 */
public interface OnActivityActiveListener {
    void onPause();

    void onResume();
}
