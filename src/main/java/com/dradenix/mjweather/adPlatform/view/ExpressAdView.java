/*
 * Shows a single ad inside the express_container of its own layout. A caller sets adSource, adType
 * and adPost, and optionally width, height and the dislike flag, then calls loadAd. loadAd picks
 * one of eight loaders by the type and source codes. Each loader asks an ad manager for the ad and
 * passes the shared adListener, whose callbacks place the returned view in the container and size
 * it in pixels from the dp fields. Close, error, failed renders and empty results clear the
 * container and set its height to zero.
 */
package com.dradenix.mjweather.adPlatform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.reward.dislike.DislikeDialog;
import base.home.app.ad.dislike.NativeAdRenderer;
import ads.listener.FeedListener;
import ad.report.KwadAdManager;
import ad.report.PangleAdManager;
import ad.report.AnyThinkAdManager;
import ad.report.GdtAdManager;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.incomplete.postage.backset.R;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ExpressAdView extends FrameLayout {

    /**
     * Looked up from express_container in loadAd; every listener callback checks it for null, so
     * callbacks that arrive before loadAd has run change nothing.
     */
    public FrameLayout container;

    public String adSource;
    public String adType;
    public String adPost;

    /**
     * Width and height are in dp; they are converted with dp2px whenever they are applied to the
     * container's layout params.
     */
    public float adWidth;

    public float adHeight;

    /**
     * When set, onTouTiaoNativeListLoad attaches a dislike dialog to the ad if the ad offers
     * filter words.
     */
    public boolean disLike;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdWidth(float width) {
        this.adWidth = width;
    }

    public void setAdHeight(float height) {
        this.adHeight = height;
    }

    public void setDisLike(boolean disLike) {
        this.disLike = disLike;
    }


    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_express_layout, this);
    }

    /**
     * Returns true when a loader was started, not when an ad arrives; the ad itself appears later
     * through adListener. False means a required field is empty or the type and source pair has no
     * loader.
     */
    public boolean loadAd() {
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return false;
        }
        // A zero or negative width falls back to the screen width in dp before any loader runs.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }

        container = findViewById(R.id.express_container);

        // Type "1" routes sources "5", "1", "3" and "8" to four feed loaders, type "3" routes "1",
        // "3" and "8" to banner loaders, and type "2" accepts only source "1". Any other
        // combination returns false without loading.
        if ("1".equals(adType)) {
            if ("5".equals(adSource)) {
                loadNativeAd();
            } else if ("1".equals(adSource)) {
                loadTemplateAd();
            } else if ("3".equals(adSource)) {
                loadExpressAd();
            } else if ("8".equals(adSource)) {
                loadFeedAd();
            } else {
                return false;
            }
        } else if ("3".equals(adType)) {
            if ("1".equals(adSource)) {
                loadFixedBannerAd();
            } else if ("3".equals(adSource)) {
                loadUnifiedBannerAd();
            } else if ("8".equals(adSource)) {
                loadBannerAd();
            } else {
                return false;
            }
        } else if ("2".equals(adType)) {
            if ("1".equals(adSource)) {
                loadInteractionTemplateAd();
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public final void loadBannerAd() {
        // A positive height set by the caller is kept; otherwise the height follows a 600:90
        // ratio, e.g. width 360 gives 360 * 90 / 600 = 54 dp.
        if (adHeight <= 0) {
            adHeight = adWidth * 90 / 600;
        }
        AnyThinkAdManager.getInstance().loadBanner(AppUtils.getInstance().getActivity(getContext()), adPost, adWidth, adHeight, adListener);
    }

    public final void loadFeedAd() {
        // Repeats loadAd's width default because this public loader can be called on its own.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }
        AnyThinkAdManager.getInstance().loadNative(AppUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adListener);
    }

    public final void loadNativeAd() {
        KwadAdManager.getInstance().loadFeed(adPost, 1, adListener);
    }

    public final void loadTemplateAd() {
        // adHeight is passed as the caller set it and may still be 0 here; no default is computed
        // on this path.
        PangleAdManager.getInstance().loadNativeExpress(adPost, 1, adWidth, adHeight, adListener);
    }

    public final void loadExpressAd() {
        GdtAdManager.getInstance().loadExpress(AppUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adListener);
    }

    public final void loadFixedBannerAd() {
        // Always overwrites adHeight with a 600:100 ratio, e.g. width 360 gives 60 dp, and sizes
        // the container to it before the request goes out.
        adHeight = adWidth * 100 / 600;
        if (container != null) {
            container.getLayoutParams().height = ScreenUtils.getInstance().dp2px(adHeight);
        }
        PangleAdManager.getInstance().loadBannerExpress(adPost, adWidth, adHeight, adListener);
    }

    public final void loadUnifiedBannerAd() {
        // No size is passed; onGdtBannerLoad sizes the container when the banner arrives.
        GdtAdManager.getInstance().loadBanner(AppUtils.getInstance().getActivity(getContext()), adPost, adListener);
    }

    public final void loadInteractionTemplateAd() {
        PangleAdManager.getInstance().loadInteractionExpress(adPost, adWidth, adHeight, adListener);
    }

    /**
     * Shared by every loader in this class. Each load callback clears the container before adding
     * a view, so only the latest ad is shown. Close, error, render failure and empty lists
     * collapse the container to zero height.
     */
    public FeedListener adListener = new FeedListener() {
        @Override
        public void onGdtNativeLoad(NativeExpressADView nativeExpressADView) {
            if (container != null) {
                container.removeAllViews();
                container.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adWidth);
                // Width follows adWidth, and height wraps the ad view's own measured height.
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.addView(nativeExpressADView);
            }
        }

        @Override
        public void onKsFeedLoad(List<KsFeedAd> nativeAds) {
            if (container != null) {
                container.removeAllViews();
                // Only the first ad of the list is shown; an empty or null list collapses the
                // container.
                if (nativeAds != null && nativeAds.size() > 0) {
                    container.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adWidth);
                    container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    KsFeedAd ksFeedAd = nativeAds.get(0);
                    View feedView = ksFeedAd.getFeedView(container.getContext());
                    container.addView(feedView);
                } else {
                    container.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onGdtBannerLoad(UnifiedBannerView bannerView) {
            if (container != null && bannerView != null) {
                container.removeAllViews();
                container.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adWidth);
                // Banner height follows a 6.4:1 width ratio, rounded: width 360 gives 360 / 6.4 =
                // 56.25, stored as 56 dp.
                setAdHeight(Math.round(adWidth / 6.4f));
                container.getLayoutParams().height = ScreenUtils.getInstance().dp2px(adHeight);
                container.addView(bannerView);
            }
        }

        @Override
        public void onTouTiaoNativeListLoad(List<TTNativeExpressAd> ads) {
            if (container != null) {
                container.removeAllViews();

                if (ads != null && ads.size() > 0) {
                    TTNativeExpressAd ttAd = ads.get(0);
                    // The listener is set before render is called at the end, so render success or
                    // failure is reported here.
                    ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (container != null) {
                                container.removeAllViews();
                                container.getLayoutParams().height = 0;
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (container != null) {
                                container.removeAllViews();
                                // The container takes the size reported by the render, converted
                                // from dp to pixels, rather than adWidth and adHeight.
                                container.getLayoutParams().width = ScreenUtils.getInstance().dp2px(width);
                                container.getLayoutParams().height = ScreenUtils.getInstance().dp2px(height);
                                container.addView(view);
                            }
                        }
                    });
                    if (disLike) {
                        final DislikeInfo dislikeInfo = ttAd.getDislikeInfo();
                        // The dialog is attached only when there are filter words to offer.
                        // Picking one collapses the container, and dismissing the dialog does
                        // nothing.
                        if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                        final DislikeDialog dislikeDialog = new DislikeDialog(getContext(), dislikeInfo.getFilterWords());
                        dislikeDialog.setItemClickListener(new DislikeDialog.ItemClickListener() {
                            @Override
                            public void onItemSelected(FilterWord filterWord) {
                                if (container != null) {
                                    container.removeAllViews();
                                    container.getLayoutParams().height = 0;
                                }
                            }
                        });

                        dislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        ttAd.setDislikeDialog(dislikeDialog);
                        }
                    }
                    ttAd.render();
                } else {
                    container.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onAtBannerLoad(ATBannerView bannerView) {
            if (container != null && bannerView != null) {
                container.removeAllViews();
                // adHeight is updated to the 600:90 ratio for later reads, while the container
                // itself wraps the banner's height.
                setAdHeight(adWidth * 90 / 600);
                container.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adWidth);
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.addView(bannerView);
            }
        }

        @Override
        public void onAtNativeLoad(ATNative atNative) {

            if (null != container && null != atNative) {
                // The empty ATNativeAdView is attached first. renderAdView then fills it through
                // NativeAdRenderer, and prepare is given the render's own view.
                NativeAd nativeAd = atNative.getNativeAd();
                //广告view
                ATNativeAdView atNativeAdView = new ATNativeAdView(container.getContext());
                container.removeAllViews();
                container.addView(atNativeAdView);
                // Only the height is reset here; the width keeps whatever the layout params held
                // before.
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //广告渲染类，用于配置广告View与广告物料之间的关系
                NativeAdRenderer nativeAdRenderer = new NativeAdRenderer(getContext());
                nativeAd.renderAdView(atNativeAdView, nativeAdRenderer);
                nativeAd.prepare(atNativeAdView,nativeAdRenderer.getAdView(),null);
            }

        }

        @Override
        public void onClose() {
            if (container != null) {
                container.removeAllViews();
                container.getLayoutParams().height = 0;
            }
        }

        // Any error, whatever its code, empties and collapses the container so no blank space is
        // left.
        @Override
        public void onError(int errorCode, String errorMsg) {
            if (container != null) {
                container.removeAllViews();
                container.getLayoutParams().height = 0;
            }
        }
    };

    public void release() {
    }
}
