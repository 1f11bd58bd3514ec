/*
 * Binds each App in a RecyclerView list into an AppsItemView inflated from item_recycler_apps.
 */
package com.dradenix.mjweather.application.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.ui.view.AppsItemView;

import java.util.List;

public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppsAdapter(@Nullable List<App> data) {
        super(R.layout.item_recycler_apps, data);
    }

    @Override
    public void convert(BaseViewHolder helper, App item) {
        if (null != item) {
            AppsItemView itemView = helper.getView(R.id.item_apps);
            // Passes whether this row is the last one, plus a fixed true. With 3 items, only
            // position 2 gets true for the last-row flag.
            itemView.bindApp(item, helper.getAdapterPosition() == (getData().size() - 1), true);
        }
    }
}
