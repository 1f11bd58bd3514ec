/*
 * Base activity that, on creation, can make the window draw under a transparent status bar and can
 * lay a CPL ad view over the whole window, then reports resume and pause to MobclickAgent.
 * fullScreen and showWindowAd are read only inside onCreate, so a subclass has to set them before
 * calling super.onCreate. The activity also owns one lazily made loading dialog and handler.
 * onDestroy takes the overlay off the decor view and closes the dialog.
 */
package com.dradenix.mjweather.aBase;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ad.report.InterstitialScheduler;
import app.common.VipDialogHelper;
import app.ui.dialog.LoadingDialog;
import app.util.AppUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.main.entity.CplAdConfig;
import com.dradenix.mjweather.views.AdWindow;
import com.umeng.analytics.MobclickAgent;

public class BaseTopActivity extends AppCompatActivity {
    public Handler handler;
    public LoadingDialog loadingDialog;
    /**
     * Checked only in onCreate, so changing it later has no effect on the current window.
     */
    public boolean fullScreen = false;
    /**
     * Checked by showCplAd. Turning it off after the overlay is attached does not remove the
     * overlay.
     */
    public boolean showWindowAd = true;

    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public Context getContext() {
        return BaseTopActivity.this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, hence the version check. The flags let content extend
        // under the status bar while the bar itself turns transparent.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        showCplAd();
    }

    /**
     * cpl 广告
     */
    public final void showCplAd() {
        if (!showWindowAd) {
            return;
        }
        CplAdConfig config = AppUtils.getInstance().getAppConfig().getCpl_ad();
        // The overlay is added only when a config exists, its is_forbid value equals "1" and its
        // jump URL is non-empty.
        if (config != null && "1".equals(config.getIs_forbid()) && !TextUtils.isEmpty(config.getJump_url())) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // Looking up R.id.cpl_window first keeps a repeated call from stacking a second
            // overlay. onDestroy uses the same id to remove it.
            View old = decorView.findViewById(R.id.cpl_window);
            if (old != null) {
                return;
            }
            AdWindow adWindow = new AdWindow(getContext());
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adWindow.setId(R.id.cpl_window);
            // Attached to the decor view rather than the content view, so it covers whatever
            // setContentView adds later.
            decorView.addView(adWindow, layoutParams);
            adWindow.setAdInfo(config);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        // One dialog is reused across calls. closeLoadingDialog sets the field to null, so the
        // next show builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        // Any exception from isShowing or dismiss is swallowed. If dismiss throws, the field keeps
        // the old dialog.
        try {
            if (loadingDialog != null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public Handler getHandler() {
        if (handler == null) {
            // Bound to the looper of whichever thread makes the first call. Later calls reuse that
            // handler from any thread.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    /**
     * 显示VIP开通弹窗
     */
    public void showVipOpenDialog() {
        // The pending interstitial is cancelled even when isVipShow then reports true and no VIP
        // dialog is scheduled.
        InterstitialScheduler.getInstance().cancelPending();
        if (BookApplication.getInstance().isVipShow()) {
            return;
        }
        VipDialogHelper.getInstance().scheduleDialog(0);
    }

    /**
     * 显示插屏广告
     */
    public void showInsertDialog() {
        InterstitialScheduler.getInstance().scheduleShowAfterSeconds("2");
    }

    @Override
    public void onDestroy() {
        // The overlay is removed before super.onDestroy, and the loading dialog is closed after
        // it.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View old = decorView.findViewById(R.id.cpl_window);
        if (old != null) {
            decorView.removeView(old);
        }
        super.onDestroy();
        closeLoadingDialog();
    }
}
