/*
 * Reads the bundled JSON once, on the first getAdId call, and keeps it in a static object for the
 * rest of the process.
 */
package com.jalbero.tasks.ads;

import android.content.Context;

import com.jalbero.tasks.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * 广告 id 配置，随应用发布(res/raw/ad_slot_config.json)。
 * 键：dy(多游 {appId, appKey})、reward_video、gromore_video、splash、interstitial、native、shanhu_banner
 */
public class AdSlotConfig {
    public static JSONObject config;

    /**
     * @return 键对应的广告位置 id；值为对象时返回其 JSON 文本；没有时返回空串
     */
    public static synchronized String getAdId(Context context, String key) {
        // The method is synchronized, so concurrent first calls parse the file only once.
        if (config == null) {
            Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.ad_slot_config), "UTF-8");
            try {
                // The \A delimiter matches only at the start of input, so next returns the whole
                // file as one token.
                config = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON leaves an empty object, so every key then returns an empty
                // string.
                config = new JSONObject();
            } finally {
                scanner.close();
            }
        }
        return config.optString(key);
    }
}
