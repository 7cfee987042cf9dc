// Stand-in for the GDT (Tencent ad network) SDK class of the same name: only the members the app calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADOpened();

    void onADClosed();

    void onRenderFail();

    void onRenderSuccess();
}
