/*
 * Shows a three-column grid of recommended cartoons for a scene string, loaded through a
 * CartoonListPresenter that is created on the first loadCartoons call. A StatusDataView acts as
 * the adapter's empty view, showing loading, empty or error states, and its refresh action reloads
 * the last requested scene. Results arrive through the CartoonListView callbacks, which switch the
 * status view and replace the adapter data. An item tap follows the item's jump URL through
 * UrlRouter when one is present, and otherwise opens the detail screen.
 */
package com.dradenix.mjweather.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ad.report.TextConfig;
import app.cartoon.contract.CartoonListView;
import app.cartoon.presenter.CartoonListPresenter;
import app.common.UrlRouter;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.adapter.CartoonsVerticalAdapter;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexCartoonData;
import com.dradenix.mjweather.model.AppGridLayoutManager;
import com.dradenix.mjweather.views.StatusDataView;

import java.util.List;

public class RecommendCartoons extends LinearLayout implements CartoonListView {
    public CartoonsVerticalAdapter adapter;
    public final StatusDataView statusView;
    public CartoonListPresenter presenter;
    /**
     * Default scene used if the status view's refresh fires before loadCartoons has been called.
     */
    public String scene = "1";
    public RecommendCartoons(Context context) {
        this(context, null);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recommend_cartoons, this);
        ((TextView) findViewById(R.id.view_recommend_title)).setText(TextConfig.getInstance().getConfig().getRecommend_title());
        RecyclerView recycler = findViewById(R.id.view_like_recycler);
        recycler.setLayoutManager(new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // The adapter starts with no data, so the status view below is what shows until results
        // arrive.
        adapter = new CartoonsVerticalAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            if(view.getTag()==null||!(view.getTag() instanceof CartoonInfo)){
              return;
            }
            CartoonInfo bookInfo = (CartoonInfo) view.getTag();
            // A non-empty jump URL takes precedence over the detail screen.
            if(!TextUtils.isEmpty(bookInfo.getJump_url())){
              UrlRouter.open(bookInfo.getJump_url());
              return;
            }
            // This path has no VIP check and no empty-id check, unlike startDetail in the other
            // views here.
            Intent it =  new Intent(getContext(), CartoonDetailsActivity.class);
            it.putExtra("id",bookInfo.getId());
            it.putExtra("cover",bookInfo.getCover());
            getContext().startActivity(it);
          }
        });

        statusView = new StatusDataView(getContext());
        statusView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
          @Override
          public void onRefresh() {
            loadCartoons(scene);
          }
        });
        // Layout params are set first so that getLayoutParams() returns a non-null object on the
        // following line.
        statusView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dp2px(195)));
        adapter.setEmptyView(statusView);
        // This overrides the 195dp height with half the screen; a 2400 px tall screen gives 1200
        // px.
        statusView.getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 2;
        statusView.showLoading(TextConfig.getInstance().getConfig().getRequst_recommend());
        recycler.setAdapter(adapter);
    }

    /**
     * Stores the scene so that a refresh from the status view retries the same request.
     */
    public void loadCartoons(String scene) {
        this.scene = scene;
        if (presenter == null) {
            presenter = new CartoonListPresenter();
            presenter.attachView(this);
        }

        presenter.loadCartoonsByScene(scene);
    }

    public boolean hasData() {
        return adapter != null && adapter.getData().size() > 0;
    }

    @Override
    public void showLoading() {
        // The loading state appears only while the grid is empty, so a reload keeps existing items
        // visible.
        if (statusView != null && adapter != null && adapter.getData().size() == 0) {
            statusView.showLoading(TextConfig.getInstance().getConfig().getRequst_recommend());
        }
    }

    @Override
    public void showErrorView(int errorCode, String message) {
        if (statusView != null) {
            // For -2 the data is cleared, so the adapter shows the status view and its empty
            // message.
            if (errorCode == -2) {
                statusView.showEmpty(message);
                if (adapter != null) {
                    adapter.setNewData(null);
                }
            } else {
                // Other errors change only the status view; existing data stays, so the message is
                // visible only when the grid is already empty.
                statusView.showError(message);
            }
        }
    }

    @Override
    public void showCartoon(IndexCartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> cartoonInfos) {
        // Hides the status view so the newly loaded cartoons are not covered by a loading or error
        // state.
        if (statusView != null) {
            statusView.hide();
        }

        if (adapter != null) {
            adapter.setNewData(cartoonInfos);
        }
    }
}
