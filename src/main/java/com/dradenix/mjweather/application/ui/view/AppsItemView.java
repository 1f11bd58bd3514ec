/*
 * Two bind methods fill one inflated row layout with a recommendation or an app entry: an icon, a
 * title and a description, plus date, size and count fields for apps. They also show or hide a
 * divider and a like area. Each bind first clears the cover and text, so a reused row shows
 * nothing stale. Each bind also stores the entry as the row's tag and installs a click handler.
 * The handler chooses from the entry's category: category "1" opens a list screen, and any other
 * category opens a details screen for VIP users or a VIP dialog for everyone else.
 */
package com.dradenix.mjweather.application.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.TextConfig;
import app.common.AppInfoHelper;
import app.common.VipDialogHelper;
import app.oaid.RoundedOutlineProvider;
import app.user.UserSession;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;
import com.dradenix.mjweather.application.ui.activity.AppDetailsActivity;
import com.dradenix.mjweather.application.ui.activity.AppsActivity;

public class AppsItemView extends LinearLayout {
    public AppsItemView(Context context) {
        this(context, null);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_apps_layout, this);
    }

    /**
     * isLast hides the divider line under the row, and showLike shows the like area; a null info
     * leaves the row cleared, with only those two settings applied.
     */
    public void bindRecommend(AppRecommend info, boolean isLast, boolean showLike) {
        View rootGroup = findViewById(R.id.view_root_group);
        // The listener reads the entry back from the tag instead of capturing info, so it always
        // acts on whatever entry the row was last bound to.
        rootGroup.setTag(info);
        rootGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof AppRecommend) {
                    AppRecommend item = (AppRecommend) v.getTag();

                    if ("1".equals(item.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        // NEW_TASK is added here because the context used to start the activity
                        // may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getName());
                        getContext().startActivity(intent);
                        return;
                    }

                    if (!UserSession.getInstance().isVipUser()) {
                        VipDialogHelper.getInstance().scheduleDialog(0L);
                        return;
                    }

                    // The whole entry is serialized with Gson and passed as the "json" extra, so
                    // the details screen gets every field without a parcelable type.
                    String json = new Gson().toJson(item);
                    Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                    intent.putExtra("json", json);
                    getContext().startActivity(intent);
                }
            }
        });

        ImageView viewCover = findViewById(R.id.view_cover);
        TextView viewTitle = findViewById(R.id.view_title);
        TextView viewDescribe = findViewById(R.id.view_describe);

        // Clearing first matters because the category "2" branch and the icon branch each set only
        // some of these views.
        viewCover.setImageResource(0);
        viewTitle.setText("");
        viewDescribe.setText("");

        findViewById(R.id.view_line).setVisibility(isLast ? GONE : VISIBLE);
        findViewById(R.id.like_layout).setVisibility(showLike ? VISIBLE : GONE);

        // View.setOutlineProvider exists only from Lollipop, so older devices keep the
        // square-cornered cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mCornerRadius = ScreenUtils.getInstance().dp2px(12.0F);
            RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(mCornerRadius);
            viewCover.setOutlineProvider(outlineProvider);
        }

        if (info == null)
            return;

        // Category "2" stands for this application itself, so its title is the host app's own name
        // and its cover is the launcher icon; only the description comes from the entry.
        if ("2".equals(info.getItem_category())) {
            viewTitle.setText(AppInfoHelper.getInstance().getAppName());
            viewDescribe.setText(AppUtils.getInstance().fromHtml(info.getDescribe()));
            viewCover.setImageResource(R.drawable.ic_launcher);
        } else {
            // An empty or null icon URL gets a bundled placeholder; otherwise ImageLoader fetches
            // the image and shows its default while loading.
            if (TextUtils.isEmpty(info.getIcon()))
                viewCover.setImageResource(R.drawable.ic_recommend_cover);
            else
                ImageLoader.getInstance().displayWithDefault(viewCover, info.getIcon());
            // Names and descriptions pass through fromHtml, so server text may carry HTML markup
            // that is rendered rather than shown literally.
            viewTitle.setText(AppUtils.getInstance().fromHtml(info.getName()));
            viewDescribe.setText(AppUtils.getInstance().fromHtml(info.getDescribe()));
        }
    }

    /**
     * This is the same flow as bindRecommend for an App entry, which also fills the date, size and
     * count fields. The list screen's title comes from getTitle, and the description comes from
     * getDesc.
     */
    public void bindApp(App info, boolean isLast, boolean showLike) {
        View rootGroup = findViewById(R.id.view_root_group);
        rootGroup.setTag(info);
        rootGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof App) {
                    App item = (App) v.getTag();

                    if ("1".equals(item.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        getContext().startActivity(intent);
                        return;
                    }

                    if (!UserSession.getInstance().isVipUser()) {
                        VipDialogHelper.getInstance().scheduleDialog(0L);
                        return;
                    }

                    String json = new Gson().toJson(item);
                    Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                    intent.putExtra("json", json);
                    getContext().startActivity(intent);
                }
            }
        });

        ImageView viewCover = findViewById(R.id.view_cover);
        TextView viewTitle = findViewById(R.id.view_title);
        TextView viewDescribe = findViewById(R.id.view_describe);
        TextView viewDate = findViewById(R.id.view_tv_date);
        TextView viewSize = findViewById(R.id.view_tv_size);
        TextView viewPeople = findViewById(R.id.view_tv_people);
        viewDate.setText(info.getDate());
        viewSize.setText(info.getSize());
        // The count is inserted into a server-configured format template, so the template must
        // hold exactly one placeholder that fits the number's type.
        viewPeople.setText(String.format(TextConfig.getInstance().getConfig().getText_make(), info.getNumber()));

        viewCover.setImageResource(0);
        viewTitle.setText("");
        viewDescribe.setText("");

        findViewById(R.id.view_line).setVisibility(isLast ? GONE : VISIBLE);
        findViewById(R.id.like_layout).setVisibility(showLike ? VISIBLE : GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mCornerRadius = ScreenUtils.getInstance().dp2px(12.0F);
            RoundedOutlineProvider outlineProvider = new RoundedOutlineProvider(mCornerRadius);
            viewCover.setOutlineProvider(outlineProvider);
        }

        if (info == null)
            return;

        if ("2".equals(info.getItem_category())) {
            viewTitle.setText(AppInfoHelper.getInstance().getAppName());
            viewDescribe.setText(AppUtils.getInstance().fromHtml(info.getDesc()));
            viewCover.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(info.getIcon()))
                viewCover.setImageResource(R.drawable.ic_recommend_cover);
            else
                ImageLoader.getInstance().displayWithDefault(viewCover, info.getIcon());
            viewTitle.setText(AppUtils.getInstance().fromHtml(info.getTitle()));
            viewDescribe.setText(AppUtils.getInstance().fromHtml(info.getDesc()));
        }
    }
}
