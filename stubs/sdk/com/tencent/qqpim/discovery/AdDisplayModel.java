// Stand-in for the Tencent qqpim discovery (Shanhu ad backend) SDK class of the same name: only the members the app calls.
package com.tencent.qqpim.discovery;

public class AdDisplayModel {
    public int positionId;
    public String text;
    /** true with sdkType 5: the ad is to be fetched from GDT with sdkParamappid / sdkPosId. */
    public boolean sdkADRequest;
    public int sdkType;
    public String sdkParamappid;
    public String sdkPosId;
}
