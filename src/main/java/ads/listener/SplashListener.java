/*
 * Callback contract for splash ads: onSuccess overloads, one for each SDK's splash type, of which
 * only the KsSplashScreenAd form carries the postid, plus show, click, close and timeout events.
 */
package ads.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface SplashListener extends AdErrorListener {

    void onSuccess(SplashAD ad);

    void onSuccess(KsSplashScreenAd ad, String postId);

    void onSuccess(TTSplashAd ad);

    void onSuccess(ATSplashAd ad);

    void onShow();

    void onClick();

    void onClose();

    void onTimeOut();
}
