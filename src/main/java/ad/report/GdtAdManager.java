/*
 * Loads and shows splash, reward video, interstitial, native express feed and banner ads through
 * one ad SDK, shared as a single manager. Each load method first checks that the app secret and
 * post id are set, that checkAllowed passes and, for interstitial, feed and banner, that the
 * activity is alive; a failed check goes to the caller's listener. Otherwise it builds an SDK ad
 * whose callback forwards events to the listener and to AdReporter. Splash, reward and
 * interstitial keep one ad and one listener in manager fields, so a later call replaces the
 * listener that an earlier ad's events reach. Feed and banner loads get a fresh inner object each.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dradenix.mjweather.BookApplication;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ads.config.AdConfig;
import ads.listener.FeedListener;
import ads.listener.InterstitialListener;
import ads.listener.RewardVideoListener;
import ads.listener.SplashListener;

import java.util.List;
import java.util.Map;

/**
 * The manager holds at most one splash, one interstitial and one reward ad at a time. The two
 * boolean flags record whether the held ad has finished loading, and each is reset to false
 * whenever a new ad is built.
 */
public class GdtAdManager extends AdGuard {
    private SplashAD splashAd;
    private SplashListener splashListener;
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Set true in onADReceive and false just before loadAD. It is only read together with a
     * non-null interstitialAd, so a true left over after onNoAD has nulled the ad is never taken
     * as ready.
     */
    private boolean interstitialLoaded;
    private RewardVideoAD rewardVideoAd;
    /**
     * Set true by onVideoCached and false right before each loadAD. A call that finds an unshown
     * ad still downloading therefore only stores its listener and waits for onVideoCached.
     */
    private boolean rewardLoaded;
    private RewardVideoListener rewardListener;
    private InterstitialListener interstitialListener;

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static GdtAdManager instance;

    public GdtAdManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static GdtAdManager getInstance() {
        if (instance == null) {
            synchronized (GdtAdManager.class) {
                if (instance == null) {
                    instance = new GdtAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 SDK
     */
    public void init(Context context) {
        // With no app secret the SDK is left uninitialised and this returns silently. Each load
        // method repeats the check and reports it through its listener instead.
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            return;
        }
        GlobalSetting.setChannel(999);
        GDTAdSdk.init(context, AdConfig.appSecret);
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * With a container the splash is fetched and shown in it; with a null container it is only
     * preloaded and kept in splashAd. A later call with a container and a null listener shows that
     * kept ad. A later call with a non-null listener hands the kept SplashAD over through
     * onSuccess, and nothing is shown here.
     */
    public void showSplash(final String postid, ViewGroup container, SplashListener listener) {
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            if (listener != null) listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            return;
        }
        // When checkAllowed returns false this method stops without making any further listener
        // call itself.
        if (!checkAllowed(listener)) {
            return;
        }
        // The listener is stored before the reuse check, so the events of an already built splash
        // reach this newest caller.
        this.splashListener = listener;
        if (splashAd != null) {
            // splashListener was just set from the argument, so the argument alone picks the
            // branch. For example, showSplash(id, view, null) after a preload calls showAd(view),
            // while showSplash(id, view, l) calls l.onSuccess and leaves view unused.
            if (splashListener != null) {
                splashListener.onSuccess(splashAd);
            } else {
                if (container != null) {
                    splashAd.showAd(container);
                }
            }
            return;
        }
        // The callback reads splashListener when each event fires rather than capturing a
        // listener, so events go to whoever called showSplash last. Only postid is captured, for
        // the reports.
        splashAd = new SplashAD(BookApplication.getInstance().getContext(), postid, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if(splashListener != null) splashListener.onClose();
                clearSplash();
            }

            @Override
            public void onNoAD(AdError adError) {
                // The error is reported and the state cleared before the listener is told, so a
                // new load the listener starts is kept.
                AdReporter.getInstance().reportError("3", "0", "6", postid, adError.getErrorCode() + "", adError.getErrorMsg());
                SplashListener listener = splashListener;
                clearSplash();
                if (listener != null) listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                if (splashListener != null) splashListener.onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                AdReporter.getInstance().reportClick("3", "0", "6", postid);
                if (splashListener != null) splashListener.onShow();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                AdReporter.getInstance().reportShow("3", "0", "6", postid);
            }
        });
        if (container != null) {
            splashAd.fetchAndShowIn(container);
        } else {
            splashAd.preLoad();
        }
    }

    /**
     * Returns null before any showSplash and after clearSplash, onNoAD or dismissal.
     */
    public SplashAD getSplashAd() {
        return splashAd;
    }

    /**
     * Drops both fields. Any later events of the dropped ad find splashListener null unless a
     * newer showSplash has set it.
     */
    public void clearSplash() {
        this.splashAd = null;
        this.splashListener = null;
    }


    /**
     * Every error from this method goes through onChannelError with the same first argument, "4",
     * whether it comes from a failed check or from the SDK.
     */
    public void loadRewardVideo(String postid, RewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            if (listener != null) listener.onChannelError("4",0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) listener.onChannelError("4",0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // The listener is replaced before the reuse check, so an unshown ad's pending
        // onVideoCached and later events reach this caller rather than the earlier one.
        this.rewardListener = listener;
        // A reward video that has not been shown yet is handed to the new listener instead of
        // loading again, at once when loaded, else by onVideoCached. Once it has been shown, a
        // fresh ad is built.
        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            if (rewardLoaded && rewardListener != null) rewardListener.onGdtRewardLoad(rewardVideoAd);
            return;
        }
        // onLoadStart fires only when a new request is made, not when an unshown ad is reused.
        if (rewardListener != null) rewardListener.onLoadStart();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(BookApplication.getInstance().getContext(), postid, new RewardVideoADListener() {
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() { // 视频素材下载完成
                rewardLoaded = true;
                AdReporter.getInstance().reportShow("3", "0", "4", postid);
                // If the ad field has been cleared while the video downloaded, a listener that is
                // still set gets onChannelError instead of a stale object.
                if (rewardVideoAd != null) {
                    if (rewardListener != null) rewardListener.onGdtRewardLoad(rewardVideoAd);
                } else {
                    if (rewardListener != null)
                        rewardListener.onChannelError("4",0, "ad is null");
                }
            }

            @Override
            public void onADShow() { // 广告页面展示
                AdReporter.getInstance().reportClick("3", "0", "4", postid);
                // onADExpose below also calls onShow, so a listener may receive onShow twice for
                // one video.
                if (rewardListener != null) rewardListener.onShow();
            }

            @Override
            public void onADExpose() {
                if (rewardListener != null) rewardListener.onShow();
            }

            @Override
            public void onReward(Map<String, Object> map) { // 激励发放回调
                // The reward map from the SDK is not passed on; the listener only learns that the
                // reward callback fired.
                if (rewardListener != null) rewardListener.onRewardVerify();
            }

            @Override
            public void onADClick() { // 广告被点击
                if (rewardListener != null) rewardListener.onClick();
            }

            @Override
            public void onVideoComplete() {    // 视频播放结束
                if (rewardListener != null) rewardListener.onVideoPlayEnd();
            }

            @Override
            public void onADClose() { // 广告被关闭
                // The ad and listener are dropped before onClose runs, so a load started from
                // onClose builds a new ad instead of getting the closed one back, and keeps its
                // listener.
                rewardVideoAd = null;
                RewardVideoListener listener = rewardListener;
                rewardListener = null;
                if (listener != null) listener.onClose();
            }

            @Override
            public void onError(AdError adError) { // 广告加载失败
                AdReporter.getInstance().reportError("3", "0", "4", postid, adError.getErrorCode() + "", adError.getErrorMsg());
                AdReporter.getInstance().reportException(BookApplication.getInstance().getContext(), postid, adError.getErrorCode(), adError.getErrorMsg(), "0");
                RewardVideoListener listener = rewardListener;
                // This also drops the listener, so no further callbacks reach it from this
                // manager. It runs before the listener is told, so a load the listener starts is
                // kept.
                clearRewardVideo();
                if (listener != null) listener.onChannelError("4",adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // The field is assigned before loadAD so the callbacks find this ad. rewardLoaded is reset
        // so that a reuse call made during the download waits for onVideoCached.
        this.rewardVideoAd = rewardVideoAD;
        this.rewardLoaded = false;
        this.rewardVideoAd.loadAD();
    }

    /**
     * Without this, a held ad that has not been shown would be handed back by the next
     * loadRewardVideo instead of a new one being built.
     */
    public void clearRewardVideo() {
        rewardVideoAd = null;
        rewardListener = null;
    }

    /**
     * Afterwards isInterstitialReady is false and the next load sends a new request.
     */
    public void clearInterstitial() {
        interstitialListener = null;
        interstitialAd = null;
    }

    /**
     * True only while an interstitial object is held and its load has finished.
     */
    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialLoaded;
    }


    /* ***************************************************** interstitial start ***************************************************** */
    public void showInterstitialAd(InterstitialListener listener) {
        // Shows only a loaded interstitial in a current activity that is not finishing. Otherwise,
        // or if show throws, the listener gets onError and the held ad is dropped so the next load
        // starts fresh. The listener is stored first so the shown ad's exposure, click and close
        // events reach it.
        interstitialListener = listener;
        try {
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            if (isInterstitialReady() && activity != null && !activity.isFinishing()) {
                interstitialAd.show(activity);
            } else {
                if (interstitialListener != null)
                    interstitialListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                clearInterstitial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interstitialListener != null) {
                // e.getMessage() may be null, so onError can receive a null message here.
                interstitialListener.onError(0, e.getMessage());
            }
            clearInterstitial();
        }

    }

    public void loadInterstitial(String postid, InterstitialListener listener) {
        // The current activity may be null or finishing; loadInterstitialAd then reports the
        // context error through the listener.
        loadInterstitialAd(BookApplication.getInstance().getCurrentActivity(), postid, listener);
    }

    public void loadInterstitialAd(Activity activity, String postid, InterstitialListener listener) {
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            if (listener != null) listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            return;
        }
        if (!checkAllowed(listener)) {
            return;
        }
        // The ad is built against this activity. A held ad keeps the activity it was first built
        // with, even when a later call passes a different one.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_context());
            return;
        }
        this.interstitialListener = listener;
        // A loaded interstitial is returned as is, without another request; one still loading
        // reaches this listener from onADReceive. It stays cached until clearInterstitial, onNoAD
        // or onRenderFail.
        if (interstitialAd != null) {
            if (interstitialLoaded && interstitialListener != null) {
                interstitialListener.onGdtInterstitialLoad(interstitialAd);
            }
            return;
        }
        // The callback reads interstitialListener when each event fires, so the ad's events go to
        // the listener of the most recent load or show call.
        interstitialAd = new UnifiedInterstitialAD(activity, postid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialLoaded = true;
                AdReporter.getInstance().reportShow("3", "0", "2", postid);
                if (interstitialListener != null) interstitialListener.onGdtInterstitialLoad(interstitialAd);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                AdReporter.getInstance().reportError("3", "0", "2", postid, adError.getErrorCode() + "", adError.getErrorMsg());
                if (interstitialListener != null)
                    interstitialListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                interstitialAd = null;
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                AdReporter.getInstance().reportClick("3", "0", "2", postid);
                if (interstitialListener != null) interstitialListener.onShow();
            }

            @Override
            public void onADClicked() {
                if (interstitialListener != null) interstitialListener.onClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (interstitialListener != null) interstitialListener.onClose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                if (interstitialListener != null)
                    interstitialListener.onError(0, "preview error");
                interstitialAd = null;
            }
        });
        // Reset before loadAD so isInterstitialReady stays false until this ad's onADReceive.
        interstitialLoaded = false;
        interstitialAd.loadAD();
    }
    /* ***************************************************** interstitial end ***************************************************** */


    /**
     * 信息流 Express
     */
    public void loadExpress(Activity activity, String postid, int count, float express_width, FeedListener feedListener) {
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            return;
        }
        if (!checkAllowed(feedListener)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_context());
            return;
        }
        // A new NativeExpress per call keeps its own ad and listener, so overlapping feed loads do
        // not overwrite each other's callbacks the way the manager fields do.
        new NativeExpress().loadExpress(activity, postid, count, express_width, feedListener);
    }

    /**
     * Each instance is one feed request. loadExpress stores the listener here, and the callbacks
     * read it from this instance rather than from the manager.
     */
    public class NativeExpress {
        private NativeExpressAD expressAd;
        private FeedListener listener;

        public void loadExpress(Activity activity, String postid, int count, float express_width, FeedListener feedListener) {
            this.listener = feedListener;
            // express_width is taken in dp and passed on in dp, as ADSize expects. Height is left
            // to WRAP_CONTENT.
            expressAd = new NativeExpressAD(activity, new ADSize((int) express_width, ViewGroup.LayoutParams.WRAP_CONTENT), postid, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> ads) {
                    // Only the first view is rendered, even when count asks for more. The caller
                    // receives it through onGdtNativeLoad once onRenderSuccess fires, not at this
                    // point. A null or empty list is reported as onError.
                    if (ads != null && ads.size() > 0) {
                        // 渲染广告
                        NativeExpressADView express = ads.get(0);
                        express.render();
                    } else {
                        if (listener != null) {
                            listener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_ad());
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView ad) {
                    if (listener != null) {
                        listener.onError(0, "render fail");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView ad) {
                    if (listener != null) {
                        listener.onGdtNativeLoad(ad);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView ad) {
                }

                @Override
                public void onADClicked(NativeExpressADView ad) {
                }

                @Override
                public void onADClosed(NativeExpressADView ad) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onNoAD(AdError adError) {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    expressAd = null;
                }
            });
            // The video option is set before loadAD so it is in place for this request.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(0) // WIFI 环境可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build();
            expressAd.setVideoOption(option);
            expressAd.loadAD(count);
        }
    }

    /**
     * banner
     */
    public void loadBanner(Activity activity, String postid, FeedListener feedListener) {
        if (TextUtils.isEmpty(AdConfig.appSecret)) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_appid());
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_postid());
            return;
        }
        // Here the activity is checked before checkAllowed, the reverse of the order in
        // loadInterstitialAd and loadExpress.
        if (activity == null || activity.isFinishing()) {
            if (feedListener != null) feedListener.onError(0, TextConfig.getInstance().getConfig().getAd_unknown_context());
            return;
        }
        if (!checkAllowed(feedListener)) {
            return;
        }
        // Like the feed path, each call gets its own Banner, so the banner listener is never
        // shared with other loads.
        new Banner().loadBanner(activity, postid, feedListener);
    }

    public class Banner {
        private UnifiedBannerView bannerView;
        private FeedListener listener;

        public void loadBanner(Activity activity, String postid, FeedListener feedListener) {
            this.listener = feedListener;
            // The view is assigned from the constructor before loadAD runs, so bannerView is
            // already set when onADReceive hands it to the listener.
            bannerView = new UnifiedBannerView(activity, postid, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    bannerView = null;
                }

                @Override
                public void onADReceive() {
                    if (listener != null) {
                        listener.onGdtBannerLoad(bannerView);
                    }
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    if (listener != null) {
                        listener.onClose();
                    }
                    // Closing, like onNoAD, only drops this object's reference. A view already
                    // handed over through onGdtBannerLoad is not touched here.
                    bannerView = null;
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }
            });
            bannerView.loadAD(); // 加载广告
        }

    }

}
