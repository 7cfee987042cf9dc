// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity showing a "game" label, no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Sets getContext() to itself and shows a "game" label; unlike Cocos2d-x, it starts no GL
 * renderer.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        TextView label = new TextView(this);
        label.setText("game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        frameLayout.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(frameLayout);
    }
}
