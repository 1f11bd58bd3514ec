/*
 * Shows a book's cover, title and description, and drives one button that first unlocks and then
 * fetches, installs or opens a single companion app. The app's package name, download link, web
 * page and display name come from the app-wide download config. Clicks go through onDownloadClick,
 * which picks one action by a fixed order of checks: locked, installed, web page, no link, file
 * ready, downloading, otherwise startDownload. refreshButtonState walks a similar order only to
 * choose the label, while the shared DownloadManager listener and a package broadcast receiver
 * update the label and progress bar as events arrive. Both are registered in onCreate and removed
 * in onDestroy, and every download callback ignores events whose URL differs from the current
 * apkPath.
 */
package com.dradenix.mjweather.books.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.book.dialog.UnlockDialog;
import ad.report.TextConfig;
import app.download.listener.DownloadListener;
import app.download.listener.ResultCallback;
import app.download.manager.DownloadManager;
import app.redirect.UrlRedirector;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.common.AppManager;
import app.common.AppInfoHelper;
import app.util.AppUtils;
import app.common.UrlRouter;
import app.common.VipDialogHelper;
import app.oaid.RoundedOutlineProvider;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.entity.DownloadConfig;
import com.dradenix.mjweather.views.CommentTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BookMoreActivity extends BaseActivity {

    // 按钮标签
    public static String lookLabel = TextConfig.getInstance().getConfig().getDownload_look();
    /**
     * Every label is read from TextConfig once, when the class is first loaded, so these static
     * strings keep whatever text the config held at that moment.
     */
    public static String nowLabel = TextConfig.getInstance().getConfig().getDownload_now();
    public static String unavailableLabel = TextConfig.getInstance().getConfig().getDownload_vail();
    public static String openLabel = TextConfig.getInstance().getConfig().getDownload_open();
    public static String installLabel = TextConfig.getInstance().getConfig().getDownload_install();
    public static String readyLabel = TextConfig.getInstance().getConfig().getDownload_reday();
    public static String progressLabel = TextConfig.getInstance().getConfig().getDownload_ing();
    public static String errorLabel = TextConfig.getInstance().getConfig().getDownload_error();
    public static String continueLabel = TextConfig.getInstance().getConfig().getDownload_continue();
    public static String checkedLabel = TextConfig.getInstance().getConfig().getDownload_checked();

    /**
     * Taken from the "id" intent extra in initViews; an empty value closes the screen.
     */
    public String bookId;
    public String title;
    public String coverUrl;


    public TextView downloadButton;
    public ProgressBar progressBar;

    // 安装接收广播
    public PackageReceiver packageReceiver;

    /**
     * Compared by string equality everywhere; only markUnlocked sets it to "1" and nothing stores
     * it, so each new instance of the screen starts locked.
     */
    public String unlocked = "0";//0是没解锁 。1是解锁
    public String packageName;
    /**
     * Can be replaced by the resolved URL after a redirect; the download callbacks match events
     * against the current value, so events for the old URL are then ignored.
     */
    public String apkPath;//可能是转链的，也可能是直链的
    public String h5Url;
    public String apkName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_download);
        // Registered before any view exists, and removed in onDestroy, so progress events for this
        // screen's URL can arrive at any point in between.
        DownloadManager.getInstance().addListener(downloadListener);
        // 获取参数
        DownloadConfig config = AppUtils.getInstance().getAppConfig().getDown_info();
        // With no config all four fields stay null; empty h5Url and apkPath then send an unlocked,
        // not-installed button into the unavailable state.
        if (config != null) {
            packageName = config.getPackage_name();
            apkPath = config.getApk_path();//下载链接
            h5Url = config.getH5_url();
            apkName = config.getApk_name();
        }
        // 监听应用安装与卸载
        packageReceiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: data URI, so without this scheme
        // the filter would match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }



    @Override
    public void initViews() {
        // Without an id the screen finishes before the button is found; refreshButtonState and
        // onDownloadClick then return early because downloadButton is still null.
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }

        // 书本信息
        coverUrl = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        title = getIntent().getStringExtra("title");

        int width = ScreenUtils.getInstance().dp2px(154.0F);
        // Keeps the cover at a 154:210 aspect ratio with integer math, e.g. a width of 462 px
        // gives 462 * 210 / 154 = 630 px.
        int height = width * 210 / 154;

        ImageView ivCover = findViewById(R.id.book_iv_cover);
        // 圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setOutlineProvider exists only from API 21, so older devices skip the rounded
            // outline.
            ivCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }
        ivCover.getLayoutParams().height = height;
        ((TextView) findViewById(R.id.book_tv_title)).setText(title);
        ((TextView) findViewById(R.id.book_tv_desp)).setText(desp);
        ImageLoader.getInstance().displayWithDefault(ivCover, coverUrl);
        // 标题栏
        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }
        });
        // 解锁按钮
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once unlocked, a click asks for confirmation before acting; while locked it goes
                // straight to onDownloadClick, which opens the unlock dialog.
                if ("1".equals(unlocked)) {
                    //点击下载等东西
                    showConfirmDialog();
                } else {
                    onDownloadClick();
                }
            }
        });

        // 下载按钮
        downloadButton = findViewById(R.id.book_tv_download);
        downloadButton.setText(lookLabel);
        // 下载进度条
        progressBar = findViewById(R.id.book_pg_download);

        // The bar starts full; refreshButtonState sets it to 100 again and drops it to 0 only for
        // the unavailable states.
        progressBar.setProgress(100);


        refreshButtonState();
    }

    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookMoreActivity.this)
                .setTitle(TextConfig.getInstance().getConfig().getDownload_tips())
                .setMessage(String.format(TextConfig.getInstance().getConfig().getDownload_tips_now(), apkName))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDownloadClick();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        VipDialogHelper.getInstance().scheduleVipDialog();
    }


    // 显示解锁弹窗
    public final void showUnlockDialog() {
        UnlockDialog dialog = UnlockDialog.create(BookMoreActivity.this);
        // The dialog gets the book's id, title and cover; its unlock callback is the only path to
        // markUnlocked.
        dialog.bind(bookId, title, coverUrl);
        dialog.setListener(new UnlockDialog.OnUnlockListener() {
            @Override
            public void onUnlock() {
                markUnlocked();
            }
        });
        dialog.show();
    }

    // 解锁
    public final void markUnlocked() {
        // The analytics event is sent before the flag changes, and the refresh then moves the
        // label out of the locked text.
        MobclickAgent.onEvent(BookApplication.getInstance().getApplicationContext(), "locker_more_download");
        unlocked = "1";
        refreshButtonState();
    }

    @Override
    public void initData() {
    }

    /**
     * Chooses only the label and bar state and starts nothing, except a URL redirect lookup; any
     * Throwable is printed and leaves the button as it was.
     */
    public void refreshButtonState() {
        try {
            if (downloadButton == null || progressBar == null) {
                return;
            }
            progressBar.setProgress(100);
            // Resets to white on every call, because the unavailable branches switch the text to
            // black and that colour would otherwise stick.
            downloadButton.setTextColor(Color.parseColor("#FFFFFF"));
            // 未解锁
            if ("0".equals(unlocked)) {
                downloadButton.setText(lookLabel);
                return;
            }
            // APP已安装
            boolean installed = AppInfoHelper.getInstance().isAppInstalled(BookMoreActivity.this, packageName);
            if (installed) {
                downloadButton.setText(openLabel);
                return;
            }
            // H5模式
            if (!TextUtils.isEmpty(h5Url)) {
                downloadButton.setText(lookLabel);
                return;
            }
            // 无下载链接
            if (TextUtils.isEmpty(apkPath)) {
                downloadButton.setText(unavailableLabel);
                downloadButton.setTextColor(Color.parseColor("#000000"));
                progressBar.setProgress(0);
                return;
            }
            // 非apk链接需要重定向
            if (!AppInfoHelper.getInstance().isApkUrl(apkPath)) {
                UrlRedirector.getInstance().resolve(apkPath, new ResultCallback() {
                    @Override
                    public void onSuccess(String url) {
                        apkPath = url;
                        refreshButtonState();
                    }

                    @Override
                    public void onError(String err) {
                        // The callback arrives after this method has returned, so the view check
                        // is repeated here.
                        if (downloadButton == null || progressBar == null) {
                            return;
                        }
                        downloadButton.setText(unavailableLabel);
                        downloadButton.setTextColor(Color.parseColor("#000000"));
                        progressBar.setProgress(0);
                    }
                });
                return;
            }
            // 下载中
            boolean isDownloading = DownloadManager.getInstance().isDownloading(apkPath);
            // While downloading, the label stays as the listener last set it, for example "45%".
            if (isDownloading) {
                return;
            }

            // 检查下载状态
            boolean downloaded = DownloadManager.getInstance().isApkReady(apkPath);
            if (downloaded) {
                downloadButton.setText(installLabel);
                return;
            }

            // 检查继续状态
            boolean continued = DownloadManager.getInstance().isTempFileExists(apkPath);
            // A partial temp file for this URL means an earlier download stopped midway, so the
            // button offers to continue.
            if (continued) {
                downloadButton.setText(continueLabel);
                return;
            }
            // 默认下载状态
            downloadButton.setText(nowLabel);

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Acts in the same order refreshButtonState uses for labels, but a ready file goes to
     * installOrFetch and a running download is paused instead of restarted.
     */
    public final void onDownloadClick() {
        if (downloadButton == null) {
            return;
        }

        if ("0".equals(unlocked)) {
            showUnlockDialog();
            return;
        }

        // 打开按钮
        boolean installed = AppInfoHelper.getInstance().isAppInstalled(BookMoreActivity.this, packageName);
        if (installed) {
            // Downloads in the shared manager are paused before the installed app is launched.
            DownloadManager.getInstance().pause();
            downloadButton.setText(openLabel);
            progressBar.setProgress(100);
            AppInfoHelper.getInstance().launchApp(getContext(), packageName);
            return;
        }
        // H5打开
        if (!TextUtils.isEmpty(h5Url)) {
            // 打开H5页面
            if (!TextUtils.isEmpty(h5Url)) {
                // Opens the web page in HtmlActivity through the router, passing the URL and the
                // book title as extras.
                UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(), "url", h5Url, "title", title);
            }
            return;
        }

        // 无下载链接
        if (TextUtils.isEmpty(apkPath)) {
            downloadButton.setText(unavailableLabel);
            downloadButton.setTextColor(Color.parseColor("#000000"));
            progressBar.setProgress(0);
            return;
        }

        // 安装按钮
        boolean downloaded = DownloadManager.getInstance().isApkReady(apkPath);
        if (downloaded) {
            // installOrFetch checks installed and ready again before launching the installer.
            installOrFetch();
            return;
        }

        // 下载中则暂停
        boolean isDownloading = DownloadManager.getInstance().isDownloading(apkPath);
        if (isDownloading) {
            // A second click while downloading pauses; the next click, no longer downloading,
            // reaches startDownload again.
            DownloadManager.getInstance().pause();
            return;
        }

        // 下载按钮
        startDownload();
    }

    /**
     * Reached from onDownloadClick and from installOrFetch, so it checks again whether the app is
     * installed or the file is ready before downloading.
     */
    public void startDownload() {
        // 检查安装
        boolean installed = AppInfoHelper.getInstance().isAppInstalled(BookMoreActivity.this, packageName);
        if (installed) {

            downloadButton.setText(openLabel);
            progressBar.setProgress(100);
            AppInfoHelper.getInstance().launchApp(getContext(), packageName);
            return;
        }
        // 检查下载
        boolean downloaded = DownloadManager.getInstance().isApkReady(apkPath);
        if (downloaded) {
            downloadButton.setText(installLabel);
            progressBar.setProgress(100);
            installOrFetch();
            return;
        }
        // 重定向逻辑
        if (!AppInfoHelper.getInstance().isApkUrl(apkPath)) {
            if (downloadButton != null) {
                // Shows the checking label and an empty bar while the redirect resolves.
                downloadButton.setText(checkedLabel);
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }

            UrlRedirector.getInstance().resolve(apkPath, new ResultCallback() {
                @Override
                public void onSuccess(String url) {
                    // apkPath is replaced before the download starts, so the listener's URL checks
                    // match the events for the resolved link.
                    apkPath = url;
                    DownloadManager.getInstance().startDownload(apkPath, packageName, title);
                }

                @Override
                public void onError(String err) {
                    if (downloadButton == null || progressBar == null) {
                        return;
                    }
                    downloadButton.setText(unavailableLabel);
                    downloadButton.setTextColor(Color.parseColor("#000000"));
                    progressBar.setProgress(0);
                }
            });
            return;
        }
        // APK下载链接
        DownloadManager.getInstance().startDownload(apkPath, packageName, title);
    }

    /**
     * Launches the app if it is installed, otherwise installs the ready file, otherwise cancels
     * every task in the manager and downloads again.
     */
    public void installOrFetch() {
        // 检查安装
        boolean installed = AppInfoHelper.getInstance().isAppInstalled(BookMoreActivity.this, packageName);
        if (installed) {
            if (downloadButton != null) {
                downloadButton.setText(openLabel);
                progressBar.setProgress(100);
            }
            AppInfoHelper.getInstance().launchApp(getApplicationContext(), packageName);
            return;
        }
        // 检查下载
        boolean downloaded = DownloadManager.getInstance().isApkReady(apkPath);
        if (downloaded) {
            if (downloadButton != null) {
                downloadButton.setText(installLabel);
                progressBar.setProgress(100);
            }
            // Maps the download URL to the local path where the manager keeps the finished APK.
            String tempPath = DownloadManager.getInstance().getApkPath(apkPath);
            File apkFile = new File(tempPath);
            installApk(apkFile);
            return;
        } else {
            // 作废所有Task，开始下载
            DownloadManager.getInstance().cancelAll();
            // 开始下载
            startDownload();
        }
    }

    public final void installApk(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(BookMoreActivity.this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), AppInfoHelper.getInstance().getMimeType(file));
        }

        // The flag lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ToastUtils.showToast(e.getMessage());
        }
    }


    // 下载回调
    public DownloadListener downloadListener = new DownloadListener() {
        /**
         * 开始下载
         */
        @Override
        public void onStart(String url) {
            // The manager is shared, so events for other URLs, including an apkPath from before a
            // redirect, are dropped.
            if (!url.equals(apkPath)) {
                return;
            }
            if (downloadButton != null) {
                downloadButton.setText(readyLabel);
            }
        }

        /**
         * 下载进度
         */
        @Override
        public void onProgress(int process, String url, int soFarBytes, int totalBytes) {
            if (!url.equals(apkPath)) {
                return;
            }
            // A positive value is shown as text and on the bar, e.g. 37 gives "37%"; zero or less
            // shows the in-progress label and leaves the bar unchanged.
            if (process > 0) {
                if (downloadButton != null) {
                    downloadButton.setText(process + "%");
                }
                // 进度更新
                if (progressBar != null) {
                    progressBar.setProgress(process);
                }

            } else {
                if (downloadButton != null) {
                    downloadButton.setText(progressLabel);
                }
            }
        }

        /**
         * 进度更新
         */
        @Override
        public void onUpdate(int process, String url, int soFarBytes, int totalBytes) {
            if (!url.equals(apkPath)) {
                return;
            }
            // Redraws only when the value differs from the bar's current progress, so repeated
            // updates with the same percentage change nothing.
            if (progressBar != null && process != progressBar.getProgress()) {
                if (downloadButton != null) {
                    downloadButton.setText(process + "%");
                }
                // 进度更新
                if (progressBar != null) {
                    progressBar.setProgress(process);
                }
            }
        }

        /**
         * 暂停
         */
        @Override
        public void onPause(String url) {
            if (!url.equals(apkPath)) {
                return;
            }
            if (downloadButton != null) {
                // A paused download shows the continue label, which matches the temp file state
                // refreshButtonState reports later.
                downloadButton.setText(continueLabel);
            }
        }

        /**
         * 下载完成，安装
         */
        @Override
        public void onFinish(File file, String url) {
            if (!url.equals(apkPath)) {
                return;
            }
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (downloadButton != null) {
                downloadButton.setText(installLabel);
            }
            // A finished download opens the installer at once, without another click.
            installApk(file);
        }

        @Override
        public void onFail(int code, String info, String url) {
            if (!url.equals(apkPath)) {
                return;
            }
            if (downloadButton != null) {
                // Only the label changes; the bar keeps the last progress it showed.
                downloadButton.setText(errorLabel);
            }
        }
    };


    public class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no configured package name no broadcast can match, so all of them are ignored.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            String action = intent.getAction();
            // 安装
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {

                // For a package:com.example.app URI the scheme-specific part is the package name
                // com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName.equals(BookMoreActivity.this.packageName)) {
                    // 作废所有任务
                    DownloadManager.getInstance().cancelAll();
                    // 安装时候刷新按钮
                    refreshButtonState();
                    // 安装完成 通知更新
                    AppManager.getInstance().notifyObservers("a");

                }

            }
            // 卸载
            else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // After the target app is removed, the refresh moves the label away from open to
                // whatever the download state now gives.
                if (packageName.equals(BookMoreActivity.this.packageName)) {
                    // 刷新显示
                    refreshButtonState();
                }

            }


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and the listener are both released here, so neither calls back into this
        // destroyed screen.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        // 暂停下载任务
        DownloadManager.getInstance().pause();
        DownloadManager.getInstance().removeListener(downloadListener);
    }
}
