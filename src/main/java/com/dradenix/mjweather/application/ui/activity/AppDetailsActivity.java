/*
 * Shows one app's details, passed in as JSON, and gates opening it behind a reward ad and a
 * dialog. handleIntent runs from onCreate after the layout is set and again from onNewIntent. It
 * parses the app, saves its icon and name to ConfigManager, fills the header views, and keeps
 * iconUrl and jumpUrl in fields. The start button later reads those fields: once the ad request
 * yields a PostConfig with an ad code, it shows the dialog, and a result of 1 opens jumpUrl or,
 * failing that, a URL from the app config.
 */
package com.dradenix.mjweather.application.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.AdPostConfigManager;
import ad.report.TextConfig;
import ad.report.RewardAdManager;
import app.reward.dislike.ToastUtil;
import app.dialog.PermissionTipsDialog;
import app.common.AppInfoHelper;
import app.common.ConfigManager;
import app.common.UrlRouter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.oaid.RoundedOutlineProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.aBase.BaseActivity;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;
import com.dradenix.mjweather.adPlatform.data.WindowAppInfo;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.entity.AppsConfig;
import com.dradenix.mjweather.views.CommentTitleView;

import rx.functions.Action1;

/**
 * APP详情页
 */
public class AppDetailsActivity extends BaseActivity {

    /**
     * Set by handleIntent and read by the start-button flow, so a new intent changes what the next
     * tap shows and opens.
     */
    public String iconUrl;
    public String jumpUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        // Runs after setContentView because handleIntent looks up views in this layout.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reparses on a reused instance so the header and the stored URLs match the newest intent.
        handleIntent(intent);
    }

    @Override
    public void initViews() {

        CommentTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(TextConfig.getInstance().getTextConfig().getApp_details_title());
        titleView.setOnTitleClickListener(new CommentTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                onBackPressed();
            }
        });

        // The describe and tips texts stay as in the layout when no app config is present.
        AppsConfig appsConfig = AppUtils.getInstance().getAppConfig().getApp_config();
        if (appsConfig != null) {
            ((TextView) findViewById(R.id.tv_describe)).setText(AppUtils.getInstance().fromHtml(appsConfig.getApp_describe()));
            ((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.getInstance().fromHtml(appsConfig.getApp_tips()));
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog flow runs inside the emitted PostConfig callback, so nothing is shown
                // until the ad request emits.
                RewardAdManager.getInstance().requestAdForScene("6", RewardActivity.WINDOW_STYLE_APP, null).subscribe(new Action1<PostConfig>() {

                    @Override
                    public void call(PostConfig postConfig) {
                        // Requires a non-empty ad code, and skips an activity that is finishing so
                        // no dialog is attached to a closing window.
                        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())
                                && !AppDetailsActivity.this.isFinishing()) {
                            UserSession.getInstance().requestAction("2", null);
                            // Any failure while building or showing the dialog is printed and
                            // swallowed, leaving the screen unchanged.
                            try {
                                PermissionTipsDialog dialog = PermissionTipsDialog.create(AppDetailsActivity.this.getContext());
                                dialog.loadCover(iconUrl);
                                dialog.setDeblockingListener(new PermissionTipsDialog.OnDeblockingListener() {
                                    @Override
                                    public void onResult(int result) {
                                        // Only result 1 acts; any other result leaves the user on
                                        // this page.
                                        if (1 == result) {
                                            if (!TextUtils.isEmpty(jumpUrl)) {
                                                // A jumpUrl matching a router scheme is opened by
                                                // the router. Any other value is loaded as a web
                                                // page in HtmlActivity under the "url" extra.
                                                if (UrlRouter.isSchemeMatch(jumpUrl)) {
                                                    UrlRouter.open(jumpUrl);
                                                } else {
                                                    UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(),
                                                            "url", jumpUrl);
                                                }
                                            } else {
                                                // With no jumpUrl, the config is read again at tap
                                                // time. Its url wins over jump_url, so a config with
                                                // both loads url in HtmlActivity.
                                                AppsConfig appsConfig = AppUtils.getInstance().getAppConfig().getApp_config();
                                                if (appsConfig != null && (!TextUtils.isEmpty(appsConfig.getUrl())
                                                        || !TextUtils.isEmpty(appsConfig.getJump_url()))) {
                                                    if (!TextUtils.isEmpty(appsConfig.getUrl())) {
                                                        UrlRouter.startActivity(HtmlActivity.class.getCanonicalName(),
                                                                "url", appsConfig.getUrl());
                                                    } else if (!TextUtils.isEmpty(appsConfig.getJump_url())) {
                                                        UrlRouter.open(appsConfig.getJump_url());
                                                    } else {
                                                        onBackPressed();
                                                    }
                                                } else {
                                                    // With neither URL configured, the tap just leaves
                                                    // the page.
                                                    onBackPressed();
                                                }
                                            }
                                        }
                                    }
                                });
                                dialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing to load here; all data arrives through the intent in handleIntent.
     */
    @Override
    public void initData() {

    }

    public final void handleIntent(Intent intent) {
        String json = intent.getStringExtra("json");
        // A missing or empty json extra ends the activity before any parsing, so the fields and
        // views below are never filled.
        if (TextUtils.isEmpty(json)) {
            ToastUtil.showBottomToast("");
            finish();
            return;
        }

        // Starts loading a reward ad each time an intent is handled, before the user taps start.
        AdPostConfigManager.getInstance().loadRewardAd();
        App app = new Gson().fromJson(json, new TypeToken<App>() {
        }.getType());
        //保存应用信息
        {
            // Stores only the icon and title, the title going into the name field, for later reads
            // through ConfigManager.
            WindowAppInfo appInfo = new WindowAppInfo();
            appInfo.setIcon(app.getIcon());
            appInfo.setName(app.getTitle());
            ConfigManager.getInstance().setAppInfo(appInfo);
        }
        //解析APP跳转参数
        {
            iconUrl = app.getIcon();
            jumpUrl = app.getJump_url();
        }
        ((TextView) findViewById(R.id.tv_date)).setText(String.format(TextConfig.getInstance().getTextConfig().getApp_text_update(), app.getDate()));
        ((TextView) findViewById(R.id.tv_people)).setText(String.format(TextConfig.getInstance().getTextConfig().getApp_text_people(), app.getNumber()));

        ImageView cover = findViewById(R.id.iv_app_icon);
        TextView appName = findViewById(R.id.tv_app_name);
        // setOutlineProvider exists only from API 21, so older devices skip it. The radius is 6dp
        // converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(6.0F)));
        }
        // Category "2" shows this app's own name and launcher icon instead of the item's. Other
        // items use their icon, or a placeholder when it is empty.
        if ("2".equals(app.getItem_category())) {
            appName.setText(AppInfoHelper.getInstance().getAppName());
            cover.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(app.getIcon())) {
                cover.setImageResource(R.drawable.ic_recommend_cover);
            } else {
                ImageLoader.getInstance().displayWithDefault(cover, app.getIcon());
            }
            // The title goes through fromHtml, so markup in it is rendered rather than shown as
            // text.
            appName.setText(AppUtils.getInstance().fromHtml(app.getTitle()));
        }
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
