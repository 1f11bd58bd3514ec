package com.dradenix.mjweather.books.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.TextConfig;
import app.oaid.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.main.entity.BookConfig;

import java.util.List;

/**
 * 免费小说
 */
public class IndexBooksItemAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public IndexBooksItemAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_books_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BookInfo item) {

        if (item != null) {

            helper.itemView.setTag(item);

            ImageView imageCover = helper.getView(R.id.item_book_icon);

            // Removes 40 dp of spacing and splits the rest into three equal cells. Example: a 1080
            // px screen at density 3 gives (1080 - 120) / 3 = 320 px.
            int boxWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(24 + 16)) / 3;

            // Keeps a 112:150 width-to-height ratio, and integer division drops the fraction.
            // Example: 320 * 150 / 112 = 428 px.
            int boxHeight = (boxWidth * 150 / 112);

            ViewGroup.LayoutParams layoutParams = imageCover.getLayoutParams();
            layoutParams.width = boxWidth;
            layoutParams.height = boxHeight;

            imageCover.setLayoutParams(layoutParams);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(5)));
            }

            TextView item_copyright = helper.getView(R.id.item_copyright);

            // If getAppConfig returned null here, this call would throw before the null check on
            // novel_cover is reached.
            BookConfig novel_cover = AppUtils.getInstance().getAppConfig().getNovel_cover();
            if (novel_cover != null) {
                item_copyright.setText(AppUtils.getInstance().fromHtml(novel_cover.getDesc()));

                // With unify_image "1", every book shows the config's image and desc text. With
                // any other value, the text is cleared and the book's own cover is used.
                if ("1".equals(novel_cover.getUnify_image())) {
                    ImageLoader.getInstance().displayWithDefault(imageCover, novel_cover.getImage());
                } else {
                    item_copyright.setText("");
                    ImageLoader.getInstance().displayWithDefault(imageCover, item.getCover());
                }

            } else {
                item_copyright.setText(AppUtils.getInstance().fromHtml(TextConfig.getInstance().getConfig().getBook_copyright()));
                imageCover.setImageResource(R.drawable.ic_default_book);
            }

            helper.setText(R.id.item_book_title, item.getTitle());

            TextView txtTypes = helper.getView(R.id.item_book_tag);
            bindCategoryTags(txtTypes, item.getCategory());
        }
    }

    /**
     * Appends each category title followed by a space, so the text ends with a trailing space. A
     * null or empty list leaves the view blank.
     */
    public final void bindCategoryTags(TextView textView, List<CartoonCategoryInfo> categorys) {
        if (textView != null) {
            // Cleared first so a recycled cell never keeps the previous book's tags.
            textView.setText("");
            if (categorys != null && categorys.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < categorys.size(); i++) {
                    CartoonCategoryInfo categoryInfo = categorys.get(i);
                    stringBuilder.append(categoryInfo.getTitle());
                    stringBuilder.append(" ");
                }
                textView.setText(stringBuilder.toString());
            }

        }
    }
}
