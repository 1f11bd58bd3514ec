package ads.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface FeedListener extends AdErrorListener {

    void onGdtNativeLoad(NativeExpressADView ad);

    void onGdtBannerLoad(UnifiedBannerView ad);

    void onTouTiaoNativeListLoad(List<TTNativeExpressAd> ad);

    /**
     * KwadAdManager calls this only with a non-empty list; an empty or null result goes to onError
     * with code 0.
     */
    void onKsFeedLoad(List<KsFeedAd> ad);

    void onAtBannerLoad(ATBannerView ad);

    void onAtNativeLoad(ATNative ad);

    void onClose();

}
