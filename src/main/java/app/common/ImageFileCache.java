/*
 * Turns a remote image URL into a local file path and reports it through FileLoadListener.
 * loadImage tries three sources in order: the in-memory URL-to-path map, a path saved in
 * PrefsManager under a name derived from the URL, and finally a Glide download on a new thread.
 * The first two answer on the caller's thread; download results are posted to the main looper. A
 * finished download updates both the map and PrefsManager, so later calls and later app runs find
 * the file without downloading.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.PrefsManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dradenix.mjweather.BookApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class ImageFileCache {
    public static volatile ImageFileCache instance;
    /**
     * Maps URL to absolute local path; a ConcurrentHashMap because download threads write it while
     * callers read it.
     */
    public Map<String, String> cache = new ConcurrentHashMap<>();

    public static ImageFileCache getInstance() {
        synchronized (ImageFileCache.class) {
            if (instance == null) {
                instance = new ImageFileCache();
            }
            return instance;
        }
    }


    /**
     * Empty URLs fail at once, which also keeps empty keys out of the map.
     */
    public void loadImage(String netFilePath, FileLoadListener loadListener) {
        if (TextUtils.isEmpty(netFilePath)) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return;
        }
        String cachedPath = getCachedPath(netFilePath);
        if (!TextUtils.isEmpty(cachedPath)) {
            if (loadListener != null) {
                loadListener.onFileLoaded(cachedPath);
            }
            return;
        }

        // A path restored from PrefsManager is copied into the map so the next lookup for this URL
        // stops at the first step.
        String localPath = findLocalFile(netFilePath);
        if (!TextUtils.isEmpty(localPath)) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }
            cache.put(netFilePath, localPath);
            if (loadListener != null) {
                loadListener.onFileLoaded(localPath);
            }
            return;
        }
        downloadImage(netFilePath, loadListener);
    }

    /**
     * Starts a background download without checking either cache; the listener may be null.
     */
    public void downloadImage(String netFilePath, FileLoadListener loadListener) {
        if (!TextUtils.isEmpty(netFilePath)) {
            new DownloadTask(loadListener, netFilePath).download();
        } else {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    /**
     * The PrefsManager key is whatever getFileNameFromUrl returns, so URLs that yield the same
     * name share one entry. A stored path whose file is gone or is a directory gives null, which
     * makes loadImage download again.
     */
    public String findLocalFile(String netPath) {
        String fileName = AppInfoHelper.getInstance().getFileNameFromUrl(netPath);
        String filePath = PrefsManager.getInstance().getString(fileName);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Returns null both when the map is empty and when the URL is absent.
     */
    public final String getCachedPath(String netPath) {
        if (cache != null && cache.size() > 0) {
            return cache.get(netPath);
        }
        return null;
    }

    /**
     * Inner class so the download thread can write the outer cache and call saveToLocal.
     */
    public class DownloadTask {
        public final String netFilePath;
        public FileLoadListener listener;

        public DownloadTask(FileLoadListener listener, String netFilePath) {
            this.listener = listener;
            this.netFilePath = netFilePath;
        }

        /**
         * FutureTarget.get blocks until Glide finishes, so the work runs on its own thread; each
         * call starts one new thread.
         */
        public void download() {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // SIZE_ORIGINAL asks Glide for the file at its source size.
                        com.bumptech.glide.request.FutureTarget<File> downloader = Glide.with(BookApplication.getInstance().getContext())
                                .download(netFilePath)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        if (downloader != null) {
                            try {
                                File f = downloader.get();
                                String path = f.getAbsolutePath();
                                if (cache == null) {
                                    cache = new ConcurrentHashMap<>();
                                }
                                // The map is updated before the listener is notified, so a
                                // loadImage call made from the callback hits the cache.
                                cache.put(netFilePath, path);

                                // Persists the mapping so findLocalFile can recover it in a later
                                // app run.
                                saveToLocal(path, netFilePath);

                                if (listener != null) {
                                    // Posts to the main looper so the listener runs on the UI
                                    // thread whichever thread started the download.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onFileLoaded(path);
                                            }
                                        }
                                    });
                                }
                            } catch (ExecutionException e) {
                                // A failed Glide load surfaces as ExecutionException from get();
                                // the listener gets onLoadFailed.
                                e.printStackTrace();
                                if (listener != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onLoadFailed();
                                            }
                                        }
                                    });
                                }

                            } catch (InterruptedException e) {
                                // Interruption while waiting is reported to the listener the same
                                // way as a failed load.
                                e.printStackTrace();
                                if (listener != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onLoadFailed();
                                            }
                                        }
                                    });
                                }
                            }

                        } else {
                            if (listener != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLoadFailed();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();

        }
    }

    /**
     * Synchronized on the cache instance so concurrent download threads write PrefsManager one at
     * a time; an empty path is ignored.
     */
    public final synchronized void saveToLocal(String filePath, String netPath) {
        if (TextUtils.isEmpty(filePath))
            return;
        String fileName = AppInfoHelper.getInstance().getFileNameFromUrl(netPath);
        PrefsManager.getInstance().putString(fileName, filePath);
    }

    /**
     * The loaded path and the failure call are alternatives; a request ends in one of them, except
     * for the exceptions logged inside DownloadTask.
     */
    public interface FileLoadListener {
        void onFileLoaded(String filePath);

        void onLoadFailed();
    }

}
