/*
 * Drives real requests through UrlRequest against local HTTP servers and checks the ResultInfo
 * that comes back. The tests cover a guest login that stores the user, the codes and messages that
 * HTTP errors, non-JSON bodies, an unknown user and an unreachable server turn into, and a repeat
 * after a public-key answer. The request helper subscribes, then polls until the result arrives,
 * so each call behaves like a blocking one.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.dradenix.mjweather.user.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import app.user.UserSession;
import app.user.callback.UserCallback;
import support.StandIn;

/** The request pipeline: UrlRequest -> BaseRequest -> HttpClient -> server -> ResultInfo on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class UrlRequestTest {
    @Before
    public void setUp() {
        StandIn.server();
        // Sets ANDROID_ID to the value Launcher uses, so every test runs as the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, support.Launcher.ANDROID_ID);
    }

    @Test
    public void guestLoginSavesTheUser() {
        // Holds either the UserInfo on success or a "code message" string on error; an error then
        // fails at the cast below.
        final Object[] answer = new Object[1];
        UserSession.getInstance().refreshUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object userInfo) {
                answer[0] = userInfo;
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = code + " " + message;
            }
        });
        StandIn.waitUntil("login", () -> answer[0] != null);
        UserInfo user = (UserInfo) answer[0];
        assertEquals(user.getUserid(), UserSession.getInstance().getUserId());
        // The user must exist both in the session and in the server's user map.
        assertTrue(StandIn.server.users.containsKey(user.getUserid()));
    }

    @Test
    public void errorsBecomeCodesAndMessages() {
        String base = StandIn.server.baseUrl;
        // an HTTP error status keeps its code
        assertEquals(404, request(base + "cartoon/no_such_path", null).getCode());
        // a body that isn't JSON
        ResultInfo<Object> html = request(StandIn.server.host + "h5/page", null);
        assertEquals("数据格式错误", html.getMessage());
        // an unknown user: the session is cleared
        UserSession.getInstance().setUserId("77777");
        Map<String, String> params = new HashMap<>();
        params.put("userid", "77777");
        // With userid "77777" the server answers 3001, and the session's userid is then null.
        assertEquals(3001, request(base + "cartoon/get_user_info", params).getCode());
        assertNull(UserSession.getInstance().userid);
        // the server down, with and without a network
        String down = "http://127.0.0.1:1/api/cartoon/get_config";
        ResultInfo<Object> refused = request(down, null);
        // A refused connection with a network present gives 308 and a message starting with the
        // text checked next.
        assertEquals(308, refused.getCode());
        assertTrue(refused.getMessage().startsWith("发起请求失败"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same request gives 208 instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultInfo<Object> offline = request(down, null);
        assertEquals(208, offline.getCode());
        assertFalse(offline.getMessage().isEmpty());
    }

    @Test
    public void aNewPublicKeySendsTheRequestAgainOnce() throws Exception {
        // a server that answers each request with code -100 and a public key
        HttpServer keys = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts the requests that reach the server, since every one gets the same answer.
        AtomicInteger asked = new AtomicInteger();
        keys.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = "{\"code\":-100,\"data\":{\"publicKey\":\"key\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        keys.start();
        try {
            UrlRequest<Object> request = UrlRequest.newInstance();
            request.url = "http://127.0.0.1:" + keys.getAddress().getPort() + "/api/cartoon/get_config";
            ResultInfo<Object> result = request.executeRequest(new TypeToken<ResultInfo<Object>>() {
            }.getType(), null, null, true, false, false);
            assertEquals(-100, result.getCode());
            // Two requests in all: the first and a single repeat after the new key, with the
            // second -100 returned as it stands.
            assertEquals(2, asked.get());
        } finally {
            // Stops the server at once, with no grace period.
            keys.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private ResultInfo<Object> request(String url, Map<String, String> params) {
        // A generic array can't be created directly, hence the raw array and the unchecked cast.
        final ResultInfo<Object>[] result = new ResultInfo[1];
        UrlRequest.newInstance().request(url, new TypeToken<ResultInfo<Object>>() {
        }.getType(), params, null, false, false, false).subscribe(r -> result[0] = (ResultInfo<Object>) r);
        // The URL doubles as the wait's label, so a timeout names the request.
        StandIn.waitUntil(url, () -> result[0] != null);
        return result[0];
    }
}
