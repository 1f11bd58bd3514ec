// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splashEyeAd);

    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError error);

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);
}
