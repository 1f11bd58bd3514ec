/*
 * Wraps the Ks ad SDK in one process-wide singleton that sets up the SDK and loads splash,
 * reward-video, full-screen, interstitial and feed ads. Every load first rejects an empty appId,
 * an empty postid or a failed checkAllowed with code 0. The splash, reward, full-screen and
 * interstitial loads then store the caller's listener in a field. If a cached ad is held, they
 * hand it back at once; otherwise they send an SDK request whose callbacks forward to whatever
 * listener that field holds when they fire. A loaded ad goes straight to that listener and is
 * cached only when no listener is attached. Reward and full-screen share rewardListener, so a load
 * of one replaces the other's listener.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.dradenix.mjweather.BookApplication;

import java.util.List;

import app.config.DebugConfig;
import ads.config.AdConfig;
import ads.listener.FeedListener;
import ads.listener.InterstitialListener;
import ads.listener.RewardVideoListener;
import ads.listener.SplashListener;

public final class KwadAdManager extends AdGuard {

    /**
     * Volatile, so the unsynchronized first null check in getInstance sees a fully constructed
     * object once another thread has published it.
     */
    public volatile static KwadAdManager instance = null;

    /**
     * These four fields hold an ad that finished loading while no listener was attached; the next
     * load of that format returns it without a new request.
     */
    public KsSplashScreenAd splashAd;
    public KsRewardVideoAd rewardAd;
    public KsInterstitialAd interstitialAd;
    public KsFullScreenVideoAd fullScreenAd;
    /**
     * Shared by the reward and full-screen paths. SDK callbacks read it when they fire, so they
     * reach the latest caller stored here, not necessarily the one that started the request.
     */
    public RewardVideoListener rewardListener;
    public InterstitialListener interstitialListener;
    public SplashListener splashListener;

    /**
     * Double-checked lazy creation: the class lock is taken only by calls that find instance still
     * null.
     */
    public static KwadAdManager getInstance() {
        if (instance == null) {
            synchronized (KwadAdManager.class) {
                if (instance == null) {
                    instance = new KwadAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * With an empty appId this returns without initializing the SDK, which lines up with the early
     * appId check in every load method.
     */
    public void init(Context context) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            return;
        }
        // Debug logging follows DebugConfig.DEBUG, and notifications are enabled.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(AdConfig.appId)
                .appName("3")
                .appKey("")
                .debug(DebugConfig.DEBUG)
                .showNotification(true)
                .build();
        KsAdSDK.init(context, sdkConfig);
    }

    /**
     * Fetched from KsAdSDK on each call rather than held in a field.
     */
    public KsLoadManager getLoadManager() {
        return KsAdSDK.getLoadManager();
    }

    /**
     * Turns the slot id text into the long that the KsScene builder takes, e.g. "9001" gives
     * 9001L. Null or empty text gives 0. Text that is not a decimal long makes Long.parseLong
     * throw NumberFormatException out of the calling load method.
     */
    public final long parsePostId(String postid) {
        long postId = 0;
        if (!TextUtils.isEmpty(postid)) {
            postId = Long.parseLong(postid);
        }
        return postId;
    }

    /**
     * Only swaps the listener that pending splash callbacks report to; no load starts.
     */
    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    /**
     * The prechecks run in the order appId, postid, checkAllowed. Each one ends the call after at
     * most one onError, so the listener is stored only once all three pass.
     */
    public void loadSplash(final String postid, final SplashListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }

        // checkAllowed sends its own onError when the session is anonymous, so nothing more is
        // sent here.
        if (!checkAllowed(listener)) {
            return;
        }

        // Stored before the cache check so that the callbacks of the request started below find
        // it.
        this.splashListener = listener;

        if (splashAd != null) {
            if (listener != null) {
                listener.onSuccess(splashAd, postid);
            }
            return;
        }

        // Parsing happens after the prechecks, so an empty postid never reaches parsePostId.
        KsScene scene = new KsScene.Builder(parsePostId(postid)).build();
        getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The anonymous listener captures the final postid, so the report names the slot
                // of this request.
                AdReporter.getInstance().reportError(
                        "5",
                        "0",
                        "6",
                        postid,
                        errorCode + "",
                        errorMsg);
                // Dropping the cache makes the next loadSplash send a fresh request. It runs before
                // the listener is told, so a load the listener starts is kept.
                splashAd = null;
                if (splashListener != null) {
                    splashListener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
                // A successful load is passed to reportShow before any listener hears of it.
                AdReporter.getInstance().reportShow(
                        "5",
                        "0",
                        "6",
                        postid);
                // If clearSplash ran while the request was in flight, the listener is null and the
                // ad is cached instead. For example: loadSplash, then clearSplash, then the SDK
                // load arrives; a later loadSplash gets onSuccess at once from the cache, with no
                // second request.
                if (splashListener != null) {
                    splashListener.onSuccess(splashScreenAd, postid);
                } else {
                    splashAd = splashScreenAd;
                }
            }
        });
    }

    /**
     * Holds only an ad cached by a load that finished with no listener; an ad delivered to a
     * listener is not kept here.
     */
    public KsSplashScreenAd getSplashAd() {
        return splashAd;
    }

    /**
     * After this, callbacks of an in-flight request reach nobody, and its loaded ad lands in the
     * cache.
     */
    public void clearSplash() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * Uses the same precheck chain as loadSplash, but failures go through onChannelError.
     * onLoadStart is sent only when a real request follows, not on a cache hit.
     */
    public void loadRewardVideo(final String postid, final RewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }

        if (!checkAllowed(listener)) {
            return;
        }

        // Replaces any full-screen caller too, since the field is shared.
        this.rewardListener = listener;

        if (rewardAd != null) {
            if (listener != null) {
                listener.onKsRewardLoad(rewardAd);
            }
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }
        KsScene scene = new KsScene.Builder(parsePostId(postid)).build();
        getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                AdReporter.getInstance().reportError(
                        "5",
                        "0",
                        "4",
                        postid,
                        errorCode + "",
                        errorMsg);
                // Load failures also go to reportException with the application context, besides
                // reportError.
                AdReporter.getInstance().reportException(BookApplication.getInstance().getContext(),
                        postid,
                        errorCode,
                        errorMsg,
                        "0");
                // Read into a local first because clearReward nulls the field the notification
                // needs.
                RewardVideoListener listener = rewardListener;
                // This also drops the listener, so later events from this request reach nobody. It
                // runs before the listener is told, so a load the listener starts is kept.
                clearReward();
                if (listener != null) {
                    listener.onChannelError("4", errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // reportShow runs before the list is checked, so an empty result is reported as
                // well.
                AdReporter.getInstance().reportShow(
                        "5",
                        "0",
                        "4",
                        postid);
                // Only the first ad is used; any others in the list are dropped.
                if (adList != null && adList.size() > 0) {
                    KsRewardVideoAd itemAd = adList.get(0);

                    // The interaction listener is attached before the ad is handed out. Play
                    // events therefore reach rewardListener as it stands when each event fires.
                    itemAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            // A dismissed ad is spent, so the cache and the listener are emptied
                            // before onClose, and a load started from onClose keeps its listener.
                            rewardAd = null;
                            RewardVideoListener listener = rewardListener;
                            rewardListener = null;
                            if (listener != null) {
                                listener.onClose();
                            }
                        }

                        // A play error clears the cache and the listener like a load error, then
                        // sends the code formatted into the play-error text; extra is not used.
                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            RewardVideoListener listener = rewardListener;
                            clearReward();
                            if (listener != null) {
                                listener.onChannelError("4",
                                        code, String.format(TextConfig.getInstance().getConfig().getAd_play_error(), code));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoPlayEnd();
                            }
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {

                        }

                        // Play start goes to reportClick, and then to onShow.
                        @Override
                        public void onVideoPlayStart() {
                            AdReporter.getInstance().reportClick(
                                    "5",
                                    "0",
                                    "4",
                                    postid);
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }

                        @Override
                        public void onRewardVerify() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                        }
                    });

                    // Same handoff rule as splash: a listener gets the ad directly, and with none
                    // attached the ad is cached for the next loadRewardVideo.
                    if (rewardListener != null) {
                        rewardListener.onKsRewardLoad(itemAd);
                    } else {
                        rewardAd = itemAd;
                    }
                } else {
                    // An empty or null list leaves the cache and the listener untouched and
                    // reports code 0.
                    if (rewardListener != null) {
                        rewardListener.onChannelError("4", 0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                    }
                }
            }
        });

    }

    /**
     * Since rewardListener is shared, this also detaches a full-screen caller.
     */
    public void clearReward() {
        rewardAd = null;
        rewardListener = null;
    }

    /**
     * Unlike the other loads, a null listener keeps the previously stored rewardListener. The
     * cache hit and onLoadStart below then still reach that earlier caller.
     */
    public void loadFullScreenVideo(final String postid, final RewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onChannelError("5", 0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }

        if (!checkAllowed(listener)) {
            return;
        }

        if (listener != null) {
            this.rewardListener = listener;
        }

        if (fullScreenAd != null) {
            if (rewardListener != null) {
                rewardListener.onKsFullScreenLoad(fullScreenAd);
            }
            return;
        }

        if (rewardListener != null) {
            rewardListener.onLoadStart();
        }
        KsScene scene = new KsScene.Builder(parsePostId(postid)).build();
        getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            // No AdReporter call in this path; the error only clears state and forwards the SDK
            // code and message.
            @Override
            public void onError(int errorCode, String errorMsg) {
                RewardVideoListener listener = rewardListener;
                clearFullScreen();
                if (listener != null) {
                    listener.onChannelError("5", errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            // A load here is not reported. As in the reward path, only index 0 is used, and it is
            // cached only when no listener is attached.
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                if (adList != null && adList.size() > 0) {
                    KsFullScreenVideoAd itemAd = adList.get(0);

                    itemAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) {
                                rewardListener.onClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            RewardVideoListener listener = rewardListener;
                            // Clearing also detaches any reward-video caller, since the listener is
                            // shared. It runs before onClose, so a load started there is kept.
                            clearFullScreen();
                            if (listener != null) {
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            RewardVideoListener listener = rewardListener;
                            clearFullScreen();
                            if (listener != null) {
                                listener.onChannelError("5",
                                        code, String.format(TextConfig.getInstance().getConfig().getAd_play_error(), code));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) {
                                rewardListener.onVideoPlayEnd();
                            }
                        }

                        // Play start reaches onShow with no reportClick, unlike the reward path.
                        @Override
                        public void onVideoPlayStart() {
                            if (rewardListener != null) {
                                rewardListener.onShow();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (rewardListener != null) {
                                rewardListener.onRewardVerify();
                            }
                        }
                    });

                    if (rewardListener != null) {
                        rewardListener.onKsFullScreenLoad(itemAd);
                    } else {
                        fullScreenAd = itemAd;
                    }
                } else {
                    if (rewardListener != null) {
                        rewardListener.onChannelError("5", 0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                    }
                }
            }
        });

    }

    /**
     * Also empties the shared rewardListener, which ends a reward caller's attachment as well.
     */
    public void clearFullScreen() {
        fullScreenAd = null;
        rewardListener = null;
    }

    public void clearInterstitial() {
        interstitialListener = null;
        interstitialAd = null;
    }

    /**
     * True only while an ad is cached. That happens when an interstitial load finished with no
     * listener attached; ads handed over via onKsInterstitialLoad are not stored.
     */
    public boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    /**
     * The listener is stored first, so both the failure paths here and the SDK interaction
     * callbacks report to it. Showing needs a cached ad and a current Activity that exists and is
     * not finishing. Otherwise the listener gets code 0, and then both fields are cleared.
     */
    public void showInterstitial(InterstitialListener listener) {
        this.interstitialListener = listener;
        try {
            Activity currActivity = BookApplication.getInstance().getCurrentActivity();
            if (interstitialAd == null || currActivity == null || currActivity.isFinishing()) {
                if (interstitialListener != null) {
                    interstitialListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                }
                clearInterstitial();
            } else {
                // Plays in portrait with sound switched off.
                KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                videoPlayConfig.setVideoSoundEnable(false);
                interstitialAd.showInterstitialAd(currActivity, videoPlayConfig);
            }
        } catch (Throwable thr) {
            // Any Throwable from finding the Activity or showing is logged, passed on as onError
            // with code 0 and the throwable's message, which may be null, and then the state is
            // cleared.
            thr.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onError(0, thr.getMessage());
            }
            clearInterstitial();
        }
    }

    /**
     * The precheck chain matches loadSplash. A cache hit returns the held ad through
     * onKsInterstitialLoad without a request.
     */
    public void loadInterstitial(final String postid, final InterstitialListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }

        if (!checkAllowed(listener)) {
            return;
        }
        
        interstitialListener = listener;

        if (interstitialAd != null) {
            if (interstitialListener != null) {
                interstitialListener.onKsInterstitialLoad(interstitialAd);
            }
            return;
        }

        KsScene scene = new KsScene.Builder(parsePostId(postid)).build();
        // Asks the SDK for a single ad.
        scene.setAdNum(1);
        getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                AdReporter.getInstance().reportError(
                        "5",
                        "0",
                        "2",
                        postid,
                        errorCode + "",
                        errorMsg);

                // Only the cache is dropped; the listener stays attached, unlike the reward error
                // path.
                interstitialAd = null;
                if (interstitialListener != null) {
                    interstitialListener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                AdReporter.getInstance().reportShow(
                        "5",
                        "0",
                        "2",
                        postid);
                if (adList != null && adList.size() > 0) {
                    KsInterstitialAd itemAd = adList.get(0);
                    itemAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            if (interstitialListener != null) {
                                interstitialListener.onClick();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            // The show event goes to reportClick, and then to onShow.
                            AdReporter.getInstance().reportClick(
                                    "5",
                                    "0",
                                    "2",
                                    postid
                            );
                            if (interstitialListener != null) {
                                interstitialListener.onShow();
                            }
                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onPageDismiss() {
                            // A dismiss empties the cache but keeps interstitialListener, so it
                            // stays attached until clearInterstitial or the next load replaces it.
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onError(code, String.format(TextConfig.getInstance().getConfig().getAd_play_error(), code));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onSkippedAd() {
                            // A skip is handled the same way as a dismiss.
                            interstitialAd = null;
                            if (interstitialListener != null) {
                                interstitialListener.onClose();
                            }
                        }
                    });

                    // With no listener attached, the ad is cached, which is the only way
                    // isInterstitialReady becomes true.
                    if (interstitialListener != null) {
                        interstitialListener.onKsInterstitialLoad(itemAd);
                    } else {
                        interstitialAd = itemAd;
                    }
                } else {
                    if (interstitialListener != null) {
                        interstitialListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                    }
                }
            }
        });

    }

    /**
     * Feed loads keep no state on the manager. After the prechecks, each call builds its own
     * FeedLoader, so overlapping requests each keep their own listener.
     */
    public void loadFeed(final String postid, final int count, final FeedListener listener) {
        if (TextUtils.isEmpty(AdConfig.appId)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }

        if (!checkAllowed(listener)) {
            return;
        }

        new FeedLoader().requestFeed(postid, count, listener);
    }

    /**
     * An inner class, so it reaches the manager's parsePostId and getLoadManager; its listener
     * lives only as long as this request object.
     */
    public class FeedLoader {

        public FeedListener feedListener;

        public FeedLoader() {

        }

        public void requestFeed(final String postid, final int count, FeedListener listener) {
            feedListener = listener;
            // count becomes the requested ad number; e.g. 3 asks the SDK for three ads, and the
            // whole returned list goes to onKsFeedLoad.
            KsScene scene = new KsScene.Builder(parsePostId(postid)).adNum(count).build();
            getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {

                // Feed errors are forwarded unchanged and are not sent to AdReporter.
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (feedListener != null) {
                        feedListener.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        if (feedListener != null) {
                            feedListener.onKsFeedLoad(adList);
                        }
                    } else {
                        if (feedListener != null) {
                            feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                        }
                    }
                }
            });

        }
    }

}
