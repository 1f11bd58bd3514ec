package support;

import ad.report.AdPostConfigManager;
import ad.report.AnyThinkAdManager;
import ad.report.RewardAdManager;

/**
 * Statics outlive a test, and a test can end with an ad load still in flight (a reward screen
 * preloads the next video as it closes): its callback never comes, and a later test would get
 * that half-loaded ad from the cache. This puts the ad singletons back as a new process has them:
 * no reward pick, no cached reward video, splash or interstitial, no reward video showing.
 */
public final class FreshAds {
    public static void reset() {
        AdPostConfigManager.getInstance().reset();
        AnyThinkAdManager.getInstance().resetSplash();
        AnyThinkAdManager.getInstance().resetInterstitial();
        RewardAdManager.getInstance().setShowing(false);
    }

    private FreshAds() {
    }
}
