/*
 * Callback contract for interstitial ads: one load method for each SDK's interstitial type, plus
 * show, click and close events, with onError inherited from AdErrorListener.
 */
package ads.listener;

import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface InterstitialListener extends AdErrorListener {

    void onGdtInterstitialLoad(UnifiedInterstitialAD ad);

    void onTouTiaoNativeLoad(TTNativeExpressAd ad);

    void onKsInterstitialLoad(KsInterstitialAd ad);

    void onAtInterstitialLoad(ATInterstitial ad);

    void onShow();

    void onClick();

    void onClose();
}
