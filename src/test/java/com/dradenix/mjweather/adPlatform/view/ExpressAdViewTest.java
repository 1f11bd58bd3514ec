/*
 * Drives the ad slot on the user page through its states. An AnyThink feed ad fills its container.
 * A Pangle template load without an app key empties the container and sets its height to zero.
 * After the SDKs are set up with a Pangle id, a template ad shows, closes through its dislike
 * button, and still shows when no dislike reasons exist. The container reference is taken once and
 * reused, so the slot must keep the same container across loads. AnyThink enablement,
 * AdConfig.appKey and the static DISLIKE_WORDS list are restored in finally.
 */
package com.dradenix.mjweather.adPlatform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.report.AnyThinkAdManager;
import ads.config.AdConfig;
import app.user.ui.UserFragment;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.data.MobSdk;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.view.MainTabView;
import com.incomplete.postage.backset.R;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdViewTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    @Test
    public void slotShowsFeedCollapsesOnErrorAndOnDislike() {
        MainActivity main = Launcher.launchUntil(MainActivity.class);
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        // Looks for UserFragment among the support fragments after the tab tap. If there are
        // several, the last one wins; if there are none, user stays null and the next line throws.
        UserFragment user = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                user = (UserFragment) f;
            }
        }
        // the user page's slot: ad_stream is an AnyThink feed ad
        final ExpressAdView slot = user.findView(R.id.user_ad_view);
        StandIn.waitUntil("feed ad", () -> slot.container != null && slot.container.getChildCount() == 1);
        final FrameLayout container = slot.container;
        assertTrue(container.getChildAt(0) instanceof ATNativeAdView);

        // a pangle template ad while that SDK has no app key: the slot collapses
        slot.setAdSource("1");
        // loadAd returns true here even though the load fails, and the collapse is checked at
        // once, without waiting.
        assertTrue(slot.loadAd());
        assertEquals(0, container.getChildCount());
        assertEquals(0, container.getLayoutParams().height);

        // Copy of the shared static DISLIKE_WORDS list, which the test clears and then refills
        // from this copy.
        List<FilterWord> words = new ArrayList<>(TTNativeExpressAd.DISLIKE_WORDS);
        try {
            // the ad SDKs set up without AnyThink, with a pangle app id
            AnyThinkAdManager.getInstance().enabled = false;
            MobSdk sdk = new MobSdk();
            sdk.setTt_id("standin_tt_app");
            // After initSdk with a tt_id, the template load below must fill the container, unlike
            // the failed load above.
            BookApplication.getInstance().initSdk(sdk);
            slot.setDisLike(true);
            slot.loadAd();
            StandIn.waitUntil("template ad", () -> container.getChildCount() == 1);
            assertTrue(container.getLayoutParams().height > 0);
            // its dislike button: the dialog picks a reason and the slot closes
            container.getChildAt(0).performClick();
            assertEquals(0, container.getChildCount());
            assertEquals(0, container.getLayoutParams().height);

            // an ad that offers no dislike reasons still shows
            TTNativeExpressAd.DISLIKE_WORDS.clear();
            slot.loadAd();
            StandIn.waitUntil("template ad without reasons", () -> container.getChildCount() == 1);
        } finally {
            AnyThinkAdManager.getInstance().enabled = true;
            AdConfig.appKey = "";
            TTNativeExpressAd.DISLIKE_WORDS.clear();
            TTNativeExpressAd.DISLIKE_WORDS.addAll(words);
        }
    }
}
