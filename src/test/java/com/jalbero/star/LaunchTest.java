package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import calmevex.ui.WebPageDialog;
import server.RewardServer;
import standin.AdStandIn;

/** Launch, the game host's pause and resume, offline seconds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppRunner r = new AppRunner();

    /** From the launcher to the game screen, with user, tasks, amounts and sign-in loaded from the server. */
    @Test
    public void launchReachesGameWithServerData() {
        r.launch();
        r.consent();
        assertEquals(5, shadowOf(r.splash.get()).getLastRequestedPermission().requestedPermissions.length);
        r.login();
        r.certify("张三", AppRunner.ID_NUMBER);
        AppActivity game = r.enterGame();
        LYGameTaskManager m = LYGameTaskManager.getInstance();
        assertSame(game, AppActivity.instance);
        assertTrue(AppRunner.server().users.containsKey(m.getUserInfo().token));
        assertFalse(m.getTaskInfoMaps().isEmpty());
        assertFalse(m.getAmountInfos().isEmpty());
        assertNotNull(m.signTaskGroup);
        assertTrue(m.webTime > 0);
    }

    /** The splash ad failing while the user is away hands over to the game once the user is back. */
    @Test
    public void splashAdFailingWhileAwayEntersGameOnReturn() {
        AdStandIn.failingIds.addAll(Arrays.asList("tt_splash_1", "gdt_splash_1"));
        try {
            r.launch();
            r.consent();
            r.login();
            r.splash.pause();
            r.certify("张三", AppRunner.ID_NUMBER);
            AppRunner.waitFor(() -> r.splash.get().findViewById(R.id.layout_splash_ad).getVisibility() == View.VISIBLE);
            AppRunner.settle();
            r.splash.resume();
            r.enterGame();
        } finally {
            AdStandIn.failingIds.clear();
        }
    }

    /** The agreement and privacy links open the web page dialog on their pages. */
    @Test
    public void agreementAndPrivacyOpenWebPages() {
        View splash = r.launch().getWindow().getDecorView();
        AppRunner.tap(splash, R.id.tv_agreement);
        assertEquals(Constants.protocolUrl, shadowOf(WebPageDialog.instance.webView).getLastLoadedUrl());
        AppRunner.tap(splash, R.id.tv_privacy);
        assertEquals(Constants.privacyUrl, shadowOf(WebPageDialog.instance.webView).getLastLoadedUrl());
    }

    /** A server that does not answer gives the retry dialog; retry reaches the login button once it is back. */
    @Test
    public void serverDownOffersRetry() throws Exception {
        String port = System.getProperty("http.proxyPort");
        String tunnel = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            r.launch();
            r.consent();
            AppRunner.waitFor(() -> AppRunner.texts(r.top()).contains("服务器开小差啦~"));
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", tunnel);
        }
        AppRunner.tap(r.top(), R.id.btn_right);
        r.login();
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance().getGameUserInfo().isLogin());
    }

    /** The game's time in front counts as health time; a pause, then a new launch, gives the offline seconds to 20004. */
    @Test
    public void pauseDrivesHealthAndOfflineTime() throws Exception {
        r.start();
        while (shadowOf(r.splash.get()).getNextStartedActivity() != null) {
            // the first start intent is still listed; the relaunch must wait for its own
        }
        r.game.pause();
        long health = LYConfigUtils.getLong(r.game.get(), "health_time");
        long resumed = System.currentTimeMillis();
        r.game.resume();
        Thread.sleep(1000);
        r.game.pause();
        long played = LYConfigUtils.getLong(r.game.get(), "health_time") - health;
        assertTrue(played >= 1000 && played <= System.currentTimeMillis() - resumed);
        Thread.sleep(4000);
        r.launch();
        r.enterGame();
        Cocos2dxJavascriptJavaBridge.calls.clear();
        CCInvoked.invoke(20004, "{}");
        List<String> calls = Cocos2dxJavascriptJavaBridge.calls;
        AppRunner.waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("cc.mig.UILayer.GetTime(")));
        String secs = calls.stream().filter(c -> c.startsWith("cc.mig.UILayer.GetTime(")).findFirst().get().replaceAll("\\D", "");
        assertTrue(secs, Integer.parseInt(secs) >= 2 && Integer.parseInt(secs) <= 15);
    }

    /** A higher version on the server shows the update tip at launch; 去下载 opens its url. */
    @Test
    public void newerVersionOffersTheDownload() {
        RewardServer server = AppRunner.server();
        server.versionCode++;
        try {
            r.launch();
            r.consent();
            AppRunner.waitFor(() -> AppRunner.texts(r.top()).contains("发现新版本"));
        } finally {
            server.versionCode--;
        }
        AppRunner.tap(r.top(), R.id.btn_right);
        assertEquals(server.updateUrl, shadowOf(r.splash.get()).getNextStartedActivity().getDataString());
    }

    /** Logging out in the settings closes the game. */
    @Test
    public void logoutExitsGame() {
        AppActivity game = r.start();
        CCInvoked.invoke(10017, "{}");
        AppRunner.waitFor(() -> r.top().findViewById(R.id.exit) != null);
        AppRunner.tap(r.top(), R.id.exit);
        AppRunner.waitFor(game::isFinishing);
        assertFalse(LYGameTaskManager.getInstance().getGameUserInfo().isLogin());
    }

    /** WeChat sign-in binds the WeChat user over TLS; after logout, signing in again gives the same user, already certified. */
    @Test
    public void wechatSignInBindsTheSameUserAgainAfterLogout() {
        r.start();
        LYUserInfo user = LYGameTaskManager.getInstance().getUserInfo();
        assertTrue(user.isBindWechat());
        assertTrue(AppRunner.server().requests.stream().filter(q -> q.get("path").endsWith("/wechat-bind") && user.token.equals(q.get("token")))
                .allMatch(q -> "https".equals(q.get("scheme"))));
        CCInvoked.invoke(10017, "{}");
        AppRunner.waitFor(() -> r.top().findViewById(R.id.exit) != null);
        AppRunner.tap(r.top(), R.id.exit);
        r.launch();
        r.login();
        r.enterGame();
        assertEquals(user.user_id, LYGameTaskManager.getInstance().getUserInfo().user_id);
    }

    /** The login button needs the agreement ticked; declining consent closes the app. */
    @Test
    public void loginNeedsAgreementAndConsent() {
        SplashActivity splash = r.launch();
        AppRunner.tap(r.top(), R.id.btn_cancel);
        assertEquals("如您同意请再次打开软件", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        AppRunner.tap(splash.getWindow().getDecorView(), R.id.iv_login);
        assertEquals("请阅读并点击同意下方的用户协议", ShadowToast.getTextOfLatestToast());
    }
}
