// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdID {
    public int positionId;

    public AdID(int positionId) {
        this.positionId = positionId;
    }
}
