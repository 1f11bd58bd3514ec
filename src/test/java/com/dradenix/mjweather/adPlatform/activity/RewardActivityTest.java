package com.dradenix.mjweather.adPlatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.ads.ADActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ad.report.RewardAdManager;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class RewardActivityTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    final List<PostConfig> got = new ArrayList<>();
    final List<Boolean> verified = new ArrayList<>();
    final Launcher launcher = new Launcher();

    static JsonObject config() {
        return StandIn.server().content.getAsJsonObject("config");
    }

    void launch() {
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        launcher.follow(MainActivity.class);
    }

    void waitForResult(int count) {
        StandIn.waitUntil("reward result", () -> {
            launcher.finishFinishing();
            return got.size() == count;
        });
    }

    @Test
    public void rewardShowsTipsAndHandsCallerItsConfig() {
        JsonObject popup = config().getAsJsonObject("video_ad_popup");
        popup.addProperty("offon", "1");
        try {
            launch();
            // VIP scene: the tips window goes over the player page the ad SDK opens
            RewardAdManager.getInstance().requestAdForScene("1", 1, verified::add).subscribe(got::add);
            // the host creates the reward screen, and the ad SDK opens its player page before the ad loads
            ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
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
            launcher.controllers.add(reward.start().resume().visible());
            waitForResult(1);
            assertTrue(over.get(0) instanceof ToastVipView);
            assertEquals("看完视频即可领取会员", ((TextView) over.get(0).findViewById(R.id.window_text)).getText().toString());
            assertNull("closed with the ad", decor.findViewById(R.id.reward_tips));
            PostConfig config = got.get(0);
            assertEquals("8", config.getAd_source());
            assertTrue(config.getAd_code().startsWith("standin_reward"));
            assertEquals("0", config.is_click);
            assertEquals("[true]", verified.toString());

            // book chapter scene without a tips window: the scene's toast
            RewardAdManager.getInstance().requestAd("2", verified::add).subscribe(got::add);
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
        JsonObject codes = config().getAsJsonObject("ad_code_config");
        JsonElement rewards = codes.get("ad_reward");
        // a pangle reward: that SDK fails its id check (no app key in this build)
        codes.add("ad_reward", JsonParser.parseString("[{\"ad_source\":\"1\",\"ad_type\":\"1\",\"ad_code\":\"standin_tt_reward\",\"prob\":\"1\"}]"));
        boolean debug = DebugSwitch.set(false);
        try {
            launch();
            RewardAdManager.getInstance().requestAd("1", verified::add).subscribe(got::add);
            RewardActivity reward = launcher.follow(RewardActivity.class);
            TextView close = reward.findViewById(R.id.tv_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            assertEquals("广告加载失败（0：未配置广告应用ID）", reward.loadingView.contentText.getText().toString());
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
