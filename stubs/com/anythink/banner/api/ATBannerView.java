// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. A frame that shows a placeholder
// once loaded; loading reports loaded (or failed for an empty id) on the main thread.
package com.anythink.banner.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStub.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailed(new AdError("-1", AdStub.EMPTY_CODE));
                return;
            }
            addView(AdStub.placeholder(getContext()));
            listener.onBannerLoaded();
        });
    }
}
