/*
 * Builds a screen with a collapsing app bar, which holds user details and a recommendation view,
 * above a tab strip and ViewPager with one AppsFragment per configured tab. Tabs come from the app
 * config; when that list is null or empty, no pages, tabs or tab listeners are set up. Each tab
 * gets a custom view whose bold 16 dp or normal 14 dp text and indicator state are set first by
 * setupTabs and later switched by the selection listener, both using the same sizes. The app bar
 * offset listener toggles the status bar's light mode and is removed in onDestroyView.
 */
package app.index.apps;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.base.MainPagerAdapter;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.user.UserSession;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.application.ui.view.AppsRecomendView;
import com.dradenix.mjweather.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment<app.base.BasePresenter> implements AppBarLayout.OnOffsetChangedListener {

    public AppBarLayout appBarLayout;
    public ViewPager viewPager;

    /**
     * Records whether the bar was last seen fully open, so light mode is switched on once per
     * collapse and not on every offset change.
     */
    public boolean expanded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initData() {
        appBarLayout = findView(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        View status_bar = findView(R.id.status_bar);
        // The placeholder view and the toolbar's minimum height both match the real status bar
        // height, so a collapsed bar still leaves room under the status bar.
        status_bar.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        CollapsingToolbarLayout collapseToolbar = findView(R.id.collapse_toolbar);
        collapseToolbar.setMinimumHeight(ScreenUtils.getInstance().getStatusBarHeight(getContext()));
        TabLayout tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);

        List<MainTab> tabs = AppUtils.getInstance().getAppConfig().getApps_tab();
        List<Fragment> fragments = new ArrayList<>();
        if(null!= tabs && tabs.size() > 0) {
            for(int i=0; i<tabs.size(); i++) {
                // One page per tab, in config order, each tagged with its tab's target id.
                fragments.add(new AppsFragment(tabs.get(i).getTarget_id()));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if(null!= view && null!= view.findViewById(R.id.tab_text)) {
                        TextView name = view.findViewById(R.id.tab_text);
                        name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(16));
                        name.setSelected(true);
                        view.findViewById(R.id.tab_indicator).setSelected(true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if(null!= view && null!= view.findViewById(R.id.tab_text)) {
                        TextView name = view.findViewById(R.id.tab_text);
                        name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(14));
                        name.setSelected(false);
                        view.findViewById(R.id.tab_indicator).setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });
            MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Keeping every page alive means a tab revisited later still holds its items, and
            // AppsFragment.onVisible does not reload it.
            viewPager.setOffscreenPageLimit(fragments.size());

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Tabs are created from the adapter here, so setupTabs must run after this call for
            // getTabAt to find each tab.
            tabLayout.setupWithViewPager(viewPager);
            // Index 0 is drawn as selected to match the page chosen on the next line.
            setupTabs(tabLayout, tabs, 0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * tabs must have the same size as the pager adapter, because getTabAt(i) is dereferenced for
     * each entry. selected is the index drawn as selected.
     */
    public final void setupTabs(TabLayout tabLayout, List<MainTab> tabs, int selected){
        LayoutInflater inflater = getLayoutInflater();

        for(int i=0; i < tabs.size(); i++){
            View view = inflater.inflate(R.layout.tab_home_item, null);
            View root = view.findViewById(R.id.tab_root_view);
            // The tab is at least as wide as its 32 by 8 dp indicator.
            root.setMinimumWidth(ScreenUtils.getInstance().dp2px(32));

            TextView name = view.findViewById(R.id.tab_text);
            name.setText(tabs.get(i).getText());

            View indicator = view.findViewById(R.id.tab_indicator);
            indicator.getLayoutParams().width = ScreenUtils.getInstance().dp2px(32);
            indicator.getLayoutParams().height = ScreenUtils.getInstance().dp2px(8);

            if(i==selected){
                name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(16));
                name.setSelected(true);
                indicator.setSelected(true);
            }else{
                name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(14));
                name.setSelected(false);
                indicator.setSelected(false);
            }
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public void initViews() {
        ImageView icon_user = findView(R.id.ic_user_status);
        // The same VIP check runs again in onDataRefresh.
        icon_user.setVisibility(UserSession.getInstance().isVipUser() ? View.VISIBLE : View.GONE);

        ImageView avatar = findView(R.id.ic_avatar);
        ImageLoader.getInstance().displayAvatar(avatar, UserSession.getInstance().getAvatar());

        TextView tv_nickname = findView(R.id.tv_nickname);
        // The session nickname is URL-decoded before it is shown.
        tv_nickname.setText(AppUtils.getInstance().urlDecode(UserSession.getInstance().getNickname()));

        AppsRecomendView recommend_apps = findView(R.id.recommend_apps);
        recommend_apps.init();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar can still report offsets when no activity is attached; the status bar calls need
        // one.
        if(null== getActivity()) return;
        // Status bar mode only changes when the bar leaves or returns to the fully expanded state
        if(0==verticalOffset) {
            expanded = true;
            StatusBarUtil.getInstance().setLightMode(false, getActivity());
        }else {
            if(expanded) StatusBarUtil.getInstance().setLightMode(true, getActivity());
            expanded = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bar would keep calling back into a fragment whose views are gone.
        if(null!= appBarLayout) appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        ImageView icon_user = findView(R.id.ic_user_status);
        // Only the VIP badge is updated on refresh; the avatar and nickname keep the values set in
        // initViews.
        icon_user.setVisibility(UserSession.getInstance().isVipUser() ? View.VISIBLE : View.GONE);
    }
}
