/*
 * Requests feed ads for a list of AdIDs through BaseAd.loadAd and reports them to an
 * AdInfoListener as AdMetaInfo. When the ad loads, one model from AdModels.getModel(ad, false) is
 * stored in the inherited adDisplayModel and wrapped as the only entry of metaInfos. Show and
 * click events map their model back to an AdMetaInfo through buildMetaInfo against that list.
 * registerViewForInteraction binds a caller's container to the stored model, so it only has an
 * effect after a successful load.
 */
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.view.ViewGroup;

import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.AdListener;

import java.util.ArrayList;
import java.util.List;

import shanhuAD.AdErrors;
import shanhuAD.AdModels;
import shanhuAD.AdRequests;
import shanhuAD.BaseAd;

public class ADFeed extends BaseAd {

    public List<AdMetaInfo> metaInfos;
    public AdInfoListener infoListener;

    public ADFeed() {
    }

    public void load(AdInfoListener infoListener, List<AdID> adIDs) {
        this.infoListener = infoListener;
        // The listener is stored before the request goes out because AdListenerImpl reads
        // infoListener when results arrive.
        super.loadAd(AdRequests.fromIds(adIDs, 4, 1), new AdListenerImpl());
    }


    public void registerViewForInteraction(ViewGroup container) {
        // Before a load succeeds, adDisplayModel is null and the call does nothing; a null
        // container is ignored the same way.
        if (nativeAdList != null && adDisplayModel != null && container != null) {
            nativeAdList.registerViewForInteraction(container, adDisplayModel);
        }
    }

    public class AdListenerImpl implements  AdListener{

        @Override
        public void onAdLoaded(Ad ad) {
            if (infoListener != null) {
                // The model is stored on the inherited field so that registerViewForInteraction
                // can bind it later.
                adDisplayModel = AdModels.getModel(ad, false);
                if (adDisplayModel != null) {
                    // Each successful load replaces metaInfos with a fresh one-element list, which
                    // buildMetaInfo then searches on show and click events.
                    metaInfos = new ArrayList<AdMetaInfo>();
                    AdMetaInfo meta = new AdMetaInfo(adDisplayModel);
                    metaInfos.add(meta);
                    infoListener.onAdLoaded(metaInfos);
                } else {
                    infoListener.onAdError(AdErrors.errors.get(100));
                }
            }
        }

        @Override
        public void onAdShow(AdDisplayModel adDisplayModel) {
            if (infoListener != null) {
                AdMetaInfo metaInfo = buildMetaInfo(adDisplayModel, metaInfos);
                infoListener.onAdShow(metaInfo);
            }
        }

        @Override
        public void onAdClicked(AdDisplayModel model) {
            if (infoListener != null) {
                AdMetaInfo metaInfo = buildMetaInfo(model, metaInfos);
                // No clicked View is available from this callback, so null is passed along with
                // the meta info.
                infoListener.onAdClick(null, metaInfo);
            }
        }

        @Override
        public void onError(Ad ad, int code) {
            if (infoListener != null) {
                // The SDK's code is dropped; every failure reaches the caller as error 100.
                infoListener.onAdError(AdErrors.errors.get(100));
            }
        }

        @Override
        public void onAdClose(AdDisplayModel model) {

        }
    }
}
