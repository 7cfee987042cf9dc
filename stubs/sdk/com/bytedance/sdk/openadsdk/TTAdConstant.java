// Stand-in for the Pangle (Bytedance open ad) SDK class of the same name: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
