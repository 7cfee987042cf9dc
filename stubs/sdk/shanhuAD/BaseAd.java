// Stand-in for the Shanhu ad SDK internals (package shanhuAD): only the members ADBanner/ADFeed call.
package shanhuAD;

import android.util.Log;

import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.AdListener;
import com.tencent.qqpim.discovery.NativeAdList;

import java.util.List;

import standin.AdStandIn;

public class BaseAd {
    public NativeAdList nativeAdList;
    public AdDisplayModel adDisplayModel;

    /** One model per requested count and id; onError when an id is in AdStandIn.failingIds. */
    public void loadAd(AdRequests request, AdListener listener) {
        nativeAdList = new NativeAdList(listener);
        Ad ad = new Ad();
        for (AdID id : request.ids) {
            if (AdStandIn.fails(String.valueOf(id.positionId))) {
                AdStandIn.post(() -> listener.onError(ad, 100));
                return;
            }
            for (int i = 0; i < request.count; i++) {
                AdDisplayModel model = new AdDisplayModel();
                model.positionId = id.positionId;
                model.text = "AD " + id.positionId;
                ad.models.add(model);
            }
        }
        AdStandIn.post(() -> listener.onAdLoaded(ad));
    }

    public void report(int event, boolean success, String msg, String posId, String appId, double price, int positionId) {
        Log.d("BaseAd", "report " + event + " " + success + " " + msg + " " + posId + " " + appId + " " + positionId);
    }

    public AdMetaInfo buildMetaInfo(AdDisplayModel model, List<AdMetaInfo> metaInfos) {
        if (metaInfos != null) {
            for (AdMetaInfo info : metaInfos) {
                if (info.model == model) {
                    return info;
                }
            }
        }
        return new AdMetaInfo(model);
    }
}
