/*
 * Robolectric tests that start the game through the AppRunner helper and drive task screens
 * against a local RewardServer. A test writes fields of the server's user record, opens a screen
 * through CCInvoked, openPage, TaskHost or a GameMainHandler, and waits with waitFor or settle. It
 * then checks visible texts, toasts, the latest dialog, or how many requests hit a path. The order
 * in start matters: the manager and its user info are read only after the app has started and
 * settled. Dialogs are dismissed after each test.
 */
package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.fragment.LYTaskFragment;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.RewardServer;

/** The task screens and handlers a host app is offered, from the game screen on. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    private AppRunner app;
    private AppActivity game;
    private LYGameTaskManager mgr;
    /**
     * The server's record for the logged-in user, found by the manager's token; tests change what
     * the server answers by writing its money, status and sign fields directly.
     */
    private RewardServer.User user;

    @Before
    public void start() {
        app = new AppRunner();
        game = app.start();
        // Lets start-up work finish before the manager and its user info are read below.
        AppRunner.settle();
        mgr = LYGameTaskManager.getInstance();
        user = AppRunner.server().users.get(mgr.getUserInfo().token);
    }

    /** Dialogs keep their open instance in statics, which outlive a test. */
    @org.junit.After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that were already closed, so only those still
            // open are dismissed.
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    private View top() {
        return app.top();
    }

    private List<String> texts() {
        return AppRunner.texts(top());
    }

    /**
     * Counts only this user's requests whose path ends with the suffix; for example,
     * count("game-sign-submit") stays 1 after a second tap on an already signed day.
     */
    private long count(String path) {
        return AppRunner.server().requests.stream().filter(r -> user.token.equals(r.get("token")) && r.get("path").endsWith(path)).count();
    }

    private String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was opened and then closed reads as null, so a test can tell that nothing
        // new is on screen.
        return d != null && d.isShowing() ? d.getClass().getSimpleName() : null;
    }

    @Test
    public void cplWithdrawRefreshesTheBalanceAndWithdraws() {
        user.money = "1.00";
        CCInvoked.invoke(10020, "{}");
        AppRunner.waitFor(() -> top().findViewById(R.id.refresh) != null);
        // The panel starts with the balance the client already held; refresh is what picks up the
        // 1.00 written at the server.
        AppRunner.tap(top(), R.id.refresh);
        AppRunner.waitFor(() -> texts().contains("1.00元"));
        AppRunner.tap(top(), R.id.withdraw);
        AppRunner.tap(top(), R.id.btn_confirm);
        AppRunner.waitFor(() -> user.withdrawRecords.size() == 1);
        // The confirmed withdrawal is taken from the server balance: 1.00 − 0.70 leaves 0.30
        // withdrawn.
        assertEquals("0.70", user.money);
    }

    @Test
    public void cplWithdrawRefusesTooLowBalanceAndFrozenAccount() {
        CCInvoked.invoke(10020, "{}");
        AppRunner.waitFor(() -> top().findViewById(R.id.withdraw) != null);
        View panel = top();
        // With no money the tap is refused by a toast before any request is made.
        AppRunner.tap(panel, R.id.withdraw);
        assertEquals("奖励金不足，点击获取奖励金按钮去做任务吧~", ShadowToast.getTextOfLatestToast());
        user.money = "1.00";
        user.status = 2;
        AppRunner.tap(panel, R.id.refresh);
        AppRunner.waitFor(() -> "已刷新".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.tap(panel, R.id.withdraw);
        assertEquals("账户异常", ShadowToast.getTextOfLatestToast());
        // Neither refusal came from the server: no withdrawal request was sent.
        assertEquals(0, count("/withdrawals"));
        // the balance went elsewhere meanwhile: the server refuses, and its message shows
        user.status = 1;
        AppRunner.tap(panel, R.id.refresh);
        AppRunner.settle();
        // This is set after the refresh has settled, so the panel still shows 1.00. The withdrawal
        // therefore passes the client checks and is refused by the server, whose toast then shows.
        user.money = "0.00";
        AppRunner.tap(panel, R.id.withdraw);
        AppRunner.tap(top(), R.id.btn_confirm);
        AppRunner.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // a server that does not answer
        String port = System.getProperty("http.proxyPort");
        String tunnel = System.getProperty("https.proxyPort");
        // Pointing both proxy ports at 1 is how this test makes the server unreachable; the saved
        // values go back in finally, so later tests still reach it.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            AppRunner.tap(panel, R.id.refresh);
            AppRunner.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", tunnel);
        }
    }

    @Test
    public void openPageOpensEachPage() {
        // Expected simple class names indexed by LYSdkPage ordinal, so the array must follow the
        // enum's order and length; two pages both open DailySignDialog.
        String[] screens = {"AchievementDialog", "PassAwardDialog", "BindWeChatDialog", "WithdrawalsDialog",
                "WithdrawRecordDialog", "LotteryDialog", "DailySignDialog", "DailySignDialog",
                "FloatRedPacketDialog", "ErrorViewHolder", "BankDialog"};
        for (LYSdkPage page : LYSdkPage.values()) {
            String openid = mgr.getUserInfo().openid;
            // BindWechat is opened for a user with an empty openid. The saved openid is put back
            // before the check, so later pages see the real one.
            if (page == LYSdkPage.BindWechat) {
                mgr.getUserInfo().openid = "";
            }
            mgr.openPage(game, page, null);
            AppRunner.settle();
            mgr.getUserInfo().openid = openid;
            // The page name is the failure message, so a mismatch says which page opened the wrong
            // screen.
            assertEquals(page.name(), screens[page.ordinal()], dialog());
            // Closed before the next page, so that page's own dialog is the latest showing one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    private TaskHost host(String page) {
        Intent intent = new Intent(game, TaskHost.class).putExtra("page", page);
        // setup() runs create, start and resume; settle then lets the fragment's loads finish
        // before the test reads its views.
        TaskHost host = Robolectric.buildActivity(TaskHost.class, intent).setup().get();
        AppRunner.settle();
        return host;
    }

    @Test
    public void taskFragmentShowsTheUserSignsInOnceADayAndOpensWithdraw() {
        TaskHost host = host(null);
        View page = host.getWindow().getDecorView();
        // Fresh user: no coins, day 1 of the track, sign condition 0/1, articles 0 of 5.
        assertTrue(AppRunner.texts(page).containsAll(List.of("0", "第1天", "0/1", "阅读文章 (0/5)")));
        AppRunner.tap(page, R.id.tv_daily_sign);
        // Signing before the day's task is refused on the client with a toast.
        assertEquals("请先完成今日任务，签到完成现金直接到账到微信", ShadowToast.getTextOfLatestToast());
        // Committing task 2 moves the sign condition from 0/1 to 1/1, which the next tap needs.
        mgr.commitTask(host, 2, false, null);
        AppRunner.waitFor(() -> AppRunner.texts(page).contains("1/1"));
        AppRunner.tap(page, R.id.tv_daily_sign);
        AppRunner.waitFor(() -> user.signDay == 1);
        AppRunner.settle();
        // The sign reward is read from the top view, not from the fragment's page.
        assertTrue(texts().contains("0.3元"));
        // A second tap on a signed day must not send another sign request, which count checks
        // below.
        AppRunner.tap(page, R.id.tv_daily_sign);
        AppRunner.settle();
        assertEquals(1, count("game-sign-submit"));
        AppRunner.tap(page, R.id.tv_withdrawals_more);
        assertEquals("WithdrawalsDialog", dialog());
    }

    @Test
    public void taskFragmentShowsTheServersRefusalOfASecondSignIn() {
        TaskHost host = host(null);
        mgr.commitTask(host, 2, false, null);
        AppRunner.waitFor(() -> AppRunner.texts(host.getWindow().getDecorView()).contains("1/1"));
        user.signDate = AppRunner.server().today(); // signed in on another device today
        user.signDay = 1;
        // The client still believes today is unsigned, so the request goes out, and the server's
        // refusal is shown as a toast.
        AppRunner.tap(host.getWindow().getDecorView(), R.id.tv_daily_sign);
        AppRunner.waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign leaves the day at 1 rather than raising it to 2.
        assertEquals(1, user.signDay);
    }

    @Test
    public void taskFragmentWaitsForItsSignGroupAndLetsGoOfItsReceiver() {
        // With no cached sign group the fragment must fetch one, and that fetch is made to fail
        // below.
        mgr.signTaskGroup = null;
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the sign group does not come
        TaskHost host;
        try {
            host = host(null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The count broadcast and the sign tap both arrive while the group is still missing.
        game.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
        AppRunner.tap(host.getWindow().getDecorView(), R.id.tv_daily_sign);
        AppRunner.settle();
        LYTaskFragment page = (LYTaskFragment) host.getFragmentManager().findFragmentById(android.R.id.content);
        host.getFragmentManager().beginTransaction().remove(page).commitNow();
        // Removing the fragment must unregister the receiver it registered on the application.
        assertTrue(shadowOf(game.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.getBroadcastReceiver() == page.taskReceiver));
    }

    @Test
    public void taskFragmentShowsASecondRoundOfTheTrack() {
        user.signDay = 14; // two rounds of the 7-day list, today signed
        user.signDate = AppRunner.server().today();
        // Clearing the cached group makes the fragment fetch it again and see the sign fields set
        // above.
        mgr.signTaskGroup = null;
        View page = host(null).getWindow().getDecorView();
        // Day 14 is shown as the seventh day of a round, not as 14.
        assertTrue(AppRunner.texts(page).contains("已经连续签到7天，就差2天拿大奖啦"));
    }

    @Test
    public void newTaskFragmentShowsItsViewsAndCards() {
        View page = host("new").getWindow().getDecorView();
        assertTrue(AppRunner.texts(page).containsAll(List.of("每日签到", "今日未签到", "首次提现", "试玩任务", "现金任务", "幸运抽奖")));
        AppRunner.tap(page, R.id.btn_task);
        assertEquals("DailySignDialog", dialog());
        AppRunner.tap(page, R.id.iv_saving_pot);
        assertEquals("BankDialog", dialog());
        AppRunner.tap(page, R.id.item_click);
        AppRunner.settle();
        assertEquals("LotteryDialog", dialog());
        ShadowDialog.getLatestDialog().dismiss();
        // The number of task-list loads so far, used to detect the reload that follows the card's
        // action.
        long loads = count("main-task-info");
        // btn_task occurs more than once on this page: tapped from the page it opened the sign
        // dialog, so the first card's button is looked up inside the main-task container.
        View card = page.findViewById(R.id.ll_main_task_container).findViewById(R.id.btn_task);
        assertEquals(R.drawable.bg_go, shadowOf(card.getBackground()).getCreatedFromResId()); // 0/1: 去完成
        card.performClick();
        assertEquals("WithdrawDialog", dialog());
        AppRunner.tap(top(), R.id.btn_action);
        AppRunner.waitFor(() -> count("main-task-info") > loads);
        assertEquals(1, user.task(1).count);
        // After the reload the page shows the server's coin total.
        assertTrue(AppRunner.texts(page).contains(String.valueOf(user.coin)));
    }

    @Test
    public void gameMainHandlerAnswersEachCase() {
        List<String> calls = new java.util.ArrayList<>();
        // Each callback only records its name, so a case counts as handled when it shows a dialog,
        // shows a toast or reaches a callback.
        com.jalbero.tasks.handler.GameMainHandler handler = new com.jalbero.tasks.handler.GameMainHandler(game,
                new com.jalbero.tasks.handler.GameMainHandler.OnGameHandlerCallBack() {
                    public void settingChange(int ordinal) { calls.add("setting"); }
                    public void hidePopView(android.os.Bundle bundle) { calls.add("hidePop"); }
                    public void showCustomsPassAnimation() { calls.add("pass"); }
                    public void loginSuccess() { calls.add("login"); }
                });
        // the app hides reward views: only SETTING is answered
        handler.sendMessage(Message.obtain(handler, 0, com.jalbero.tasks.handler.DialogEnum.WITHDRAW));
        AppRunner.settle();
        assertEquals(null, dialog());
        mgr.sdkParams.hideRewardView = false;
        for (com.jalbero.tasks.handler.DialogEnum c : com.jalbero.tasks.handler.DialogEnum.values()) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            int toasts = ShadowToast.shownToastCount();
            int called = calls.size();
            handler.sendMessage(Message.obtain(handler, 0, 0, 0, c));
            AppRunner.settle();
            // The case name is the failure message, so a case that does nothing is named.
            assertTrue(c.name(), ShadowDialog.getShownDialogs().size() > dialogs
                    || ShadowToast.shownToastCount() > toasts || calls.size() > called);
            // Everything opened by this case is closed first, so the next case's dialog count
            // starts clean.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) d.dismiss();
            }
            AppRunner.settle();
        }
        mgr.getTaskInfoMaps().remove(34); // tasks not loaded: no eliminate red packet
        handler.sendMessage(Message.obtain(handler, 0, com.jalbero.tasks.handler.DialogEnum.REDPACKET_ELIMINATE));
        AppRunner.settle();
        assertEquals(null, dialog());
    }

    @Test
    public void pageScriptCallsTheBridge() {
        mgr.openPage(game, LYSdkPage.H5Page, null);
        AppRunner.settle();
        // H5Page opens an ErrorViewHolder, whose webView carries the bridge registered under the
        // name JSBridge.
        WebView web = ((calmevex.ui.ErrorViewHolder) ShadowDialog.getLatestDialog()).webView;
        calmevex.ui.ErrorViewHolder.JsBridge js = (calmevex.ui.ErrorViewHolder.JsBridge) shadowOf(web).getJavascriptInterface("JSBridge");
        js.postMessage("{\"method\":\"tips\",\"args\":{\"title\":\"提示\",\"msg\":\"你好\",\"callBack\":\"onTips\"}}");
        AppRunner.settle();
        assertTrue(texts().contains("你好"));
        AppRunner.tap(top(), R.id.btn_right);
        // The tips callback is run in the page with the button's result as its argument.
        assertEquals("javascript:onTips('点了确定')", shadowOf(web).getLastEvaluatedJavascript());
        js.postMessage("{\"method\":\"showRewardVideo\",\"args\":{\"callBack\":\"onVideo\"}}");
        // The reward video finishes asynchronously, so the test waits for its callback.
        AppRunner.waitFor(() -> "javascript:onVideo('{\"complete\":true}')".equals(shadowOf(web).getLastEvaluatedJavascript()));
        js.postMessage("{\"method\":\"updateCoin\",\"args\":{\"coin\":500,\"todayCoin\":100}}");
        AppRunner.settle();
        assertEquals(500, mgr.getUserInfo().coin);
        js.postMessage("{\"method\":\"addCoin\",\"args\":{\"coin\":800,\"reward\":300,\"type\":1,\"callBack\":\"onCoin\"}}");
        AppRunner.settle();
        // updateCoin left todayCoin at 100; addCoin adds its reward of 300, giving 400.
        assertEquals(400, mgr.getUserInfo().todayCoin);
        assertEquals("javascript:onCoin('金币已增加')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void retainedAdPageListsARecordedAppAndOpeningItEarnsItsTask() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
        // Two app records are written with status 0, each installed two days ago (2 × 86,400,000
        // ms before the web time). Only the first package is installed in the package manager.
        android.database.sqlite.SQLiteDatabase db = calmevex.db.ActionLauncher.openDatabase(game);
        for (String app : new String[]{info.packageName, "com.example.gone"}) {
            db.execSQL("insert into third_wake_ad (packageName,installTime,status) values(?,?,0)",
                    new Object[]{app, LYGameTaskManager.getWebTime() - 2 * 86400000L});
        }
        db.close();
        View page = host("retained").getWindow().getDecorView();
        assertTrue(AppRunner.texts(page).contains("未安装")); // removed, and no package kept
        // Opening the recorded app is what commits task 23 at the server.
        AppRunner.tap(page, R.id.btn_retained);
        AppRunner.waitFor(() -> user.task(23).count == 1);
        AppRunner.settle();
        // The day mark may sit inside a longer text, so the joined list is searched for it.
        assertTrue(AppRunner.texts(page).toString().contains("第1天✓"));
    }
}
