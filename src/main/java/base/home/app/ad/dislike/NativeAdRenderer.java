/*
 * Holds one empty FrameLayout created with the given context, which getAdView returns as the ad's
 * container.
 */
package base.home.app.ad.dislike;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;

/**
 * 广告渲染类：AnyThink 原生广告的 View，由 ExpressAdView 交给 renderAdView，再作为点击区域交给 prepare。
 */
public class NativeAdRenderer implements ATNativeAdRenderer {
    public View adView;

    public NativeAdRenderer(Context context) {
        // Created once per renderer, so every getAdView call returns the same view.
        adView = new FrameLayout(context);
    }

    public View getAdView() {
        return adView;
    }
}
