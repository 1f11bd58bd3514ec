package app.redirect;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.common.AppInfoHelper;
import app.download.listener.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 解析下载地址的重定向，得到真实的apk地址。
 */
public class UrlRedirector {
    public static volatile UrlRedirector instance;
    public OkHttpClient httpClient;
    public Handler handler;

    public static UrlRedirector getInstance() {
        if (instance == null) {
            synchronized (UrlRedirector.class) {
                if (instance == null) {
                    instance = new UrlRedirector();
                }
            }
        }
        return instance;
    }

    /**
     * Follows the redirects of url off the main thread and answers on the main thread with the
     * final location. A final location that is still no apk link is an error, because the callers
     * would otherwise resolve the same link again.
     */
    public void resolve(String url, final ResultCallback callback) {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            handler = new Handler(Looper.getMainLooper());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, null, e.getMessage());
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The redirects are already followed, so the last request holds the real address.
                String location = response.request().url().toString();
                response.close();
                if (AppInfoHelper.getInstance().isApkUrl(location)) {
                    deliver(callback, location, null);
                } else {
                    deliver(callback, null, location);
                }
            }
        });
    }

    public final void deliver(final ResultCallback callback, final String url, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    callback.onSuccess(url);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
