/*
 * Shows reward-ad reminders in two forms, both driven by the video_ad_popup Tips from app config.
 * showTips picks a configured text by scene number and shows it as a long system toast. It then
 * schedules repeatRunnable on a main-thread Handler, so the scene repeats until its text is empty,
 * the switch is off or cancelTips runs. showRewardTips instead adds a countdown view, tagged
 * R.id.reward_tips, to an activity's decor view according to window style. When that style has no
 * text it falls back to showTips, and removeRewardTips takes the view off again.
 */
package ad.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.common.AppInfoHelper;
import app.common.ConfigManager;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.Tips;
import com.dradenix.mjweather.adPlatform.data.WindowAppInfo;
import com.dradenix.mjweather.adPlatform.view.BaseToastView;
import com.dradenix.mjweather.adPlatform.view.ToastAppView;
import com.dradenix.mjweather.adPlatform.view.ToastVipView;

/**
 * 廣告Manager
 */
public final class RewardTipsManager {
    private static volatile RewardTipsManager instance;
    /**
     * Bound to the main looper, so the repeat and its toast run on the main thread whichever
     * thread first called showTips.
     */
    private Handler handler;
    /**
     * Runs showTips again for the stored scene, which posts itself again
     * while that scene still has text.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            showTips(scene);
        }
    };
    /**
     * Holds the last scene that reached the switch with it on. repeatRunnable reads it, so a newer
     * showTips call changes what a pending repeat shows.
     */
    private String scene;


    public static RewardTipsManager getInstance(){
        if (instance == null) {
            synchronized (RewardTipsManager.class) {
                if (instance == null) {
                    instance = new RewardTipsManager();
                }
            }
        }
        return instance;
    }

    private RewardTipsManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 顯示提醒，scene表示具體場景
     */
    public void showTips(String scene) {
        // The config is read on every call, so changes to the texts, the switch or show_second
        // take effect at the next repeat.
        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (TextUtils.isEmpty(scene)){
            // An empty or null scene becomes "0", which matches none of the branches below, so
            // nothing shows and nothing is scheduled. The check that follows therefore returns
            // only when Tips is missing.
            scene = "0";
        }
        //防止空指針
        if (TextUtils.isEmpty(scene) || tips == null) {
            return;
        }
        //开关
        if ("1".equals(tips.getOffon())){
            // Each scene from "1" to "9" maps to one Tips text. A scene outside that range, or one
            // whose text is empty, leaves this false.
            boolean hasCallback = false;
            // This is set before knowing whether a toast shows, so even a scene with empty text
            // replaces the scene a pending repeat will use.
            this.scene = scene;
            if ("1".equals(scene)){
                if (!TextUtils.isEmpty(tips.getVip())){
                    showToast(tips.getVip());
                    hasCallback = true;
                }
            } else if ("2".equals(scene)){
                if (!TextUtils.isEmpty(tips.getBook_chapter())){
                    showToast(tips.getBook_chapter());
                    hasCallback = true;
                }
            } else if ("3".equals(scene)){
                if (!TextUtils.isEmpty(tips.getBook_chapter_all())){
                    showToast(tips.getBook_chapter_all());
                    hasCallback = true;
                }
            } else if ("4".equals(scene)){
                if (!TextUtils.isEmpty(tips.getCartoon_chapter())){
                    showToast(tips.getCartoon_chapter());
                    hasCallback = true;
                }
            } else if ("5".equals(scene)){
                if (!TextUtils.isEmpty(tips.getCartoon_chapter_all())){
                    showToast(tips.getCartoon_chapter_all());
                    hasCallback = true;
                }
            } else if ("6".equals(scene)){
                if (!TextUtils.isEmpty(tips.getApp_deblocking())){
                    showToast(tips.getApp_deblocking());
                    hasCallback = true;
                }
            } else if ("7".equals(scene)){
                if (!TextUtils.isEmpty(tips.getBook_deblocking_recommend())){
                    showToast(tips.getBook_deblocking_recommend());
                    hasCallback = true;
                }
            } else if ("8".equals(scene)){
                if (!TextUtils.isEmpty(tips.getBook_back())){
                    showToast(tips.getBook_back());
                    hasCallback = true;
                }
            } else if ("9".equals(scene)) {
                if (!TextUtils.isEmpty(tips.getNormal())){
                    showToast(tips.getNormal());
                    hasCallback = true;
                }
            }

            // Schedules only when a toast was actually shown, in place of any repeat still
            // pending. Delay is (show_second + 3) seconds, so "2" gives 5000 ms, and a missing or
            // bad value gives 3000 ms.
            if (hasCallback && handler != null) {
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable,(AppUtils.getInstance().parseIntOrDefault(tips.getShow_second(),0)+3) * 1000);
            }
        }
    }

    public void cancelTips() {
        // Only the pending repeat is stopped. A toast already on screen stays for its own
        // duration, and the next showTips call starts the cycle again.
        if (handler != null && repeatRunnable != null) {
            handler.removeCallbacks(repeatRunnable);
        }
    }

    private void showToast(String content) {
        // Uses the application context, so showing the toast needs no live activity.
        makeMessageToast(BookApplication.getInstance().getApplicationContext(),content);
    }

    private void makeMessageToast(Context context, String text) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    /**
     * 顯示持續性Toast
     */
    public void showRewardTips(Activity activity,int windowStyle,String sceneStages) {
        if (activity==null || activity.isFinishing()) {
            return;
        }
        // Any earlier tip view is removed first, so each call shows at most one view, rebuilt from
        // the current config.
        removeRewardTips(activity);

        Window window = activity.getWindow();
        ViewGroup activityRoot = (ViewGroup) window.getDecorView();

        View tipView = activityRoot.findViewById(R.id.reward_tips);
        // After the removal above, this returns only if a view with this id is still found in the
        // decor view.
        if (tipView != null) { //已存在，不处理
            return;
        }

        Tips tips = AppUtils.getInstance().getAppConfig().getVideo_ad_popup();

        if (tips == null) {
            return;
        }
        // Any failure while building, formatting or adding the view is printed and swallowed, so
        // callers never see an exception.
        try {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // This stays 0 when the chosen style has no text; it is then unused, because no view
            // is added.
            int showSecond = 0;
            BaseToastView toastView = null;

            // Each known style needs its own text, and an empty text falls back to the plain
            // repeating toast for sceneStages. Any other windowStyle shows nothing and has no
            // fallback.
            if (windowStyle == RewardActivity.WINDOW_STYLE_VIP) { //vip
                if (!TextUtils.isEmpty(tips.getToast_window_vip())) {
                    toastView = new ToastVipView(activity);
                    toastView.setText(tips.getToast_window_vip());
                    toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                    toastView.setViewHeight(ScreenUtils.getInstance().dp2px(91));
                    showSecond = AppUtils.getInstance().parseIntSafe(tips.getToast_vip_delayed_close());
                } else {
                    RewardTipsManager.getInstance().showTips(sceneStages);
                }
            } else if (windowStyle == RewardActivity.WINDOW_STYLE_APP) { // app下載樣式
                if (!TextUtils.isEmpty(tips.getToast_window_app())) {
                    toastView = new ToastAppView(activity);
                    WindowAppInfo appInfo = ConfigManager.getInstance().getAppInfo();
                    // When appInfo is null, the view is still added, but setTextAndIcon is never
                    // called.
                    if (appInfo != null) {
                        // The configured name, or the installed app's name when that is empty, is
                        // put in brackets and passed to String.format. For a name X, a %s in
                        // toast_window_app becomes [X].
                        String appName = "[" + (TextUtils.isEmpty(appInfo.getName()) ? AppInfoHelper.getInstance().getAppName() : appInfo.getName())+"]";
                        String tip = String.format(tips.getToast_window_app(), appName);
                        toastView.setTextAndIcon(tip,appInfo.getIcon());
                    }
                    toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                    toastView.setViewHeight(ScreenUtils.getInstance().dp2px(97));
                    showSecond = AppUtils.getInstance().parseIntSafe(tips.getToast_app_delayed_close());
                } else {
                    RewardTipsManager.getInstance().showTips(sceneStages);
                }
            } else if (windowStyle==RewardActivity.WINDOW_STYLE_BOOK) {
                if (!TextUtils.isEmpty(tips.getToast_window_book())) {
                    toastView = new ToastVipView(activity);
                    toastView.setText(tips.getToast_window_book());
                    toastView.setBackGroundColor(Color.parseColor("#FA6657"));
                    toastView.setViewHeight(ScreenUtils.getInstance().dp2px(91));
                    showSecond = AppUtils.getInstance().parseIntSafe(tips.getToast_book_delayed_close());
                } else {
                    RewardTipsManager.getInstance().showTips(sceneStages);
                }
            }

            if (toastView != null) {
                // The id lets removeRewardTips and the duplicate check above find this view later.
                toastView.setId(R.id.reward_tips);

                activityRoot.addView(toastView, lp);

                // The countdown uses the seconds parsed from the chosen style's delayed_close
                // value.
                toastView.startCountDown(showSecond);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void removeRewardTips(Activity activity) {
        // Nothing is removed once the activity is finishing.
        if (activity==null||activity.isFinishing()) {
            return;
        }

        ViewGroup activityRoot = (ViewGroup) activity.getWindow().getDecorView();

        View tipView = activityRoot.findViewById(R.id.reward_tips);
        // Only the first view found with this id is removed.
        if (tipView != null) {
            activityRoot.removeView(tipView);
        }
    }
}
