/*
 * Shows reading progress toward a reward. refreshProgress turns a fraction string and a coin
 * amount into a percentage label, a remaining-percentage line, tips text and an animated bubble
 * bar. showProgress shows the dialog and then refreshes it. The submit button requests a scene "7"
 * ad and, if an ad code comes back, queries the latest deblocking progress and refreshes again. A
 * blank rate, or one at or above 1, closes the dialog instead; a rate of 1 or more also notifies
 * the OnFinishListener. Child views are looked up lazily and cached in the public fields.
 */
package app.book.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.reward.dislike.ToastUtil;

import app.base.BaseDialog;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.books.entity.DeblockingProgress;
import com.dradenix.mjweather.books.entity.RecommendBook;
import com.dradenix.mjweather.books.view.BubbleProgressView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rx.functions.Action1;

public class ReadingProgressDialog extends BaseDialog {

    public static ReadingProgressDialog create(Context context) {
        return new ReadingProgressDialog(context);
    }

    public TextView coinText;
    public BubbleProgressView progressBar;
    public TextView surplusText, progressText;
    public OnFinishListener listener;

    public ReadingProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_position);
        // Centered with a 48dp margin, and touches outside don't close it.
        applyGravityWithMargin(Gravity.CENTER, ScreenUtils.getInstance().dp2px(48f));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        TextView textView = findViewById(R.id.dialog_submit);
        textView.setText(TextConfig.getInstance().getConfig().getLocker_continue());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAdManager.getInstance().requestAdForScene("7", RewardActivity.WINDOW_STYLE_BOOK, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        // Without an ad config or ad code the click does nothing, so no loading
                        // state is shown.
                        if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                            return;
                        }
                        showLoading(TextConfig.getInstance().getConfig().getText_loading());
                        UserSession.getInstance().queryDeblockProgress(new UserCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissLoading();
                                // The response can arrive after the dialog closed; the loading
                                // state is still cleared, but no views are updated then.
                                if (!isShowing()) {
                                    return;
                                }
                                if (data != null && data instanceof DeblockingProgress) {
                                    DeblockingProgress progress = (DeblockingProgress) data;
                                    refreshProgress(progress.getProgress(), progress.getCoin());
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                dismissLoading();
                                ToastUtil.showBottomToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String progressRate, String coin) {
        // Shown before refreshing, so a complete or blank rate closes the dialog right after it
        // appears.
        show();
        refreshProgress(progressRate, coin);
    }

    /***
     * 切换进度条表现
     * */
    public final void refreshProgress(String progressRate, String coin) {
        if (TextUtils.isEmpty(progressRate)) {
            dismiss();
            return;
        }
        double rate = AppUtils.getInstance().parseDoubleOrDefault(progressRate, 0);
        // Any rate of 1 or more, e.g. "1" or "1.2", counts as finished: the dialog closes and the
        // listener, if set, fires instead of anything being drawn.
        if (rate >= 1) {
            dismiss();
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        // A blank coin becomes "0.00", which takes the hidden-coin branch below.
        if(TextUtils.isEmpty(coin)){
            coin = "0.00";
        }
        if (coinText == null) {
            coinText = findViewById(R.id.coin_progress);
        }
        String text = "";
        RecommendBook recommendBook = AppUtils.getInstance().getAppConfig().getWindow_open();
        if (AppUtils.getInstance().parseDoubleOrDefault(coin, 0) > 0) {
            coinText.setVisibility(View.VISIBLE);
            BigDecimal decimal = new BigDecimal(coin);
            // Rounds half up to two places, e.g. "12.345" gives 12.35, shown as the book_progress
            // text followed by "12.35%".
            double coinRate = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            text = TextConfig.getInstance().getConfig().getBook_progress() + coinRate + "%";
            coinText.setText(text);

            // The tips use the recommended book's tips_format filled with its title when both are
            // present, otherwise the position_tips text; the else branch chooses them the same
            // way.
            if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getTips_format())) {
                ((TextView) findViewById(R.id.dialog_tips))
                        .setText(AppUtils.getInstance().fromHtml(String.format(recommendBook.getTips_format(), recommendBook.getTitle())));
            } else {
                ((TextView) findViewById(R.id.dialog_tips))
                        .setText(AppUtils.getInstance().fromHtml(TextConfig.getInstance().getConfig().getPosition_tips()));
            }
        } else {
            coinText.setVisibility(View.GONE);
            coinText.setText("");
            if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getTips_format())) {
                ((TextView) findViewById(R.id.dialog_tips))
                        .setText(AppUtils.getInstance().fromHtml(String.format(recommendBook.getTips_format(), recommendBook.getTitle())));
            } else {
                ((TextView) findViewById(R.id.dialog_tips))
                        .setText(AppUtils.getInstance().fromHtml(TextConfig.getInstance().getConfig().getPosition_tips()));
            }
        }


        if (progressBar == null) {
            progressBar = findViewById(R.id.pb_progress);
        }
        if (progressText == null) {
            progressText = findViewById(R.id.tv_progress);
        }
        if (surplusText == null) {
            surplusText = findViewById(R.id.surplus_progress);
        }
        // Worked through: "0.4567" becomes 45.67 after scaling by 100 and rounding half up to two
        // places, so the label reads "45.67%" and the remaining share is 54.33.
        float fraction = Float.valueOf(progressRate.trim());
        float progress = fraction * 100;
        BigDecimal percent = new BigDecimal(progress);
        float finalProgress = percent.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        float surplus = 100 - finalProgress;
        String surplusText = new DecimalFormat("#.00").format(surplus);
        // DecimalFormat "#.00" drops the leading zero below 1, e.g. 0.5 formats as ".50", so a "0"
        // is prepended to give "0.50".
        if (surplusText.startsWith(".")) {
            surplusText = "0" + surplusText;
        }
        progressText.setText(finalProgress + "%");
        this.surplusText.setText(AppUtils.getInstance().fromHtml(String.format(TextConfig.getInstance().getConfig().getPosition_progress(), surplusText + "%")));
        String progress_finish = AppUtils.getInstance().getAppConfig().getProgress_finish();
        // progress_finish is a count of seconds with 1 as the fallback, e.g. "1.5" animates the
        // bar over 1500 ms.
        double seconds = AppUtils.getInstance().parseDoubleOrDefault(progress_finish, 1);
        long duration = (long) (1000 * seconds);
        // The bar is animated with the unscaled fraction, while the labels use the rounded
        // percentage.
        progressBar.animateProgress(fraction, duration);
    }

    /**
     * Returns this so the listener can be chained onto create.
     */
    public ReadingProgressDialog setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also clears the loading state started by the submit button, so it does not outlive the
        // dialog.
        dismissLoading();
    }

    /**
     * 进度完成回调
     */
    public interface OnFinishListener {
        /**
         * Called when refreshProgress sees a rate of 1 or more, after the dialog has been
         * dismissed.
         */
        void onFinish();
    }
}
