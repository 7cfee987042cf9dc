/*
 * Animator listener whose constructor ignores the dialog it is given.
 */
package calmevex.ui;

import android.animation.AnimatorListenerAdapter;

public class RedPacketAnimatorListener extends AnimatorListenerAdapter {

    public RedPacketAnimatorListener(RedPacketOpenedDialog dialog) {
    }

}
