/*
 * One no-argument callback, fired when a button is pressed.
 */
package com.jalbero.tasks.impl;

public interface OnButtonClickListener {
    void onButtonClick();
}
