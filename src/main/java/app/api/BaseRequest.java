/*
 * Sends one HTTP request to the URL a subclass supplies and turns every outcome into a ResultInfo
 * instead of throwing. executeRequest refreshes the shared common params and calls HttpClient. A
 * 200 body is parsed by parseBody, other statuses become an error result, and thrown exceptions
 * are mapped by handleException. Codes 3001 and 3002 go to onAuthExpired, and a -100 answer that
 * carries a public key lets updatePublicKey install the key so the request is sent once more.
 * requestAsync runs the same path on an RxJava io thread and delivers the result on the Android
 * main thread.
 */
package app.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.https.url.net.entry.Response;
import com.https.url.result.GoagalInfo;
import com.https.url.result.ResultInfo;

import net.core.config.ParamsConfig;
import net.core.client.HttpClient;
import net.log.Logger;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.user.UserSession;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseRequest<T> {

    /** Set while a request is sent again after a key update, so it is sent again only once. */
    public boolean keyRetried;

    /**
     * Static bridge with raw types so the anonymous mapper in requestAsync can call executeRequest
     * on the given request.
     */
    public static ResultInfo invokeRequest(BaseRequest request, Type type, Map params, Map headers, boolean isrsa
            , boolean iszip, boolean isEncryptResponse) {
        return request.executeRequest(type, params,headers, isrsa, iszip,isEncryptResponse);
    }

    /**
     * @param isrsa 是否需要密钥交换并加密
     */
    public final ResultInfo<T> executeRequest(Type type, Map<String, String> params, Map<String,String> headers, boolean isrsa, boolean iszip, boolean isEncryptResponse) {
        // A null map becomes an empty one, so HttpClient and the retry call below always receive a
        // map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Rebuilt from DeviceParams before every request, so ParamsConfig holds the session values
        // read at send time.
        ParamsConfig.setCommonParams(DeviceParams.getInstance().getCommonParams());
        String url = getUrl();
        try {
            Response response = HttpClient.getInstance().request(url, params,headers, isrsa, iszip,isEncryptResponse);
            ResultInfo<T> result;
            // Requests to the log upload URL always report code 1, whatever the server answered;
            // the catch block does the same, so this endpoint never yields an error result.
            if (url.equals(ServerConfig.getInstance().getLogUrl())) {
                result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }
            int code = response.code;
            String body = response.body;
            String msg = response.response.message();
            if (HttpURLConnection.HTTP_OK == code) {

                // Gson returns null for an empty body, so getCode on the next line then throws a
                // NullPointerException, which the catch maps to code 708.
                result = parseBody(body, type, url);
                // Only a 200 body is checked for 3002 or 3001; these clear the session through
                // onAuthExpired, yet the parsed result is still returned.
                if (3002 == result.getCode() || 3001 == result.getCode()) {
                    onAuthExpired(result);
                }
            } else {

                //未知错误
                if (TextUtils.isEmpty(msg)) {
                    // An empty HTTP reason phrase is replaced by the body. For example, status 500
                    // with no reason and body busy gives code 500 and a message ending in busy.
                    msg = body;
                }
                result = new ResultInfo<>();
                result.setMessage("失败->错误码：" + response.code + ",描述信息：" + msg);
                result.setCode(code);

                Logger.log("失败->错误码:" + response.code + ",描述信息:" + msg
                        + ",URL:" + url, Log.INFO);
                onRequestError(code, msg, url);

            }
            if (response.response != null) {
                result.setResponse(response.response);
            }

            //密钥已经更改，重新发起请求
            if (isrsa && updatePublicKey(result, body) && !keyRetried) {
                keyRetried = true;
                result = executeRequest(type, params,headers, isrsa, iszip,isEncryptResponse);
                keyRetried = false;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (url.equals(ServerConfig.getInstance().getLogUrl())) {
                ResultInfo<T> result = new ResultInfo<>();
                result.setCode(1);
                return result;
            }
            String msg = url + " 异常->" + e;
            Logger.log(msg, Log.DEBUG);
            ResultInfo<T> result = new ResultInfo<>();
            handleException(result, e, url);
            return result;
        }
    }



    /**
     * Nothing is sent until subscription. The blocking call runs on Schedulers.io() and the result
     * arrives on the main thread. A thrown error is logged and replaced by a null item instead of
     * an error signal.
     */
    public Observable<ResultInfo<T>> requestAsync(final Type type, final Map<String, String> params, final Map<String, String> headers, final boolean isrsa, final boolean iszip,
                                                  final boolean isEncryptResponse) {
        return  Observable.just("").map(new Func1<Object, ResultInfo<T>>() {

            @Override
            public ResultInfo<T> call(Object url) {
                return invokeRequest(BaseRequest.this, type, params,headers, isrsa, iszip, isEncryptResponse);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Throwable throwable) {
                Logger.logError(throwable.getMessage());
                return null;
            }
        });

    }


    /**
     * Callers pass type to get data of a concrete class; with null, the token is built from the
     * type variable T.
     */
    public final ResultInfo<T> parseBody(String body, Type type, String url) {

        try {
            ResultInfo<T> result;

            Gson gson = new Gson();
            if (type != null) {
                result = gson.fromJson(body, type);
            } else {
                Type jsonType = new TypeToken<ResultInfo<T>>() {
                }.getType();
                result = gson.fromJson(body, jsonType);
            }
            return result;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.log("解析失败：URL:" + url + "\n" + "CONTENT:" + body, Log.INFO);
            ResultInfo<T> result = new ResultInfo<>();
            result.setMessage("数据格式错误");
            return result;
        }

    }

    public final boolean updatePublicKey(ResultInfo<T> result, String body) {
        // Only code -100 counts as a key change. The same body is parsed again as
        // ResultInfo<GoagalInfo> to reach the key string, which replaces the key held by
        // GoagalInfo.get().
        if (result != null && result.getCode() == -100) {
            Type jsonType = new TypeToken<ResultInfo<GoagalInfo>>() {
            }.getType();
            Gson gson = new Gson();
            ResultInfo<GoagalInfo> keyResult = gson.fromJson(body, jsonType);
            if (keyResult.getData() != null && keyResult.getData().getPublicKeyString() != null) {
                GoagalInfo.get().publicKey = GoagalInfo.get().getPublicKey(keyResult.getData().getPublicKeyString());
                //公钥已更新，返回true会重新执行一次当前请求
                return true;
            }
        }
        return false;
    }


    /**
     * With no network, code 208 is set whatever the exception and onRequestError is skipped.
     * Otherwise the first matching type wins: 508 read timeout, 408 connect timeout, 608 JSON
     * parse, 708 null pointer, 308 other socket errors, 208 anything else.
     */
    public final ResultInfo<T> handleException(ResultInfo<T> result, Exception exception, String url) {
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            result.setMessage("网络未连接," + exception.getMessage());
            result.setCode(208);
        } else {
            if (exception instanceof SocketTimeoutException) {
                String msg = "服务器响应超时," + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(508);
                onRequestError(508, msg, url);
            } else if (exception instanceof ConnectTimeoutException) {
                String msg = "服务器请求超时," + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(408);
                onRequestError(408, msg, url);
            } else if (exception instanceof JsonParseException) {
                String msg = "json解析失败," + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(608);
                onRequestError(608, msg, url);
            } else if (exception instanceof NullPointerException) {
                String msg = "无效的请求返回响应体," + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(708);
                onRequestError(708, msg, url);
            } else if (exception instanceof SocketException) {
                String msg = "发起请求失败，" + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(308);
                onRequestError(308, msg, url);
            } else {
                String msg = "网络请求失败," + exception.getMessage();
                result.setMessage(msg + "，请稍后重试");
                result.setCode(208);
                onRequestError(208, msg, url);
            }
        }
        return result;
    }

    /**
     * Clears the stored user, then rebuilds the common params so that later requests are built
     * from the cleared session.
     */
    public final void onAuthExpired(ResultInfo<T> result) {
        // 授权失效：清除用户信息并重置公共参数
        UserSession.getInstance().clearUserInfo();
        ParamsConfig.setCommonParams(DeviceParams.getInstance().getCommonParams());
    }

    public final void onRequestError(int code, String message, String url) {
    }

    public abstract String getUrl();

}
