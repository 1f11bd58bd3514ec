package ads.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface RewardVideoListener extends AdErrorListener {

    void onGdtRewardLoad(RewardVideoAD ad);

    void onTouTiaoRewardLoad(TTRewardVideoAd ad);

    void onKsRewardLoad(KsRewardVideoAd ad);

    void onAtRewardLoad(ATRewardVideoAd ad);

    void onTouTiaoFullScreenLoad(TTFullScreenVideoAd ad);

    void onKsFullScreenLoad(KsFullScreenVideoAd ad);

    void onShow();

    void onClick();

    void onClose();

    void onLoadStart();

    void onVideoPlayEnd();

    /**
     * In the full-screen path, KwadAdManager also calls this when the video is skipped.
     */
    void onRewardVerify();

    /**
     * KwadAdManager uses channel "4" for reward video and "5" for full-screen, though some precheck
     * failures arrive through onError instead.
     */
    void onChannelError(String channel, int code, String msg);
}
