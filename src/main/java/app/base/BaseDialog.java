/*
 * Base for app dialogs. setContentView sets the layout, creates a main-thread Handler and then
 * calls the subclass's initViews, so views exist before initViews runs. The three apply methods
 * write size and gravity into the window's current attribute object. dismiss clears any pending
 * handler work. A lazily created LoadingDialog is shown over the dialog by showLoading and dropped
 * by dismissLoading.
 */
package app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.ui.dialog.LoadingDialog;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;

public abstract class BaseDialog extends AppCompatDialog {
    public Handler handler;
    public LoadingDialog loadingDialog;

    public abstract void initViews();

    public BaseDialog(Context context) {
        // With no theme given, the centered animation style is used.
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The handler is made here, not in the constructor, so it is null until a layout is set;
        // dismiss nulls it again, and setting a layout afterwards makes a new one.
        this.handler = new Handler(Looper.getMainLooper());
        // Runs last so subclasses can look up views from the layout just set.
        initViews();
    }

    public void applyGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The height follows the content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full display width in pixels, read from the display itself rather than from the metrics
        // filled above.
        params.width = windowManager.getDefaultDisplay().getWidth();
        params.gravity = gravity;
    }

    public void applyGravityWithMargin(int gravity, int margin) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The margin is subtracted once from the whole width, not per side: a 1080 px display with
        // margin 80 gives a 1000 px wide window.
        params.width = windowManager.getDefaultDisplay().getWidth() - margin;
        params.gravity = gravity;
    }

    public void applyScreenSize() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Unlike the other two, the size comes from ScreenUtils for both axes and the window is
        // centered.
        params.width = ScreenUtils.getInstance().getScreenWidth();
        params.height = ScreenUtils.getInstance().getScreenHeight();
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismiss running before any layout was set, or running twice.
        if (this.handler != null) {
            // A null token removes every pending callback and message on this handler.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public void showLoading(String message) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getContext());
        }
        this.loadingDialog.showMessage(message);
    }

    public void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
            this.loadingDialog = null;
        }
    }
}
