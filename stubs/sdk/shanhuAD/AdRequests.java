// Stand-in for the Shanhu ad SDK internals (package shanhuAD): only the members ADBanner/ADFeed call.
package shanhuAD;

import com.tencent.ep.shanhuad.adpublic.models.AdID;

import java.util.Collections;
import java.util.List;

public class AdRequests {
    public List<AdID> ids;
    public int style;
    public int count;

    public static AdRequests fromId(AdID id, int style, int count) {
        return fromIds(Collections.singletonList(id), style, count);
    }

    public static AdRequests fromIds(List<AdID> ids, int style, int count) {
        AdRequests request = new AdRequests();
        request.ids = ids;
        request.style = style;
        request.count = count;
        return request;
    }
}
