/*
 * Binds live-room chat messages. Each LiveChatInfo fills the nickname, time and content views
 * through one chain of setText calls, then loads its avatar into an ImageView with a rounded
 * outline. A null item is skipped, so that recycled row keeps whatever it showed before.
 */
package com.dradenix.mjweather.cartoons.adapter;

import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.oaid.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.entity.LiveChatInfo;

import java.util.List;

/**
 * 用途：直播间聊天adapter
 */
public class CartoonChatAdapter extends BaseQuickAdapter<LiveChatInfo, BaseViewHolder> {


    public CartoonChatAdapter(@Nullable List<LiveChatInfo> data) {
        super(R.layout.item_recyler_chat_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveChatInfo item) {

        if (item != null) {
            // The nickname and content pass through AppUtils.urlDecode; the time is shown
            // as supplied.
            helper.setText(R.id.item_chat_nickname, AppUtils.getInstance().urlDecode(item.getName()))
                    .setText(R.id.item_chat_time, item.getTime())
                    .setText(R.id.item_chat_content, AppUtils.getInstance().urlDecode(item.getContent()));


            final ImageView icon = helper.getView(R.id.item_chat_avatar);
            // The 4dp outline is set only on API 21 and later, where View.setOutlineProvider
            // exists, so older devices show the avatar without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(4f)));
            }
            ImageLoader.getInstance().displayWithDefault(icon, item.getAvatar());

        }
    }


}
