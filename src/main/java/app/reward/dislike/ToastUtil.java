/*
 * Shows a long custom toast from the toast_layout layout, with HTML-rendered text at 16 dp.
 * showBottomToast and showCenterToast differ only in gravity and style. showStyledToast applies
 * the chosen style's text colour, background drawable and margins before showing.
 */
package app.reward.dislike;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.BookApplication;

public class ToastUtil {
    public static void showBottomToast(String content){
        // Style 0 gives white text on the default background with 20 dp side margins.
        showStyledToast(content,Gravity.BOTTOM,0,ScreenUtils.getInstance().dp2px(16));
    }

    public static void showCenterToast(String content){
        // Style 1 gives white text on the vip1 background with 24 dp side margins, centred.
        showStyledToast(content,Gravity.CENTER,1, ScreenUtils.getInstance().dp2px(16));
    }

    /**
     * 顯示吐司
     */
    private static void showStyledToast(String content, int gravity,int style, int textSize) {
        // Empty or null content shows nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = new Toast(BookApplication.getInstance().getContext());
        View view = View.inflate(BookApplication.getInstance().getContext(), R.layout.toast_layout, null);
        TextView tvMessage = view.findViewById(R.id.toast_text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // The toast is offset vertically by 90 dp from the chosen gravity.
        toast.setGravity(gravity, 0, ScreenUtils.getInstance().dp2px(90));

        FrameLayout.LayoutParams layoutParams = null;
        if (toast.getView() != null) {
            // The cast assumes toast_text sits directly in a FrameLayout in toast_layout. The
            // margins below change this params object in place before the toast is shown.
            layoutParams = (FrameLayout.LayoutParams) tvMessage.getLayoutParams();
            int vMargin12 = ScreenUtils.getInstance().dp2px(12);
            int vMargin16 = ScreenUtils.getInstance().dp2px(16);
            int vMargin20 = ScreenUtils.getInstance().dp2px(20);
            int vMargin24 = ScreenUtils.getInstance().dp2px(24);

            // Any style other than 0, 1 or 2 keeps the layout's own colour, background and margins.
            if (style == 0) {
                tvMessage.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_default);
                layoutParams.setMargins(vMargin20,vMargin12,vMargin20,vMargin12);
            } else if (1 == style) {
                tvMessage.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip1);
                layoutParams.setMargins(vMargin24,vMargin12,vMargin24,vMargin12);
            } else if (2 == style) {
                tvMessage.setTextColor(Color.parseColor("#876525"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_shape_vip2);
                layoutParams.setMargins(vMargin24,vMargin16,vMargin24,vMargin16);
            }
        }

        // dp2px already returns pixels, so the size is set in px units and is not scaled a second
        // time.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // Content is parsed as HTML, so markup in it is rendered rather than shown as literal
        // tags.
        tvMessage.setText(AppUtils.getInstance().fromHtml(content));
        toast.show();
    }
}
