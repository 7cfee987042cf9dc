// Stand-in for the Tencent qqpim discovery (Shanhu ad backend) SDK class of the same name: only the members the app calls.
package com.tencent.qqpim.discovery;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(AdDisplayModel model);

    void onAdClose(AdDisplayModel model);

    void onAdShow(AdDisplayModel model);

    void onError(Ad ad, int code);
}
