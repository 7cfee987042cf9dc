// Stand-in for the Shanhu ad SDK internals (package shanhuAD): only the members ADBanner/ADFeed call.
package shanhuAD;

import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;

import java.util.List;

public class AdModels {
    public static List<AdDisplayModel> getModels(Ad ad) {
        return ad.models;
    }

    public static AdDisplayModel getModel(Ad ad, boolean sdkOnly) {
        for (AdDisplayModel model : ad.models) {
            if (!sdkOnly || model.sdkADRequest) {
                return model;
            }
        }
        return null;
    }
}
