/*
 * Holds the current user's profile in a lazily created singleton. userid, nickname, avatar and
 * oaid are mirrored into PrefsManager, while is_vip, vip and config stay in memory only. Getters
 * for the persisted fields reload from preferences when the cached value is empty, and setters
 * write through at once. Network work is delegated to a UserApi repository. refreshUserInfo logs
 * in by device and stores the returned profile through saveUserInfo before passing it to the
 * caller.
 */
package app.user;

import android.text.TextUtils;

import app.base.ErrorViewListener;
import app.user.api.UserApi;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.PrefsManager;

import com.https.url.result.GoagalInfo;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.user.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserSession implements ErrorViewListener {

    /**
     * Volatile, so a value assigned inside the class lock is seen by threads that read the field
     * later.
     */
    public static volatile UserSession instance;
    public String userid;
    public String nickname;
    public String avatar;
    public String oaid;
    public String config;
    public String vip;
    public String is_vip;
    public UserApi repository;

    /**
     * The static synchronized method and the inner block both lock the class object, so only one
     * instance is created even when the first calls arrive at the same time.
     */
    public synchronized static UserSession getInstance() {
        synchronized (UserSession.class) {
            if (instance == null) {
                instance = new UserSession();
            }
        }
        return instance;
    }

    public synchronized void reload() {
        loadFromStorage();
    }

    /**
     * Attaches this session as the repository's view. If either step throws a RuntimeException,
     * the exception is printed and repository may stay null; getRepository re-creates it in that
     * case.
     */
    public UserSession() {
        try {
            repository = new UserApi();
            repository.attachView(this);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Re-creates the repository only when it is null; a repository built here has no view
     * attached.
     */
    public final UserApi getRepository() {
        if (repository == null) {
            repository = new UserApi();
        }
        return repository;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Null input is ignored. userid, nickname and avatar are always overwritten, even with empty
     * values. is_vip, config and vip change only when the incoming value is non-empty, so a
     * response without them keeps the earlier values.
     */
    public void saveUserInfo(UserInfo mUserInfo) {
        if (mUserInfo == null) {
            return;
        }
        setUserId(mUserInfo.getUserid());
        setNickname(mUserInfo.getNickname());
        setAvatar(mUserInfo.getAvatar());
        if (!TextUtils.isEmpty(mUserInfo.getIs_vip())) {
            setIsVip(mUserInfo.getIs_vip());
        }
        if (!TextUtils.isEmpty(mUserInfo.getConfig())) {
            setConfig(mUserInfo.getConfig());
        }
        if (!TextUtils.isEmpty(mUserInfo.getVip())) {
            setVip(mUserInfo.getVip());
        }
    }

    /**
     * Reads only the three identity keys. oaid is loaded separately in getOaid, and the VIP fields
     * and config are never read from storage.
     */
    public final void loadFromStorage() {
        userid = PrefsManager.getInstance().getString("userid");
        nickname = PrefsManager.getInstance().getString("nickname");
        avatar = PrefsManager.getInstance().getString("avatar");
    }

    /**
     * Clears the three identity fields both in memory and in preferences; oaid, is_vip, vip and
     * config are left as they are.
     */
    public void clearUserInfo() {
        userid = null;
        nickname = null;
        avatar = null;
        PrefsManager.getInstance().putString("userid", "");
        PrefsManager.getInstance().putString("nickname", "");
        PrefsManager.getInstance().putString("avatar", "");
    }

    /**
     * Returns the first identifier longer than 10 characters: first the AppUtils device id, then
     * oaid. If neither qualifies, the GoagalInfo uid is returned with no length check. For
     * example, a 9-character device id is skipped and a 16-character oaid is returned instead.
     */
    public String getDeviceId() {
        String deviceId = AppUtils.getInstance().getDeviceId(BookApplication.getInstance().getContext());
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 10) {
            return deviceId;
        }
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid) && oaid.length() > 10) {
            return oaid;
        }
        return GoagalInfo.get().getUid(BookApplication.getInstance().getApplicationContext());
    }

    /**
     * An empty cached value triggers loadFromStorage, which reloads all three identity fields and
     * not just userid.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userid)) {
            loadFromStorage();
        }
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
        PrefsManager.getInstance().putString("userid", userid);
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            loadFromStorage();
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefsManager.getInstance().putString("nickname", nickname);
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            loadFromStorage();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PrefsManager.getInstance().putString("avatar", avatar);
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        PrefsManager.getInstance().putString("oaid", oaid);
    }

    /**
     * Falls back to preferences only while the cached value is empty; a non-empty value is never
     * re-read.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            this.oaid = PrefsManager.getInstance().getString("oaid");
        }
        return oaid;
    }

    public String getIsVip() {
        return is_vip;
    }

    public void setIsVip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public boolean isAnonymous() {
        return false;
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isVipUser() {
        return "1".equals(getIsVip());
    }

    public void fetchUserInfo(UserCallback callBackListener) {
        getRepository().fetchUserInfo(callBackListener);
    }

    /**
     * loginByDevice only forwards the server data, so this wrapper is where the login result gets
     * saved. It saves the profile before the caller's onSuccess runs.
     */
    public void refreshUserInfo(UserCallback callBackListener) {
        getRepository().loginByDevice(new UserCallback() {
            @Override
            public void onSuccess(Object object) {
                // A result that is null or not a UserInfo reaches the caller as code -1 with a
                // fixed login-failure message.
                if (object != null && object instanceof UserInfo) {
                    UserInfo loginInfo = (UserInfo) object;
                    saveUserInfo(loginInfo);
                    if (callBackListener != null) {
                        callBackListener.onSuccess(loginInfo);
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onError(-1, "登录失败");
                    }
                }
            }

            // Passes UserApi's code and message through unchanged.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callBackListener != null) {
                    callBackListener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Shortcut for requestAction with the action "1".
     */
    public void requestDefaultAction(UserCallback callBackListener) {
        requestAction("1", callBackListener);
    }

    public void requestAction(String action, UserCallback callBackListener) {
        getRepository().fetchAdAction(action, callBackListener);
    }

    public void queryLockerStatus(String book_id, String type, UserCallback callBackListener) {
        getRepository().fetchLockerStatus(book_id, type, callBackListener);
    }

    public void queryLockerStatusChecked(String book_id, String type, UserCallback callBackListener) {
        getRepository().fetchLockerStatusChecked(book_id, type, callBackListener);
    }

    public void queryDeblockProgress(UserCallback callBackListener) {
        getRepository().fetchDeblockProgress(callBackListener);
    }

    public void unlockChapter(String id, String chapter_id, String type, UserCallback callBackListener) {
        getRepository().unlockChapter(id, chapter_id, type, callBackListener);
    }

    @Override
    public void showErrorView(int code, String message) {

    }
}
