/*
 * Renders one home-page section as a titled, horizontally scrolling row of cartoons. update fills
 * the title and shows the "more" label only when is_more is "1", then installs a new horizontal
 * layout manager and adapter on each call. The section header opens CartoonsActivity for the
 * section's data type, and item taps go through startDetail, which applies the same VIP gate as
 * the header view before opening the detail screen.
 */
package com.dradenix.mjweather.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.VipDialogHelper;
import app.user.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonsActivity;
import com.dradenix.mjweather.cartoons.adapter.CartoonsVerticalAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexDataItem;
import com.dradenix.mjweather.model.AppLinearLayoutManager;

public class IndexCartoonHorView extends LinearLayout {
    public IndexCartoonHorView(Context context) {
        this(context, null);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_hor_view, this);
    }

    public void update(IndexDataItem item) {
        if (item != null) {
            ((TextView) findViewById(R.id.view_item_title)).setText(item.getData_title());
            // Only the exact string "1" shows the label; null or any other value hides it.
            findViewById(R.id.view_tv_more).setVisibility("1".equals(item.getIs_more()) ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.view_item_title)).setText(item.getData_title());
            View viewItemMore = findViewById(R.id.view_item_more);
            // The header row stays clickable even when the label is hidden, so the listener reads
            // the item back from the tag and repeats the is_more check before navigating.
            viewItemMore.setTag(item);
            viewItemMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() == null || !(view.getTag() instanceof IndexDataItem)) {
                        return;
                    }

                    IndexDataItem indexDataItem = (IndexDataItem) view.getTag();
                    if ("1".equals(indexDataItem.getIs_more())) {
                        Intent it = new Intent(getContext(), CartoonsActivity.class);
                        it.putExtra("type", indexDataItem.getData_type());
                        it.putExtra("title", indexDataItem.getData_title());
                        // NEW_TASK lets the start succeed even when this view's context is not an
                        // Activity.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(it);
                    }
                }
            });
            RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
            // Each update call replaces both the layout manager and the adapter rather than
            // refreshing the existing ones.
            recyclerView.setLayoutManager(new AppLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            CartoonsVerticalAdapter adapter = new CartoonsVerticalAdapter(item.getBooks());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // An item tap acts only when the tapped view carries a CartoonInfo tag;
                    // otherwise it is ignored.
                    if (view.getTag() == null || !(view.getTag() instanceof CartoonInfo)) {
                        return;
                    }

                    CartoonInfo bookItem = (CartoonInfo) view.getTag();
                    startDetail(bookItem);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Null does nothing, non-VIP users get a VIP dialog scheduled with no delay, and only a VIP
     * with a non-empty id opens the detail screen with id and cover extras.
     */
    public final void startDetail(CartoonInfo bookItem) {
        if (bookItem == null) {
            return;
        }

        if (!UserSession.getInstance().isVipUser()) {
            VipDialogHelper.getInstance().scheduleDialog(0L);
            return;
        }

        if (!TextUtils.isEmpty(bookItem.getId())) {
            Intent it = new Intent(getContext(), CartoonDetailsActivity.class);
            it.putExtra("id", bookItem.getId());
            it.putExtra("cover", bookItem.getCover());
            getContext().startActivity(it);
        }
    }
}
