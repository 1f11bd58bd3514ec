/*
 * Schedules the VIP promotion dialog, SuperUserDialog, on a main-looper Handler after a delay in
 * seconds read from the app config. Every scheduling call first clears earlier pending callbacks,
 * then returns early for VIP users, when the application's VIP-show flag is set, or while a reward
 * ad is showing. Otherwise it cancels pending interstitial ads and shows the dialog on the current
 * activity, at once or after the delay.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.report.InterstitialScheduler;
import ad.report.RewardAdManager;
import app.dialog.SuperUserDialog;
import app.user.UserSession;
import app.util.AppUtils;

import com.dradenix.mjweather.BookApplication;

public class VipDialogHelper {
    public static volatile VipDialogHelper instance;
    /**
     * Created on the first positive delay and reused after that; all pending dialog callbacks live
     * on it.
     */
    public Handler handler;

    public static VipDialogHelper getInstance() {
        synchronized (VipDialogHelper.class) {
            if (instance == null) {
                instance = new VipDialogHelper();
            }
            return instance;
        }
    }

    /**
     * Needs AppUtils to hold a config, since getAppConfig is dereferenced directly.
     */
    public void scheduleVipDialog() {
        scheduleFromDelayedConfig(AppUtils.getInstance().getAppConfig().getDelayed_show_vip());
    }

    /**
     * Null or empty input becomes "0", which shows the dialog at once. For example "5" is parsed
     * to 5 and scheduled 5000 ms later. Any failure while parsing or scheduling is only logged.
     */
    public void scheduleFromDelayedConfig(String delayedSeconds) {
        String raw = TextUtils.isEmpty(delayedSeconds) ? "0" : delayedSeconds;
        try {
            int sec = AppUtils.getInstance().parseIntSafe(raw);
            long delayMillis = sec * 1000;
            scheduleDialog(delayMillis);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Clearing first keeps at most one pending dialog, and the clearing happens even when a check
     * below returns early.
     */
    public void scheduleDialog(long delayMillis) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }

        if (UserSession.getInstance().isVipUser())
            return;// vip 用户直接退出

        if (BookApplication.getInstance().isVipShow())
            return;//vip显示则直接退出

        if (RewardAdManager.getInstance().isShowing())
            return;

        //取消插全屏广告
        InterstitialScheduler.getInstance().cancelPending();

        // Zero or a negative delay shows the dialog synchronously on the calling thread.
        if (delayMillis <= 0L) {
            showSuperUserDialog(false);
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // When the delay ends, only VIP status is checked again; the VIP-show flag and reward-ad
        // state are not.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().isVipUser())
                    return;// vip 用户直接退出
                showSuperUserDialog(false);
            }
        }, delayMillis);
    }

    /**
     * Uses the current activity as the dialog context; a null activity means no dialog is shown.
     */
    private Context getContext() {
        return BookApplication.getInstance().getCurrentActivity();
    }

    /**
     * Drops any scheduled dialog without showing it.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }

    /**
     * When showInsertAd is true, dismissing the dialog schedules an interstitial with "2" as its
     * seconds argument; scheduleDialog always passes false.
     */
    public final void showSuperUserDialog(final boolean showInsertAd) {

        //取消插全屏广告
        InterstitialScheduler.getInstance().cancelPending();

        if (getContext() != null) {
            try {

                final SuperUserDialog dialog = new SuperUserDialog(getContext());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (showInsertAd) {
                            InterstitialScheduler.getInstance().scheduleShowAfterSeconds("2");
                        }
                    }
                });
                dialog.show();

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


}
