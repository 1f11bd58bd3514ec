/*
 * Shows a home-page section as a three-column grid with a button that swaps in another batch of
 * cartoons. update resets paging, remembers the data type and installs an adapter seeded with the
 * section's books. Each button press advances the page and asks CartoonListPresenter to load it.
 * The presenter reports back through the CartoonListView callbacks: showLoading puts loading text
 * on the button, showCartoons replaces the grid and restores the button label, and showErrorView
 * either wraps paging or shows the message. The page counter, data type and adapter are shared
 * between the button handler and these callbacks, so update must run before the button or the
 * callbacks have any effect.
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
import androidx.recyclerview.widget.RecyclerView;

import app.cartoon.contract.CartoonListView;
import app.cartoon.presenter.CartoonListPresenter;
import app.common.VipDialogHelper;
import app.user.UserSession;
import ad.report.TextConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonsActivity;
import com.dradenix.mjweather.cartoons.adapter.CartoonsVerticalAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;
import com.dradenix.mjweather.cartoons.entity.IndexDataItem;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.views.TextViewChanged;

import java.util.List;

public class IndexCartoonView extends LinearLayout implements CartoonListView {
    /**
     * Created and attached once in the constructor, so it exists for the whole life of the view.
     */
    public final CartoonListPresenter presenter;
    /**
     * Page 1 is the batch that update seeds from item.getBooks(); the first button press requests
     * page 2.
     */
    public int page = 1;
    public String dataType;
    public TextViewChanged changedView;
    public CartoonsVerticalAdapter adapter;

    public IndexCartoonView(Context context) {
        this(context, null);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_view, this);
        presenter = new CartoonListPresenter();
        presenter.attachView(this);
    }

    public void update(IndexDataItem item) {
        if (item != null) {
            page = 1;
            // Kept so that later button presses and error retries load the same section.
            dataType = item.getData_type();
            ((TextView) findViewById(R.id.view_item_title)).setText(item.getData_title());
            findViewById(R.id.view_tv_more).setVisibility("1".equals(item.getIs_more()) ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.view_item_title)).setText(item.getData_title());
            View viewItemMore = findViewById(R.id.view_item_more);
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
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(it);
                    }
                }
            });
            RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
            // Three columns, so for example seven books lay out as rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            adapter = new CartoonsVerticalAdapter(item.getBooks());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getTag()==null||!(view.getTag() instanceof CartoonInfo)){
                  return;
                }

                CartoonInfo bookItem = (CartoonInfo) view.getTag();
                startDetail(bookItem);
              }
            });
            recyclerView.setAdapter(adapter);
            changedView = findViewById(R.id.view_btn_changed);
            changedView.setMode(1);
            changedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While a request is in flight, taps do not change page, so rapid taps cannot
                    // skip batches; with page 3 loading, further taps are ignored until it
                    // finishes.
                    if (presenter != null && !presenter.isLoading()) {
                        page++;
                        presenter.loadCartoons(dataType, page, true);
                    }
                }
            });
            changedView.showContent(TextConfig.getInstance().getConfig().getText_changed());
        }
    }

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

    @Override
    public void showLoading() {
        if (changedView != null) {
            changedView.showLoading(TextConfig.getInstance().getConfig().getText_loading());
        }
    }

    @Override
    public void showErrorView(int errorCode, String message) {
        // Empty result: restart from the second page
        if (errorCode == -2) {
            // Page 1 is the batch update already showed, which is why wrapping starts at 2; for
            // example, if page 6 comes back empty, page 2 is requested next.
            if (presenter != null && !presenter.isLoading()) {
                page = 2;
                presenter.loadCartoons(dataType, page, true);
            }
        } else {
            // Any other error code is shown as the button's text in place of the change label.
            if (changedView != null) {
                changedView.showContent(message);
            }
        }
    }

    @Override
    public void showCartoon(IndexCartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoonInfos) {
        // Restores the change label that showLoading replaced with loading text.
        if (changedView != null) {
            changedView.showContent(TextConfig.getInstance().getConfig().getText_changed());
        }

        // The new batch replaces the grid's contents instead of being appended; adapter stays null
        // until update runs.
        if (adapter != null) {
            adapter.setNewData(cartoonInfos);
        }
    }
}
