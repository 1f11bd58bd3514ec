/*
 * Binds the pages of a chapter as a multi-type list. Image items become full-width pictures whose
 * height follows the source aspect ratio. Ad items hold an ExpressAdView set up from the item's
 * PostConfig. Unknown items get a placeholder layout with no binding. The constructor maps each
 * type to its layout, and convert dispatches on getItemType.
 */
package com.dradenix.mjweather.cartoons.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterImage;

import java.util.List;

/**
 * 用途：章节列表
 */
public class ChapterImageAdapter extends BaseMultiItemQuickAdapter<CartoonChapterImage, BaseViewHolder> {

    public ChapterImageAdapter(@Nullable List<CartoonChapterImage> data) {
        super(data);

        // Maps each item type to its layout. Only IMAGE and AD are bound in convert, so UNKNOWN
        // rows show their layout as inflated.
        addItemType(CartoonChapterImage.DATA_ITEM_UNKNOWN, R.layout.item_recyler_view_unkonwn);
        addItemType(CartoonChapterImage.DATA_ITEM_IMAGE, R.layout.item_recyler_cartoon_chapter_image);
        addItemType(CartoonChapterImage.DATA_ITEM_AD, R.layout.item_recyler_space_ad);
    }


    @Override
    public void convert(BaseViewHolder helper, CartoonChapterImage item) {

        if (item != null) {
            // With no default branch, any other type is left exactly as inflated.
            switch (item.getItemType()){
                case CartoonChapterImage.DATA_ITEM_IMAGE:{
                    bindImageItem(helper,item);
                    break;
                }
                case CartoonChapterImage.DATA_ITEM_AD:{
                    bindAdItem(helper,item);
                    break;
                }
            }
        }
    }

    /**
     * 渲染图片
     */
    public final void bindImageItem(BaseViewHolder helper, CartoonChapterImage item) {
        if (item != null) {
            helper.itemView.setTag(item);
            final ImageView imageView = helper.getView(R.id.item_book_chapter_image);

            // The height is set only when both dimensions are present and the width parses to more
            // than 0; otherwise the height from the layout or an earlier bind stays.
            if (!TextUtils.isEmpty(item.getHeight()) && AppUtils.getInstance().parseIntSafe(item.getWidth()) > 0) {
                //计算图片绘制宽高
                int imageviewHeight = ScreenUtils.getInstance().getScreenWidth()*AppUtils.getInstance().parseIntSafe(item.getHeight())/AppUtils.getInstance().parseIntSafe(item.getWidth());
                // The height is screenWidth * height / width in integer math, so a 1080px screen
                // and an 800x1200 image give 1080*1200/800 = 1620. The width > 0 check keeps the
                // division off zero.
                imageView.getLayoutParams().height = imageviewHeight;
            }

            ImageLoader.getInstance().displayWithDefault(imageView, item.getImg_path());
        }
    }

    /**
     * 渲染广告
     */
    public final void bindAdItem(BaseViewHolder helper, CartoonChapterImage item) {
        // Rows with no ad config are left untouched, so a recycled view keeps whatever ad it held
        // before.
        if (item != null && item.getAd_config() != null) {
            PostConfig realTimeAd = item.getAd_config();
            ExpressAdView view = helper.getView(R.id.item_recycler_space_ad);
            //重置广告位代码(类型，代码)
            view.setAdSource(realTimeAd.getAd_source());
            view.setAdType(realTimeAd.getAd_type());
            view.setAdPost(realTimeAd.getAd_code());
            view.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());
            // loadAd runs last, after the source, type, code and width are set, and it runs again
            // each time the row is bound.
            view.loadAd();
        }
    }
}
