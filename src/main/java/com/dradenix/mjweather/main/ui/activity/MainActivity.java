/*
 * Runs the main tabbed screen: a ViewPager of fragments built from the configured tab list, kept
 * in step with a MainTabView in both directions. onCreate builds the tabs first, then handles the
 * launch intent and fetches user info. Later intents arrive through onNewIntent and either switch
 * to a tab picked by a target id or open the VIP dialog. Each page change schedules an
 * interstitial, each resume schedules the VIP dialog, and the back key finishes the activity only
 * when checkRepeatClick allows it.
 */
package com.dradenix.mjweather.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.config.DebugConfig;
import ad.report.AdPostConfigManager;
import ad.report.InterstitialScheduler;
import ad.report.TextConfig;
import app.base.MainPagerAdapter;
import app.books.index.IndexBooksFragment;
import app.common.AppManager;
import app.common.VipDialogHelper;
import app.index.apps.IndexFragment;
import app.user.callback.UserCallback;
import app.user.ui.UserFragment;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.StatusBarUtil;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseTopActivity;
import com.dradenix.mjweather.main.entity.ApkConfig;
import com.dradenix.mjweather.main.entity.MainTab;
import com.dradenix.mjweather.main.entity.TabTarget;
import com.dradenix.mjweather.main.view.MainTabView;
import com.dradenix.mjweather.user.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页页面
 */
public class MainActivity extends BaseTopActivity {

    /**
     * viewPager, mFragments and tabView are assigned only inside onTabsReady, so they stay null if
     * that callback returns early on an empty fragment list; every later use checks for null.
     */
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private MainTabView tabView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initTabs runs before initData so that handleIntent can find pages in mFragments if the
        // tabs callback has already run; otherwise indexOfFragment falls back to position 0.
        initTabs();
        initData();

        // The reward ad is preloaded only for users who are not VIP.
        if (!UserSession.getInstance().isVipUser()) {
            AdPostConfigManager.getInstance().loadRewardAd();
        }

    }

    /**
     * 收到新的intent时重新处理跳转
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理跳转intent：切换到目标tab或弹出开通会员弹窗
     */
    private void handleIntent(Intent intent) {
        // Only intents whose "intent" extra equals "navigation" are acted on. A non-empty
        // target_id takes priority over show_dialog, so an intent carrying both only switches
        // tabs. Ids "1" to "4" map to fragment classes, and any other id, or a class not in the
        // pager, leaves position at 0; for example, target_id "7" jumps to the first page.
        if (intent != null) {
            String type = intent.getStringExtra("intent");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("navigation")) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))) {
                        int position = 0;
                        if ("1".equals(intent.getStringExtra("target_id"))) {//首页tab
                            position = indexOfFragment(IndexFragment.class.getCanonicalName());
                        } else if ("2".equals(intent.getStringExtra("target_id"))) {
                            position = indexOfFragment(IndexBooksFragment.class.getCanonicalName());
                        } else if ("3".equals(intent.getStringExtra("target_id"))) {
                            position = indexOfFragment(app.cartoon.fragment.IndexCartoonFragment.class.getCanonicalName());
                        } else if ("4".equals(intent.getStringExtra("target_id"))) {//用户中心
                            position = indexOfFragment(UserFragment.class.getCanonicalName());
                        }
                        if (viewPager != null) {
                            // Scrolls with animation; the page listener then moves the tab
                            // highlight and schedules an interstitial, as for a swipe.
                            viewPager.setCurrentItem(position, true);
                        }
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("show_dialog"))) {
                        showVipOpenDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including each return from another activity, not just the first
        // start.
        VipDialogHelper.getInstance()
                       .scheduleVipDialog()
        ;
    }

    private void initTabs() {
        List<TabTarget> configs = AppUtils.getInstance().getMainContent();
        AppUtils.getInstance().setupMainTabs(configs, new AppUtils.TabsCallback() {
            @Override
            public void onTabsReady(final List<Fragment> fragments, List<MainTab> tabs) {
                // With no fragments nothing is wired up, and the tab view and pager keep their
                // layout defaults.
                if (fragments == null || fragments.size() <= 0) {
                    return;
                }
                mFragments = fragments;
                tabView = findViewById(R.id.main_tab_layout);
                tabView.setTabSelectedListener(new MainTabView.TabSelectedListener() {

                    @Override
                    public void onTabSelected(int lastPosition, int position, String id) {
                        // The tab with id "1" turns on light status bar mode; every other tab
                        // turns it off.
                        if ("1".equals(id)) {
                            StatusBarUtil.getInstance().setLightMode(true, MainActivity.this);
                        } else {
                            StatusBarUtil.getInstance().setLightMode(false, MainActivity.this);
                        }
                        if (viewPager != null) {
                            // Tab taps switch pages without animation, and any throwable from the
                            // switch is printed and swallowed.
                            try {
                                viewPager.setCurrentItem(position, false);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // The tab view and the pager (below) both start at getTabPosition, so the
                // highlighted tab and the shown page agree on launch.
                tabView.setTabs(tabs, AppUtils.getInstance().getTabPosition());

                // The adapter pairs fragments and titles by index, so page i is titled with
                // tabs.get(i).getText().
                List<String> titles = new ArrayList<>();
                for (MainTab tab : tabs) {
                    titles.add(tab.getText());
                }
                MainPagerAdapter fragmentAdapters = new MainPagerAdapter(getSupportFragmentManager(), fragments, titles);
                viewPager = findViewById(R.id.main_view_pager);
                viewPager.setAdapter(fragmentAdapters);
                // The offscreen limit equals the fragment count, so once created every page is
                // kept alive; with four fragments the limit is 4.
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the tab highlight in step with the pager, whether the change came
                        // from a swipe, a tab tap or a navigation intent.
                        if (tabView != null) {
                            tabView.setCurrentPosition(position);
                        }
                        // Every page selection schedules an interstitial, passing "3" to
                        // scheduleShowAfterSeconds.
                        InterstitialScheduler
                                .getInstance()
                                .scheduleShowAfterSeconds("3")
                        ;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                viewPager.setCurrentItem(AppUtils.getInstance().getTabPosition());
            }
        });

        // Analytics are set up only when DebugConfig.DEBUG is false. The channel comes from the
        // APK config's site id, or is "yx002" when that config is null.
        if (!DebugConfig.DEBUG) {
            ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(this.getApplicationContext());
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            if (apkConfig != null) {
                // 友盟初始化
                UMConfigure.init(this.getApplicationContext(), "YOUR_UMENG_APP_KEY", apkConfig.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
            } else {
                UMConfigure.init(this.getApplicationContext(), "YOUR_UMENG_APP_KEY", "yx002", UMConfigure.DEVICE_TYPE_PHONE, null);
            }
        }
    }

    private void initData() {
        handleIntent(this.getIntent());
        requestUserInfo();
    }

    /**
     * 获取用户信息，失败时5秒后重试
     */
    private void requestUserInfo() {
        // On success the insert dialog is shown only if the result is a UserInfo. On error the
        // request is posted again after 5 * 1000 ms, with no retry limit, until it succeeds or the
        // activity is finishing.
        UserSession.getInstance().fetchUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object arg) {
                if (isFinishing()) {
                    return;
                }
                if (arg instanceof UserInfo) {
                    showInsertDialog();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestUserInfo();
                    }
                }, 5 * 1000);
            }
        });
    }

    /**
     * Compares canonical class names in order and returns the first match. It returns 0 when the
     * list is null or empty or nothing matches, so "not found" looks the same as the first page.
     */
    private int indexOfFragment(String nameCanonical) {
        int index = 0;
        if (mFragments == null || mFragments.size() <= 0) {
            return index;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            String name = fragment.getClass().getCanonicalName();
            if (name.equals(nameCanonical)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) goes to onBackPressed and is
        // consumed; repeats from a held key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back finishes the activity only when
        // checkRepeatClick, given the configured back text, returns true; otherwise the press does
        // nothing here.
        if (AppUtils.getInstance().checkRepeatClick(TextConfig.getInstance().getTextConfig().getBack_text())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every observer registered with AppManager when the main screen is destroyed.
        AppManager.getInstance().removeAllObservers();
    }
}
