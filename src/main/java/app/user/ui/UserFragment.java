/*
 * Shows the signed-in user's profile screen with nickname, ID and avatar, the cache size with a
 * clear action, a version entry and an express ad slot. A UserActionApi presenter is created and
 * attached in onViewCreated. It reports back through the UserView callbacks, which update the
 * views and stop the swipe-refresh spinner. Profile text first comes from UserSession and is
 * replaced by the UserInfo a successful request delivers.
 */
package app.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.base.BaseFragment;
import app.common.AppManager;
import app.user.UserSession;
import app.user.api.UserActionApi;
import app.user.view.UserView;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.user.entity.UserInfo;
import com.dradenix.mjweather.views.SettingItemLayout;

import java.io.File;

public class UserFragment extends BaseFragment<UserActionApi> implements UserView {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_persenter;
    }

    /**
     * Stays null until showExpressAd first fills it, and that null check is what keeps the ad from
     * loading again.
     */
    public ExpressAdView expressAdView;
    public SwipeRefreshLayout refreshLayout;

    public UserFragment() {

    }

    @SuppressLint("ValidFragment")
    public UserFragment(int index, String targetid) {
        // Stores targetid in the tag field inherited from BaseFragment.
        this.tag = targetid;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before the first requests so their callbacks reach this
        // fragment; flag "0" does not open the loading dialog in onActionStart.
        presenter = new UserActionApi();
        presenter.attachView(this);
        presenter.loadCacheSize(AppManager.getInstance().getCacheDirPath());
        presenter.requestUserAction("0");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Sizes the status bar spacer to the device's status bar height so the content starts
        // below it.
        View statusBar = findView(R.id.user_status_bar);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        TextView tvNickname = findView(R.id.user_tv_nickname);
        // The nickname is URL-decoded before display, and updateUserInfo applies the same decoding
        // to nicknames from UserInfo.
        tvNickname.setText(AppUtils.getInstance().urlDecode(UserSession.getInstance().getNickname()));

        TextView tvId = findView(R.id.user_tv_id);
        tvId.setText("ID:" + UserSession.getInstance().getUserId());

        ImageView imageView = findView(R.id.user_avatar);

        ImageLoader.getInstance().displayAvatar(imageView, UserSession.getInstance().getAvatar());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_tab_super:
                        fetchAdConfig();
                        break;
                    case R.id.user_tab_cache:
                        // Deletes the whole cache directory. The toast and the size reload happen
                        // only when the deletion reports success, so after a failed delete the
                        // shown size stays unchanged.
                        boolean result = AppUtils.getInstance().deleteRecursively(new File(AppManager.getInstance().getCacheDirPath()));
                        if (result) {
                            ToastUtils.showToast(TextConfig.getInstance().getTextConfig().getCache());
                            if (presenter != null) {
                                presenter.loadCacheSize(AppManager.getInstance().getCacheDirPath());
                            }
                        }
                        break;
                    case R.id.user_tab_version:
                        ToastUtils.showToast(TextConfig.getInstance().getTextConfig().getVersion());
                        break;
                    default:
                }
            }
        };


        SettingItemLayout version = findView(R.id.user_tab_version);
        version.setOnClickListener(onClickListener);
        findView(R.id.user_tab_cache).setOnClickListener(onClickListener);
        // The withdraw button shares this listener but has no case in the switch, so its taps
        // reach the default branch.
        findView(R.id.user_btn_withdraw).setOnClickListener(onClickListener);
        findView(R.id.user_tab_super).setOnClickListener(onClickListener);

        // The version subtitle is a fixed literal.
        version.setItemMoreTitle("3.00.00");
        refreshLayout = findView(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Starts a refresh only when the presenter exists and is idle, and otherwise stops
                // the spinner here. Flag "1" makes onActionStart show the loading dialog. The
                // profile callbacks and the cache-size callback each clear the spinner, so
                // whichever returns first ends it.
                if ((presenter != null && !presenter.isLoading())) {

                    presenter.requestUserAction("1");
                    presenter.loadCacheSize(AppManager.getInstance().getCacheDirPath());

                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    public final void fetchAdConfig() {
        RewardAdManager.getInstance()
                .requestAd("9", null)
                .subscribe(new rx.functions.Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                    }
                });

    }

    public void showExpressAd(PostConfig ad) {
        // Proceeds only with a presenter, a non-null config and no ad placed yet, so repeated
        // onVisible calls load the ad at most once per fragment instance.
        if (!(presenter != null && expressAdView == null && ad != null)) return;
        expressAdView = findView(R.id.user_ad_view);
        // The ad width is given in dp and matches the full screen width.
        expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());
        expressAdView.setAdType(ad.getAd_type());
        expressAdView.setAdSource(ad.getAd_source());
        expressAdView.setAdPost(ad.getAd_code());
        expressAdView.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // On every visibility change this reads the stream ad config and reloads the profile with
        // flag "0", which opens no loading dialog.
        PostConfig ad = AdPostConfigManager.getInstance().getStreamConfig();
        showExpressAd(ad);
        if (presenter != null) {
            presenter.requestUserAction("0");
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();

    }

    @Override
    public void showErrorView(int code, String message) {

    }

    public final void updateUserInfo(UserInfo info) {
        // Skips all updates when the session has no user ID. Otherwise each field falls back to
        // its session value when info is null.
        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) return;
        TextView tvNickname = findView(R.id.user_tv_nickname);
        tvNickname.setText(AppUtils.getInstance().urlDecode(info == null ? UserSession.getInstance().getNickname()
                : info.getNickname()));

        TextView tvId = findView(R.id.user_tv_id);
        tvId.setText("ID:" + (info == null ? UserSession.getInstance().getUserId()
                : info.getUserid()));

        ImageView imageView = findView(R.id.user_avatar);

        ImageLoader.getInstance().displayAvatar(imageView, info == null ? UserSession.getInstance().getAvatar()
                : info.getAvatar());
    }

    @Override
    public void onActionStart(String flag) {
        // Only flag "1", which the pull-to-refresh path sends, shows the loading dialog.
        if ("1".equals(flag)) {
            showLoadingDialog(TextConfig.getInstance().getTextConfig().getText_loading());
        }
    }

    @Override
    public void onActionSuccess(String flag, UserInfo info) {
        // The views are touched only while the host activity is still present.
        if (!isActivityGone()) {
            dismissLoading();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            updateUserInfo(info);
        }
    }

    @Override
    public void onActionError(String flag, int errorCode, String errorMessage) {
        // On error the profile already shown is left unchanged; only the dialog and the spinner
        // are cleared.
        if (!isActivityGone()) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            dismissLoading();
        }
    }

    @Override
    public void onCacheSizeLoaded(double cacheSize) {
        // The cache size result also ends a pull-to-refresh.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        SettingItemLayout cache = findView(R.id.user_tab_cache);
        try {
            // The size is formatted with %s, so a double such as 12.5 shows as "12.5M" and zero
            // shows as "0.0M". A formatting failure is only logged.
            cache.setItemMoreTitle(String.format("%sM", cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
