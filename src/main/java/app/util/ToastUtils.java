/*
 * Shows short toasts through the application context. On Android 8.0 (API 26) and above, each call
 * makes a plain Toast.makeText toast and ignores the gravity and mark options. On older versions,
 * one custom-layout Toast is kept in the static field and reused, with only its text and mark
 * visibility updated on each call.
 */
package app.util;

import android.os.Build;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;

public class ToastUtils {
    public static Toast toast;

    public static void showToast(String text) {
        showToast(text, false);
    }

    public static void showToast(String text, boolean showMark) {
        SpannedString spanText = new SpannedString(text);
        showSpannedToast(spanText, Gravity.NO_GRAVITY, showMark);
    }

    public static void showSpannedToast(Spanned text, int gravity, boolean showMark) {
        // A null or empty text is swapped for an empty SpannedString, so an empty toast is still
        // shown.
        if (TextUtils.isEmpty(text)) {
            text = new SpannedString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Toast.makeText(BookApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // Gravity and layout are set only when the shared toast is first created, so a later
            // call with a different gravity keeps the first one.
            if (toast == null) {
                toast = new Toast(BookApplication.getInstance().getContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, 0);
                View view = View.inflate(BookApplication.getInstance().getContext(), R.layout.o_view_toast_center_layout, null);
                toast.setView(view);
            }
            TextView textView = ((TextView) toast.getView().findViewById(R.id.view_toast_text));
            textView.setText(text);
            // INVISIBLE, not GONE, so the mark's space in the layout is kept when it is hidden.
            toast.getView().findViewById(R.id.view_toast_num).setVisibility(showMark ? View.VISIBLE : View.INVISIBLE);
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
