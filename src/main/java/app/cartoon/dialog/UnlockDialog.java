/*
 * Shows a centred dialog for unlocking a book through reward ads, and the unlock button's label
 * doubles as its state. setBook stores the book id, starts a locker-status query and fills in the
 * cover and title. Each query first shows the request text, then either dismisses the dialog and
 * calls onUnlock, shows the video progress, or shows the error text. A button tap is ignored while
 * a query runs, retries after an error, and otherwise requests a reward ad whose result leads to a
 * checked query and then a fresh status check.
 */
package app.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.oaid.RoundedOutlineProvider;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import ad.report.TextConfig;
import ad.report.RewardAdManager;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.cartoons.entity.CartoonLockerStatus;

public class UnlockDialog extends BaseDialog {

    /**
     * Read once when the class loads; the click handler compares the button label with this and
     * with vipErrorText to tell which state the dialog is in.
     */
    public static String vipRequestText = TextConfig.getInstance().getConfig().getVip_requst();
    public String bookId;
    public static String vipErrorText = TextConfig.getInstance().getConfig().getVip_error();
    public UnlockActionListener actionListener;

    public static UnlockDialog newInstance(Context context) {
        return new UnlockDialog(context);
    }

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cartoon_unlock_layout);
        applyGravity(Gravity.CENTER);
        // The width shrinks by a 90 dp margin, and back or outside taps do not close the dialog;
        // here it is dismissed only from the close button or after an unlock.
        AppUtils.getInstance().adjustDialogWidthWithMargin(this, ScreenUtils.getInstance().dp2px(90));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(10)));
        }
        TextView chapterNameTextView = findViewById(R.id.dialog_chapter);
        chapterNameTextView.setText(TextConfig.getInstance().getConfig().getCartoon_all());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_book_unlock:
                        //去解锁
                        TextView subUnlock = findViewById(R.id.dialog_book_unlock);
                        // The label is the state: the request text means a query is in flight, the
                        // error text means the last query failed, and anything else allows an ad
                        // request.
                        String text = subUnlock.getText().toString();
                        if (text.equals(vipRequestText)) {
                            return;
                        }
                        if (text.equals(vipErrorText)) {
                            //再次请求
                            checkLockerStatus();
                            return;
                        }

                        RewardAdManager.getInstance().requestAd("5", null)
                                .subscribe(new rx.functions.Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig postConfig) {
                                        // A null config, or one with an empty ad code, ends the
                                        // flow silently and leaves the label as it was.
                                        if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) {
                                            return;
                                        }
                                        requestAdUnlock( postConfig);
                                    }
                                });
                        break;
                    case R.id.dialog_close:
                        dismiss();
                        break;
                }
            }
        };
        this.findViewById(R.id.dialog_close).setOnClickListener(onClickListener);
        //解锁
        this.findViewById(R.id.dialog_book_unlock).setOnClickListener(onClickListener);
    }

    public UnlockDialog setBook(String book_id, String name, String coverUrl) {
        this.bookId = book_id;
        // The query starts before the views below are filled in. Its reply is dropped if the
        // dialog is not showing when the reply arrives.
        checkLockerStatus();

        // Keeps a 112:153 width-to-height ratio. If 112 dp is 336 px, the height is 336 * 153 /
        // 112 = 459 px. Multiplying before dividing loses less to integer division.
        int itemHeight = ScreenUtils.getInstance().dp2px(112) * 153 / 112;
        ImageView ivCover = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4)));
        }
        ivCover.getLayoutParams().height = itemHeight;

        TextView nameTextView = findViewById(R.id.dialog_book_title);
        nameTextView.setText(name);
        ImageLoader.getInstance().displayWithDefault(ivCover, coverUrl);
        return this;
    }

    /**
     * 激励视频回调 刷新locker后
     */
    public final void requestAdUnlock(PostConfig postConfig) {
        setSubText(vipRequestText);
        // Success and failure both run a plain status check, so the label shows that check's
        // result rather than this call's reply.
        UserSession.getInstance().queryLockerStatusChecked(bookId, "1", new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                checkLockerStatus();
            }

            @Override
            public void onError(int code, String error) {
                checkLockerStatus();
            }
        });
    }

    /**
     * 监测locker状态
     */
    public final void checkLockerStatus() {
        // Setting the request text first also makes the button ignore taps until a reply arrives.
        setSubText(vipRequestText);
        UserSession.getInstance().queryLockerStatus(bookId, "1", new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                // A reply that arrives after the dialog is dismissed is ignored, so neither the
                // label nor the listener is touched.
                if (!UnlockDialog.this.isShowing()) {
                    return;
                }
                if (data == null || !(data instanceof CartoonLockerStatus)) {
                    //请求出错
                    setSubText(vipErrorText);
                    return;
                }
                CartoonLockerStatus cartoonLockerStatus = (CartoonLockerStatus) data;
                // Only a numCode of "1" counts as unlocked, and the dialog is dismissed before the
                // listener runs.
                if ("1".equals(cartoonLockerStatus.getNumCode())) {
                    //成功
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onUnlock();
                    }
                } else {
                    showVideoUnlockText(cartoonLockerStatus);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Unlike onSuccess, an error updates the label whether or not the dialog is
                // showing.
                setSubText(vipErrorText);
            }
        });
    }

    public final void showVideoUnlockText(CartoonLockerStatus cartoonLockerStatus) {
        // The arguments go in as configNum, num, configNum, so the format's first and third
        // placeholders both receive configNum.
        String vipBuy = String.format(TextConfig.getInstance().getConfig().getLook_video_format()
                , cartoonLockerStatus.getConfigNum(), cartoonLockerStatus.getNum(), cartoonLockerStatus.getConfigNum());
        setSubText(vipBuy);
    }

    public UnlockDialog setSubText(String buyVip) {
        TextView subUnlock = findViewById(R.id.dialog_book_unlock);
        // Empty or null text is ignored and the previous label stays. Other text is parsed as
        // HTML, so markup in config strings is rendered.
        if (!TextUtils.isEmpty(buyVip)) {
            subUnlock.setText(Html.fromHtml(buyVip));
        }
        return this;
    }

    public UnlockDialog setActionListener(UnlockActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public interface UnlockActionListener {
        //解锁完成
        void onUnlock();
    }

}
