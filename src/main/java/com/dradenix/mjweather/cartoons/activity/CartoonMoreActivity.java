/*
 * Shows one cartoon's cover, title and description from intent extras and drives a single download
 * button through a locked-then-act flow. While downloadStatus is "0", every press opens the unlock
 * dialog. After unlocking, a press launches the target app if it is installed, otherwise opens the
 * configured H5 page if one is set, otherwise downloads, pauses or installs an APK. The package
 * name, APK address and H5 address come from the app config's download info in onCreate.
 * refreshButtonState picks the button label using the same priority order. A shared
 * DownloadListener and a package broadcast receiver keep the label and progress bar in step with
 * download events and installs until onDestroy releases them.
 */
package com.dradenix.mjweather.cartoons.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.cartoon.dialog.UnlockDialog;
import app.common.AppManager;
import app.common.AppInfoHelper;
import app.util.AppUtils;
import app.common.UrlRouter;
import app.common.VipDialogHelper;
import ad.report.TextConfig;
import app.download.listener.DownloadListener;
import app.download.listener.ResultCallback;
import app.download.manager.DownloadManager;
import app.redirect.UrlRedirector;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.oaid.RoundedOutlineProvider;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.entity.DownloadConfig;
import com.dradenix.mjweather.views.CommentTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CartoonMoreActivity extends BaseActivity {
    /**
     * Labels are read from the text config once, when the class is initialized, so later config
     * changes are not picked up by this screen.
     */
    public static String lookButtonText = TextConfig.getInstance().getConfig().getDownload_look();
    public static String nowButtonText = TextConfig.getInstance().getConfig().getDownload_now();
    public static String verifyButtonText = TextConfig.getInstance().getConfig().getDownload_vail();
    public static String openButtonText = TextConfig.getInstance().getConfig().getDownload_open();
    public static String installButtonText = TextConfig.getInstance().getConfig().getDownload_install();
    public static String readyButtonText = TextConfig.getInstance().getConfig().getDownload_reday();
    public static String downloadingButtonText = TextConfig.getInstance().getConfig().getDownload_ing();
    public static String errorButtonText = TextConfig.getInstance().getConfig().getDownload_error();
    public static String continueButtonText = TextConfig.getInstance().getConfig().getDownload_continue();

    /**
     * Shown only while startDownload is resolving a non-direct APK address.
     */
    public static String checkedButtonText = TextConfig.getInstance().getConfig().getDownload_checked();

    public PackageReceiver packageReceiver;

    public String bookId;

    public String cover;

    public String title;

    public String packageName;

    public String h5Url;

    /**
     * Replaced by the resolved address after a successful UrlRedirector lookup. Every listener
     * callback compares its urlPath against this field, so events for other downloads are ignored.
     */
    public String apkPath;

    /**
     * "0" means locked, so the button shows the look label and taps open the unlock dialog.
     * unlockAndDownload sets "1", the only other value used here.
     */
    public String downloadStatus = "0";

    public TextView downloadButton;

    public ProgressBar downloadProgressBar;

    /**
     * Registered with DownloadManager in onCreate and removed in onDestroy. The views are
     * null-checked in each callback because they are assigned only in initViews.
     */
    public DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onStart(final String urlPath) {
            if (urlPath.equals(apkPath)) {
                if (downloadButton != null) {
                    downloadButton.setText(readyButtonText);
                }
            }
        }

        @Override
        public void onProgress(int progress, String urlPath, int soFarBytes, int totalBytes) {
            if (urlPath.equals(apkPath)) {
                // A progress of 0 or less shows the downloading label rather than "0%".
                if (progress > 0) {
                    if (downloadButton != null) {
                        downloadButton.setText(progress + "%");
                    }
                    if (downloadProgressBar != null) {
                        downloadProgressBar.setProgress(progress);
                    }
                } else {
                    if (downloadButton != null) {
                        downloadButton.setText(downloadingButtonText);
                    }
                }
            }
        }

        @Override
        public void onUpdate(int progress, String urlPath, int soFarBytes, int totalBytes) {
            if (urlPath.equals(apkPath)) {
                if (downloadProgressBar != null) {
                    // Redraws only when the percentage actually changed. For example, with the bar
                    // at 42, repeated updates reporting 42 are skipped.
                    if (progress != downloadProgressBar.getProgress()) {
                        if (downloadButton != null) {
                            downloadButton.setText(progress + "%");
                        }
                        if (downloadProgressBar != null) {
                            downloadProgressBar.setProgress(progress);
                        }
                    }
                }
            }
        }

        @Override
        public void onPause(String urlPath) {
            if (urlPath.equals(apkPath)) {
                if (downloadButton != null) {
                    downloadButton.setText(continueButtonText);
                }
            }
        }

        @Override
        public void onFinish(File apkFile, String urlPath) {
            if (urlPath.equals(apkPath)) {
                if (downloadProgressBar != null) {
                    downloadProgressBar.setProgress(100);
                }
                if (downloadButton != null) {
                    downloadButton.setText(installButtonText);
                }
                // openApkInstaller does nothing if the finished file is null or no longer exists.
                openApkInstaller(apkFile);
            }
        }

        @Override
        public void onFail(int errorCode, String errormsg, String urlPath) {
            if (urlPath.equals(apkPath)) {
                if (downloadButton != null) {
                    downloadButton.setText(errorButtonText);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_download);
        VipDialogHelper.getInstance().scheduleVipDialog();
        // The listener is registered before the views exist, which is why every callback
        // null-checks them.
        DownloadManager.getInstance().addListener(downloadListener);

        // 初始化下载相关参数
        DownloadConfig down_info = AppUtils.getInstance().getAppConfig().getDown_info();
        // If the config has no download info, all three fields stay null. refreshButtonState then
        // falls through to the verify label with black text and an empty bar.
        if (down_info != null) {
            packageName = down_info.getPackage_name();
            apkPath = down_info.getApk_path();
            h5Url = down_info.getH5_url();
        }

        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, and a filter with no data scheme only matches
        // intents without data, so this line is required for the receiver to fire.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public void initViews() {
        bookId = getIntent().getStringExtra("id");
        // Without an id the screen closes before any view is bound. downloadButton then stays
        // null, and performDownloadAction returns at its first check.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        cover = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        title = getIntent().getStringExtra("title");

        int coverWidthPx = ScreenUtils.getInstance().dp2px(154.0F);
        // Keeps a 154:210 cover ratio. For example, if 154dp is 462px, height = 210 * 462 / 154 =
        // 630px. Multiplying before dividing avoids losing precision to integer division.
        int coverHeightPx = 210 * coverWidthPx / 154;
        ImageView coverView = findViewById(R.id.book_iv_cover);
        // View outline providers exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }
        coverView.getLayoutParams().height = coverHeightPx;

        TextView titleView = findViewById(R.id.book_tv_title);
        titleView.setText(title);
        TextView despView = findViewById(R.id.book_tv_desp);
        despView.setText(desp);

        ImageLoader.getInstance().displayWithDefault(coverView, cover);
        CommentTitleView commentTitleView = findViewById(R.id.title_view);
        commentTitleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }
        });

        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performDownloadAction();
            }
        });
        downloadButton = findViewById(R.id.book_tv_download);
        downloadButton.setText(lookButtonText);
        downloadProgressBar = findViewById(R.id.book_pg_download);
        // The bar starts full. The verify and error paths are the only places that empty it,
        // together with switching the text to black.
        downloadProgressBar.setProgress(100);

        refreshButtonState();
    }

    /**
     * 显示下载解锁弹窗
     */
    public final void showDownloadDialog() {
        // Reached only from the locked state. A successful unlock calls unlockAndDownload.
        UnlockDialog dialog = UnlockDialog.newInstance(this);

        dialog.setBook(bookId, title, cover);
        dialog.setActionListener(new UnlockDialog.UnlockActionListener() {
            @Override
            public void onUnlock() {
                unlockAndDownload();
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {

    }

    /**
     * 解锁内容
     */
    public final void unlockAndDownload() {

        // Records the unlock analytics event, marks the content unlocked, refreshes the label, and
        // then acts as if the button had been pressed.
        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_download");
        downloadStatus = "1";
        refreshButtonState();
        // 去下载安装app
        performDownloadAction();
    }

    /**
     * Checks in priority order: locked gives look; installed gives open; an H5 address gives look;
     * no APK address gives verify; a non-direct address is resolved asynchronously and then
     * re-evaluated. An active download leaves the label to the listener. Otherwise the label is
     * install when the APK is ready, continue when a temp file exists, and now in every other
     * case. Any Throwable is printed and swallowed.
     */
    public void refreshButtonState() {
        try {
            if (downloadButton != null && downloadProgressBar != null) {
                downloadProgressBar.setProgress(100);
                // White is restored on every refresh because the verify and error paths switch the
                // text to black.
                downloadButton.setTextColor(Color.parseColor("#FFFFFF"));
                if ("0".equals(downloadStatus)) {
                    downloadButton.setText(lookButtonText);
                    return;
                }

                // 检测APP是否安装
                boolean appInstalled = AppInfoHelper.getInstance().isAppInstalled(this, packageName);
                if (appInstalled) {
                    downloadButton.setText(openButtonText);
                    return;
                }

                if (!TextUtils.isEmpty(h5Url)) {
                    downloadButton.setText(lookButtonText);
                    return;
                }

                if (TextUtils.isEmpty(apkPath)) {
                    downloadButton.setText(verifyButtonText);
                    downloadButton.setTextColor(Color.parseColor("#000000"));
                    downloadProgressBar.setProgress(0);
                    return;
                }

                // 校验apk真实地址
                if (!AppInfoHelper.getInstance().isApkUrl(apkPath)) {
                    // On success the resolved address is stored and the whole check runs again
                    // with it. On error the button shows verify with an empty bar.
                    UrlRedirector.getInstance().resolve(apkPath, new ResultCallback() {
                        @Override
                        public void onSuccess(String realApk) {
                            apkPath = realApk;
                            refreshButtonState();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            if (downloadButton != null && downloadProgressBar != null) {
                                downloadButton.setText(verifyButtonText);
                                downloadButton.setTextColor(Color.parseColor("#000000"));
                                downloadProgressBar.setProgress(0);
                            }
                        }
                    });
                    return;
                }

                // 检测APK是否在下载中
                if (DownloadManager.getInstance().isDownloading(apkPath)) {
                    // Returning here keeps whatever percentage or state the listener last wrote.
                    return;
                }

                boolean apkReady = DownloadManager.getInstance().isApkReady(apkPath);
                if (apkReady) {
                    downloadButton.setText(installButtonText);
                } else {
                    // 检测临时文件
                    boolean tempFileExists = DownloadManager.getInstance().isTempFileExists(apkPath);
                    if (tempFileExists) {
                        downloadButton.setText(continueButtonText);
                        return;
                    }
                    downloadButton.setText(nowButtonText);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Tap handler, following the same priority order as refreshButtonState. When the APK is
     * neither ready nor downloading, a tap starts the download; while it is downloading, a tap
     * pauses it. Returns early if initViews never bound the views.
     */
    public final void performDownloadAction() {
        if (downloadButton == null) {
            return;
        }
        // 防止用户未解锁内容
        // 未解锁操作
        if ("0".equals(downloadStatus)) {
            showDownloadDialog();
            return;
        }

        // 检测APP是否安装
        boolean appInstalled = AppInfoHelper.getInstance().isAppInstalled(this, packageName);
        if (appInstalled) {
            // 存在安装包，已安装新应用，需要停止下载
            DownloadManager.getInstance().pause();
            downloadButton.setText(openButtonText);
            downloadProgressBar.setProgress(100);
            AppInfoHelper.getInstance().launchApp(getContext(), packageName);
            return;
        }

        // 存在 H5 优先点击跳转
        if (!TextUtils.isEmpty(h5Url)) {
            // 拉起内置H5浏览
            if (!TextUtils.isEmpty(h5Url)) {
                // The H5 page takes precedence over any APK. It opens HtmlActivity through the
                // router with url and title extras.
                UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(), "url", h5Url, "title", title);
            }
            return;
        }

        if (TextUtils.isEmpty(apkPath)) {
            downloadButton.setText(verifyButtonText);
            downloadButton.setTextColor(Color.parseColor("#000000"));
            downloadProgressBar.setProgress(0);
            return;
        }

        // A fully downloaded APK goes straight to the installer through resumeDownloadOrInstall.
        if (DownloadManager.getInstance().isApkReady(apkPath)) {
            // 安装包已存在，去安装
            resumeDownloadOrInstall();
            return;
        }

        // 检测APK是否在下载中
        if (DownloadManager.getInstance().isDownloading(apkPath)) {
            // 暂停下载
            DownloadManager.getInstance().pause();
        } else {
            // 开始下载
            startDownload();
        }
    }

    /**
     * Repeats the installed and ready checks because it is also reached from
     * resumeDownloadOrInstall after cancelAll. It calls back into that method only when the APK is
     * ready, and that method calls it only when the APK is not ready, so the two do not loop on
     * the same state.
     */
    public void startDownload() {

        // 检测APP是否安装
        boolean appInstalled = AppInfoHelper.getInstance().isAppInstalled(this, packageName);
        if (appInstalled) {
            // 已安装
            downloadButton.setText(openButtonText);
            downloadProgressBar.setProgress(100);
            AppInfoHelper.getInstance().launchApp(getContext(), packageName);
            return;
        }

        // 检查APK文件是否存在
        boolean apkReady = DownloadManager.getInstance().isApkReady(apkPath);
        if (apkReady) {
            downloadButton.setText(installButtonText);
            downloadProgressBar.setProgress(100);
            // 去安装
            resumeDownloadOrInstall();
            return;
        }

        // A non-direct address shows the checked label and an empty bar while it is resolved.
        // Success stores the real address before downloading it, so the listener's urlPath
        // comparison matches. Failure shows verify in black.
        if (!AppInfoHelper.getInstance().isApkUrl(apkPath)) {
            if (downloadButton != null) {
                downloadButton.setText(checkedButtonText);
            }
            if (downloadProgressBar != null) {
                downloadProgressBar.setProgress(0);
            }
            UrlRedirector.getInstance().resolve(apkPath, new ResultCallback() {
                @Override
                public void onSuccess(String realApk) {
                    apkPath = realApk;
                    DownloadManager.getInstance().startDownload(apkPath, packageName, title);
                }

                @Override
                public void onError(String errorMsg) {
                    if (downloadButton != null && downloadProgressBar != null) {
                        downloadButton.setText(verifyButtonText);
                        downloadButton.setTextColor(Color.parseColor("#000000"));
                        downloadProgressBar.setProgress(0);
                    }
                }
            });
        } else {
            // 开始下载
            DownloadManager.getInstance().startDownload(apkPath, packageName, title);
        }
    }

    /**
     * Launches the app if it is installed, or opens the installer on the manager's local file for
     * apkPath. Otherwise it clears the manager's downloads with cancelAll and starts again through
     * startDownload.
     */
    public void resumeDownloadOrInstall() {
        // 检测APP是否安装
        boolean appInstalled = AppInfoHelper.getInstance().isAppInstalled(this, packageName);
        if (appInstalled) {
            if (downloadButton != null) {
                downloadButton.setText(openButtonText);
                downloadProgressBar.setProgress(100);
            }
            AppInfoHelper.getInstance().launchApp(getApplicationContext(), packageName);
            return;
        }

        // 检查APK文件是否存在
        boolean apkReady = DownloadManager.getInstance().isApkReady(apkPath);
        if (apkReady) {
            if (downloadButton != null) {
                downloadButton.setText(installButtonText);
                downloadProgressBar.setProgress(100);
            }
            // 打开安装界面
            openApkInstaller(new File(DownloadManager.getInstance().getApkPath(apkPath)));
        } else {
            // 先清空
            DownloadManager.getInstance().cancelAll();
            // 开始下载
            startDownload();
        }
    }

    /**
     * Does nothing for a null or missing file.
     */
    public final void openApkInstaller(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), AppInfoHelper.getInstance().getMimeType(file));
        }
        // Needed in case the intent is started from a non-activity context, such as the listener
        // path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * Ignores all broadcasts when no target package is configured. Installing the target clears
     * its downloads, refreshes the label to open, and notifies AppManager observers with "a".
     * Removing the target only refreshes the label.
     */
    public class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED")) {
                // 安装
                String installPackageName = intent.getData().getSchemeSpecificPart();
                if (installPackageName.equals(packageName)) {
                    // 已安装，重置下载数据
                    DownloadManager.getInstance().cancelAll();
                    refreshButtonState();
                    AppManager.getInstance().notifyObservers("a");
                }

            } else if (TextUtils.equals(action, "android.intent.action.PACKAGE_REMOVED")) {
                // 卸载
                String removePackageName = intent.getData().getSchemeSpecificPart();
                if (removePackageName.equals(packageName)) {
                    refreshButtonState();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            // Unregisters the receiver registered in onCreate. Without this the activity would
            // leak a registered receiver.
            unregisterReceiver(packageReceiver);
        }
        // Pausing ties downloads to this screen's lifetime, and removing the listener stops the
        // manager from calling into a destroyed activity.
        DownloadManager.getInstance().pause();
        DownloadManager.getInstance().removeListener(downloadListener);
    }
}
