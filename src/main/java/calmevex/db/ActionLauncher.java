/*
 * Keeps a private SQLite table of packages with their install time and status, and launches them
 * one at a time. launch opens the database through openDatabase, picks the earliest-installed row
 * with status 0, opens that app, marks it 1, and closes everything in finally. Each call handles
 * at most one package.
 */
package calmevex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;

/**
 * 广告安装应用的唤醒：third_wake_ad 记录经广告安装的应用，status 0 为未唤醒
 */
public class ActionLauncher {
    /**
     * 打开数据库并确保 third_wake_ad 表存在，调用方负责关闭
     */
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = context.openOrCreateDatabase("ly_wake_ad.db", Context.MODE_PRIVATE, null);
        database.execSQL("create table if not exists third_wake_ad (_id integer primary key autoincrement,"
                + " packageName text, installTime integer, status integer)");
        return database;
    }

    /**
     * 唤醒最早安装、还未唤醒过的一个应用，并把它记为已唤醒；返回是否唤醒了应用
     */
    public static boolean launch(Context context) {
        SQLiteDatabase database = openDatabase(context);
        Cursor cursor = null;
        try {
            // The status is bound as the string "0". Ordering by installTime with limit 1 picks
            // the oldest pending row.
            cursor = database.rawQuery("select packageName from third_wake_ad where status=? order by installTime limit 1",
                    new String[]{"0"});
            if (cursor.moveToFirst()) {
                String packageName = cursor.getString(0);
                LYLog.d("ThirdAdWakeUpDBUtils", "launch: " + packageName);
                boolean opened = LYPackageUtils.openApp(context, packageName);
                // The row is marked 1 whether or not openApp succeeded, so the same package is not
                // picked again. Every row with that package name is updated.
                database.execSQL("update third_wake_ad set status=? where packageName=?", new Object[]{1, packageName});
                return opened;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }
}
