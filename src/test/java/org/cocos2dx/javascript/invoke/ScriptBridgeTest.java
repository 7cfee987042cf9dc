/*
 * Robolectric tests that call each CCInvoked.invoke type the game's script uses, starting from a
 * started game and a local RewardServer. The results are read from screen texts, toasts, the
 * server's user record, and the script calls collected by Cocos2dxJavascriptJavaBridge.
 * AdStandIn.failingIds makes chosen ad slots fail to load and is emptied after each test. Some
 * tests first install and wake another app through installFromAd.
 */
package org.cocos2dx.javascript.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.star.AppRunner;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.handler.GameSetting;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import calmevex.ui.MainTaskDialog;
import calmevex.ui.WithdrawDialog;
import server.RewardServer;
import standin.AdStandIn;

/** The script's calls of the game screen, CCInvoked.invoke(type, json), from the start. */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {
    private AppRunner app;
    private RewardServer.User user;
    /**
     * The same list object as the bridge's calls, so it sees every call sent to the script; some
     * tests clear it before comparing exact contents.
     */
    private final List<String> script = Cocos2dxJavascriptJavaBridge.calls;

    @Before
    public void start() {
        app = new AppRunner();
        app.start();
        AppRunner.settle();
        user = AppRunner.server().users.get(LYGameTaskManager.getInstance().getUserInfo().token);
    }

    @After
    public void ads() {
        // failingIds is static, so without this one test's failing slots would carry into the
        // next.
        AdStandIn.failingIds.clear();
    }

    private void call(int type, String json) {
        CCInvoked.invoke(type, json);
        AppRunner.settle();
    }

    private void tap(int id) {
        AppRunner.tap(app.top(), id);
        AppRunner.settle();
    }

    private List<String> screen() {
        return AppRunner.texts(app.top());
    }

    /**
     * Waits for the reward screen, whose claim button text marks a finished reward flow.
     */
    private void rewardShown() {
        AppRunner.waitFor(() -> screen().contains("开心收下"));
    }

    /** An ad click, then the install of com.other.game, which the package-added receiver records. */
    private void installFromAd() {
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        // A launcher activity for com.other.game lets the package manager return a launch intent
        // for it.
        shadowOf(app.game.get().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.game.get().getPackageManager()).addIntentFilterForActivity(other, filter);
        // Records an ad click first, so the following install is linked to an ad.
        LYGameTaskManager.getInstance().reportAd("csj", "video", 2);
        app.game.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.game")));
        AppRunner.settle();
        // Drained, so a later getNextStartedActivity returns only activities started after this
        // point, as cpdActivePaysOnlyForAWokenApp checks.
        while (shadowOf(app.game.get()).getNextStartedActivity() != null) {
            // the game's own start, and the app opened at its install
        }
    }

    @Test
    public void freeRedPacketCommitsTask33() {
        call(10011, "{}");
        rewardShown();
        assertEquals(1, user.task(33).count);
        // Task 33 credits 100 coins at the server, and the same 100 shows on screen.
        assertEquals(100, user.coin);
        assertTrue(screen().contains("100"));
    }

    @Test
    public void newUserWelfareShowsTheCardsAndTheFirstCardsTask() {
        call(10012, "{}");
        AppRunner.waitFor(() -> screen().contains("现金任务"));
        assertTrue(screen().containsAll(Arrays.asList("首次提现", "试玩任务", "每日提现")));
        tap(R.id.btn_task);
        assertTrue(screen().contains("观看视频完成阅读文章，领取提现奖励"));
        tap(R.id.btn_action);
        AppRunner.waitFor(() -> screen().contains("+5视频币"));
        assertEquals(1, user.task(1).count);
        // Task 1 pays in video coins, not coins: 5 of them.
        assertEquals(5, user.video_coin);
        tap(R.id.btn_ok);
        assertTrue(screen().toString().contains("视频币5"));
    }

    @Test
    public void tryPlayCardAdvancesWithTheActivation() {
        installFromAd();
        call(10012, "{}");
        AppRunner.waitFor(() -> screen().contains("试玩任务"));
        // The card's action view has no tap through an id here, so it is clicked through the
        // dialog's static instance.
        MainTaskDialog.instance.mainTasksView.updateCpdTaskView.actionView.performClick();
        tap(R.id.btn_active);
        rewardShown();
        tap(R.id.award);
        assertTrue(screen().contains("1/3"));
        call(10012, "{}");
        // Reopening the panel keeps the progress at 1/3 instead of starting over.
        assertTrue(screen().contains("1/3"));
    }

    @Test
    public void treasureBoxPlaysAVideoThenCommitsTask37() {
        call(10013, "{}");
        rewardShown();
        assertEquals(1, user.task(37).count);
        assertTrue(script.contains("cc.mig.UILayer.GetDataToSet(10013,{\"state\": 1})"));
    }

    @Test
    public void smashGoldenEggsDoubleClaimCommitsTask40() {
        call(10014, "{}");
        assertTrue(screen().contains("200"));
        tap(R.id.ll_super);
        rewardShown();
        assertEquals(1, user.task(40).count);
        // After the double claim the server holds 500 coins, more than the 200 first shown.
        assertEquals(500, user.coin);
    }

    @Test
    public void cashTaskAfterSignInPaysTheTaskMoney() {
        // The cash task needs today's sign-in, so the server record is marked as signed today.
        user.signDate = AppRunner.server().today();
        call(10015, "{}");
        AppRunner.waitFor(() -> screen().contains("观看视频即可获得0.3元现金"));
        tap(R.id.btn_action);
        AppRunner.waitFor(() -> WithdrawDialog.instance == null);
        assertEquals("0.30", user.money);
        assertEquals(1, user.vipCount);
        // allMatch is true on an empty stream; the vipCount of 1 above shows that a submit took
        // place.
        assertTrue(AppRunner.server().requests.stream().filter(q -> q.get("path").endsWith("/submit-vip-task") && user.token.equals(q.get("token")))
                .allMatch(q -> "https".equals(q.get("scheme"))));
    }

    @Test
    public void bankReceiveRaisesTheCoins() {
        call(10016, "{}");
        tap(R.id.btn_receive);
        // Waits on the client's coin, then checks that the server agrees.
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance().getUserInfo().coin == 500);
        assertEquals(500, user.coin);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsToggleReachTheScriptPagesOpenAndLogoutExits() {
        // The script's voice flag is stored under the key "sound".
        call(10017, "{\"music\":0,\"voice\":1}");
        assertFalse(GameSetting.getMusicEnable(app.game.get()).get("music"));
        assertTrue(GameSetting.getMusicEnable(app.game.get()).get("sound"));
        script.clear();
        tap(R.id.sound);
        // Only the sound toggle is sent back to the script, as one exact call.
        assertEquals(Arrays.asList("cc.mig.UILayer.GetDataToSet(10017,{\"setting_state\": -2})"), script);
        tap(R.id.subscribe);
        assertTrue(screen().containsAll(Arrays.asList("幸运抽奖", "激活应用")));
        // Each page opened from the settings replaces them, so settings are opened again before
        // the next button.
        call(10017, "{}");
        tap(R.id.yhxy);
        assertTrue(screen().contains("用户协议"));
        call(10017, "{}");
        tap(R.id.exit);
        assertTrue(app.game.get().isFinishing());
        // Logging out also clears the stored user token.
        assertEquals("", LYConfigUtils.getString(app.game.get(), "user_token"));
    }

    @Test
    public void cpdActivePaysOnlyForAWokenApp() {
        call(10018, "{}");
        assertTrue(screen().contains("0/3"));
        tap(R.id.btn_active);
        // With no woken app, activation is refused and no task 10004 is counted.
        assertEquals("暂无可激活的应用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.task(10004).count);
        installFromAd();
        call(10018, "{}");
        tap(R.id.btn_active);
        rewardShown();
        // The app started by activation is the one installed from the ad.
        assertEquals("com.other.game", shadowOf(app.game.get()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, user.task(10004).count);
    }

    @Test
    public void bubbleRedPacketTellsTheScriptAndCommitsTask31() {
        call(10019, "{}");
        tap(R.id.redpacket_btn);
        rewardShown();
        assertEquals(1, user.task(31).count);
        // The expected string's spacing differs from the 10013 one; each is matched exactly as the
        // app sends it.
        assertTrue(script.contains("cc.mig.UILayer.GetDataToSet(10019,{\"state\" : 1 })"));
    }

    @Test
    public void rewardVideoEndsInOnRewardVideo() {
        call(20001, "{}");
        AppRunner.waitFor(() -> script.contains("cc.mig.SdkMgr.onRewardVideo(1)"));
    }

    @Test
    public void userInfoGoesToTheScript() {
        call(20002, "{}");
        // Exactly two calls go out: the user data first, then a show flag of false.
        assertEquals(2, script.size());
        assertTrue(script.get(0).startsWith("cc.mig.UILayer.GetDataToShow({\"user_id\":\"" + user.user_id + "\",\"token\":\"" + user.token));
        assertEquals("cc.mig.UILayer.GetDataIsShow(false)", script.get(1));
    }

    @Test
    public void guideStepsEndInTheMainTaskPanelOnce() {
        call(20003, "{}");
        assertTrue(screen().contains("通关、消除都能领红包，金币可以兑换现金"));
        // Taps through every guide step until the next button is gone.
        while (app.top().findViewById(R.id.tv_guide_next) != null) {
            tap(R.id.tv_guide_next);
        }
        AppRunner.waitFor(() -> screen().contains("现金任务"));
        app.top().findViewById(R.id.iv_close).performClick();
        call(20003, "{}");
        // A second 20003 reaches the task panel again after the guide has been completed once.
        AppRunner.waitFor(() -> screen().contains("现金任务"));
    }

    /** Local counts come from the task list, loaded again here by the script's first call. */
    @Test
    public void redPacketsAtTheirMaxShowNothing() {
        for (int task : new int[]{31, 33, 37}) {
            // Sets each red packet task to its maximum count at the server before the client
            // reloads.
            user.task(task).count = user.task(task).max;
        }
        AppRunner.server().requests.clear();
        LYGameTaskManager.getInstance().destroy();
        CCInvoked.invoke(10011, "{}");
        // invoke is not settled here; the wait lasts until a new manager exists and the invoke has
        // finished running.
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance() != null && !CCInvoked.isRunning);
        call(10013, "{}");
        call(10019, "{}");
        // The reloaded local count for task 33 is 10, which is its max.
        assertEquals(10, LYGameTaskManager.getInstance().getTaskInfoMaps().get(33).count);
        // Only the game's own text is on screen, so none of the three calls opened a dialog.
        assertEquals(Arrays.asList("game"), screen());
        assertTrue(script.isEmpty());
        assertTrue(AppRunner.server().requests.stream().noneMatch(r -> r.get("path").endsWith("submit-task")));
    }

    @Test
    public void cashTaskCodesGiveTheirMessages() {
        String[][] cases = {{"400", "完成每日签到后可做现金任务"}, {"401", "您的用户等级不够，下载安装广告APP可提升用户等级"},
                {"403", "今日现金任务已派发完毕，请明日早点来"}, {"402", "今日现金任务已完成，请明日再来"}};
        for (String[] c : cases) {
            int code = Integer.parseInt(c[0]);
            // Every code above 400 is tested with today's sign-in done, so the sign check cannot
            // produce its message first.
            if (code > 400) {
                user.signDate = AppRunner.server().today();
            }
            // The 402 message comes from a normal code of 200 with the daily count already at its
            // maximum.
            user.vipCode = code == 402 ? 200 : code;
            user.vipCount = code == 402 ? user.vipMax : 0;
            // Cleared so the wait below sees this case's toast, not the last case's.
            ShadowToast.reset();
            CCInvoked.invoke(10015, "{}");
            AppRunner.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            if (code == 400) {
                // Code 400 also opens the sign page beside its toast.
                assertTrue(screen().contains("签到"));
            }
        }
    }

    @Test
    public void failedVideosGiveStateMinusOneAndNoReward() {
        // Every listed slot fails to load, so no video can be shown.
        AdStandIn.failingIds.addAll(Arrays.asList("gm_reward_1", "tt_reward_1", "gdt_reward_1", "ylb_reward_1",
                "sh_reward_1", "5100011", "gm_reward_2", "tt_reward_2"));
        call(10013, "{}");
        AppRunner.waitFor(() -> script.contains("cc.mig.UILayer.GetDataToSet(10013,{\"state\": -1})"));
        call(20001, "{}");
        // The list holds only the state -1 call, so the failed 20001 video sent no onRewardVideo.
        assertEquals(1, script.size());
        assertEquals(0, user.task(37).count);
    }
}
