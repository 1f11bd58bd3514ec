package com.dradenix.mjweather.cartoons.adapter;

import android.os.Build;
import android.text.TextUtils;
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

        // Type 0 only inflates a layout; the switch in convert has no branch for it or for unknown
        // types.
        addItemType(0, R.layout.item_recyler_view_unkonwn);
        addItemType(1, R.layout.item_recyler_cartoon_item);
        addItemType(2, R.layout.item_recyler_cartoon_hor_item);
        addItemType(3, R.layout.item_recyler_ad);
        addItemType(4, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexDataItem item) {
        if (item != null) {
            switch (item.getItemType()) {
                case 1:
                    bindCartoon(helper, item);
                    break;
                case 2:
                    bindHorCartoon(helper, item);
                    break;
                case 3:
                    bindFeedAd(helper, item);
                    break;
                case 4:
                    bindExpressAd(helper, item);
                    break;
            }
        }
    }

    /**
     * 渲染横向漫画
     */
    public final void bindHorCartoon(BaseViewHolder helper, IndexDataItem item) {
        // Types 1 and 2 inflate different layouts that share the item_cartoon_group id. The item
        // type therefore decides which view class this cast receives.
        IndexCartoonHorView flowLayout = helper.getView(R.id.item_cartoon_group);
        flowLayout.update(item);
    }

    /**
     * 渲染漫画
     */
    public final void bindCartoon(BaseViewHolder helper, IndexDataItem item) {
        IndexCartoonView cartoonView = helper.getView(R.id.item_cartoon_group);
        cartoonView.update(item);
    }

    /**
     * 渲染搜信息流
     */
    public final void bindFeedAd(BaseViewHolder helper, IndexDataItem item) {
        if (item != null) {
            TTNativeExpressAd ttNativeExpressAd = item.getTtNativeExpressAd();
            KsFeedAd ksExpressAd = item.getKsFeedAd();
            FrameLayout adFrameLayout = helper.getView(R.id.item_ad_group);
            //设置圆角
            if (Build.VERSION.SDK_INT >= 21) {
                adFrameLayout.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4f)));
            }

            //重新表顶赋值高宽
            float adwith = ScreenUtils.getInstance().getScreenWidthDp() - 32.0F;
            // The ad width is the screen width in dp less 32dp, converted to px. For example, a
            // 360dp screen gives a 328dp container.
            adFrameLayout.getLayoutParams().width = ScreenUtils.getInstance().dp2px(adwith);
            // -2 is WRAP_CONTENT, so the height follows the ad view.
            adFrameLayout.getLayoutParams().height = -2;

            // The container is emptied first so a recycled holder never shows the previous item's
            // ad next to this one.
            adFrameLayout.removeAllViews();
            // When an item holds both ads, only the TT ad is shown.
            if (ttNativeExpressAd != null) {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. The ad view is detached from any earlier holder before it is added
                // here.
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
            // Without stream config or with an empty ad code, the method returns before touching
            // the view.
            if (mAdsPostData == null || TextUtils.isEmpty(mAdsPostData.getAd_code())) return;
            // The width is in dp, with the same 32dp inset used for feed ads.
            expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 32.0F);
            expressAdView.setAdType(mAdsPostData.getAd_type());
            expressAdView.setAdSource(mAdsPostData.getAd_source());
            expressAdView.setAdPost(mAdsPostData.getAd_code());
            expressAdView.loadAd();
        }
    }
}
