// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onReward(ATAdInfo entity);

    void onRewardedVideoAdPlayStart(ATAdInfo entity);

    void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    /**
     * ATRewardVideoAd here never calls this or the click callback, which the SDK can report.
     */
    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity);

    void onRewardedVideoAdClosed(ATAdInfo entity);

    void onRewardedVideoAdPlayClicked(ATAdInfo entity);
}
