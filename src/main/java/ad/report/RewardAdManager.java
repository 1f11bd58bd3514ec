/*
 * Starts a reward-ad screen and hands the caller an rx Observable of PostConfig results, plus a
 * boolean verification callback. Every request overload gets the application context and passes
 * into startRewardActivity. That method records the listener and, on subscription, creates a new
 * PublishSubject in a shared field. It then launches RewardActivity with the type, scene and
 * window style as extras and returns that subject. ensureSubject and notifyListener read the same
 * shared fields, so only the latest request's subject and listener are reachable.
 */
package ad.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;

import rx.subjects.PublishSubject;

/**
 * 廣告Manager
 */
public final class RewardAdManager {
    private static volatile RewardAdManager instance;
    private PublishSubject<PostConfig> subject;
    private ResultListener listener;
    private boolean showing;
    public interface ResultListener {
        void
        onVerified(boolean verifySuccess);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and concurrent first calls through here create only one.
     */
    public static RewardAdManager getInstance(){
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 請求廣告
     */
    public rx.Observable<PostConfig> requestAd(String scene, ResultListener listener){
        // The ad type is fixed at "4", the caller's scene becomes the stage extra, and the window
        // style is 0.
        return requestAdWithType("4",scene,0,listener);
    }

    /**
     * 請求廣告
     */
    public rx.Observable<PostConfig> requestAdForScene(String adType,int windowStyle, ResultListener listener){
        Context context = BookApplication.getInstance().getContext();
        // Here the argument named adType becomes the stage extra, while "4" is the type.
        return startRewardActivity(context, "4", adType,windowStyle,listener);
    }

    /**
     * 請求廣告
     */
    public rx.Observable<PostConfig> requestAdOfType(String adTypeScene, String type, ResultListener listener) {
        return requestAdWithType(adTypeScene,type,0, listener);
    }

    /**
     * 請求廣告
     * adType 廣告場景
     * scene 具體場景
     */
    public rx.Observable<PostConfig> requestAdWithType(String adType,String scene,int windowStyle, ResultListener listener) {
        Context context = BookApplication.getInstance().getContext();
        return startRewardActivity(context, adType, scene,windowStyle,listener);
    }


    /**
     * 啟動廣告顯示頁
     *
     * @param context 上下文
     * @param type 廣告位置類型
     * @param stage rewardActivity內部場景枚舉值
     * @return Subject
     */
    public rx.Observable<PostConfig> startRewardActivity(final Context context, final String type, final String stage,int windowStyle, ResultListener listener) {
        // A null context or an empty type returns null instead of an Observable, so callers must
        // check before subscribing.
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // This is overwritten by every call that passes the checks, even if the returned
        // Observable is never subscribed.
        this.listener = listener;

        // just("").flatMap defers the work, so nothing launches until subscription. Each
        // subscription launches the activity again and replaces the shared subject.
        return rx.Observable.just("")
                .flatMap(new rx.functions.Func1<String, rx.Observable<? extends PostConfig>>() {
                    @Override
                    public rx.Observable<? extends PostConfig> call(String s) {

                        //获取观察者
                        subject = PublishSubject.create();

                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("scene",stage);
                        intent.putExtra("setScene",windowStyle);
                        // This flag is needed when the context is not an Activity, such as an
                        // application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // flatMap subscribes to this subject as soon as call returns, and a
                        // PublishSubject passes on only items emitted after that subscription.
                        return subject;
                    }
                });
    }


    public PublishSubject<PostConfig> ensureSubject() {
        // A subject is created only when none exists yet; otherwise this returns the one the
        // latest subscription made.
        if (subject == null) return subject = PublishSubject.create();
        return subject;
    }


    public void notifyListener(boolean verified) {
        // This does nothing when no request has set a listener; otherwise only the most recently
        // stored listener is told.
        if (listener != null) {
            listener.onVerified(verified);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
