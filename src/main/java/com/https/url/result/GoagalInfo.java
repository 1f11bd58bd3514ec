/*
 * A lazily built singleton holding the device's ANDROID_ID as uid, plus a publicKey field. init,
 * or the first getUid call, reads the id once and caches it.
 */
package com.https.url.result;

import android.content.Context;
import android.provider.Settings;

/**
 *  设备信息与公钥
 */
public class GoagalInfo {
    public static volatile GoagalInfo instance;
    public String publicKey;
    public transient String uid;

    /**
     * Double-checked locking on a volatile field means only one instance is created across
     * threads.
     */
    public static GoagalInfo get() {
        if (instance == null) {
            synchronized (GoagalInfo.class) {
                if (instance == null) {
                    instance = new GoagalInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        uid = getUid(context);
    }

    // ANDROID_ID
    public String getUid(Context context) {
        if (uid == null) {
            uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return uid;
    }

    /**
     * Returns its argument unchanged; it neither reads nor sets publicKey.
     */
    public String getPublicKey(String key) {
        return key;
    }

    public String getPublicKeyString() {
        return publicKey;
    }
}
