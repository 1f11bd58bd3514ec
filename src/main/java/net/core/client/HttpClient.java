/*
 * A lazily created singleton around one OkHttpClient that sends every call as a form POST. request
 * merges ParamsConfig.commonParams with the call's params, skips entries with a null key or value,
 * and adds the headers. It then runs the call synchronously on the calling thread and copies the
 * status and body into a Response.
 */
package net.core.client;

import com.https.url.net.entry.Response;

import net.core.config.ParamsConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 *  网络请求：表单 POST，参数合并公共参数
 */
public class HttpClient {
    public static volatile HttpClient instance;
    public OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * isrsa、iszip、isEncryptResponse 为 false：明文表单，异常抛给调用方
     */
    public Response request(String url, Map<String, String> params, Map<String, String> headers, boolean isrsa, boolean iszip, boolean isEncryptResponse) throws IOException {
        // Common parameters go in first, so a call's own params win on a shared key: common
        // version=1 plus params version=2 sends version=2.
        Map<String, String> all = new HashMap<>();
        if (ParamsConfig.commonParams != null) {
            all.putAll(ParamsConfig.commonParams);
        }
        if (params != null) {
            all.putAll(params);
        }
        // The fields come from a HashMap, so the form's field order is not fixed.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // execute blocks until the reply arrives, so this must not run on the Android main thread.
        // Connection failures surface as IOException.
        okhttp3.Response okResponse = client.newCall(builder.build()).execute();
        Response response = new Response();
        response.code = okResponse.code();
        // string() reads the whole body into memory and closes it, so the okhttp response stored
        // next has no readable body left.
        response.body = okResponse.body().string();
        response.response = okResponse;
        return response;
    }
}
