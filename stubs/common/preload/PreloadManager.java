// Stand-in for the interstitial preload library (common.preload), which no registry serves. It
// preloads nothing; isReady() stays false until a preload is asked for.
package common.preload;

public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    private boolean asked;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return asked;
    }

    public void preload(int adType) {
        asked = true;
    }
}
