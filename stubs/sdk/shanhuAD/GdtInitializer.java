// Stand-in for the Shanhu ad SDK internals (package shanhuAD): only the members ADBanner/ADFeed call.
package shanhuAD;

import android.content.Context;

public class GdtInitializer {
    /** The GDT stand-in needs no start-up. */
    public static void init(Context context, String appId) {
    }
}
