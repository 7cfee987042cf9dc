// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.view.View;

import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.List;

public interface AdInfoListener {
    void onAdLoaded(List<AdMetaInfo> metaInfos);

    void onAdShow(AdMetaInfo metaInfo);

    void onAdClick(View view, AdMetaInfo metaInfo);

    void onAdError(ADError error);
}
