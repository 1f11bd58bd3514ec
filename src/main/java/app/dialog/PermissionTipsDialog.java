/*
 * A cancelable, centred dialog that shows a permission tip, a cover image and two buttons, and
 * reports through a listener how it was closed. Callers chain create, loadCover and
 * setDeblockingListener before showing it. Each button sets result and calls dismiss. The
 * overridden dismiss passes result to the listener. A back press or an outside touch also reaches
 * dismiss through Dialog.cancel, and then reports whatever result last held, which is 0 unless a
 * button set it.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.report.TextConfig;
import app.base.BaseDialog;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.oaid.RoundedOutlineProvider;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.main.entity.AppsConfig;

public class PermissionTipsDialog extends BaseDialog {

    public interface OnDeblockingListener {
        void onResult(int result);
    }

    /**
     * 0 means closed and 1 means the start button was tapped; the value is read only once dismiss
     * runs.
     */
    public int result = 0;
    public OnDeblockingListener listener;

    public PermissionTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_permission_tips);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        applyGravityWithMargin(Gravity.CENTER, ScreenUtils.getInstance().dp2px(62f));
    }

    public static PermissionTipsDialog create(Context context) {
        return new PermissionTipsDialog(context);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.dialog_close) {
                    result = 0;
                } else if (id == R.id.dialog_start) {
                    result = 1;
                }
                dismiss();
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_start).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.dialog_describe)).setText(TextConfig.getInstance().getConfig().getTips_permission());
        final AppsConfig config = AppUtils.getInstance().getAppConfig().getApp_config();
        // The start label becomes the "open" text when the app config has a url or a jump url. A
        // null config, or one with both fields empty, keeps the permission text.
        if (config != null && (!TextUtils.isEmpty(config.getUrl()) || !TextUtils.isEmpty(config.getJump_url()))) {
            ((TextView) findViewById(R.id.dialog_start)).setText(TextConfig.getInstance().getConfig().getSubmit_open());
        } else {
            ((TextView) findViewById(R.id.dialog_start)).setText(TextConfig.getInstance().getConfig().getSubmit_permission());
        }
    }

    public PermissionTipsDialog loadCover(String imageUrl) {
        ImageView viewCover = findViewById(R.id.dialog_cover);
        // Outline providers exist only from Lollipop on, so older devices show the cover without
        // the 12dp rounded clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(12)));
        }
        // A null or empty URL shows the launcher icon instead of loading anything.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayWithDefault(viewCover, imageUrl);
        } else {
            viewCover.setImageResource(R.drawable.ic_launcher);
        }
        return this;
    }

    public PermissionTipsDialog setDeblockingListener(OnDeblockingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // The dialog is closed before the callback runs, and a null listener just skips the
        // report.
        super.dismiss();
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
