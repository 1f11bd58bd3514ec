/*
 * Builds the home-page feed from IndexDataItem entries of five types, and convert dispatches on
 * getItemType. Both cartoon types hand the whole item to a custom view's update method. The
 * feed-ad type places a TTNativeExpressAd or KsFeedAd view carried by the item into a frame. The
 * express-ad type takes its config from the shared stream config in AdPostConfigManager, not from
 * the item. The unknown type is mapped to a layout but gets no binding.
 */
package com.dradenix.mjweather.cartoons.adapter;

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
import com.dradenix.mjweather.cartoons.entity.IndexDataItem;
import com.dradenix.mjweather.cartoons.view.IndexCartoonHorView;
import com.dradenix.mjweather.cartoons.view.IndexCartoonView;

import java.util.List;

/**
 * 用途：首页列表
 */
public class IndexCartoonAdapter extends BaseMultiItemQuickAdapter<IndexDataItem, BaseViewHolder> {

    public IndexCartoonAdapter(List<IndexDataItem> data) {
        super(data);

        // Each type gets its own layout. DATA_ITEM_UNKNOWN is registered only so such rows
        // inflate, since convert never binds it.
        addItemType(IndexDataItem.DATA_ITEM_UNKNOWN, R.layout.item_recyler_view_unkonwn);
        addItemType(IndexDataItem.DATA_ITEM_BOOK, R.layout.item_recyler_cartoon_item);
        addItemType(IndexDataItem.DATA_ITEM_BOOK_HOR, R.layout.item_recyler_cartoon_hor_item);
        addItemType(IndexDataItem.DATA_ITEM_AD, R.layout.item_recyler_ad);
        addItemType(IndexDataItem.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexDataItem item) {
        if (item != null) {
            // With no default branch, the unknown type and any unregistered type are left as
            // inflated.
            switch (item.getItemType()) {
                case IndexDataItem.DATA_ITEM_BOOK:
                    bindCartoon(helper, item);
                    break;
                case IndexDataItem.DATA_ITEM_BOOK_HOR:
                    bindHorCartoon(helper, item);
                    break;
                case IndexDataItem.DATA_ITEM_AD:
                    bindFeedAd(helper, item);
                    break;
                case IndexDataItem.DATA_ITEM_NATIVE:
                    bindExpressAd(helper, item);
                    break;
            }
        }
    }

    /**
     * 渲染横向漫画
     */
    public final void bindHorCartoon(BaseViewHolder helper, IndexDataItem item) {
        // The view at item_cartoon_group is cast to IndexCartoonHorView here and to
        // IndexCartoonView in bindCartoon, so each layout must hold the matching class.
        IndexCartoonHorView horView = helper.getView(R.id.item_cartoon_group);
        horView.update(item);
    }

    /**
     * 渲染漫画
     */
    public final void bindCartoon(BaseViewHolder helper, IndexDataItem item) {
        IndexCartoonView cartoonView = helper.getView(R.id.item_cartoon_group);
        // All field binding for the card happens inside the view's update method.
        cartoonView.update(item);
    }

    /**
     * 渲染搜信息流
     */
    public final void bindFeedAd(BaseViewHolder helper, IndexDataItem item) {
        if (item != null) {
            // A TTNativeExpressAd wins when both are present, and the KsFeedAd is used only when
            // the other is null. With neither, the frame stays empty after removeAllViews.
            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksExpressAd = item.getKsFeedAd();
            FrameLayout adFrameLayout = helper.getView(R.id.item_ad_group);
            //设置圆角
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Rounded 4dp corners are set only on API 21 and later, where
                // View.setOutlineProvider exists.
                adFrameLayout.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4f)));
            }

            //重新表顶赋值高宽
            float adwith = ScreenUtils.getInstance().getScreenWidthDp() - 32.0F;
            // The width is the screen width in dp less 32, then converted to pixels, so a 360dp
            // screen gives a 328dp slot.
            adFrameLayout.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adwith);
            // WRAP_CONTENT, so the height follows the ad view.
            adFrameLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Cleared before adding so that a recycled row never holds the old ad next to the new
            // one.
            adFrameLayout.removeAllViews();
            if (ttNativeExpressAd != null) {
                // Android throws when adding a view that already has a parent, so the ad view is
                // detached first. This lets the same ad view move to whichever recycled row binds
                // it.
                AppUtils.getInstance().removeFromParent(ttNativeExpressAd.getExpressAdView());
                adFrameLayout.addView(ttNativeExpressAd.getExpressAdView());
            } else if (ksExpressAd != null) {
                AppUtils.getInstance().removeFromParent(ksExpressAd.getFeedView(mContext));
                adFrameLayout.addView(ksExpressAd.getFeedView(mContext));
            }

        }
    }

    /**
     * 渲染模板渲染广告
     */
    public final void bindExpressAd(BaseViewHolder helper, IndexDataItem item) {
        if (item != null) {
            ExpressAdView expressAdView = helper.getView(R.id.express_ad);
            PostConfig mAdsPostData = AdPostConfigManager.getInstance().getStreamConfig();
            // Without a stream config or ad code the method returns early, and the recycled view
            // keeps whatever it last showed.
            if (mAdsPostData == null || TextUtils.isEmpty(mAdsPostData.getAd_code())) return;
            // Uses the same screen-width-less-32 width as the feed slot. loadAd is called after
            // every setter and again on every bind.
            expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 32.0F);
            expressAdView.setAdType(mAdsPostData.getAd_type());
            expressAdView.setAdSource(mAdsPostData.getAd_source());
            expressAdView.setAdPost(mAdsPostData.getAd_code());
            expressAdView.loadAd();
        }
    }
}
