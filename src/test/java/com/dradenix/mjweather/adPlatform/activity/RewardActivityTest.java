/*
 * Tests the reward-video flow: each SDK manager's loadRewardVideo listeners, the tips toast, and
 * RewardAdManager requests that start RewardActivity and emit a PostConfig. A test subscribes
 * got::add and passes verified::add to a request, then drives the screens through the shared
 * launcher. waitForResult polls until got reaches the expected size. Tests that change shared
 * static state (AdConfig keys, server JSON, AppConfig, DebugSwitch) put the old values back in
 * finally blocks, and FreshAds.reset clears ad state before each test.
 */
package com.dradenix.mjweather.adPlatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.report.KwadAdManager;
import ad.report.PangleAdManager;
import ad.report.AdPostConfigManager;
import ad.report.AnyThinkAdManager;
import ad.report.GdtAdManager;
import ad.report.RewardAdManager;
import ad.report.RewardTipsManager;
import ads.config.AdConfig;
import ads.listener.RewardVideoListener;
import app.util.AppUtils;
import com.dradenix.mjweather.adPlatform.data.Tips;
import com.dradenix.mjweather.main.entity.AppConfig;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ToastVipView;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;
import support.DebugSwitch;
import support.FreshAds;
import support.Launcher;
import support.NullTextToast;
import support.StandIn;

import static ad.report.AdReporterTest.recorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class RewardActivityTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    /**
     * Each PostConfig a request emits, in order; a failed load adds null, as the last test
     * asserts.
     */
    final List<PostConfig> got = new ArrayList<>();
    /**
     * Each value passed to the reward callback: true after a watched ad, false after the failed
     * load below.
     */
    final List<Boolean> verified = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test method, so every test gets its own launcher and
     * lists.
     */
    final Launcher launcher = new Launcher();

    /**
     * Returns the config object inside the server's content JSON; Gson hands back the member
     * itself, so tests edit it in place and undo each edit in finally.
     */
    static JsonObject config() {
        return StandIn.server().content.getAsJsonObject("config");
    }

    /**
     * Starts at the launch screen and follows to MainActivity, the state the reward requests below
     * start from.
     */
    void launch() {
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        launcher.follow(MainActivity.class);
    }

    /**
     * finishFinishing runs on every poll before the size check, so screens finished during the
     * wait are wound down between checks.
     */
    void waitForResult(int count) {
        StandIn.waitUntil("reward result", () -> {
            launcher.finishFinishing();
            return got.size() == count;
        });
    }

    /** plays each video it is handed, and runs {@code next} on close */
    static RewardVideoListener player(Activity activity, Runnable next) {
        // A dynamic proxy sends every RewardVideoListener method to this one lambda, which returns
        // null. onClose runs next before anything else. A call whose only argument is an ad of one
        // of the four SDK types shows that ad on activity.
        return (RewardVideoListener) Proxy.newProxyInstance(RewardVideoListener.class.getClassLoader(), new Class<?>[]{RewardVideoListener.class}, (proxy, method, args) -> {
            // Calls with zero or several arguments give null here and show nothing.
            Object ad = args != null && args.length == 1 ? args[0] : null;
            if ("onClose".equals(method.getName())) next.run();
            if (ad instanceof RewardVideoAD) ((RewardVideoAD) ad).showAD(activity);
            if (ad instanceof ATRewardVideoAd) ((ATRewardVideoAd) ad).show(activity);
            if (ad instanceof TTRewardVideoAd) ((TTRewardVideoAd) ad).showRewardVideoAd(activity);
            if (ad instanceof KsRewardVideoAd) ((KsRewardVideoAd) ad).showRewardVideoAd(activity, null);
            return null;
        });
    }

    @Test
    public void rewardAskedAgainWhileLoadingIsHandedOverOnceLoaded() {
        List<String> at = new ArrayList<>();
        List<String> gdt = new ArrayList<>();
        // AdConfig.appSecret is set for the GDT loads below; finally clears it and resets the post
        // config state these loads fill.
        AdConfig.appSecret = "standin_gdt_app";
        try {
            // the preload of the last close, then the reward screen's request while it still loads
            AnyThinkAdManager.getInstance().loadRewardVideo("standin_reward", null);
            AnyThinkAdManager.getInstance().loadRewardVideo("standin_reward", recorder(RewardVideoListener.class, at));
            GdtAdManager.getInstance().loadRewardVideo("standin_gdt_reward", null);
            GdtAdManager.getInstance().loadRewardVideo("standin_gdt_reward", recorder(RewardVideoListener.class, gdt));
            // Idling the main looper delivers the loads. Each recorder must then hold exactly one
            // load callback, so the second request received the ad that the first, listener-less
            // load started.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[onAtRewardLoad]", at.toString());
            assertEquals("[onGdtRewardLoad]", gdt.toString());
        } finally {
            AdConfig.appSecret = "";
            AdPostConfigManager.getInstance().reset();
        }
    }

    @Test
    public void loadStartedFromOnCloseKeepsItsListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> gdt = new ArrayList<>();
        final List<String> at = new ArrayList<>();
        final List<String> tt = new ArrayList<>();
        final List<String> ks = new ArrayList<>();
        // Each SDK gets its app id through AdConfig and an init call before loading. Finally
        // clears the ids and the Kwad reward, and drops the Pangle singleton so later tests build
        // a new one.
        AdConfig.appSecret = "standin_gdt_app";
        AdConfig.appKey = "standin_tt_app";
        AdConfig.appId = "standin_ks_app";
        try {
            PangleAdManager.getInstance().initSdk(activity);
            KwadAdManager.getInstance().init(activity);
            // each video plays, and its listener loads the next one as it closes
            GdtAdManager.getInstance().loadRewardVideo("standin_gdt_reward", player(activity,
                    () -> GdtAdManager.getInstance().loadRewardVideo("standin_gdt_reward", recorder(RewardVideoListener.class, gdt))));
            AnyThinkAdManager.getInstance().loadRewardVideo("standin_reward", player(activity,
                    () -> AnyThinkAdManager.getInstance().loadRewardVideo("standin_reward", recorder(RewardVideoListener.class, at))));
            PangleAdManager.getInstance().loadRewardVideo("standin_tt_reward", player(activity,
                    () -> PangleAdManager.getInstance().loadRewardVideo("standin_tt_reward", recorder(RewardVideoListener.class, tt))));
            KwadAdManager.getInstance().loadRewardVideo("123", player(activity,
                    () -> KwadAdManager.getInstance().loadRewardVideo("123", recorder(RewardVideoListener.class, ks))));
            // Each recorder must hold onLoadStart followed by its SDK's load callback. This shows
            // that the listener passed to the load started inside onClose is the one called, not
            // the player of the closed video.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[onLoadStart, onGdtRewardLoad]", gdt.toString());
            assertEquals("[onLoadStart, onAtRewardLoad]", at.toString());
            assertEquals("[onLoadStart, onTouTiaoRewardLoad]", tt.toString());
            assertEquals("[onLoadStart, onKsRewardLoad]", ks.toString());
        } finally {
            AdConfig.appSecret = "";
            AdConfig.appKey = "";
            AdConfig.appId = "";
            KwadAdManager.getInstance().clearReward();
            AdPostConfigManager.getInstance().reset();
            PangleAdManager.instance = null;
        }
    }

    @Test
    public void tipsShownTwiceRepeatOnce() {
        AppConfig app = AppUtils.getInstance().getAppConfig();
        // AppConfig is replaced by one whose video_ad_popup has offon "1" and show_second "2";
        // finally restores the original.
        AppConfig config = new AppConfig();
        config.video_ad_popup = new Tips();
        config.video_ad_popup.offon = "1";
        config.video_ad_popup.book_chapter = "看完视频解锁本章";
        config.video_ad_popup.show_second = "2";
        AppUtils.getInstance().setAppConfig(config);
        try {
            // a GDT video reports onShow twice (show, then exposure)
            RewardTipsManager.getInstance().showTips("2");
            RewardTipsManager.getInstance().showTips("2");
            // The count is taken after both calls. Idling five seconds, more than show_second's 2,
            // must then add exactly one toast.
            int shown = ShadowToast.shownToastCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(shown + 1, ShadowToast.shownToastCount());
        } finally {
            RewardTipsManager.getInstance().cancelTips();
            AppUtils.getInstance().setAppConfig(app);
        }
    }

    @Test
    public void rewardShowsTipsAndHandsCallerItsConfig() {
        JsonObject popup = config().getAsJsonObject("video_ad_popup");
        // offon "1" in the server config turns the tips on; finally sets it back to "0".
        popup.addProperty("offon", "1");
        try {
            launch();
            // VIP scene: the tips window goes over the player page the ad SDK opens
            RewardAdManager.getInstance().requestAdForScene("1", 1, verified::add).subscribe(got::add);
            // the host creates the reward screen, and the ad SDK opens its player page before the ad loads
            ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
            // ADActivity is created directly so its decor view exists. The hierarchy listener
            // records every view added on top of it, which is how the tips window is found below.
            ActivityController<ADActivity> player = Robolectric.buildActivity(ADActivity.class).create();
            final ViewGroup decor = (ViewGroup) player.get().getWindow().getDecorView();
            final List<View> over = new ArrayList<>();
            decor.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    over.add(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // The controller is added to launcher.controllers so that the finishFinishing calls
            // inside waitForResult reach this screen too.
            launcher.controllers.add(reward.start().resume().visible());
            waitForResult(1);
            assertTrue(over.get(0) instanceof ToastVipView);
            assertEquals("看完视频即可领取会员", ((TextView) over.get(0).findViewById(R.id.window_text)).getText().toString());
            assertNull("closed with the ad", decor.findViewById(R.id.reward_tips));
            // The emitted PostConfig names the source and ad code that served the ad; is_click
            // stays "0" because no tap was made.
            PostConfig config = got.get(0);
            assertEquals("8", config.getAd_source());
            assertTrue(config.getAd_code().startsWith("standin_reward"));
            assertEquals("0", config.is_click);
            assertEquals("[true]", verified.toString());

            // book chapter scene without a tips window: the scene's toast
            RewardAdManager.getInstance().requestAd("2", verified::add).subscribe(got::add);
            // This time the screen comes through launcher.follow and no player page is watched, so
            // the check is the scene's toast text.
            launcher.follow(RewardActivity.class);
            waitForResult(2);
            assertEquals("看完视频解锁本章", ShadowToast.getTextOfLatestToast());
            assertEquals("[true, true]", verified.toString());
        } finally {
            popup.addProperty("offon", "0");
        }
    }

    @Test
    public void failedLoadsFallBackThenShowErrorAndHandNull() {
        // codes is the live ad_code_config object. ad_reward is replaced with a single Pangle
        // entry, and finally puts the saved element back.
        JsonObject codes = config().getAsJsonObject("ad_code_config");
        JsonElement rewards = codes.get("ad_reward");
        // a pangle reward: that SDK fails its id check (no app key in this build)
        codes.add("ad_reward", JsonParser.parseString("[{\"ad_source\":\"1\",\"ad_type\":\"1\",\"ad_code\":\"standin_tt_reward\",\"prob\":\"1\"}]"));
        // DebugSwitch.set returns the previous value, which finally restores.
        boolean debug = DebugSwitch.set(false);
        try {
            launch();
            RewardAdManager.getInstance().requestAd("1", verified::add).subscribe(got::add);
            RewardActivity reward = launcher.follow(RewardActivity.class);
            TextView close = reward.findViewById(R.id.tv_close);
            // After the failed load, the close button is visible and the loading text shows the
            // error code and message.
            assertEquals(View.VISIBLE, close.getVisibility());
            assertEquals("广告加载失败（0：未配置广告应用ID）", reward.loadingView.contentText.getText().toString());
            // Closing then hands the subscriber null and the callback false.
            close.performClick();
            waitForResult(1);
            assertNull(got.get(0));
            assertEquals("[false]", verified.toString());
        } finally {
            DebugSwitch.set(debug);
            codes.add("ad_reward", rewards);
        }
    }
}
