/*
 * Reads the bundled ad slot table once and answers lookups by position id. getTable parses the raw
 * JSON lazily under the instance lock and caches it; on bad JSON it falls back to an empty object,
 * so lookups return empty results instead of failing. getAllSlots turns a position's array into
 * AdSlotInfo objects; getAdSlot picks the first gromore slot, and getAdSlots returns the others in
 * table order, minus ids that have already failed. loadAdSlots does the first parse off the main
 * thread.
 */
package lyads.config;

import android.content.Context;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import lyads.model.AdSlotInfo;

/**
 * 广告位表，随应用发布(res/raw/ly_ad_slots.json)：
 * apps 各平台应用 id；slots 以广告位置 id 为键，值为广告位列表。
 * 平台为 gromore 的广告位是聚合广告位(getAdSlot)，其余为逐个平台轮询的广告位(getAdSlots)。
 */
public class AdSlotManager {
    public static final String TAG = "AdSlotManager";
    public static final String GROMORE = "gromore";
    public static AdSlotManager instance;
    public Context context;
    public JSONObject table;

    public AdSlotManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSlotManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdSlotManager(context);
        }
        return instance;
    }

    public synchronized JSONObject getTable() {
        if (table == null) {
            // The \A delimiter makes next() return the whole stream as a single token.
            Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.ly_ad_slots), "UTF-8");
            try {
                table = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (JSONException e) {
                LYLog.e(TAG, "ad slot table: " + e);
                // The empty table is cached as well, so a broken resource is not parsed again on
                // every call.
                table = new JSONObject();
            } finally {
                scanner.close();
            }
        }
        return table;
    }

    public JSONObject getApps() {
        JSONObject apps = getTable().optJSONObject("apps");
        return apps != null ? apps : new JSONObject();
    }

    /**
     * 在后台读取广告位表，主线程回调该位置的轮询广告位列表
     */
    public void loadAdSlots(final String posId, final OnAdSlotResultListener listener) {
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() {
                // Only fills the cache; onFinish ignores the result and reads the table again from
                // the cache.
                return getTable();
            }

            @Override
            public void onFinish(Object result) {
                listener.onAdSlotResult(getAdSlots(posId));
            }

            @Override
            public void onError(Throwable e) {
                LYLog.e(TAG, "loadAdSlots: " + e);
                // Passes null on error, whereas getAdSlots returns an empty list, so the listener
                // must handle both.
                listener.onAdSlotResult(null);
            }
        });
    }

    public List<AdSlotInfo> getAllSlots(String posId) {
        JSONObject slots = getTable().optJSONObject("slots");
        // A missing slots object, a null posId or an unknown position all produce an empty list.
        JSONArray array = slots == null || posId == null ? null : slots.optJSONArray(posId);
        List<AdSlotInfo> list = array == null ? null : LYJson.parseArray(array.toString(), AdSlotInfo[].class);
        return list != null ? list : new ArrayList<AdSlotInfo>();
    }

    /**
     * 聚合(gromore)广告位，没有时返回 null
     */
    public AdSlotInfo getAdSlot(String posId) {
        for (AdSlotInfo slot : getAllSlots(posId)) {
            if (GROMORE.equals(slot.platform)) {
                return slot;
            }
        }
        return null;
    }

    public List<AdSlotInfo> getAdSlots(String posId) {
        return getAdSlots(posId, null);
    }

    /**
     * 轮询广告位，去掉 id 在 failedIds 中的
     */
    public List<AdSlotInfo> getAdSlots(String posId, List<String> failedIds) {
        List<AdSlotInfo> result = new ArrayList<>();
        for (AdSlotInfo slot : getAllSlots(posId)) {
            // For example, slots [gromore g1, p1 a1, p2 b1] with failedIds [a1] return [p2 b1].
            if (!GROMORE.equals(slot.platform) && (failedIds == null || !failedIds.contains(slot.id))) {
                result.add(slot);
            }
        }
        return result;
    }

    public interface OnAdSlotResultListener {
        void onAdSlotResult(List<AdSlotInfo> adSlots);
    }
}
