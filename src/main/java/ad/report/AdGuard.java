package ad.report;

import ads.listener.AdErrorListener;
import app.user.UserSession;

public class AdGuard {

    /**
     * Anonymous users may not load ads: the listener, if any, gets onError with code 0 and false
     * is returned.
     */
    public boolean checkAllowed(AdErrorListener listener) {
        boolean isLogin = !UserSession.getInstance().isAnonymous();
        if (!isLogin) {
            if (listener != null) {
                listener.onError(0, TextConfig.getInstance().getConfig().getAd_video_forbidden());
            }
            return false;
        }
        return true;
    }

    /**
     * Nothing is pending here; InterstitialScheduler overrides this to drop its delayed show.
     */
    public void cancelPending() {
    }
}
