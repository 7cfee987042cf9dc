// Stand-in for ByteDance's HumeSDK: the APK carries no sub-channel, so the channel is empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
