/*
 * Builds a confirmation dialog with a title, HTML content and submit, cancel and close buttons.
 * Chained setters each write into the layout and return the dialog. One click handler serves all
 * three buttons: it dismisses first when dismissOnClick is set, then calls the matching
 * ConfirmCallback method. Because dismiss() itself reports onDismiss, a submit tap with the
 * defaults calls onDismiss and then onSubmit.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseDialog;
import app.util.AppUtils;

import com.incomplete.postage.backset.R;

/**
 * Desc  确认对话框
 */
public class ConfirmDialog extends BaseDialog {

    public ConfirmCallback callback;
    /**
     * When false, the buttons only notify the callback, and the dialog stays open until it is
     * dismissed elsewhere.
     */
    public boolean dismissOnClick = true;


    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        // The layout is set here, so every setter can find its views right after construction.
        setContentView(R.layout.dialog_quire_layout);
        //调整宽度
        AppUtils.getInstance().adjustDialogWidth(this);
    }

    @Override
    public void initViews() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_submit) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onSubmit();
                    }
                } else if (id == R.id.tv_cancel) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (id == R.id.btn_close) {
                    if (dismissOnClick) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            }
        };

        findViewById(R.id.tv_submit).setOnClickListener(onClickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public ConfirmDialog setTitle(String s) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(s);
        }
        return this;
    }


    public ConfirmDialog setSubmitText(String s) {
        TextView textView = findViewById(R.id.tv_submit);
        if (textView != null) {
            textView.setText(s);
        }
        return this;
    }

    public ConfirmDialog setCancelText(String s) {
        TextView textView = findViewById(R.id.tv_cancel);
        // An empty or null label hides the cancel button and its divider and gives submit the
        // single-button background. A later call with text does not show the hidden views again.
        if (TextUtils.isEmpty(s)) {
            textView.setVisibility(View.GONE);
            findViewById(R.id.btn_line).setVisibility(View.GONE);
            TextView submit = findViewById(R.id.tv_submit);
            submit.setBackgroundResource(R.drawable.bg_btn_save_btn_selector);
        } else {
            textView.setText(s);
        }
        return this;
    }

    public ConfirmDialog setContent(String s) {
        TextView textView = findViewById(R.id.tv_content);
        // Non-empty text is parsed as HTML. Empty or null text hides the content view and leaves
        // the previous text in place.
        if (!TextUtils.isEmpty(s)) {
            textView.setText(Html.fromHtml(s));
        }
        textView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentTextSize(int s) {
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            // Size is in raw pixels, not sp, so 42 draws at 42 px on every screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
        }
        return this;
    }

    public ConfirmDialog setSubmitTextColor(int color) {
        TextView textView = findViewById(R.id.tv_submit);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setContentTextColor(int color) {
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setCloseVisible(boolean f) {
        View view = findViewById(R.id.btn_close);
        if (view != null) {
            view.setVisibility(f ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Controls only whether the back key cancels; setOutsideCancelable separately controls taps
     * outside the dialog.
     */
    public ConfirmDialog setBackCancelable(boolean f) {
        setCancelable(f);
        return this;
    }

    public ConfirmDialog setOutsideCancelable(boolean f) {
        setCanceledOnTouchOutside(f);
        return this;
    }

    /**
     * All four methods are abstract, so every caller must implement each one even when only one
     * matters.
     */
    public static abstract class ConfirmCallback {
        public abstract void onCancel();

        public abstract void onSubmit();

        public abstract void onDismiss();

        public abstract void onClose();
    }
}
