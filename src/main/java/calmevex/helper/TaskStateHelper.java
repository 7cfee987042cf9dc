/*
 * Saves each LYRetainedAdInfo as JSON in one private preferences file, keyed by packageName, and
 * restores taskState and apkPath from it. Saving overwrites any earlier entry for the same
 * package.
 */
package calmevex.helper;

import android.content.Context;

import com.jalbero.base.utils.LYJson;
import com.jalbero.tasks.model.LYRetainedAdInfo;

/**
 * 挽留任务状态，按包名存在 SharedPreferences 里（连同安装包路径）
 */
public class TaskStateHelper {
    public static final String PREFS_NAME = "ly_retained_task_state";

    public static void updateTaskState(Context context, LYRetainedAdInfo item) {
        // apply writes asynchronously, so the call returns before the disk write finishes.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(item.packageName, LYJson.toJson(item)).apply();
    }

    /**
     * 读回保存过的状态和安装包路径，没有保存过时为新状态
     */
    public static void readTaskState(Context context, LYRetainedAdInfo item) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(item.packageName, null);
        LYRetainedAdInfo saved = json == null ? null : LYJson.parseObject(json, LYRetainedAdInfo.class);
        // With no saved entry the item gets a fresh TaskState. Otherwise the saved state replaces
        // the item's current one.
        item.taskState = saved == null ? new LYRetainedAdInfo.TaskState() : saved.taskState;
        // An apkPath already set on the item takes priority over the saved one.
        if (saved != null && item.apkPath == null) {
            item.apkPath = saved.apkPath;
        }
    }
}
