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

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import calmevex.ui.WebPageDialog;

/** J1 launch, J2 the game host's pause and resume, J25 offline seconds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppRunner r = new AppRunner();

    /** From the launcher to the game screen, with user, tasks, amounts and sign-in loaded from the server. */
    @Test
    public void launchReachesGameWithServerData() {
        AppActivity game = r.start();
        LYGameTaskManager m = LYGameTaskManager.getInstance();
        assertSame(game, AppActivity.instance);
        assertTrue(AppRunner.server().users.containsKey(m.getUserInfo().token));
        assertFalse(m.getTaskInfoMaps().isEmpty());
        assertFalse(m.getAmountInfos().isEmpty());
        assertNotNull(m.signTaskGroup);
        assertTrue(m.webTime > 0);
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
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            r.launch();
            r.consent();
            AppRunner.waitFor(() -> AppRunner.texts(r.top()).contains("服务器开小差啦~"));
        } finally {
            System.setProperty("http.proxyPort", port);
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
            // Robolectric keeps the game's start intent twice; the relaunch must wait for its own.
        }
        r.game.pause();
        long health = LYConfigUtils.getLong(r.game.get(), "health_time");
        r.game.resume();
        long resumed = System.currentTimeMillis();
        Thread.sleep(1000);
        r.game.pause();
        long played = LYConfigUtils.getLong(r.game.get(), "health_time") - health;
        assertTrue(played >= 1000 && played <= System.currentTimeMillis() - resumed);
        Thread.sleep(4000);
        r.launch();
        r.enterGame();
        Cocos2dxJavascriptJavaBridge.calls.clear();
        CCInvoked.invoke(20004, "{}");
        AppRunner.waitFor(() -> !Cocos2dxJavascriptJavaBridge.calls.isEmpty());
        String secs = Cocos2dxJavascriptJavaBridge.calls.get(0).replaceAll("\\D", "");
        assertTrue(secs, Integer.parseInt(secs) >= 2 && Integer.parseInt(secs) <= 15);
    }
}
