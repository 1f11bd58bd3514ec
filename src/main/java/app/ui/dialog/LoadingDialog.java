/*
 * Shows a loading dialog whose message is rendered as HTML and which, by default, cannot be closed
 * by the back key or by an outside tap.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.AppUtils;

import com.incomplete.postage.backset.R;

public class LoadingDialog extends BaseDialog{

    /**
     * 是否能返回关闭
     */
    public boolean backEnabled = false;
    /**
     * 返回事件
     */
    public BackListener backListener;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        setBackEnabled(false);
    }

    @Override
    public void initViews() {

    }

    public void showMessage(String message) {
        // Shows the dialog before looking up the message view and setting its text.
        super.show();
        TextView textView = findViewById(R.id.dialog_message);
        textView.setText(AppUtils.getInstance().fromHtml(message));
    }

    public interface BackListener {
        void onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back disabled, the key press goes to backListener and skips Dialog's own back
        // handling in onKeyDown. With back enabled, the default behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!backEnabled){
                if (backListener != null) {
                    backListener.onBack();
                }
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message){
        TextView textView = findViewById(R.id.dialog_message);
        textView.setText(AppUtils.getInstance().fromHtml(message));
    }

    /**
     * 返回关闭是否可用
     */
    public void setBackEnabled(boolean isBack){
        backEnabled = isBack;
        // One flag governs both ways out: enabling back also allows closing by tapping outside.
        setCanceledOnTouchOutside(isBack);
    }

}
