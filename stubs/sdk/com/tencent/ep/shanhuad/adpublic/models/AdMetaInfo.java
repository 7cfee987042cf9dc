// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic.models;

import com.tencent.qqpim.discovery.AdDisplayModel;

public class AdMetaInfo {
    public AdDisplayModel model;

    public AdMetaInfo(AdDisplayModel model) {
        this.model = model;
    }
}
