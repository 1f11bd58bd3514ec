// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. Rendering puts a placeholder in
// the ad view; prepare (click registration) does nothing.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import adstub.AdStub;

public class NativeAd {

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        view.removeAllViews();
        view.addView(AdStub.placeholder(view.getContext()));
    }

    public void prepare(ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams) {
    }
}
