/*
 * Singleton giving the screen size in pixels and dp, px/dp conversion and the status bar height.
 * Every value is read from the application context's current display metrics on each call, with
 * nothing cached.
 */
package app.util;

import android.content.Context;

import com.dradenix.mjweather.BookApplication;

public class ScreenUtils {

	public static volatile ScreenUtils instance;

	public static ScreenUtils getInstance() {
		if (null == instance) {
			synchronized (ScreenUtils.class) {
				if (null == instance) {
					instance = new ScreenUtils();
				}
			}
		}
		return instance;
	}

	public int getScreenWidth() {
		return BookApplication.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public float getScreenWidthDp() {
		return px2dp(getScreenWidth());
	}

	public float getScreenHeightDp() {
		return px2dp(getScreenHeight());
	}

	public int getScreenHeight() {
		return BookApplication.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest whole number, for
	 * example 301 px at density 2.0 gives 150.5 + 0.5 = 151 dp. A density of zero or less is
	 * treated as 1.
	 */
	public int px2dp(float pxValue) {
		float scale = BookApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
		if (scale <= 0) {
			scale = 1.0f;
		}
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * There is no density guard here, unlike in px2dp. For example 25 dp at density 3.0 gives 75 +
	 * 0.5 = 75.5, truncated to 75 px.
	 */
	public int dp2px(float dipValue) {
		float scale = BookApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}


	/**
	 * Looks up the platform's status_bar_height dimension. If it is not found, the result stays 0,
	 * and the 25 dp fallback is used only when the lookup throws.
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = dp2px(25f);
		}
		return statusBarHeight;
	}
}
