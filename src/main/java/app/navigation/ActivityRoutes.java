/*
 * Builds a static table from the numeric string codes "1" through "12" to Activity class names and
 * passes it to UrlRouter when register() runs. The static initializer fills the table as soon as
 * the class loads, so it is complete before register() can be called.
 */
package app.navigation;

import app.common.UrlRouter;

import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.application.ui.activity.AppDetailsActivity;
import com.dradenix.mjweather.application.ui.activity.AppsActivity;
import com.dradenix.mjweather.books.activity.BookDetailsActivity;
import com.dradenix.mjweather.books.activity.BookTextActivity;
import com.dradenix.mjweather.books.activity.BooksActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonImageActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonsActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;

import java.util.HashMap;

/**
 * 这个类声明所有可以被路由到的Activity。
 */
public class ActivityRoutes {
    /**
     * getName() yields the fully qualified class name, which is the form the table stores.
     */
    public static final String mainActivity = MainActivity.class.getName();
    public static final String htmlActivity = HtmlActivity.class.getName();
    public static final String appsActivity = AppsActivity.class.getName();
    public static final String appDetailsActivity = AppDetailsActivity.class.getName();
    public static final String booksActivity = BooksActivity.class.getName();
    public static final String bookDetailsActivity = BookDetailsActivity.class.getName();
    public static final String bookTextActivity = BookTextActivity.class.getName();
    public static final String cartoonsActivity = CartoonsActivity.class.getName();
    public static final String cartoonDetailsActivity = CartoonDetailsActivity.class.getName();
    public static final String cartoonImageActivity = CartoonImageActivity.class.getName();
    public static final String rewardActivity = RewardActivity.class.getName();

    /**
     * Public and mutable: entries put here before register() are passed along with the built-in
     * ones, and a repeated key replaces the earlier class.
     */
    public static HashMap<String, String> activityNames = new HashMap<>();

    static {
        // Keys are strings, not ints, so a lookup must use "5", for example, to reach
        // BooksActivity.
        activityNames.put("1", mainActivity);
        activityNames.put("2", htmlActivity);
        activityNames.put("3", appsActivity);
        activityNames.put("4", appDetailsActivity);
        activityNames.put("5", booksActivity);
        activityNames.put("6", bookDetailsActivity);
        activityNames.put("7", bookTextActivity);
        activityNames.put("8", cartoonsActivity);
        activityNames.put("9", cartoonDetailsActivity);
        activityNames.put("10", cartoonImageActivity);
        activityNames.put("11", rewardActivity);
        activityNames.put("12", "");
    }

    /**
     * 注册所有要被路由跳转的Activity
     */
    public static void register() {
        // Hands over the whole map object in one call.
        UrlRouter.registerClasses(activityNames);
    }
}
