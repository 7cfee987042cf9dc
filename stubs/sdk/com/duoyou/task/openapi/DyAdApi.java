// Stand-in for the DuoYou task-list SDK's DyAdApi: keeps what it is given; the task list is not shown, only logged.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {
    private static final DyAdApi api = new DyAdApi();
    public String title;
    public int titleBarColor;

    public static DyAdApi getDyAdApi() {
        return api;
    }

    public void init(Context context, String appId, String appKey, String channel, boolean debug) {
    }

    public void putOAID(Context context, String oaid) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBarColor(int color) {
        titleBarColor = color;
    }

    public void jumpAdList(Context context, String userId, int index) {
        Log.d("DyAdApi", "jumpAdList: " + title + " user " + userId + " tab " + index);
    }
}
