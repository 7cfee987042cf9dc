/*
 * Drives the ad layer through its public entry points inside a fully started app. Most tests call
 * start, optionally naming slot ids listed in AdStandIn.failingIds, then use a script call, an ad
 * view or the banner and feed builders. They pump the main looper with AppRunner.waitFor until the
 * expected callback lands, then compare the ordered events list and the ad reports the server
 * received. Failing ids push loading along the fallback chain, so the first slot not failing
 * decides which platform shows and reports. The splash tests instead launch the app themselves
 * through splashUntilHandOver.
 */
package com.jalbero.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYBannerAdView;
import com.jalbero.ads.view.LYInteractionView;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.ads.view.GdtRewardVideoListener;
import com.jalbero.tasks.LYGameTaskManager;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADBanner;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADFeed;
import com.tencent.ep.shanhuad.adpublic.adbuilder.AdInfoListener;
import com.tencent.ep.shanhuad.adpublic.adbuilder.BannerAdListener;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import calmevex.request.TaskListRequest;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.RewardServer;
import standin.AdStandIn;

/** The ad layer run from its public entries inside the started app. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * A fresh runner per test, because JUnit builds one instance per test method; its constructor
     * resets static state left by the previous test.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Callback log shared by the listeners below. Assertions compare its exact order, so each
     * callback appends exactly one entry.
     */
    private final List<String> events = new ArrayList<>();
    private AppActivity game;

    @After
    public void tearDown() {
        // These id lists are static, so clearing them keeps one test's failing, unverified or app
        // slots out of the next test.
        AdStandIn.failingIds.clear();
        AdStandIn.unverifiedIds.clear();
        AdStandIn.appIds.clear();
    }

    private void start(String... failing) {
        // Cleared before adding, so only the ids given here fail. They are set before
        // runner.start, so they also apply to ads loaded during start-up.
        AdStandIn.failingIds.clear();
        AdStandIn.failingIds.addAll(Arrays.asList(failing));
        game = runner.start();
        AppRunner.settle();
        // Requests made during start-up are dropped once the looper has settled, so reports() only
        // sees what the test itself causes.
        AppRunner.server().requests.clear();
    }

    private FrameLayout container() {
        // Added under the activity's content view so ad views put into it belong to the shown
        // window.
        FrameLayout box = new FrameLayout(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(box);
        return box;
    }

    /** The ad reports the server got, as platform/type/report_type. */
    private static List<String> reports() {
        // Reads under the list's own lock while the server may still be appending. For example, a
        // report with platform p, type reward_video and report_type 1 becomes "p/reward_video/1".
        synchronized (AppRunner.server().requests) {
            return AppRunner.server().requests.stream().filter(r -> r.get("path").endsWith("/ad-report"))
                    .map(r -> r.get("ad_platform") + "/" + r.get("ad_type") + "/" + r.get("report_type"))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Turns each reward video callback into one word. "reward" marks onVideoComplete, and a
     * failure keeps its message.
     */
    private final LYRewardVideoView.OnRewardVideoListener video = new LYRewardVideoView.OnRewardVideoListener() {
        public void onAdLoadSucceed() { events.add("load"); }
        public void onAdLoadFail(String msg) { events.add("fail " + msg); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onVideoComplete() { events.add("reward"); }
    };

    @Test
    public void scriptRewardVideoReportsShowAndEndsInReward() {
        start();
        // Script type 20001 goes through CCInvoked's dispatch. The first wait holds until the
        // bridge passes 1 back to the script's onRewardVideo; the second waits for the first ad
        // report.
        CCInvoked.invoke(20001, "{}");
        AppRunner.waitFor(() -> Cocos2dxJavascriptJavaBridge.calls.contains("cc.mig.SdkMgr.onRewardVideo(1)"));
        AppRunner.waitFor(() -> !reports().isEmpty());
        // No slot fails, so exactly one show report with report_type 1 comes from the first
        // platform in the chain.
        assertEquals(Collections.singletonList("gromore/reward_video/1"), reports());
    }

    @Test
    public void treasureBoxPlaysVideoToTheReward() {
        start();
        // The task list a returning user gets at start-up; a first login loads none.
        TaskListRequest.TaskListRequestImpl list = new TaskListRequest.TaskListRequestImpl(game);
        // The list request needs the token of the user signed in during start; the same token keys
        // that user's record on the server.
        list.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new TaskListRequest(game, list).request(null);
        // Ensures task 37 is in the manager's map before script type 10013 is invoked.
        AppRunner.waitFor(() -> LYGameTaskManager.getInstance().getTaskInfoMaps().containsKey(37));
        CCInvoked.invoke(10013, "{}");
        // The script is told state 1 through GetDataToSet before the video outcome is checked.
        AppRunner.waitFor(() -> Cocos2dxJavascriptJavaBridge.calls.contains("cc.mig.UILayer.GetDataToSet(10013,{\"state\": 1})"));
        RewardServer.User user = AppRunner.server().users.get(list.token);
        // Holds until the server counts one completion of task 37, a report has arrived and the
        // local map's count has caught up. These three may finish in any order.
        AppRunner.waitFor(() -> user.task(37).count == 1 && !reports().isEmpty()
                && LYGameTaskManager.getInstance().getTaskInfoMaps().get(37).count == 1);
        // Extra settling gives any second report time to arrive, so the single-element check below
        // would catch a duplicate.
        AppRunner.settle();
        assertEquals(Collections.singletonList("gromore/reward_video/1"), reports());
    }

    @Test
    public void rewardVideoFallsBackUntilAPlatformLoads() {
        // Five slots fail, so the fallback moves on to the next platform, whose single report is
        // checked below.
        start("gm_reward_1", "tt_reward_1", "gdt_reward_1", "ylb_reward_1", "sh_reward_1");
        LYRewardVideoView view = new LYRewardVideoView(game, "900001", video);
        // With both flags true the view plays once loaded, without a separate showVideo call,
        // giving load, show, reward and close in that order.
        view.loadRewardVideoAd(true, true);
        AppRunner.waitFor(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "show", "reward", "close"), events);
        // The loading dialog must be gone once the flow has ended.
        assertFalse(view.progressDialog.isShowing());
        AppRunner.waitFor(() -> !reports().isEmpty());
        assertEquals(Collections.singletonList("kuaishou/reward_video/1"), reports());
    }

    @Test
    public void rewardVideoWithEverySlotFailingEndsInFailure() {
        // Every slot in the chain fails, the extra id included, so nothing loads.
        start("gm_reward_1", "tt_reward_1", "gdt_reward_1", "ylb_reward_1", "sh_reward_1", "5100011");
        LYRewardVideoView view = new LYRewardVideoView(game, "900001", video);
        view.loadRewardVideoAd(true, false);
        AppRunner.waitFor(() -> !events.isEmpty());
        // Showing with nothing loaded adds a second failure with its own message.
        view.showVideo();
        // The first message comes from running out of slots during load; the second comes from
        // showVideo.
        assertEquals(Arrays.asList("fail 没有合适的广告位了", "fail 播放失败"), events);
        assertFalse(view.progressDialog.isShowing());
    }

    @Test
    public void rewardVideoTheNetworkDoesNotVerifyGivesNoReward() {
        start("gm_reward_1");
        // Slots listed in AdStandIn.unverifiedIds play without the network confirming the reward.
        AdStandIn.unverifiedIds.addAll(Arrays.asList("tt_reward_1", "gm_reward_2"));
        // The four-argument constructor also names a platform. Each of the two plays lands on a
        // slot listed as unverified, so neither yields a "reward" event.
        new LYRewardVideoView(game, "toutiao", "900001", video).loadRewardVideoAd(false, true);
        AppRunner.waitFor(() -> events.contains("close"));
        new LYRewardVideoView(game, "900002", video).loadRewardVideoAd(false, true);
        // Six entries means the second play has closed as well.
        AppRunner.waitFor(() -> events.size() >= 6);
        assertEquals(Arrays.asList("load", "show", "close", "load", "show", "close"), events);
    }

    @Test
    public void rewardVideoClickIsReportedOnce() {
        start();
        LYRewardVideoView view = new LYRewardVideoView(game, "900001", video);
        // The listener is built directly for one slot, so clicks can be fired without loading an
        // ad.
        GdtRewardVideoListener gdt = new GdtRewardVideoListener(view, "gdt_reward_1");
        gdt.onADClick();
        // Both clicks reach the view's listener, but the server receives a single click report
        // with report_type 2.
        gdt.onADClick();
        AppRunner.waitFor(() -> !reports().isEmpty());
        // Settling after the first report gives a second report time to arrive if one were sent.
        AppRunner.settle();
        assertEquals(Arrays.asList("click", "click"), events);
        assertEquals(Collections.singletonList("gdt/reward_video/2"), reports());
    }

    @Test
    public void bannerLoadsIntoItsContainer() {
        // With the first banner slot failing, the banner comes from the next slot, and its text
        // appears in the box.
        start("tt_banner_1");
        FrameLayout box = container();
        new LYBannerAdView(game, "900005", new LYBannerAdView.OnBannerAdListener() {
            public void onAdLoadSucceed() { events.add("load"); }
            public void onAdLoadFail(String err) { events.add("fail " + err); }
        }).loadAd(box);
        AppRunner.waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("load"), events);
        // texts collects the visible TextView texts, which proves the ad view was added into the
        // given container.
        assertEquals(Collections.singletonList("GDT gdt_banner_1"), AppRunner.texts(box));
    }

    @Test
    public void bannerLoadedBeforeItsContainerIsShownThere() {
        start("gdt_banner_1");
        LYBannerAdView banner = new LYBannerAdView(game, "900005", new LYBannerAdView.OnBannerAdListener() {
            public void onAdLoadSucceed() { events.add("load"); }
            public void onAdLoadFail(String err) { events.add("fail " + err); }
        });
        // Loads with no container; the loaded view waits until showView hands it one.
        banner.loadAd();
        AppRunner.waitFor(() -> !events.isEmpty());
        // Settling before the container exists makes the loaded banner sit unattached until
        // showView.
        AppRunner.settle();
        FrameLayout box = container();
        banner.showView(box);
        AppRunner.settle();
        assertEquals(Collections.singletonList("load"), events);
        // The other slot failed, so the text shows the slot that did load, now placed in the late
        // container.
        assertEquals(Collections.singletonList("AD tt_banner_1"), AppRunner.texts(box));
    }

    @Test
    public void interstitialLoadsAndShows() {
        start();
        // The null listener given here is replaced by playInteraction before loading.
        playInteraction(new LYInteractionView(game, "900004", null));
        // No click happens in this path, so dismiss follows show directly.
        assertEquals(Arrays.asList("load", "show", "dismiss"), events);
    }

    @Test
    public void interstitialVideoOfAnAppPlaysWhenTheAppWatchesNoDownloads() {
        start();
        // Listing the interstitial slot in AdStandIn.appIds makes it an app ad.
        AdStandIn.appIds.add("tt_interstitial_1");
        // Clearing the download listener means no download listener is set when the ad plays.
        LYAdManagerFactory.getLYAdManager().setLYTTAppDownloadListener(null);
        // Over an hour after the ads started, toutiao gives a full-screen video.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        playInteraction(new LYInteractionView(game, "toutiao", "900004", null));
        // The app ad records a click before it is dismissed.
        assertEquals(Arrays.asList("load", "show", "click", "dismiss"), events);
    }

    /** Loads the interstitial, shows it once loaded and waits for its dismissal; events records each callback. */
    private void playInteraction(LYInteractionView view) {
        // The view is effectively final here, which lets onADLoad call view.show() so loading
        // leads straight into display.
        view.listener = new LYInteractionView.OnInteractionListener() {
            public void onADLoad() { events.add("load"); view.show(); }
            public void onAdFailed(String error) { events.add("fail " + error); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdDismissed() { events.add("dismiss"); }
        };
        view.loadAd();
        // A failed load never adds "dismiss", so this wait would hit AppRunner's 15-second limit.
        AppRunner.waitFor(() -> events.contains("dismiss"));
    }

    /** From the launcher to the splash's hand-over; returns the texts put into the splash container. */
    private List<String> splashUntilHandOver(String... failing) {
        // No start() runs here, so these ids only shape the splash slots of this launch and are
        // cleared in tearDown.
        AdStandIn.failingIds.addAll(Arrays.asList(failing));
        SplashActivity splash = runner.launch();
        // The hierarchy listener keeps the texts of each child added to the splash container, even
        // if that child is removed at hand-over.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) splash.findViewById(R.id.splash_container)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) { shown.addAll(AppRunner.texts(child)); }
                    public void onChildViewRemoved(View parent, View child) { }
                });
        runner.consent();
        // The permission request is the first activity started; the game is the next.
        shadowOf(splash).getNextStartedActivity();
        // Login and the real-name check lead on to the splash ad and then to the game activity.
        runner.login();
        runner.certify("张三", AppRunner.ID_NUMBER);
        // peek leaves the intent queued for the class check that follows.
        AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return shown;
    }

    @Test
    public void splashFallsBackLoadsIntoItsContainerAndHandsOver() {
        // tt_splash_1 failing moves the splash on to gdt_splash_1, which is the single text shown.
        assertEquals(Collections.singletonList("SPLASH gdt_splash_1"), splashUntilHandOver("tt_splash_1"));
    }

    @Test
    public void splashWithEverySlotFailingStillHandsOver() {
        // With both splash slots failing the container stays empty, yet the game activity still
        // starts.
        assertEquals(Collections.emptyList(), splashUntilHandOver("tt_splash_1", "gdt_splash_1"));
    }

    @Test
    public void bannerAndInterstitialWithEverySlotFailingReportFailure() {
        // All banner and interstitial slots fail, and the extra id too, so both loads end in
        // failure.
        start("tt_banner_1", "gdt_banner_1", "tt_interstitial_1", "gdt_interstitial_1", "5100012");
        FrameLayout box = container();
        new LYBannerAdView(game, "900005", new LYBannerAdView.OnBannerAdListener() {
            public void onAdLoadSucceed() { events.add("banner load"); }
            public void onAdLoadFail(String err) { events.add("banner " + err); }
        }).loadAd(box);
        LYInteractionView view = new LYInteractionView(game, "900004", null);
        view.listener = new LYInteractionView.OnInteractionListener() {
            public void onADLoad() { events.add("load"); }
            public void onAdFailed(String error) { events.add(error); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { }
            public void onAdDismissed() { }
        };
        view.loadAd();
        // One failure from each ad is expected. Their order is not fixed, hence containsAll below.
        AppRunner.waitFor(() -> events.size() == 2);
        // Showing an interstitial that never loaded adds the third event.
        view.show();
        assertTrue(events.containsAll(Arrays.asList("banner 没有合适的广告位了", "没有合适的广告位了")));
        assertEquals("播放失败", events.get(2));
        // The failed banner added no view to its container.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void shanhuBannerAndFeedLoadFromTheirEntries() {
        start();
        FrameLayout box = container();
        // ADBanner and ADFeed are called directly, outside the ad view classes above; onADLoaded
        // puts the banner view into box.
        new ADBanner(game, 0).load(new AdID(1001), new BannerAdListener() {
            public void onADLoaded(View view) { box.addView(view); }
            public void onADShow() { events.add("banner show"); }
            public void onADClicked() { events.add("banner click"); }
            public void onClose() { events.add("banner close"); }
            public void onAdError(ADError error) { events.add("banner error"); }
        });
        FrameLayout feedBox = container();
        ADFeed feed = new ADFeed();
        feed.load(new AdInfoListener() {
            // registerViewForInteraction makes feedBox the clickable view, so performClick below
            // yields "feed click".
            public void onAdLoaded(List<AdMetaInfo> metaInfos) { events.add("feed " + metaInfos.size()); feed.registerViewForInteraction(feedBox); }
            public void onAdShow(AdMetaInfo metaInfo) { events.add("feed show"); }
            public void onAdClick(View view, AdMetaInfo metaInfo) { events.add("feed click"); }
            public void onAdError(ADError error) { events.add("feed error"); }
        }, Collections.singletonList(new AdID(1002)));
        AppRunner.waitFor(() -> events.contains("banner show") && events.contains("feed show"));
        // The banner view shows its id text and a close mark.
        assertEquals(Arrays.asList("AD 1001", "\u00d7"), AppRunner.texts(box));
        feedBox.performClick();
        assertTrue(events.containsAll(Arrays.asList("feed 1", "feed click")));
    }

    @Test
    public void shanhuBannerDestroyedBeforeItsAdArrivesShowsNothing() {
        start();
        FrameLayout box = container();
        // A single builder instance is kept so it can be destroyed after load is called.
        ADBanner banner = new ADBanner(game, 0);
        banner.load(new AdID(1001), new BannerAdListener() {
            public void onADLoaded(View view) { box.addView(view); }
            public void onADShow() { events.add("banner show"); }
            public void onADClicked() { events.add("banner click"); }
            public void onClose() { events.add("banner close"); }
            public void onAdError(ADError error) { events.add("banner error"); }
        });
        // Destroyed right after load, before the looper can deliver the ad.
        banner.destroy();
        AppRunner.waitFor(() -> !events.isEmpty());
        AppRunner.settle();
        // Only the error callback fires, and no view reaches the box.
        assertEquals(Collections.singletonList("banner error"), events);
        assertEquals(0, box.getChildCount());
    }
}
