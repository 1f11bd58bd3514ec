// Stand-in for the kwad (Kuaishou) ad SDK, which no registry serves. Each load answers on the main
// thread with placeholder ads; position id 0 (an empty code) fails through onError.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstub.AdStub;

/**
 * onRequestResult is never called here, though the kwad SDK reports the number of ads through it.
 */
public class KsLoadManager {

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdStub.post(() -> {
            if (scene.posId == 0) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdStub.post(() -> {
            if (scene.posId == 0) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdStub.post(() -> {
            if (scene.posId == 0) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdStub.post(() -> {
            if (scene.posId == 0) listener.onError(-1, AdStub.EMPTY_CODE);
            else listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        AdStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(-1, AdStub.EMPTY_CODE);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsFeedAd());
            listener.onFeedAdLoad(ads);
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
