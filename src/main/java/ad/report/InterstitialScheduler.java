/*
 * Decides when and which interstitial is shown, choosing among KwadAdManager, GdtAdManager,
 * PangleAdManager and AnyThinkAdManager. scheduleShow clears pending posts and skips while a
 * reward ad is showing. It then runs showNextAd at once or after a delay on a main-looper Handler.
 * showNextAd sends some turns to PreloadManager and gives the rest to showAvailableAd, which shows
 * the first ready interstitial or starts a load whose callback on adListener shows it. adListener
 * is the one listener handed to every manager here.
 */
package ad.report;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ads.listener.InterstitialListener;
import common.preload.PreloadManager;

public class InterstitialScheduler extends AdGuard {
    public static volatile InterstitialScheduler instance;
    public Handler handler = null;
    /**
     * Worked example: the first showNextAd call reads 1 and stores 2. The fourth call stores 5,
     * which divides by 5, and after that the ninth and fourteenth calls do the same.
     */
    public int showCounter = 1;
    /**
     * One shared listener, so every show or load started here reports back through the same close,
     * error and load handlers.
     */
    public InterstitialListener adListener = new InterstitialListener() {
        @Override // ads.listener.InterstitialListener
        public void onShow() {
            InterstitialScheduler.this.setShowing(true);
        }

        @Override // ads.listener.InterstitialListener
        public void onClose() {
            // Closing clears the cached interstitial in all four managers, not just the one that
            // showed. showInsertAd then starts a listener-less load of the next ad.
            InterstitialScheduler.this.setShowing(false);
            PangleAdManager.getInstance().clearInteractionAd();
            GdtAdManager.getInstance().clearInterstitial();
            KwadAdManager.getInstance().clearInterstitial();
            AnyThinkAdManager.getInstance().resetInterstitial();
            InterstitialScheduler.this.showInsertAd();
        }

        @Override // ads.listener.InterstitialListener, ads.listener.AdErrorListener
        public void onError(int errorCode, String errorMessage) {
            // After an error no retry goes through the managers. The only follow-up is a
            // PreloadManager request, and only when it reports ready.
            InterstitialScheduler.this.setShowing(false);
            if (PreloadManager.getInstance().isReady()) {
                PreloadManager.getInstance().preload(AdPostConfigManager.getInstance().getInsertAdType());
            }
        }

        @Override // ads.listener.InterstitialListener
        public void onClick() {
        }

        @Override // ads.listener.InterstitialListener
        public void onKsInterstitialLoad(KsInterstitialAd interstitialAd) {
            // Each load callback returns early when checkAllowed(null) from AdGuard is false, so a
            // loaded ad can be left unshown.
            if (!InterstitialScheduler.this.checkAllowed(null)) {
                return;
            }
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            // With no live current activity the ad is not shown and setShowing is not called, so
            // the loaded ad simply stays with its manager.
            if (interstitialAd != null && activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        InterstitialScheduler.this.setShowing(true);
                        // Video is shown in portrait with sound off.
                        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                        config.setVideoSoundEnable(false);
                        interstitialAd.showInterstitialAd(activity, config);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override // ads.listener.InterstitialListener
        public void onTouTiaoNativeLoad(TTNativeExpressAd interactionAd) {
            if (!InterstitialScheduler.this.checkAllowed(null)) {
                return;
            }
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            if (interactionAd != null && activity != null && !activity.isFinishing()) {
                InterstitialScheduler.this.setShowing(true);
                interactionAd.showInteractionExpressAd(activity);
            }
        }

        @Override // ads.listener.InterstitialListener
        public void onGdtInterstitialLoad(UnifiedInterstitialAD interactionAd) {
            if (!InterstitialScheduler.this.checkAllowed(null)) {
                return;
            }
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            if (interactionAd != null && activity != null && !activity.isFinishing()) {
                InterstitialScheduler.this.setShowing(true);
                interactionAd.show(activity);
            }
        }

        @Override // ads.listener.InterstitialListener
        public void onAtInterstitialLoad(ATInterstitial ad) {
            if (!InterstitialScheduler.this.checkAllowed(null)) {
                return;
            }
            Activity activity = BookApplication.getInstance().getCurrentActivity();
            if (ad != null && activity != null && !activity.isFinishing()) {
                InterstitialScheduler.this.setShowing(true);
                ad.show(activity);
            }
        }
    };

    public static InterstitialScheduler getInstance() {
        if (instance == null) {
            synchronized (InterstitialScheduler.class) {
                if (instance == null) {
                    instance = new InterstitialScheduler();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        // Created lazily on the main looper, so delayed shows always run on the UI thread,
        // whatever thread scheduled them.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    /**
     * Example: "15" becomes 15000 ms. A null or empty string shows at once, and a non-numeric
     * string makes Integer.parseInt throw NumberFormatException.
     */
    public void scheduleShowAfterSeconds(String ad_delay) {
        if (!TextUtils.isEmpty(ad_delay)) {
            int seconds = Integer.parseInt(ad_delay);
            scheduleShow(seconds * 1000);
            return;
        }
        scheduleShow(0L);
    }

    public void scheduleShow(long delay) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler.removeMessages(0);
        }
        // Pending posts are already cleared here, so a reward ad that is showing also cancels any
        // earlier scheduled interstitial.
        if (RewardAdManager.getInstance().isShowing()) {
            return;
        }
        cancelPending();
        // A zero or negative delay runs showNextAd on the calling thread, not through the Handler.
        if (delay <= 0) {
            showNextAd();
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                InterstitialScheduler.this.showNextAd();
            }
        }, delay);
    }

    public final void showNextAd() {
        // While a reward ad shows, nothing is displayed. At most a preload is requested.
        if (RewardAdManager.getInstance().isShowing()) {
            if (PreloadManager.getInstance().isReady()) {
                PreloadManager.getInstance().preload(AdPostConfigManager.getInstance().getInsertAdType());
                return;
            }
            return;
        }
        int i = this.showCounter;
        this.showCounter = i + 1;
        // every fifth attempt goes to the preload manager when it is ready
        if ((i + 1) % 5 == 0) {
            if (PreloadManager.getInstance().isReady()) {
                PreloadManager.getInstance().preload(AdPostConfigManager.getInstance().getInsertAdType());
                return;
            } else {
                showAvailableAd();
                return;
            }
        }
        showAvailableAd();
    }

    public void showInsertAd() {
        // Only source values "5", "3" and "1" start a load here, each with a null listener, so the
        // ad is only cached for a later showAvailableAd. Any other source loads nothing.
        PostConfig config = AdPostConfigManager.getInstance().getInsertConfig();
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            if ("5".equals(config.getAd_source())) {
                KwadAdManager.getInstance().loadInterstitial(config.getAd_code(), null);
            } else if ("3".equals(config.getAd_source())) {
                GdtAdManager.getInstance().loadInterstitial(config.getAd_code(), null);
            } else if ("1".equals(config.getAd_source())) {
                PangleAdManager.getInstance().loadInteractionAd(config.getAd_code(), null);
            }
        }
    }

    public final void showAvailableAd() {
        // Managers are tried in a fixed order, and the first one with a ready interstitial shows
        // it through adListener.
        if (KwadAdManager.getInstance().isInterstitialReady()) {
            KwadAdManager.getInstance().showInterstitial(this.adListener);
            return;
        }
        if (GdtAdManager.getInstance().isInterstitialReady()) {
            GdtAdManager.getInstance().showInterstitialAd(this.adListener);
            return;
        }
        if (PangleAdManager.getInstance().hasInteractionAd()) {
            PangleAdManager.getInstance().showInteraction(this.adListener);
            return;
        }
        if (AnyThinkAdManager.getInstance().isInterstitialReady()) {
            AnyThinkAdManager.getInstance().showInterstitial(this.adListener);
            return;
        }
        // With nothing ready, a load is started for the configured source. adListener's matching
        // load callback then shows the ad as soon as it arrives.
        PostConfig config = AdPostConfigManager.getInstance().getInsertConfig();
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            if ("5".equals(config.getAd_source())) {
                KwadAdManager.getInstance().loadInterstitial(config.getAd_code(), this.adListener);
            } else if ("3".equals(config.getAd_source())) {
                GdtAdManager.getInstance().loadInterstitial(config.getAd_code(), this.adListener);
            } else if ("1".equals(config.getAd_source())) {
                PangleAdManager.getInstance().loadInteractionAd(config.getAd_code(), this.adListener);
            } else if ("8".equals(config.getAd_source())) {
                AnyThinkAdManager.getInstance().loadInterstitial(config.getAd_code(), this.adListener);
            }
        }
    }

    @Override // ad.report.AdGuard
    public void cancelPending() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setShowing(boolean show) {
    }
}
