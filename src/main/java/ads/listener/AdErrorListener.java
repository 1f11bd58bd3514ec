package ads.listener;

public interface AdErrorListener {

    /**
     * KwadAdManager passes code 0 for failures found by its own checks before any SDK request.
     */
    void onError(int code, String msg);
}
