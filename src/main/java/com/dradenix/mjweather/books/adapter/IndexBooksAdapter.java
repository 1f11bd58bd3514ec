/*
 * Shows a mixed list of BookCategory entries, choosing one of three row layouts per entry from its
 * getItemType value. convert sends each entry to one of three binders. bindBooksView hands the
 * whole entry to an IndexBooksView. bindFeedAd places an ad view already held on the entry into a
 * rounded frame. bindExpressAd configures an ExpressAdView from the shared stream config and asks
 * it to load. Both ad rows are sized to the screen width minus 32 dp.
 */
package com.dradenix.mjweather.books.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.report.AdPostConfigManager;
import app.oaid.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.kwad.sdk.api.KsFeedAd;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.books.entity.BookCategory;
import com.dradenix.mjweather.books.view.IndexBooksView;

import java.util.List;

/**
 * 免费小说
 */
public class IndexBooksAdapter extends BaseMultiItemQuickAdapter<BookCategory, BaseViewHolder> {

    /**
     * These three constants must match the cases in convert, so a type added to BookCategory needs
     * both a layout here and a case there.
     */
    public IndexBooksAdapter(List<BookCategory> data) {
        super(data);
        addItemType(BookCategory.DATA_ITEM_DEFAULT, R.layout.item_recyler_books);
        addItemType(BookCategory.DATA_ITEM_AD, R.layout.item_recyler_book_ad);
        addItemType(BookCategory.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }


    @Override
    public void convert(BaseViewHolder helper, BookCategory item) {

        if (item != null) {

            // Rows are recycled and this adapter keeps nothing on the view, so any tag left from
            // an earlier bind is cleared.
            helper.itemView.setTag(null);

            switch (item.getItemType()) {
                case BookCategory.DATA_ITEM_DEFAULT:
                    bindBooksView(helper, item);
                    break;
                case BookCategory.DATA_ITEM_AD:
                    bindFeedAd(helper, item);
                    break;
                case BookCategory.DATA_ITEM_NATIVE:
                    bindExpressAd(helper, item);
                    break;
            }
        }
    }

    public final void bindBooksView(BaseViewHolder helper, BookCategory item) {

        if (item != null) {

            IndexBooksView booksView = helper.getView(R.id.index_books);
            booksView.update(item);
        }
    }

    public final void bindFeedAd(BaseViewHolder helper, BookCategory item) {

        if (item != null) {

            TTNativeExpressAd expressAd = item.getTtNativeExpressAd();
            KsFeedAd ksFeedAd = item.getKsFeedAd();
            FrameLayout itemRootView = helper.getView(R.id.item_ad_group);

            // View.setOutlineProvider exists only from API 21, so older devices get no rounded
            // outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemRootView.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(6)));
            }

            // Example: on a 360 dp wide screen the ad frame becomes 328 dp, converted to pixels,
            // while its height wraps the ad.
            float widthDP = ScreenUtils.getInstance().getScreenWidthDp() - 32;
            itemRootView.getLayoutParams().width = ScreenUtils.getInstance().dp2px(widthDP);
            itemRootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A recycled row may still hold an earlier ad view, so the frame is emptied before
            // anything is added.
            itemRootView.removeAllViews();

            // When both ad objects are set, only ttNativeExpressAd is shown; with neither set the
            // frame stays empty.
            if (expressAd != null) {
                // An Android view can have only one parent, so the ad view is detached from any
                // earlier row before it is added here.
                AppUtils.getInstance().removeFromParent(expressAd.getExpressAdView());
                itemRootView.addView(expressAd.getExpressAdView());
            } else if (ksFeedAd != null) {
                AppUtils.getInstance().removeFromParent(ksFeedAd.getFeedView(mContext));
                itemRootView.addView(ksFeedAd.getFeedView(mContext));
            }
        }
    }

    public final void bindExpressAd(BaseViewHolder helper, BookCategory item) {

        if (item != null) {

            ExpressAdView expressAdView = helper.getView(R.id.express_ad);
            PostConfig adStream = AdPostConfigManager.getInstance().getStreamConfig();

            // Without a stream config or a non-empty ad code, nothing is configured or loaded for
            // this row.
            if (adStream != null && !TextUtils.isEmpty(adStream.getAd_code())) {
                expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 32); // dp
                expressAdView.setAdType(adStream.getAd_type());
                expressAdView.setAdSource(adStream.getAd_source());
                expressAdView.setAdPost(adStream.getAd_code());
                expressAdView.loadAd();
            }

        }
    }
}
