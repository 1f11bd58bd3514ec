/*
 * Callbacks the list presenter drives: app lists, recommendations, a loading flag, and errors
 * inherited from ErrorViewListener.
 */
package app.list.view;

import app.base.ErrorViewListener;

import com.dradenix.mjweather.application.entity.App;
import com.dradenix.mjweather.application.entity.AppRecommend;

import java.util.List;

public interface AppListView extends ErrorViewListener {

    void showApps(List<App> apps);

    void showRecommends(List<AppRecommend> recommendList);

    void showLoading(boolean isShow);
}
