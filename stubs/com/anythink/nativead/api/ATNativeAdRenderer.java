// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves. The renderer the app hands to
// NativeAd.renderAdView; the stand-in draws its own placeholder, so it calls no renderer member.
package com.anythink.nativead.api;

public interface ATNativeAdRenderer {
}
