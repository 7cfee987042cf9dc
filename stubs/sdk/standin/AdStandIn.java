// Stand-in helper shared by the ad SDK stand-ins (Pangle, GroMore, GDT, Kuaishou, Shanhu, WN,
// qqpim discovery). Not part of any SDK.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Every stand-in ad loads, except those whose slot id is in failingIds (set by tests). All
 * callbacks are posted on the main looper, in the order a watched ad gives them. A reward video
 * whose slot id is in unverifiedIds ends with its reward not verified; a full-screen video whose
 * slot id is in appIds offers an app, which the user taps, downloads and installs.
 */
public class AdStandIn {
    public static final Set<String> failingIds = new HashSet<>();
    public static final Set<String> unverifiedIds = new HashSet<>();
    public static final Set<String> appIds = new HashSet<>();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean fails(String slotId) {
        return failingIds.contains(slotId);
    }

    public static void post(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }

    /** The ad's creative: a labelled block. */
    public static TextView adView(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#1E88E5"));
        view.setMinHeight(120);
        return view;
    }
}
