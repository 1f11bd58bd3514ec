/*
 * Base for app fragments that wraps each subclass layout in a shared frame holding a status view
 * and an optional floating view driven by config. onCreateView inflates the frame and adds the
 * subclass layout into base_content. onViewCreated registers the fragment with AppManager as an
 * observer, hides the status view, routes its refresh to onReload, then calls initData before
 * initViews. An update with state "a" rebuilds the floating view and calls onDataRefresh on the UI
 * thread, and "b" calls onSecondaryRefresh. onDestroy unregisters the observer and detaches the
 * presenter; subclasses override the empty hooks and the config getters.
 */
package app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.dialog.LoadingDialog;
import app.common.AppManager;
import app.common.UrlRouter;
import app.oaid.ObservableValue;
import app.util.AppUtils;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.main.entity.ConfigActivity;
import com.dradenix.mjweather.views.ActiveWindowView;
import com.dradenix.mjweather.views.StatusDataView;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements Observer {
    /**
     * Never created here; subclasses assign it, and onDestroy detaches and clears it.
     */
    public P presenter;
    public LoadingDialog loadingDialog;
    public StatusDataView statusDataView;
    /**
     * Looked up lazily by showFloatView and cached.
     */
    public ActiveWindowView hongbaoView;
    public int page;
    public String tag;
    public View contentView;

    public abstract void initData();

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * The null default fails isValidConfig, so no floating view shows from this source unless
     * overridden.
     */
    public ConfigActivity getPrimaryConfig() {
        return null;
    }

    public ConfigActivity getSecondaryConfig() {
        return null;
    }

    /**
     * When true, the primary config is skipped even if valid, leaving only the secondary.
     */
    public boolean isFloatSuppressed() {
        return false;
    }

    /**
     * Icon used when the config has no small_img; the default is 0.
     */
    public int getDefaultIconRes() {
        return 0;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment, null);
        // The subclass layout is inflated with the activity's inflater and no parent; if this
        // gives null, the frame is returned without content.
        this.contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        if (this.contentView != null) {
            // Inflated without a parent, the layout's root params are lost, so it is given
            // MATCH_PARENT both ways to fill base_content.
            this.contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ((FrameLayout) view.findViewById(R.id.base_content)).addView(this.contentView);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroy, so update can fire for every AppManager
        // notification in between.
        AppManager.getInstance().addObserver(this);
        // The frame must contain base_loading; if findView returned null, the hide call would
        // throw.
        this.statusDataView = findView(R.id.base_loading);
        this.statusDataView.hide();
        this.statusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onReload();
            }
        });
        // initData runs before initViews, so views can be built from loaded data.
        initData();
        initViews();
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewOrNull(id);
    }

    public <T extends View> T findViewOrNull(int id) {
        // Gives null instead of throwing when the fragment has no view yet or its view has been
        // destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists, so onVisible and onHidden
        // overrides must cope with missing views.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onHidden();
        }
    }

    public void onReload() {
    }

    public void onDataRefresh() {
    }

    public void onHidden() {
    }

    public void onVisible() {
    }

    public void onSecondaryRefresh() {
    }

    public boolean isActivityGone() {
        // True when there is no activity or it is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void showLoadingDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // One dialog is reused across calls; each call replaces the message and shows it
            // again.
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(getActivity());
            }
            this.loadingDialog.setMessage(message);
            this.loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Dismisses only when showing and the activity is alive, but drops the reference either
        // way, so the next show builds a fresh dialog.
        if (this.loadingDialog != null && this.loadingDialog.isShowing() && !getActivity().isFinishing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    public void runOnUi(Runnable runnable) {
        // Requires an attached activity; getActivity() is used without a null check.
        getActivity().runOnUiThread(runnable);
    }

    public void refreshFloatView() {
        // The primary config wins unless suppressed, then the secondary; with neither valid the
        // float view is disabled, untagged and set to GONE.
        if (isValidConfig(getPrimaryConfig()) && !isFloatSuppressed()) {
            showFloatView(getPrimaryConfig());
        } else if (isValidConfig(getSecondaryConfig())) {
            showFloatView(getSecondaryConfig());
        } else if (this.hongbaoView != null) {
            this.hongbaoView.setEnable(false);
            this.hongbaoView.setTag(null);
            this.hongbaoView.stopAnimation();
            this.hongbaoView.setVisibility(View.GONE);
        }
    }

    /**
     * Valid only when the config is non-null, small_show equals "1" exactly, and jump_url is
     * non-empty.
     */
    public final boolean isValidConfig(ConfigActivity configActivity) {
        return (configActivity == null || !"1".equals(configActivity.getSmall_show()) || TextUtils.isEmpty(configActivity.getJump_url())) ? false : true;
    }

    public final void showFloatView(ConfigActivity configActivity) {
        // The floating view is optional in the layout; if it is absent, nothing below runs.
        if (this.hongbaoView == null && findView(R.id.hongbao_view) != null) {
            this.hongbaoView = findView(R.id.hongbao_view);
        }
        if (this.hongbaoView != null && configActivity != null) {
            this.hongbaoView.setVisibility(View.VISIBLE);
            this.hongbaoView.setEnable(true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.hongbaoView.getLayoutParams();
            if (AppUtils.getInstance().parseIntSafe(configActivity.getWidth()) > 0) {
                // Width starts at twice the configured width; a non-empty view_small_width
                // replaces it with that many dp in pixels. With width 60 and height 75, width
                // becomes 120 and height 75 * 120 / 60 = 150, using integer division.
                int width = AppUtils.getInstance().parseIntSafe(configActivity.getWidth()) * 2;
                if (!TextUtils.isEmpty(configActivity.getView_small_width())) {
                    width = ScreenUtils.getInstance().dp2px(AppUtils.getInstance().parseIntSafe(configActivity.getView_small_width()));
                }
                // Keep the configured aspect ratio for the chosen width
                int height = AppUtils.getInstance().parseIntSafe(configActivity.getHeight()) * width
                        / AppUtils.getInstance().parseIntSafe(configActivity.getWidth());
                layoutParams.width = width;
                layoutParams.height = height;
                this.hongbaoView.setLayoutParams(layoutParams);
            } else {
                // Fallback of 64 x 80 dp when no width above zero is configured; the
                // setLayoutParams call below applies it.
                layoutParams.width = ScreenUtils.getInstance().dp2px(64.0f);
                layoutParams.height = ScreenUtils.getInstance().dp2px(80.0f);
            }
            if (!TextUtils.isEmpty(configActivity.getSmall_img())) {
                this.hongbaoView.setIcon(configActivity.getSmall_img());
            } else {
                this.hongbaoView.setIcon(getDefaultIconRes());
            }
            // 16 dp right and bottom margins, applied by the next line together with the size from
            // either branch.
            layoutParams.setMargins(0, 0, ScreenUtils.getInstance().dp2px(16.0f), ScreenUtils.getInstance().dp2px(16.0f));
            this.hongbaoView.setLayoutParams(layoutParams);
            // The click listener reads the jump URL from this tag, and refreshFloatView sets the
            // tag to null, so clicks after that open nothing.
            this.hongbaoView.setTag(configActivity.getJump_url());
            this.hongbaoView.setOnClickEventListener(new ActiveWindowView.OnClickEventListener() {
                @Override
                public void onClickEvent(View view, MotionEvent event) {
                    if (BaseFragment.this.hongbaoView.getTag() != null) {
                        String jumpUrl = (String) BaseFragment.this.hongbaoView.getTag();
                        UrlRouter.open(jumpUrl);
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments from an ObservableValue are handled; any other observable,
        // argument, or state string is ignored.
        if ((o instanceof ObservableValue) && arg != null && (arg instanceof String)) {
            String state = (String) arg;
            if ("a".equals(state)) {
                // Posted through runOnUi so the view changes run on the UI thread whatever thread
                // sent the notification.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment.this.refreshFloatView();
                        BaseFragment.this.onDataRefresh();
                    }
                });
            } else if ("b".equals(state)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment.this.onSecondaryRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so AppManager stops calling update on a destroyed fragment.
        AppManager.getInstance().removeObserver(this);
        if (this.statusDataView != null) {
            this.statusDataView.hide();
            this.statusDataView = null;
        }
        if (this.presenter != null) {
            // detachView drops the presenter's view reference and cancels its subscriptions and
            // handler work.
            this.presenter.detachView();
            this.presenter = null;
        }
    }
}
