/*
 * Requests an arbitrary URL through BaseRequest. request stores the URL in the instance and getUrl
 * returns it when executeRequest runs, so one instance serves one URL at a time.
 */
package app.api;

import com.https.url.result.ResultInfo;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 *  链接请求
 */
public class UrlRequest<T> extends BaseRequest<T> {

    public static   UrlRequest newInstance() {
        return new UrlRequest();
    }

    public String url;

    public   Observable<T> get(String url, Type type, Map params, boolean isrsa, boolean iszip,boolean isEncryptResponse) {
        // The cast only changes the static type; the emitted items are still ResultInfo objects.
        return  (Observable<T>)request(url, type, params, null, isrsa, iszip,isEncryptResponse);
    }

    public    Observable<ResultInfo<T>> request(String url, Type type, Map<String, String> params,Map<String, String> headers, boolean isrsa, boolean iszip,boolean isEncryptResponse) {
        this.url = url;
        return super.requestAsync(type,params,headers, isrsa, iszip,isEncryptResponse);
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
