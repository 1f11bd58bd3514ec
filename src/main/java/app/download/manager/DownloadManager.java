/*
 * Downloads APK files into one directory through the FileDownloader library and installs them. A
 * lazily created singleton keeps a listener list and a map from URL to library task id.
 * isDownloading reads that map, while task callbacks, pauses and cancelAll remove entries from it.
 * Each task forwards its library callbacks to every DownloadListener, and when none are registered
 * a completed file goes straight to installApk. An APK counts as ready only if the package manager
 * reads a positive version code from it.
 */
package app.download.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.common.AppManager;
import app.common.AppInfoHelper;
import app.util.AppUtils;
import app.download.listener.DownloadListener;
import app.util.ZipDetector;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;

import com.dradenix.mjweather.BookApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Volatile so getInstance's double-checked locking never exposes a partly constructed manager.
     */
    public volatile static DownloadManager instance;
    public static boolean initialized;
    /**
     * Read once, when the class loads; all file lookups, task paths and cancelAll deletions use
     * this captured value.
     */
    public static String downloadDir = AppManager.getInstance().getDownloadDir();
    public List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Maps a URL to its library task id; starting the same URL again replaces the older id.
     */
    public HashMap<String, Integer> taskIds = new HashMap<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static DownloadManager getInstance() {
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses URL connections with 15,000 ms connect and read timeouts and three connections per
     * task, whatever its size. Nothing is applied until commit() runs. Returns the static instance
     * field.
     */
    public DownloadManager init(Application app) {

        b.c.a.b_2.a().b("book");

        DownloadMgrInitialParams.InitCustomMaker taskManager = FileDownloader.setupOnApplicationOnCreate(app);
        FileDownloadUrlConnection.Configuration builder = new FileDownloadUrlConnection.Configuration();
        builder.connectTimeout(15 * 1000);
        builder.readTimeout(15 * 1000);
        taskManager.connectionCreator(new FileDownloadUrlConnection.Creator(builder));

        taskManager.connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
                return 3;
            }
        });
        taskManager.commit();

        return instance;
    }


    /**
     * 判断URL的任务是否正在下载
     */
    public boolean isDownloading(String url) {

        // An empty URL gives false. Otherwise this is true only while the URL maps to a non-zero
        // id, which ends on completion, pause, a non-timeout error or cancelAll.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (taskIds != null && taskIds.size() > 0) {
            Integer taskId = taskIds.get(url);
            return taskId != null && taskId != 0;
        }

        return false;
    }

    /**
     * 判断本地的APK是否可用
     *
     * @return true 本地文件可用
     */
    public boolean isApkReady(String url) {

        // A partial or non-APK file yields version code 0 and so counts as not ready.
        File file = getApkFile(url);
        return file.isFile() && file.exists() && getApkVersionCode(
                BookApplication.getInstance().getContext(), file.getAbsoluteFile()) > 0;
    }

    /**
     * 判断临时文件是否存在
     */
    public boolean isTempFileExists(String url) {
        // For a URL-derived name of app.apk, this checks for app.apk.temp in the download
        // directory.
        StringBuffer fileName = new StringBuffer(AppInfoHelper.getInstance().getFileNameFromUrl(url));
        fileName.append(".temp");
        File file = new File(downloadDir, fileName.toString());
        return file.exists() && file.isFile();
    }

    /**
     * 返回APK本地文件
     */
    public final File getApkFile(String url) {
        String fileName= AppInfoHelper.getInstance().getFileNameFromUrl(url);
        return new File(downloadDir, fileName);
    }

    /**
     * 返回APK本地文件路径
     */
    public String getApkPath(String url) {
        return getApkFile(url).getAbsolutePath();
    }

    /**
     * @param apkPath 本地Apk的路径
     * @return 版本Code, 没有则返回0
     */
    public int getApkVersionCode(Context ctx, File apkPath) {
        int versionCode = 0;
        // Stays 0 when the file is missing, fails the zip check, or cannot be parsed.
        if (apkPath.exists() && ZipDetector.getInstance().isZipFile(apkPath)) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                versionCode = pkgInfo.versionCode;
            }
        }
        return versionCode;
    }

    public void addListener(DownloadListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice gets every event twice.
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * 启动下载任务
     */
    public void startDownload(String url, String packageName, String taskName) {
        // Nothing starts; each listener gets onFail with id 0 instead.
        if (TextUtils.isEmpty(url)) {
            if (listeners != null) {
                for (DownloadListener listener : listeners) {
                    listener.onFail(0, "URL", "'");
                }
            }
            return;
        }
        // packageName and taskName travel with the task so that a timeout restart can pass them
        // back to startDownload.
        DownloadTask downloadTask = new DownloadTask(packageName, taskName);
        downloadTask.start(url);
    }

    public class DownloadTask {

        public String taskName;
        public String packageName;

        public DownloadTask(String packageName, String taskName) {
            this.packageName = packageName;
            this.taskName = taskName;
        }

        public void start(final String url) {
            BaseDownloadTask baseDownloadTask = FileDownloader.getImpl()
                    .create(url);

            // true treats the path as a directory and lets the library choose the file name;
            // completed() joins getPath() and getFilename() to find the file.
            baseDownloadTask.setPath(getDownloadDir(), true);
            // Allows at most 300 progress callbacks per download, and speed is recalculated at
            // most every 400 ms.
            baseDownloadTask.setCallbackProgressTimes(300);
            baseDownloadTask.setMinIntervalUpdateSpeed(400);
            BaseDownloadTask singleTask = baseDownloadTask.setListener(new FileDownloadListener() {

                @Override
                public void warn(BaseDownloadTask task) {
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // For example, 250 of 1000 bytes gives 25, while 0 of 0 gives NaN, which the
                    // int cast turns into 0. Pending reports onProgress, whereas progress()
                    // reports onUpdate.
                    int progress = (int) ((float) soFarBytes / (float) totalBytes * 100f);
                    if (progress < progress) {
                        progress = 0;
                    }

                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onProgress(progress, task.getUrl(), soFarBytes, totalBytes);
                        }
                    }

                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    int progress = (int) ((float) soFarBytes / (float) totalBytes * 100f);

                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onUpdate(progress, task.getUrl(), soFarBytes, totalBytes);
                        }
                    }
                }

                @Override
                public void blockComplete(BaseDownloadTask task) {
                    // Drops the URL from taskIds before completed() is delivered.
                    removeTask(task.getUrl());
                }

                @Override
                public void completed(BaseDownloadTask task) {
                    removeTask(task.getUrl());
                    String filename = task.getPath() + File.separator + task.getFilename();
                    // When listeners are registered, each gets onFinish and installApk is not
                    // called; when there are none, the file is installed here.
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener listener : listeners) {
                            listener.onFinish(new File(task.getPath() + File.separator + task.getFilename()), task.getUrl());
                        }
                    } else {
                        installApk(new File(filename));
                    }

                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Listeners get onPause after the URL has left taskIds.
                    removeTask(task.getUrl());
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onPause(task.getUrl());
                        }
                    }
                }

                @Override
                public void error(BaseDownloadTask task, Throwable e) {

                    //超时后自动重新下载
                    if ("timeout".equals(e.getLocalizedMessage())) {
                        startDownload(task.getUrl(), packageName, taskName);
                        return;
                    }
                    // Other failures clear the URL and report onFail with the library id, the
                    // message and the URL.
                    removeTask(task.getUrl());
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onFail(task.getId(), e.getLocalizedMessage(), task.getUrl());
                        }
                    }
                }
            });
            // The library retries up to five times on its own before calling error().
            singleTask.setAutoRetryTimes(5);
            // An id of 0 is still stored, but isDownloading treats it as idle and no onStart is
            // sent.
            int taskId = singleTask.start();
            if (taskIds == null) {
                taskIds = new HashMap<>();
            }
            taskIds.put(url, taskId);
            if (taskId != 0 && listeners != null) {
                for (DownloadListener listener : listeners) {
                    listener.onStart(url);
                }
            }

        }
    }

    /*
     * 安装一个apk
     */
    public final void installApk(File apkFile) {
        if (null == apkFile || !apkFile.exists()) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW);
        Context ctx = BookApplication.getInstance().getApplicationContext();
        // From Android N the APK is shared as a content Uri under the authority packageName +
        // ".provider", with read access granted. NEW_TASK is required because an application
        // context is not an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(ctx,
                    ctx.getPackageName() + ".provider", apkFile);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before N a file Uri is used, and NEW_TASK is added only for a non-Activity context.
            it.setDataAndType(Uri.fromFile(apkFile), AppInfoHelper.getInstance().getMimeType(apkFile));
            if (!(ctx instanceof Activity)) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // A failed launch, such as no app handling the intent, is printed and otherwise ignored.
        try {
            ctx.startActivity(it);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void removeTask(String url) {
        if (taskIds != null && taskIds.size() > 0) {
            taskIds.remove(url);
        }
    }

    public void cancelAll() {
        // Tasks are paused before the temp path, the directory's contents and the directory itself
        // are deleted. A RuntimeException while deleting is printed, and cleanup continues.
        pause();
        try {
            try {
                new File(FileDownloadUtils.getTempPath(downloadDir)).delete();
                AppUtils.getInstance().deleteRecursively(new File(downloadDir));
                new File(downloadDir).delete();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs even if deletion fails: it empties taskIds and clears the library's stored task
            // data.
            if (taskIds != null) {
                taskIds.clear();
            }
            FileDownloader.getImpl()
                    .clearAllTaskData();
        }
    }

    public void pauseAllTasks() {
        if (taskIds != null && taskIds.size() > 0) {
            // Pauses each non-zero id, then empties the map regardless of when the paused()
            // callbacks arrive.
            for (Map.Entry<String, Integer> entry : taskIds.entrySet()) {
                Integer taskId = entry.getValue();
                if (taskId != null && taskId != 0) {
                    FileDownloader.getImpl()
                            .pause(taskId);
                }
            }
        }
        if (taskIds != null) {
            taskIds.clear();
        }
    }

    public void pause() {
        // cancelAll calls this before deleting files.
        pauseAllTasks();
    }
}
