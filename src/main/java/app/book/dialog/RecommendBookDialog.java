/*
 * Shows a recommended book taken from the app config's window_open entry, with a close button and
 * a start button that both dismiss the dialog. Each button records a result code first (0 for
 * close, 1 for start), and dismiss passes the current code to the OnResultListener, so every
 * dismissal reports a code.
 */
package app.book.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.report.TextConfig;

import app.base.BaseDialog;
import app.oaid.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.books.entity.RecommendBook;

public class RecommendBookDialog extends BaseDialog {

    public OnResultListener resultListener;
    /**
     * Starts at 0 and keeps its last value, so a dismissal not triggered by a button reports 0 or
     * whatever the last button set.
     */
    public int resultCode = 0;

    public RecommendBookDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_recommend);
        applyGravityWithMargin(Gravity.CENTER, ScreenUtils.getInstance().dp2px(44));
    }

    @Override
    public void initViews() {
        // Integer math scaled from 108dp to a 108:145 ratio; multiplying before dividing keeps
        // precision, e.g. 324px becomes 324*145/108 = 435px. The cover and content share this
        // height.
        int height = ScreenUtils.getInstance().dp2px(108) * 145 / 108;
        ImageView viewCover = findViewById(R.id.view_cover);
        // Outline providers exist only from Lollipop, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(6)));
        }
        viewCover.getLayoutParams().height = height;

        View contentView = findViewById(R.id.view_content);
        contentView.getLayoutParams().height = height;

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.dialog_close:
                        resultCode = 0;
                        break;
                    case R.id.dialog_start:
                        resultCode = 1;
                        break;
                }
                dismiss();
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        TextView textView = findViewById(R.id.dialog_start);
        textView.setText(TextConfig.getInstance().getConfig().getLocker_read());
        textView.setOnClickListener(clickListener);
        RecommendBook recommendBook = AppUtils.getInstance().getAppConfig().getWindow_open();
        // Without a recommended book the buttons still work, but the title, description, category,
        // tips and cover keep their layout defaults.
        if (recommendBook == null) {
            return;
        }
        ((TextView) findViewById(R.id.dialog_title))
                .setText(AppUtils.getInstance().fromHtml(String.format(TextConfig.getInstance().getConfig().getRecommend_book_format(), recommendBook.getTitle())));
        ((TextView) findViewById(R.id.view_title)).setText(recommendBook.getTitle());
        ((TextView) findViewById(R.id.view_describe)).setText(recommendBook.getDesc());
        ((TextView) findViewById(R.id.book_category)).setText(recommendBook.getHot());
        ((TextView) findViewById(R.id.dialog_tips))
                .setText(TextConfig.getInstance().getConfig().getRecommend_book_tips());

        ImageLoader.getInstance().displayWithDefault(viewCover, recommendBook.getCover());
    }

    public RecommendBookDialog setResultListener(OnResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (resultListener != null) {
            resultListener.onResult(resultCode);
        }
    }

    public interface OnResultListener {
        /**
         * Receives 0 after close and 1 after start.
         */
        void onResult(int code);
    }
}
