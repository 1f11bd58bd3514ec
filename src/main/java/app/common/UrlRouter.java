/*
 * Opens app screens from custom-scheme URIs and plain class names, always starting them from the
 * application context. handleUri accepts only the lsbooks scheme, and the host, jump or
 * navigation, picks the path. parseUri turns the query type, the raw URI and a JSON content
 * parameter into a map, and the type looks up an activity class registered through
 * registerClasses. Every map entry becomes a string extra, and an unregistered type falls back to
 * the main activity.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.mjweather.BookApplication;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.navigation.ActivityRoutes;
import app.user.UserSession;
import app.context.ContextProvider;
import app.context.config.ContextConfig;

public class UrlRouter {
    public static String SCHEME = "lsbooks";
    public static String SCHEME_PREFIX = SCHEME + "://";
    /**
     * Static and shared by all callers; a later registration overwrites an earlier one for the
     * same type.
     */
    public static HashMap<String, String> classMap = new HashMap<>();

    /**
     * 注册Activity注册
     *
     * @param mType2Class 待注册的类型
     */
    public static void registerClasses(HashMap<String, String> mType2Class) {
        classMap.putAll(mType2Class);
    }

    /**
     * 根据注册类型，找到注册的activity类名
     *
     * @param type 类型
     */
    public static String getClassName(String type) {
        return classMap.get(type);
    }


    /**
     * 打开Activity
     *
     * @param className 类名
     */
    public static void startActivity(String className) {
        Intent intent = createIntent(className);
        startActivity(intent);
    }

    /**
     * 打开Activity
     *
     * @param className 类名
     * @param params    参数（键值对模式）
     */
    public static void startActivity(final String className, final String... params) {
        Intent intent = createIntentWithArgs(className, params);
        startActivity(intent);
    }

    /**
     * 打开uri
     *
     * @param uri uri 地址
     */
    public static void open(String uri) {
        handleUri(uri, false, "");
    }


    public static void handleUri(final String uri, final boolean isAddPost,
                                 final String headContent) {
        if (TextUtils.isEmpty(uri))
            return;

        Uri url = Uri.parse(uri);

        // The scheme check ignores case, unlike isSchemeMatch; other schemes and hosts do nothing.
        if (SCHEME.equalsIgnoreCase(url.getScheme())) {
            HashMap<String, String> mapBuffer = parseUri(uri);

            if ("jump".equalsIgnoreCase(url.getHost())) {
                String action_name = url.getQueryParameter("type");
                if (!TextUtils.isEmpty(action_name)) {
                    // Type 12 under jump opens no screen; instead it sets up ContextProvider's
                    // delegate with the current user id and oaid.
                    if ("12".equals(action_name)) {
                        ContextConfig.Builder builder = new ContextConfig.Builder();
                        builder.setOaid(UserSession.getInstance().getOaid());
                        ContextConfig contextConfig = builder.build();
                        ContextProvider.getDelegate().setup(BookApplication.getInstance().getContext(), UserSession.getInstance().getUserId(), contextConfig);
                    } else {
                        Intent intent = createJumpIntent(uri, isAddPost, headContent);
                        startActivity(intent);
                    }
                }

            } else if ("navigation".equalsIgnoreCase(url.getHost())) {
                // Put after parsing, so it overrides any intent key that came from content.
                mapBuffer.put("intent", "navigation");

                String action_name = mapBuffer.get("type");
                if (!TextUtils.isEmpty(action_name)) {
                    Intent intent = createNavigationIntent(mapBuffer);
                    startActivity(intent);
                }


            }
        }
    }

    public static void startActivity(Intent targetIntent) {
        try {
            // The application context is not an activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here. Failures such as an unresolvable class are printed and
            // swallowed.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BookApplication.getInstance().getContext().startActivity(targetIntent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static Intent createIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(BookApplication.getInstance().getContext(), className);
        return intent;
    }

    public static Intent createIntentWithArgs(String className, String... params) {
        Intent intent = createIntent(className);
        // Params are key, value pairs; an odd count adds no extras at all, for example id, 5, page
        // gives none.
        if (params != null && (params.length % 2 == 0)) {
            for (int i = 0; i < params.length; i += 2) {
                intent.putExtra(params[i], params[i + 1]);
            }
        }
        return intent;
    }

    public static Intent createNavigationIntent(HashMap<String, String> mapBuffer) {
        Intent intent = new Intent();
        String type = mapBuffer.get("type");
        String className = getClassName(type);

        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(BookApplication.getInstance().getContext(), className);
        } else {
            intent.setClassName(BookApplication.getInstance().getContext(), ActivityRoutes.mainActivity);
        }

        for (String key : mapBuffer.keySet()) {
            intent.putExtra(key, mapBuffer.get(key));
        }

        return intent;
    }


    public static Intent createJumpIntent(String uri, boolean isAddPost, String headContent) {
        Intent intent = new Intent();

        HashMap<String, String> mapBuffer = parseUri(uri);
        String type = Uri.parse(uri).getQueryParameter("type");
        String className = getClassName(type);

        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(BookApplication.getInstance().getContext(), className);
        } else {
            intent.setClassName(BookApplication.getInstance().getContext(), ActivityRoutes.mainActivity);
            // Unlike the navigation path, the fallback to the main activity here also clears the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        for (String key : mapBuffer.keySet()) {
            intent.putExtra(key, mapBuffer.get(key));
        }


        return intent;
    }

    /**
     * 解析uri参数，返回map
     *
     * @param uri 链接地址
     * @return map数据
     */
    public static HashMap parseUri(String uri) {
        HashMap<String, String> mapBuffer = new HashMap<>();
        mapBuffer.put("uri_cl", uri);

        String type = Uri.parse(uri).getQueryParameter("type");
        mapBuffer.put("type", type);

        final String KEY_CONTENT = "content";

        String contentStr = null;
        try {
            // Finds the first occurrence of content anywhere in the URI and skips one more
            // character, the equals sign. For example, content=%7B%22id%22%3A%225%22%7D decodes to
            // {"id":"5"} and puts id=5 in the map; an earlier occurrence inside another value
            // moves the start.
            int i = uri.indexOf(KEY_CONTENT);
            if (i > -1) {
                contentStr = uri.substring(i + KEY_CONTENT.length() + 1);

                contentStr = URLDecoder.decode(contentStr, "UTF-8");
            }

            if (!TextUtils.isEmpty(contentStr)) {
                JSONObject contents = new JSONObject(contentStr);

                Iterator<?> it = contents.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Content keys are put last, so they can overwrite uri_cl and type; optString
                    // turns nested values into strings.
                    mapBuffer.put(key, contents.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // When decoding or JSON parsing fails, the text reached so far is kept under content:
            // decoded if decoding worked, raw otherwise.
            if (!TextUtils.isEmpty(contentStr)) {
                mapBuffer.put("content", contentStr);
            }
        }

        return mapBuffer;
    }

    public static boolean isSchemeMatch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        // A contains check, so any scheme with lsbooks inside it matches, and the case must agree.
        return !TextUtils.isEmpty(schema) && schema.contains(SCHEME);
    }
}
