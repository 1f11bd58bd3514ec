/*
 * Gets the oaid. Below Android Q it returns the stored value at once; otherwise it asks the Umeng
 * SDK and saves any non-empty answer in UserSession before reporting it.
 */
package app.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.user.UserSession;

public class OaidHelper {

    public interface OaidListener {
        void onResult(@NonNull String oaid);
    }

    public OaidListener listener;

    public void requestOaid(Context cxt,OaidListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (listener != null) {
                listener.onResult(UserSession.getInstance().getOaid());
            }
            return;
        }
        // Kept in a field and read when the callback fires, so a later call replaces the listener
        // that receives an earlier pending answer.
        this.listener = listener;
        UMConfigure.getOaid(cxt,new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    UserSession.getInstance().setOaid(oaid);
                }
                if (OaidHelper.this.listener != null) {
                    // A null oaid is reported as an empty string to honour the @NonNull contract.
                    OaidHelper.this.listener.onResult(oaid == null ? "" : oaid);
                }

            }
        });

    }
}
