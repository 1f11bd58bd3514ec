/*
 * Shows a loading dialog with a continuously spinning image. initViews builds a rotation animator
 * for the progress image, show starts it and dismiss cancels it, so the spin runs only while the
 * dialog is visible. showAutoDismiss adds an optional timed dismissal on top of show.
 */
package app.book.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.incomplete.postage.backset.R;

public class LoadingDialog extends BaseDialog {

    public ObjectAnimator loadingAnimator;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_loading);
    }

    @Override
    public void initViews() {
        ImageView loadingView = findViewById(R.id.progressBar);
        // One full turn from 0 to 360 degrees every 1800 ms; the linear interpolator and infinite
        // repeat make it a steady, endless spin.
        loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, 360);
        loadingAnimator.setDuration(1800);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    public void setBookName(String name) {
        ((TextView) findViewById(R.id.dialog_name)).setText(name);
    }

    @Override
    public void show() {
        super.show();
        // The animator stays null until initViews assigns it, hence the guard here and in dismiss.
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
    }

    public void showAutoDismiss(long timeout) {
        show();
        // A timeout of zero or less shows the dialog without scheduling a dismissal; the isShowing
        // check skips dismiss if the dialog was already closed.
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, timeout);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }
}
