/*
 * Sends ad show, error and click events to the log server and records ad SDK errors in Umeng
 * analytics. reportShow, reportError and reportClick all go through reportEvent, which fills an
 * AdEvent and hands it to a single-thread executor. ReportTask adds site and soft ids, serializes
 * the event with Gson and sends a GET to the log URL, with the JSON URL-encoded in a data query
 * parameter. reportException maps an SDK error code to an exception name and a credential check,
 * and sendException logs it. The executor, Gson and OkHttp client are built on first use and then
 * reused.
 */
package ad.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.data.AdEvent;
import com.dradenix.mjweather.adPlatform.data.AdException;
import com.dradenix.mjweather.main.entity.ApkConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ads.config.AdConfig;
import app.api.ServerConfig;
import app.user.UserSession;
import app.util.AppUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告上报处理
 */
public class AdReporter {
    /**
     * Created on the first reportEvent; its one worker thread sends events one at a time, in the
     * order they were queued.
     */
    public ExecutorService executor;
    public OkHttpClient httpClient;
    public Gson gson;

    /**
     * Lazily built shared instance; volatile for the double-checked locking in getInstance.
     */
    public static volatile AdReporter instance;
    /**
     * Passed to UMCrash as the second argument of generateCustomLog; reportException chooses one
     * per error code.
     */
    public String ttExceptionName = "TTException";
    public String tsExceptionName = "TSException";
    public String ksExceptionName = "KSException";


    public static AdReporter getInstance() {
        if (instance==null){
            synchronized (AdReporter.class){
                if (instance==null){
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报广告的展示
     * @param ad_source 广告类型
     * @param ad_scene  广告场景是指广告展示时所在的页面
     * @param ad_type   广告样式
     * @param ad_code   广告的代码位
     */
    public void reportShow(String ad_source, String ad_scene, String ad_type, String ad_code){
        // Status "1" marks a show, "2" an error and "3" a click; show and click send error code
        // "0" and an empty event.
        reportEvent(ad_source, ad_scene, ad_type, ad_code, "1", "0", "");
    }

    /**
     * 上报广告拉取失败
     * @param ad_source 广告类型
     * @param ad_scene  广告场景是指广告展示时所在的页面
     * @param ad_type   广告样式
     * @param ad_code   广告的代码位
     * @param error_code 错误码
     * @param event  具体错误描述
     */
    public void reportError(String ad_source, String ad_scene, String ad_type, String ad_code, String error_code, String event){
        reportEvent(ad_source, ad_scene, ad_type, ad_code, "2", error_code, event);
    }

    /**
     * 上报广告的点击
     * @param ad_source 广告类型
     * @param ad_scene  广告场景是指广告展示时所在的页面
     * @param ad_type   广告样式
     * @param ad_code   广告的代码位
     */
    public void reportClick(String ad_source, String ad_scene, String ad_type, String ad_code){
        reportEvent(ad_source, ad_scene, ad_type, ad_code, "3", "0", "");
    }

    public final void reportEvent(String ad_source, String ad_position, String ad_type, String ad_code, String ad_status, String error_code, String event){
        // Events without an ad code or status are dropped before anything is queued.
        if (TextUtils.isEmpty(ad_code)||TextUtils.isEmpty(ad_status))return;
        AdEvent eventLog = new AdEvent();
        eventLog.setAd_code(ad_code);
        eventLog.setAd_position(ad_position);
        eventLog.setAd_source(ad_source);
        eventLog.setAd_status(ad_status);
        eventLog.setAd_type(ad_type);
        eventLog.setError_code(error_code);
        eventLog.setEvent(event);
        // Package name and app version are fixed strings, not read from the running app.
        eventLog.setPackage_name("com.incomplete.postage.backset");
        eventLog.setUserid(UserSession.getInstance().getUserId());
        eventLog.setDevice_id(UserSession.getInstance().getDeviceId());
        eventLog.setApp_version("30000");

        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(new ReportTask(eventLog));
    }

    public final Gson getGson(){
        // Shared by every ReportTask for serializing events.
        if(this.gson == null){
            this.gson = new Gson();
        }

        return this.gson;
    }

    public final OkHttpClient getHttpClient(){
        // Built once with 15 second connect, write and read timeouts, then reused by every
        // ReportTask.
        if(this.httpClient == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);

            this.httpClient = builder.build();
        }

        return this.httpClient;
    }

    public class ReportTask implements Runnable{
        public AdEvent event;

        public ReportTask(AdEvent eventLog){
            this.event = eventLog;
        }

        @Override
        public void run() {
            // event is set to null only after a send completes, so running the same task again
            // sends nothing.
            if (event == null)
                return;

            // Channel info is read on the worker thread; when none is found, fixed default site
            // and soft ids are used.
            ApkConfig channelInfo = AppUtils.getInstance().getApkConfig(BookApplication.getInstance().getApplicationContext());
            if(channelInfo != null){
                event.setSite_id(channelInfo.getSite_id());
                event.setSoft_id(channelInfo.getSoft_id());
            }else{
                event.setSite_id("yx002");
                event.setSoft_id("10000");
            }

            String url = ServerConfig.getInstance().getLogUrl();
            Request.Builder builder = new Request.Builder();
            Map<String, String> params = new HashMap<>();
            String dataStr = AdReporter.this.getGson().toJson(event, new TypeToken<AdEvent>(){}.getType());
            try {
                // Only the JSON is URL-encoded, since appendParams adds keys and values as given;
                // the timestamp is in whole seconds.
                params.put("data", URLEncoder.encode(dataStr, "UTF-8"));
                params.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = AdReporter.this.appendParams(url, params);
            // No method is set on the builder, so OkHttp sends a GET.
            builder.url(url);

            Request request = builder.build();
            Response response = null;

            try {
                response = AdReporter.this.getHttpClient().newCall(request).execute();
                if(response != null){
                    // The body is read to the end and discarded, and string() also closes it. The
                    // HTTP status is not checked, so any reply counts as sent.
                    response.body().string();
                }
                event = null;
            } catch (IOException e) {
                // A failed send is only printed; the event is not retried and is lost.
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends each entry as key=value, starting with '?' unless the URL already contains one, then
     * '&'. For a URL /log with entries data=d and timestamp=t, the result is
     * /log?data=d&timestamp=t. HashMap order is not fixed, so timestamp may come first. A null or
     * empty map returns the URL unchanged.
     */
    public final String appendParams(String url, Map<String, String> params){
        StringBuilder builder = new StringBuilder(url);

        if (params == null || params.size() <= 0)
            return builder.toString();

        boolean hasQuery = false;

        if(url.contains("?")){
            hasQuery = true;
        }

        int i = 0;
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); i++) {
            Map.Entry<String, String> item = it.next();
            if (i == 0 && !hasQuery) {
                builder.append("?" + item.getKey() + "=" + item.getValue());
            }else {
                builder.append("&" + item.getKey() + "=" + item.getValue());
            }

        }

        return builder.toString();
    }

    /**
     * Each code goes to one of three exception names, gated on one AdConfig value being non-empty:
     * appSecret for TSException, appId for KSException and appKey for TTException. Codes not
     * listed in any case are ignored.
     */
    public void reportException(Context context, String codeid, int code, String message, String ad_scene){

        switch (code){
            case 20001:
            case 5004:
            case 40003:
            case 40002:
            case 40004:
            case 6000:
                // Within this group, 5004 and 6000 go to TSException, 40002 to 40004 go to
                // KSException, and 20001 falls through to TTException.
                if (code == 5004||code == 6000){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appSecret), tsExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                if (code == 40002||code == 40003||code == 40004){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
            break;
            case 40024:
            case 40029:
                sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
            break;
            case 40016:
            case 40006:
            case 4003:
            case 330004:
            case 330002:
                // 4003 goes to TSException, and 330004 and 330002 go to KSException. 40006 goes to
                // TTException. 40016 also reaches the TTException call, but with shouldReport
                // false, so it is never recorded.
                if (code == 4003){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appSecret), tsExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                if (code != 40016 && code != 40006){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
                    return;
                }

                sendException(context, !TextUtils.isEmpty(AdConfig.appKey) && code != 40016, ttExceptionName, code, message, codeid, ad_scene);
            break;
            case 40009:
            case 310002:
                // Mixed groups split by code, here 40009 to TTException and 310002 to KSException;
                // the groups below follow the same pattern.
                if (code == 40009){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
            break;
            case 40018:
            case 310004:
            case 5006:
                if (code == 40018){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                if (code == 5006){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appSecret), tsExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
            break;
            case 40021:
                sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
            break;
            case 5019:
            case 310003:
                if (code == 5019){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
            break;
            case 5018:
            case 330003:
                if (code == 5018){
                    sendException(context, !TextUtils.isEmpty(AdConfig.appKey), ttExceptionName, code, message, codeid, ad_scene);
                    return;
                }
                sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
            break;
            case 320003:
                sendException(context, !TextUtils.isEmpty(AdConfig.appId), ksExceptionName, code, message, codeid, ad_scene);
            break;

        }
    }

    /**
     * Nothing is recorded when shouldReport is false. Otherwise an "error" event keyed by the
     * code is sent, plus a custom crash log holding the code, message, ad code and scene as JSON.
     */
    public final void sendException(Context context, boolean shouldReport, String exception, int code, String message, String ad_code, String ad_scene) {
        if (shouldReport){
            Map<String, Object> maps = new HashMap<>();
            // The event map is keyed by the code as text, so 40009 becomes "40009", with the
            // message as its value.
            maps.put(""+code, message);
            MobclickAgent.onEventObject(context, "error", maps);
            // A new Gson is made here instead of using the shared one from getGson.
            String errorJson = new Gson().toJson(new AdException(code, message, ad_code, ad_scene));
            UMCrash.generateCustomLog(errorJson,exception);
        }
    }

}
