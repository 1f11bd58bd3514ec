// Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
