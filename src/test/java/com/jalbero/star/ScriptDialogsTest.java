/*
 * Sends script message types from the game screen through CCInvoked.invoke and checks which dialog
 * appears, what it shows, and what the RewardServer's user record gains. The @Before method runs
 * the app into the game and fetches the server user. Helpers find the topmost showing dialog, tap
 * inside it and flatten its text, so each test reads as a chain of open, tap and waitFor steps.
 * coins() and drawTheLottery() set up the server state that withdrawals and sign-in depend on.
 * What the app sends back to the script is checked through Cocos2dxJavascriptJavaBridge.calls.
 */
package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calmevex.ui.AchievementDialog;
import calmevex.ui.CoinAmountDialog;
import calmevex.ui.DailySignDialog;
import calmevex.ui.InviteEntranceDialog;
import calmevex.ui.LotteryDialog;
import calmevex.ui.NewWelfareDialog;
import calmevex.ui.PassAwardDialog;
import calmevex.ui.RedPacketDialog;
import calmevex.ui.WithdrawRecordDialog;
import calmevex.ui.WithdrawTipDialog;
import calmevex.ui.WithdrawalsDialog;
import server.RewardServer;

/** Script types 10001-10009 from the game screen, through CCInvoked.invoke, and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScriptDialogsTest {
    private AppRunner app;
    private RewardServer.User user;

    @Before
    public void start() {
        // A fresh runner and game for each test, so dialogs and server changes from one test do
        // not carry into the next.
        app = new AppRunner();
        app.start();
        user = AppRunner.server().users.get(LYGameTaskManager.getInstance().getUserInfo().token);
    }

    /**
     * Scans from the newest entry because the shown list can still hold dialogs that have been
     * dismissed; returns null when none is showing, which some tests assert after a dialog closes.
     */
    private static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * isInstance(null) is false, so the wait keeps going while no dialog is showing and ends only
     * once one of the expected class is on top.
     */
    private static Dialog open(int type, String json, Class<?> dialog) {
        CCInvoked.invoke(type, json);
        AppRunner.waitFor(() -> dialog.isInstance(top()));
        return top();
    }

    /**
     * Callers must have a dialog showing, since top() is dereferenced without a check.
     */
    private static void tap(int id) {
        AppRunner.tap(top().getWindow().getDecorView(), id);
    }

    /**
     * The List's toString joins all texts, so contains() can match any text view in the dialog.
     */
    private static String screen() {
        return AppRunner.texts(top().getWindow().getDecorView()).toString();
    }

    /** Sets the server's coins and lets the app read the user again, as after earning them. */
    private void coins(int coin) {
        // Coins are set on the server and then read back through refresh(); waiting for the client
        // value matters because later dialogs read the client's coin count.
        user.coin = coin;
        new LYUserCacheUtils(app.game.get()).refresh();
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance().getUserInfo().coin == coin);
    }

    /**
     * Opens the red packet for a script type, claims it and waits for the award dialog; the server
     * must have counted the given task once (for example, type 10004 counts task 32).
     */
    private void openRedPacket(int type, int task) {
        open(type, "{}", RedPacketDialog.class);
        tap(R.id.redpacket_btn);
        AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
        assertEquals(1, user.task(task).count);
    }

    @Test
    public void inviteIntroductionSharesTheInviteCode() {
        open(10001, "{}", InviteEntranceDialog.class);
        assertTrue(screen().contains("邀请好友一起赚现金"));
        // Entering closes the dialog and starts a share chooser; the loop skips intents started
        // earlier in the run until the chooser is reached.
        tap(R.id.enter);
        AppRunner.settle();
        assertEquals(null, top());
        Intent chooser = shadowOf(app.game.get()).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(app.game.get()).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(user.user_code));
    }

    @Test
    public void inviteClosedLeadsANewUserToTheWelfareAndAnOlderOneToTheSignIn() {
        open(10002, "{}", InviteEntranceDialog.class);
        tap(R.id.close);
        AppRunner.waitFor(() -> top() instanceof NewWelfareDialog);
        assertTrue(screen().contains("绑定微信"));
        top().dismiss();
        // Only the client's create_time is made old, and that alone turns the close path from the
        // welfare dialog to the sign-in dialog.
        LYGameTaskManager.getInstance().getUserInfo().create_time = "2020-01-01 00:00:00";
        open(10002, "{}", InviteEntranceDialog.class);
        tap(R.id.close);
        AppRunner.waitFor(() -> top() instanceof DailySignDialog);
    }

    @Test
    public void withdrawalTakesVideoCoinsEarnedByVideosThenLowersTheCoinsAndIsRecorded() {
        // Starting from 10000 coins, each of three rounds goes through the tip dialog and a video
        // reward, and video_coin rises by 100 each time: 100, 200, 300.
        coins(10000);
        for (int video = 1; video <= 3; video++) {
            open(10003, "{}", WithdrawalsDialog.class);
            tap(R.id.btn_withdraw);
            AppRunner.waitFor(() -> top() instanceof WithdrawTipDialog);
            tap(R.id.btn_go);
            AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
            tap(R.id.award);
            assertEquals(100 * video, user.video_coin);
        }
        open(10003, "{}", WithdrawalsDialog.class);
        tap(R.id.btn_withdraw);
        // On the fourth try the amount dialog appears; the server already holds 300 coins before
        // btn_ok is tapped, and the client reaches 300 only after it.
        AppRunner.waitFor(() -> top() instanceof CoinAmountDialog);
        assertTrue(screen().contains("1元"));
        assertEquals(300, user.coin);
        tap(R.id.btn_ok);
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance().getUserInfo().coin == 300);
        open(10003, "{}", WithdrawalsDialog.class);
        assertTrue(screen().contains("300金币"));
        tap(R.id.tv_record);
        AppRunner.waitFor(() -> top() instanceof WithdrawRecordDialog && screen().contains("1元  "));
    }

    @Test
    public void withdrawalAboveTheCoinsIsRefused() {
        // 5000 coins is too few: the withdrawal is refused with a toast, no record is written and
        // the coins are unchanged.
        coins(5000);
        open(10003, "{}", WithdrawalsDialog.class);
        tap(R.id.btn_withdraw);
        AppRunner.settle();
        assertEquals("金币不足，快去赚金币吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(user.withdrawRecords.isEmpty());
        assertEquals(5000, user.coin);
    }

    @Test
    public void customsPassRedPacketPaysAndItsCloseReachesTheScript() {
        openRedPacket(10004, 32);
        assertTrue(screen().contains("200"));
        // The red packet for type 10004 also counts task 3006, and the server's coins reach the
        // 200 shown.
        AppRunner.waitFor(() -> user.task(3006).count == 1);
        assertEquals(200, user.coin);
        tap(R.id.award);
        open(10004, "{}", RedPacketDialog.class);
        AppRunner.settle();
        tap(R.id.close);
        // A second red packet that is closed instead of claimed sends state -1 back to the script
        // for type 10004.
        AppRunner.waitFor(() -> Cocos2dxJavascriptJavaBridge.calls.contains(
                "cc.mig.UILayer.GetDataToSet(10004,{\"state\" : -1 })"));
    }

    @Test
    public void levelUpRedPacketPays() {
        openRedPacket(10005, 43);
    }

    @Test
    public void eliminateRedPacketPays() {
        openRedPacket(10006, 34);
        assertTrue(screen().contains("100"));
    }

    @Test
    public void achievementTabsListTheirTasksAndAFinishedOneIsClaimed() {
        // Malformed JSON opens no dialog.
        CCInvoked.invoke(10007, "oops");
        AppRunner.settle();
        assertEquals(null, top());
        open(10007, "{\"type\":1}", AchievementDialog.class);
        assertTrue(screen().contains("通关20关"));
        // Task 2001 is set to 5 on both server and client, so the daily tab shows 5/5 and can be
        // claimed; claiming sets task_status 1 and adds 500 coins.
        user.task(2001).count = 5;
        LYGameTaskManager.getInstance().getExtraTaskMap().get(2001).count = 5;
        tap(R.id.tab_daily);
        AppRunner.settle();
        assertTrue(screen().contains("5/5"));
        int before = user.coin;
        tap(R.id.btn_receive);
        AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
        assertEquals(1, user.task(2001).task_status);
        assertEquals(before + 500, user.coin);
    }

    @Test
    public void lotterySpinsTwiceAndCreditsEachPrize() {
        // The counter starts at 10; each draw raises lotteryCount by one and adds coins, and the
        // text then shows 10 minus lotteryCount.
        open(10008, "{}", LotteryDialog.class);
        AppRunner.waitFor(() -> screen().contains("剩余次数：10"));
        for (int draw = 1; draw <= 2; draw++) {
            int before = user.coin;
            tap(R.id.lottery_layout);
            AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
            assertEquals(draw, user.lotteryCount);
            assertTrue(user.coin > before);
            tap(R.id.award);
            AppRunner.waitFor(() -> screen().contains("剩余次数：" + (10 - user.lotteryCount)));
        }
    }

    @Test
    public void failedLotteryRequestShowsTheMessage() {
        open(10008, "{}", LotteryDialog.class);
        AppRunner.waitFor(() -> screen().contains("剩余次数：10"));
        // Removing the user makes the token unknown: the draw fails with a toast, the lottery
        // stays open and nothing is counted.
        AppRunner.server().users.remove(user.token);
        tap(R.id.lottery_layout);
        AppRunner.waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof LotteryDialog);
        assertEquals(0, user.lotteryCount);
    }

    /** Today's sign-in task, a plain lottery draw (task 2): draws until one comes, then closes the lottery. */
    private void drawTheLottery() {
        open(10008, "{}", LotteryDialog.class);
        // Draws until task 2 is counted; drawn is copied into a local because the lambda needs an
        // effectively final value, and the wait makes each tap land only after the count text is
        // updated.
        while (user.task(2).count == 0) {
            int drawn = user.lotteryCount;
            AppRunner.waitFor(() -> screen().contains("剩余次数：" + (10 - drawn)));
            tap(R.id.lottery_layout);
            AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
            tap(R.id.award);
            AppRunner.waitFor(() -> top() instanceof LotteryDialog);
        }
        tap(R.id.close);
    }

    @Test
    public void signInSignsOnceAfterTheLotteryAndShowsTheReward() {
        open(10009, "{}", DailySignDialog.class);
        // Signing before the day's task is done is refused with a toast; unsign then closes the
        // dialog.
        tap(R.id.tv_daily_sign);
        assertEquals("请先完成今日任务，签到完成现金直接到账到微信", ShadowToast.getTextOfLatestToast());
        tap(R.id.unsign);
        drawTheLottery();
        open(10009, "{}", DailySignDialog.class);
        tap(R.id.tv_daily_sign);
        // After the lottery, signing pays 0.3元 and sets signDay to 1; a second tap gives no
        // reward, only the one-day streak text.
        AppRunner.waitFor(() -> top() instanceof PassAwardDialog);
        assertTrue(screen().contains("0.3元"));
        assertEquals(1, user.signDay);
        tap(R.id.award);
        AppRunner.settle();
        tap(R.id.tv_daily_sign);
        AppRunner.settle();
        assertFalse(top() instanceof PassAwardDialog);
        assertTrue(screen().contains("已经连续签到1天"));
    }

    @Test
    public void unknownTypeOpensTheSignInAndASecondSignInTheSameDayIsRefused() {
        // The user has already signed today; 10010 is still answered with the sign-in dialog, the
        // tap is refused and signDay stays 1.
        user.signDay = 1;
        user.signDate = AppRunner.server().today();
        drawTheLottery();
        open(10010, "{}", DailySignDialog.class);
        tap(R.id.tv_daily_sign);
        AppRunner.waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.signDay);
    }

    @Test
    public void signInTappedBeforeItsListComesWaitsAndAFortnightShowsAFullWeek() {
        // Lets the startup requests finish, so the list is not loaded again after signTaskGroup is
        // cleared.
        AppRunner.settle();
        user.signDay = 14;
        user.signDate = AppRunner.server().today();
        LYGameTaskManager.getInstance().signTaskGroup = null; // no list kept from the start
        synchronized (AppRunner.server()) { // it answers the list once this block ends
            open(10009, "{}", DailySignDialog.class);
            tap(R.id.tv_daily_sign);
        }
        // A streak of 14 days is shown as 7.
        AppRunner.waitFor(() -> screen().contains("已经连续签到7天"));
    }
}
