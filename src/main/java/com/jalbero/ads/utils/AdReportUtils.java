/*
 * Stores each ad load outcome as a JSON record appended to an array in SharedPreferences.
 * getReportData hands the whole array out once for upload and clears it. Both methods lock on the
 * class, so an append and a drain cannot interleave.
 */
package com.jalbero.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载统计：每次加载结果先存在本地，随下一次用户信息请求(ad_data)一起上报
 */
public class AdReportUtils {
    public static final String SP_NAME = "ly_ad_report";
    public static final String KEY_LOAD = "load";

    /**
     * @param status 1 加载成功，0 加载失败
     */
    public static synchronized void reportLoad(Activity activity, int status, String platform, String adType, String ecpm) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            // A missing entry starts from an empty array. If the stored text is not valid JSON,
            // the catch below drops this record and leaves storage unchanged.
            JSONArray records = new JSONArray(sp.getString(KEY_LOAD, "[]"));
            JSONObject record = new JSONObject();
            record.put("platform", platform);
            record.put("ad_type", adType);
            record.put("status", status);
            record.put("ecpm", ecpm);
            // Seconds since the epoch, truncated; for example, 1,234,567 ms gives 1234.
            record.put("time", System.currentTimeMillis() / 1000);
            records.put(record);
            sp.edit().putString(KEY_LOAD, records.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出未上报的加载记录(JSON 数组)并清空；没有记录时返回空串
     */
    public static synchronized String getReportData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns the raw stored array text, or an empty string if nothing has been recorded since
        // the last drain.
        String data = sp.getString(KEY_LOAD, "");
        sp.edit().remove(KEY_LOAD).apply();
        return data;
    }
}
