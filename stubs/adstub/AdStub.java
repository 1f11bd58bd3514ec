// Part of the stand-ins for the ad SDKs (pangle, GDT, kwad, AnyThink), which no registry serves:
// the placeholder view every stand-in ad shows and the main-thread post of every callback.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdStub {
    public static final String EMPTY_CODE = "stand-in: empty ad code";
    /** Set by a test to make the stand-in reward videos answer no fill with this error code; null: they fill. */
    public static String noFillCode;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A TextView on a solid background reading "Ad". */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }
}
