/*
 * Binds cartoon cards for a category listing. Each bind sizes the cover from the current screen
 * width, loads the cover image, sets the title, and lets bindCategoryTags join the category titles
 * into one tag line. Sizes are worked out again on every bind instead of once, because the screen
 * width is read each time.
 */
package com.dradenix.mjweather.cartoons.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.oaid.RoundedOutlineProvider;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;

import java.util.List;

/**
 * 用途：首把单把漫画类型库
 */
public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {


    public CartoonsVerticalAdapter(@Nullable List<CartoonInfo> data) {
        super(R.layout.item_cartoons_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonInfo item) {

        if (item != null) {
            helper.itemView.setTag(item);
            final ImageView icon = helper.getView(R.id.item_book_icon);
            //动态更新封面宽度
            int width = (ScreenUtils.getInstance().getScreenWidth()-ScreenUtils.getInstance().dp2px(40))/3;
            // The width is a third of the screen less 40dp, and the height keeps a 112:150 ratio
            // using integer division. For example, a 1080px screen where dp2px(40) is 120 gives
            // (1080-120)/3 = 320 and 320*150/112 = 428.
            int height = width*150/112;
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // Setting the params back through setLayoutParams asks for a new layout, so the new
            // size takes effect.
            icon.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(5f)));
            }

            ImageLoader.getInstance().displayWithDefault(icon, item.getCover());

            helper.setText(R.id.item_book_title, item.getTitle());
            bindCategoryTags(helper.getView(R.id.item_book_tag), item.getCategory());
        }
    }


    /**
     * 渲染分类标签
     */
    public final void bindCategoryTags(TextView textView, List<CartoonCategoryInfo> categorys) {
        if (textView != null) {

            // Cleared first so that a recycled view never keeps the last row's tags when this
            // row's list is null or empty.
            textView.setText("");

            if (categorys != null && categorys.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < categorys.size(); i++) {
                    CartoonCategoryInfo categoryInfo = categorys.get(i);
                    // Every title is followed by a space, so titles A and B give "A B " with a
                    // trailing space.
                    sb.append(categoryInfo.getTitle()).append(" ");
                }
                textView.setText(sb.toString());
            }
        }
    }
}
