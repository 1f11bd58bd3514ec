/*
 * Callbacks for a download's start, pause, progress, finish and failure; every callback carries
 * the url that identifies the download.
 */
package app.download.listener;

import java.io.File;

public interface DownloadListener {

    void onStart(String url);

    void onPause(String url);

    void onFinish(File file, String url);

    void onUpdate(int progress, String url, int current, int total);

    void onProgress(int progress, String url, int current, int total);

    void onFail(int errorCode, String msg, String url);
}
