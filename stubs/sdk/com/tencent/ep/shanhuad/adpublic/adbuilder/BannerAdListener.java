// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.view.View;

import com.tencent.ep.shanhuad.adpublic.ADError;

public interface BannerAdListener {
    void onADLoaded(View view);

    void onADShow();

    void onADClicked();

    void onClose();

    void onAdError(ADError error);
}
