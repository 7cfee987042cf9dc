/*
 * Exercises two script types and the calls a host makes into the task manager, each after a full
 * start through AppRunner. These are saving and reading game data (20005), committing an
 * achievement task (30001), commitTask with and without video, the float ball, ad install
 * attribution, broadcasts, and SDK init started by a first script call, including an init that
 * fails. Results are checked against both the manager's local state and the server's record for
 * the signed-in user, found through that user's token. call() waits for a bridge call by prefix
 * and returns the newest match.
 */
package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.ViewGroup;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYTaskInfo;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import calmevex.db.ActionLauncher;
import calmevex.utils.DeviceStateUtils;
import server.RewardServer;

/** Script types 20005 and 30001, and the manager calls a host makes: commitTask, float ball, ad reports, broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class HostCallsTest {
    private final AppRunner r = new AppRunner();
    /**
     * Ordered record of listener results; assertions compare its toString.
     */
    private final List<String> seen = new ArrayList<>();

    private RewardServer.User user() {
        // Looks up the server record by the manager's current token, so it follows whichever user
        // is signed in at the time of the call.
        return AppRunner.server().users.get(LYGameTaskManager.getInstance().getUserInfo().token);
    }

    private static String call(String prefix) {
        AppRunner.waitFor(() -> Cocos2dxJavascriptJavaBridge.calls.stream().anyMatch(c -> c.startsWith(prefix)));
        // reduce keeps the last match, so the newest call with that prefix is returned. get cannot
        // fail here because the wait already saw a match.
        return Cocos2dxJavascriptJavaBridge.calls.stream().filter(c -> c.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    private OnSucceedListener listener() {
        // onSucceed appends "ok" and onError appends the message, so seen lists the outcomes in
        // the order they arrive.
        return new OnSucceedListener() {
            public void onSucceed() {
                seen.add("ok");
            }

            public void onError(String msg) {
                seen.add(msg);
            }
        };
    }

    /** 20005 with data saves it on the server; 20005 without data reads it back to the script. */
    @Test
    public void gameDataSavedAndReadBack() {
        r.start();
        // Non-empty JSON saves the data.
        CCInvoked.invoke(20005, "{\"level\":\"3\"}");
        AppRunner.waitFor(() -> !user().game_info.isEmpty());
        // The server's copy and the manager's user info must hold the same game_info.
        assertEquals(user().game_info, LYGameTaskManager.getInstance().getUserInfo().game_info);
        // Empty JSON reads the data back, and the script receives the saved object through
        // GetInfoToShow.
        CCInvoked.invoke(20005, "{}");
        assertEquals("cc.mig.UILayer.GetInfoToShow({\"level\":\"3\"})", call("cc.mig.UILayer.GetInfoToShow"));
    }

    /** 30001 commits the achievement task it names; its record, with achievement info, can be passed on. */
    @Test
    public void achievementTaskCommitted() throws Exception {
        r.start();
        // The JSON names task 3006 by its type.
        CCInvoked.invoke(30001, "{\"type\":\"3006\"}");
        AppRunner.waitFor(() -> user().task(3006).count == 1);
        LYTaskInfo task = LYGameTaskManager.getInstance().getAchievementTaskMap().get(3006);
        task.achievement_info = new LYTaskInfo.AchievementInfo();
        // The write throws if the task or its AchievementInfo cannot be serialized, which fails
        // the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(task);
    }

    /** commitTask, the plain and the video branch, over TLS, and a task at its limit. */
    @Test
    public void commitTaskBothBranches() {
        AppActivity game = r.start();
        LYGameTaskManager m = LYGameTaskManager.getInstance();
        // Commits task 1 without video; the wait holds until its callback has fired.
        m.commitTask(game, 1, false, listener());
        AppRunner.waitFor(() -> seen.size() == 1);
        // Commits task 3 through the video branch, again waiting for its callback.
        m.commitTask(game, 3, true, listener());
        AppRunner.waitFor(() -> seen.size() == 2);
        assertEquals("[ok, ok]", seen.toString());
        assertEquals(1, user().task(1).count);
        assertEquals(1, user().task(3).count);
        // Every submit-task request from this user must have gone over https.
        assertTrue(AppRunner.server().requests.stream().filter(q -> q.get("path").endsWith("/submit-task") && user().token.equals(q.get("token")))
                .allMatch(q -> "https".equals(q.get("scheme"))));
        // Forcing count up to max makes the local limit check refuse the next commit.
        m.getTaskInfoMaps().get(1).count = m.getTaskInfoMaps().get(1).max;
        m.commitTask(game, 1, false, listener());
        // Read without a wait, so the limit message must be delivered before commitTask returns.
        assertEquals("任务次数已达到上限", seen.get(2));
    }

    /** The float ball is added to the host's view and removed again. */
    @Test
    public void floatBallShowAndHide() {
        AppActivity game = r.start();
        ViewGroup parent = game.findViewById(android.R.id.content);
        // The ball view is found by its id under parent.
        LYGameTaskManager.getInstance().showFloatBallView(game, parent);
        assertNotNull(parent.findViewById(com.jalbero.tasks.R.id.ly_float_ball));
        LYGameTaskManager.getInstance().hideFloatBall();
        // hideFloatBall removes it at once; this is checked without waiting.
        assertNull(parent.findViewById(com.jalbero.tasks.R.id.ly_float_ball));
    }

    /** An ad click then an install: one third_wake_ad row, report 3 sent; ActionLauncher wakes the app. */
    @Test
    public void adInstallAttributedAndWoken() {
        AppActivity game = r.start();
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        // Registers a launcher activity for another package so that ActionLauncher has something
        // to start.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, filter);
        // An ad report with report type 2 comes before the install.
        LYGameTaskManager.getInstance().reportAd("csj", "video", 2);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.game"));
        game.sendBroadcast(added);
        // The broadcast is sent twice; the single row asserted below shows the repeat adds no
        // second row.
        game.sendBroadcast(added);
        // Waits for the report with type 3 that follows the install.
        AppRunner.waitFor(() -> AppRunner.server().requests.stream()
                .anyMatch(q -> q.get("path").endsWith("ad-report") && "3".equals(q.get("report_type"))));
        SQLiteDatabase db = ActionLauncher.openDatabase(game);
        try (Cursor c = db.rawQuery("select status from third_wake_ad where packageName='com.other.game'", null)) {
            assertEquals(1, c.getCount());
        }
        // Drains every queued start so the next intent read is the one ActionLauncher starts.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the game's own start, and the new app opened at its install
        }
        ActionLauncher.launch(game);
        // ActionLauncher opens the other package's launcher activity.
        assertEquals(other, shadowOf(game).getNextStartedActivity().getComponent());
        try (Cursor c = db.rawQuery("select status from third_wake_ad", null)) {
            assertTrue(c.moveToFirst());
            // After the launch, the row's status reads 1.
            assertEquals(1, c.getInt(0));
        }
        db.close();
    }

    /** Charging and task-count broadcasts reach DeviceStateUtils and the registered callback. */
    @Test
    public void broadcastsReachCallbacks() {
        AppActivity game = r.start();
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(new OnTaskCountUpdateCallBack() {
            public void update() {
                seen.add("update");
            }

            public void install(String packageName) {
            }
        });
        // Power-connected should set DeviceStateUtils.charging; the custom action should call
        // update on the registered callback.
        game.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        game.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
        // Settling lets both broadcasts be delivered before the checks.
        AppRunner.settle();
        assertTrue(DeviceStateUtils.charging);
        assertEquals("[update]", seen.toString());
    }

    /** The script's first call before the SDK exists starts init and is then dispatched with its own type and json. */
    @Test
    public void firstCallInitsThenDispatches() {
        r.start();
        // With the manager destroyed, the next script call has to start SDK init first.
        LYGameTaskManager.getInstance().destroy();
        CCInvoked.invoke(20005, "{\"lv\":\"7\"}");
        // Holds until init has created the manager, CCInvoked.isRunning is cleared and the queued
        // 20005 has saved its data.
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance() != null && !CCInvoked.isRunning && !user().game_info.isEmpty());
        CCInvoked.invoke(20005, "{}");
        // The read-back shows the first call kept its own type and JSON through init.
        assertEquals("cc.mig.UILayer.GetInfoToShow({\"lv\":\"7\"})", call("cc.mig.UILayer.GetInfoToShow"));
    }

    /** An init that fails does not leave the script's queue waiting: later calls are dispatched. */
    @Test
    public void initErrorReleasesQueue() throws Exception {
        r.start();
        LYGameTaskManager.getInstance().destroy();
        // The current ports are saved so they can be restored.
        String port = System.getProperty("http.proxyPort");
        String tunnel = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            // Both proxies point at a port that was bound and then closed again, so init's
            // requests fail to connect.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            CCInvoked.invoke(20004, "{}");
            // Even the failed init leaves a manager and clears isRunning.
            AppRunner.waitFor(() -> LYGameTaskManager.getInstance() != null && !CCInvoked.isRunning);
        } finally {
            // Restored in finally so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", tunnel);
        }
        // A later 20004 is still dispatched and answers the script through GetTime.
        CCInvoked.invoke(20004, "{}");
        call("cc.mig.UILayer.GetTime(");
    }
}
