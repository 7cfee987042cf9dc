/*
 * Drives the app's request jobs (SDK init, task commit, user refresh, CPL withdrawal, money task,
 * main task info, game data and ad reports) against the in-process RewardServer, and checks both
 * the client's LYGameTaskManager state and the server's User record. Each test first calls
 * start(), which runs the app to the game screen and then looks up the server-side user by the
 * client's token, so the two sides can be compared. Callbacks write into a one-slot result array,
 * and tests poll it with AppRunner.waitFor because answers arrive asynchronously. The last test
 * also points the proxy ports at a closed socket to force the network-failure path.
 */
package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.maintask.LYMainTasksView;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import server.RewardServer;

/** The request/response layer through the jobs that send each request, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own runner and an
     * empty result slot.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Tests change fields of this server's User records directly to decide what the next request
     * answers.
     */
    private final RewardServer server = AppRunner.server();
    private Activity game;
    private LYGameTaskManager manager;
    /**
     * The server's record for the logged-in user; it stays null until start() has run.
     */
    private RewardServer.User user;
    /**
     * A one-element array lets the anonymous callbacks write a value that the lambdas passed to
     * waitFor can read; null means no answer has arrived yet.
     */
    private final String[] result = new String[1];

    /**
     * Every test calls this first; the token lookup only works because login has already put the
     * token into server.users.
     */
    private void start() {
        game = runner.start();
        manager = LYGameTaskManager.getInstance();
        user = server.users.get(manager.getUserInfo().token);
    }

    /**
     * On success it writes "ok " plus the reward (for example, "ok 300"), so a single string
     * comparison checks both which path ran and the amount; on failure it writes the server's
     * message.
     */
    private LYTaskUtils.TaskCommitCallback commitCallback() {
        return new LYTaskUtils.TaskCommitCallback() {
            public void onTaskSucceed(int taskType, int reward) {
                result[0] = "ok " + reward;
            }

            public void onTaskFailed(int taskType, String message) {
                result[0] = message;
            }
        };
    }

    @Test
    public void sdkInitRoutesTheTaskListByFlags() {
        start();
        assertTrue(manager.getTaskMap().containsKey(1006));
        assertEquals("每日看视频5次", manager.getExtraTaskMap().get(2001).task_name);
        assertTrue(manager.getAchievementTaskMap().containsKey(3001));
        assertTrue(manager.getVipTaskMap().containsKey(4001));
        assertEquals(200, manager.getH5TaskList().get(0).task_type);
        // Task 10007 is in the general info map but extra task 2001 is not, so extra tasks are
        // kept only in their own map.
        assertTrue(manager.getTaskInfoMaps().containsKey(10007));
        assertFalse(manager.getTaskInfoMaps().containsKey(2001));
        assertEquals(4, manager.getAmountInfos().size());
    }

    @Test
    public void taskCommitRaisesCoinsAndCount() {
        start();
        // Task type 3 pays 300; since both coin totals equal the reward afterwards, the fresh user
        // must start at zero coins.
        new LYTaskUtils(game).commitTask(3, "t3", commitCallback());
        AppRunner.waitFor(() -> result[0] != null);
        assertEquals("ok 300", result[0]);
        assertEquals(300, manager.getUserInfo().coin);
        assertEquals(300, user.coin);
        assertEquals(1, manager.getTaskInfoMaps().get(3).count);
        assertEquals(1, user.task(3).count);
    }

    @Test
    public void userRefreshBringsServerUserAndTime() {
        start();
        // These values change only on the server, so the client can only learn them through
        // refresh().
        user.coin = 4321;
        user.money = "1.50";
        // Zeroing webTime means the closeness check below passes only if refresh sets it again
        // from the server's time.
        manager.webTime = 0;
        LYUserCacheUtils cache = new LYUserCacheUtils(game);
        cache.setListener(new OnSucceedListener() {
            public void onSucceed() {
                result[0] = "ok";
            }

            public void onError(String msg) {
                result[0] = msg;
            }
        });
        cache.refresh();
        AppRunner.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        LYUserInfo info = manager.getUserInfo();
        assertEquals(4321, info.coin);
        assertEquals("1.50", info.money);
        assertEquals(user.token, info.token);
        assertTrue(Math.abs(manager.webTime - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void cplWithdrawalLowersBalanceAndShowsInRecords() {
        start();
        // Money is kept as a string; the task 10007 count is set on both the server and the
        // client's map so the two agree before the dialog opens.
        user.money = "3.00";
        user.task(10007).count = 1;
        manager.getTaskInfoMaps().get(10007).count = 1;
        LYCplWithdrawMoneyDialog.showCplWithDrawMoney(game);
        View dialog = runner.top();
        // Refresh first, so the dialog shows the server's 3.00 before withdrawing.
        AppRunner.tap(dialog, com.jalbero.tasks.R.id.refresh);
        AppRunner.waitFor(() -> AppRunner.texts(dialog).contains("3.00元"));
        // Withdrawing 0.3 takes 3.00 down to 2.70, which the dialog, the server and the client's
        // user must all show.
        AppRunner.tap(dialog, com.jalbero.tasks.R.id.withdraw);
        AppRunner.waitFor(() -> AppRunner.texts(dialog).contains("2.70元"));
        assertEquals("2.70", user.money);
        assertEquals("2.70", manager.getUserInfo().money);
        manager.showWithdrawDetail(game);
        // A record line begins with the amount and ends with the status text.
        AppRunner.waitFor(() -> AppRunner.texts(runner.top()).stream().anyMatch(t -> t.startsWith("0.3元") && t.endsWith("已到账")));
    }

    @Test
    public void moneyTaskGetsCountAndMax() {
        start();
        // A sign date of today and vipCount 3 should give money-task progress 3 of 10, with reward
        // 0.3 on platform toutiao.
        user.signDate = server.today();
        user.vipCount = 3;
        manager.loadMoneyTask(game, new OnMoneyTaskCallback() {
            public void onError() {
                result[0] = "error";
            }

            public void onSucceed(LYVipTaskInfo info) {
                result[0] = info.reward + " " + info.ad_platform;
            }
        });
        AppRunner.waitFor(() -> result[0] != null);
        assertEquals("0.3 toutiao", result[0]);
        assertEquals(3, manager.moneyTaskProgress.count);
        assertEquals(10, manager.moneyTaskProgress.max);
    }

    @Test
    public void mainTaskInfoReachesMainTasksView() {
        start();
        // A withdraw record of "0.3" on the server must show up in the new view's tv_cashed as
        // "0.3元".
        Map<String, Object> record = new HashMap<>();
        record.put("money", "0.3");
        user.withdrawRecords.add(record);
        LYMainTasksView view = new LYMainTasksView(game);
        AppRunner.waitFor(() -> "0.3元".equals(view.tv_cashed.getText().toString()));
        assertEquals(5, manager.getMainTaskInfo().items.size());
    }

    @Test
    public void gameDataAndAdReportReachServer() {
        start();
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "7");
        // Neither call takes a callback, so the test polls the server's request log and the
        // client's game_info instead.
        manager.submitGameData(game, data);
        manager.reportAdWithEcpm("csj", "video", 3, "12.5", 2);
        // Matches only ad-report requests that carry this user's token, leaving out requests made
        // during startup or by other users.
        java.util.function.Predicate<Map<String, String>> mine = r -> r.get("path").endsWith("/ad-report") && user.token.equals(r.get("token"));
        AppRunner.waitFor(() -> server.requests.stream().anyMatch(mine));
        AppRunner.waitFor(() -> manager.getUserInfo().game_info.equals(user.game_info));
        // reduce((a, b) -> b) keeps the last matching request.
        Map<String, String> report = server.requests.stream().filter(mine).reduce((a, b) -> b).get();
        // Joining the six fields with '|' checks them all in one assertion and shows every
        // mismatch in the failure message.
        assertEquals("csj|video|3|12.5|2|" + user.token, report.get("ad_platform") + "|" + report.get("ad_type") + "|"
                + report.get("second_ad_platform") + "|" + report.get("ecpm") + "|" + report.get("report_type") + "|" + report.get("token"));
    }

    @Test
    public void unknownTokenAndServerDownEndInTheErrorPaths() throws Exception {
        start();
        // Only the client's token is replaced, so the server sees an unknown token; the commit
        // fails with the server's message and the count stays 0.
        manager.getUserInfo().token = "no-such-token";
        new LYTaskUtils(game).commitTask(3, "t3", commitCallback());
        AppRunner.waitFor(() -> result[0] != null);
        assertEquals("登录已失效", result[0]);
        assertEquals(0, manager.getTaskInfoMaps().get(3).count);

        // The original values are saved so the finally block can restore them for the tests that
        // follow.
        String port = System.getProperty("http.proxyPort");
        String tunnel = System.getProperty("https.proxyPort");
        // The port is bound and then released when the try-with-resources closes, so requests sent
        // through the proxy find nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            manager.showMoneyTaskDialog(game);
            AppRunner.waitFor(() -> "网络异常，请稍后".equals(ShadowToast.getTextOfLatestToast()));
            // After the network error the dialog must not be left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", tunnel);
        }
    }
}
