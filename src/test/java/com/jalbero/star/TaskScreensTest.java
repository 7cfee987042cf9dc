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
    private RewardServer.User user;

    @Before
    public void start() {
        app = new AppRunner();
        game = app.start();
        AppRunner.settle();
        mgr = LYGameTaskManager.getInstance();
        user = AppRunner.server().users.get(mgr.getUserInfo().token);
    }

    private View top() {
        return app.top();
    }

    private List<String> texts() {
        return AppRunner.texts(top());
    }

    private long count(String path) {
        return AppRunner.server().requests.stream().filter(r -> r.get("path").endsWith(path)).count();
    }

    private String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getClass().getSimpleName() : null;
    }

    @Test
    public void cplWithdrawRefreshesTheBalanceAndWithdraws() {
        user.money = "1.00";
        CCInvoked.invoke(10020, "{}");
        AppRunner.waitFor(() -> top().findViewById(R.id.refresh) != null);
        AppRunner.tap(top(), R.id.refresh);
        AppRunner.waitFor(() -> texts().contains("1.00元"));
        AppRunner.tap(top(), R.id.withdraw);
        AppRunner.tap(top(), R.id.btn_confirm);
        AppRunner.waitFor(() -> user.withdrawRecords.size() == 1);
        assertEquals("0.70", user.money);
    }

    @Test
    public void cplWithdrawRefusesTooLowBalanceAndFrozenAccount() {
        CCInvoked.invoke(10020, "{}");
        AppRunner.waitFor(() -> top().findViewById(R.id.withdraw) != null);
        View panel = top();
        AppRunner.tap(panel, R.id.withdraw);
        assertEquals("奖励金不足，点击获取奖励金按钮去做任务吧~", ShadowToast.getTextOfLatestToast());
        user.money = "1.00";
        user.status = 2;
        AppRunner.tap(panel, R.id.refresh);
        AppRunner.waitFor(() -> "已刷新".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.tap(panel, R.id.withdraw);
        assertEquals("账户异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("/withdrawals"));
    }

    @Test
    public void openPageOpensEachPage() {
        String[] screens = {"AchievementDialog", "PassAwardDialog", "BindWeChatDialog", "WithdrawalsDialog",
                "WithdrawRecordDialog", "LotteryDialog", "DailySignDialog", "DailySignDialog",
                "FloatRedPacketDialog", "ErrorViewHolder", "BankDialog"};
        for (LYSdkPage page : LYSdkPage.values()) {
            String openid = mgr.getUserInfo().openid;
            if (page == LYSdkPage.BindWechat) {
                mgr.getUserInfo().openid = "";
            }
            mgr.openPage(game, page, null);
            AppRunner.settle();
            mgr.getUserInfo().openid = openid;
            assertEquals(page.name(), screens[page.ordinal()], dialog());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
