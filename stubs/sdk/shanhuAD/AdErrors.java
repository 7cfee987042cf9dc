// Stand-in for the Shanhu ad SDK internals (package shanhuAD): only the members ADBanner/ADFeed call.
package shanhuAD;

import com.tencent.ep.shanhuad.adpublic.ADError;

import java.util.HashMap;
import java.util.Map;

public class AdErrors {
    public static final Map<Integer, ADError> errors = new HashMap<>();

    static {
        errors.put(100, new ADError(100, "no ad"));
    }
}
