/*
 * Blocks reading until a book is unlocked by watching ads. bind stores the book id and loads the
 * lock status. The unlock button's text doubles as the dialog's state: the requesting text during
 * a query, the error text after a failure, or a progress hint. Tapping it while requesting does
 * nothing, after an error retries the status query, and otherwise requests a scene "3" ad and,
 * given an ad code, runs unlockByAd. When the status comes back with num code "1" the dialog
 * closes and OnUnlockListener fires.
 */
package app.book.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.report.TextConfig;
import ad.report.RewardAdManager;

import app.base.BaseDialog;
import app.oaid.RoundedOutlineProvider;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.cartoons.entity.CartoonLockerStatus;

import rx.functions.Action1;

/**
 * 解锁提示对话框
 * */
public class UnlockDialog extends BaseDialog {

    /**
     * Read once from TextConfig when the class loads, and compared with the button text to tell
     * the current state.
     */
    public static String requestingText = TextConfig.getInstance().getConfig().getVip_requst();
    public static String errorText = TextConfig.getInstance().getConfig().getVip_error();

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    public String bookId;
    public UnlockDialog.OnUnlockListener listener;

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_unlock_layout);
        applyGravity(Gravity.CENTER);
        AppUtils.getInstance().adjustDialogWidthWithMargin(this, ScreenUtils.getInstance().dp2px(90));
        // Neither back nor an outside touch closes it; within this class it closes only via the
        // close button or an unlock.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(10)));
        }
        ((TextView) findViewById(R.id.dialog_chapter)).setText(TextConfig.getInstance().getConfig().getBook_all());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        TextView textView = findViewById(R.id.dialog_book_unlock);
                        String text = textView.getText().toString();
                        // Ignoring taps while a query is pending avoids starting a second request.
                        if (text.equals(requestingText)) {
                            return;
                        } else if (text.equals(errorText)) {
                            loadLockerStatus();
                            return;
                        }
                        // 请求广告配置
                        RewardAdManager.getInstance().requestAd("3", null)
                                .subscribe(new Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig config) {
                                        if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                                            return;
                                        }
                                        unlockByAd(config);
                                    }
                                });
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(clickListener);
    }

    /**
     * Sets bookId, which every status query uses, and starts the first query straight away. The
     * cover is sized to a 112:153 ratio, e.g. 336px wide gives 336*153/112 = 459px.
     */
    public UnlockDialog bind(String book_id, String bookTitle, String coverUrl) {
        this.bookId = book_id;
        loadLockerStatus();
        int coverHeight = ScreenUtils.getInstance().dp2px(112) * 153 / 112;
        ImageView imageView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4)));
        }
        imageView.getLayoutParams().height = coverHeight;

        ((TextView) findViewById(R.id.dialog_book_title)).setText(bookTitle);
        ImageLoader.getInstance().displayWithDefault(imageView, coverUrl);
        return this;
    }

    /*
     * 广告解锁，完成后重新加载锁状态
     * */
    public final void unlockByAd(PostConfig config) {
        // Shows the requesting text and calls queryLockerStatusChecked for the book; success and
        // error both reload the status, so the button leaves the requesting state through
        // loadLockerStatus.
        setSubText(requestingText);
        UserSession.getInstance().queryLockerStatusChecked(bookId, "2", new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                loadLockerStatus();
            }

            @Override
            public void onError(int code, String msg) {
                loadLockerStatus();
            }
        });
    }

    /*加载锁状态*/

    public final void loadLockerStatus() {
        setSubText(requestingText);
        UserSession.getInstance().queryLockerStatus(bookId, "2", new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success results arriving after the dialog closed are ignored, though onError
                // still sets the error text.
                if (isShowing()) {
                    if (data != null && data instanceof CartoonLockerStatus) {
                        CartoonLockerStatus status = (CartoonLockerStatus) data;
                        // Num code "1" is treated as unlocked: the dialog closes before the
                        // listener runs.
                        if ("1".equals(status.getNumCode())) {
                            dismiss();
                            if (listener != null) {
                                listener.onUnlock();
                            }
                            return;
                        }
                        showLockerHint(status);
                    } else {
                        // Any other payload type counts as a failure, so the next tap retries.
                        setSubText(errorText);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                setSubText(errorText);
            }
        });
    }

    /**
     * 阅读锁提示文字
     */
    public final void showLockerHint(CartoonLockerStatus lockerStatus) {
        // The format receives three arguments in the order configNum, num, configNum.
        setSubText(String.format(TextConfig.getInstance().getConfig().getLook_video_format(),
                lockerStatus.getConfigNum(), lockerStatus.getNum(), lockerStatus.getConfigNum()));
    }

    public UnlockDialog setSubText(String content) {
        TextView subText = findViewById(R.id.dialog_book_unlock);
        // Blank content leaves the current text; anything else is rendered as HTML.
        if (!TextUtils.isEmpty(content)) {
            subText.setText(Html.fromHtml(content));
        }
        return this;
    }

    /**
     * Returns this for chaining with create and bind.
     */
    public UnlockDialog setListener(UnlockDialog.OnUnlockListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 解锁回调
     */
    public interface OnUnlockListener {
        void onUnlock();
    }
}
