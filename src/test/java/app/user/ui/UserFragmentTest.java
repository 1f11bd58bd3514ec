/*
 * Opens the user tab on MainActivity and tests its rows and pull refresh, and separately the size
 * given to a float view. The first test seeds the cache folder with a 3 MB file before launch, so
 * the tab has a size to measure and clear. It then checks the version toast, the reward ad
 * launched from the super row, and the pull that loads the user info again behind a LoadingDialog.
 * Robolectric does not end the spinner animation by itself, so the test calls View.onAnimationEnd
 * through reflection. Both tests find UserFragment among the fragments after clicking child 3 of
 * the tab bar.
 */
package app.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.time.Duration;

import app.common.AppManager;
import app.util.ScreenUtils;
import com.dradenix.mjweather.main.entity.ConfigActivity;
import app.ui.dialog.LoadingDialog;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import app.user.UserSession;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.view.MainTabView;
import com.dradenix.mjweather.views.SettingItemLayout;
import com.incomplete.postage.backset.R;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @Test
    public void userTabShowsGuestAndClearsCache() throws Exception {
        // a cache with files in it: 3 MB in a sub folder
        File dir = new File(AppManager.getInstance().getCacheDirPath(), "pictures");
        dir.mkdirs();
        RandomAccessFile file = new RandomAccessFile(new File(dir, "a.jpg"), "rw");
        // setLength makes a file of 3 × 1048576 = 3145728 bytes without writing data, which the
        // tab shows as "3.0M".
        file.setLength(3 * 1048576);
        file.close();

        MainActivity main = Launcher.launchUntil(MainActivity.class);
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        // Child 3 of the tab bar opens the user tab.
        tabs.getChildAt(3).performClick();
        UserFragment user = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                user = (UserFragment) f;
            }
        }
        assertTrue(user.isVisible() && user.getUserVisibleHint());
        final String id = UserSession.getInstance().getUserId();
        final TextView nickname = user.findView(R.id.user_tv_nickname);
        final SettingItemLayout cache = user.findView(R.id.user_tab_cache);
        StandIn.waitUntil("user info", () -> ("游客" + id).equals(nickname.getText().toString()));
        assertEquals("ID:" + id, ((TextView) user.findView(R.id.user_tv_id)).getText().toString());
        // The cache size is measured asynchronously after the tab shows.
        StandIn.waitUntil("cache size", () -> "3.0M".equals(cache.getMoreTextContent()));

        cache.performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing removes the sub folder as well, so nothing is left in the cache directory.
        assertEquals(0, new File(AppManager.getInstance().getCacheDirPath()).list().length);
        // The size is measured again after clearing and reads "0.0M".
        StandIn.waitUntil("cache measured again", () -> "0.0M".equals(cache.getMoreTextContent()));

        user.findView(R.id.user_tab_version).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // the super row asks for a reward ad of scene "9"
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        user.findView(R.id.user_tab_super).performClick();
        Intent reward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("9", reward.getStringExtra("scene"));
        assertEquals("standin_stream", user.expressAdView.adPost);

        // pull to refresh: get_user_info again, behind a loading dialog (the tab's own load is silent)
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The nickname is blanked so the final check proves the refresh set it again.
        nickname.setText("");
        SwipeRefreshLayout refresh = user.findView(R.id.user_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 10 to 1200 in steps of 60 px, one step every 60 ms, which is far
        // enough to trigger a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Robolectric runs the spinner's animation without the draw pass, which on a device ends
        // it with View.onAnimationEnd(); that call hands the refresh to the listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(refresh.getChildAt(1));
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The refresh ends with the loading dialog closed and the spinner stopped.
        StandIn.waitUntil("refreshed", () -> !loading.isShowing() && !refresh.isRefreshing());
        assertEquals("游客" + id, nickname.getText().toString());
    }

    /** a float config whose width reads 0 gets the 64 x 80 dp default size */
    @Test
    public void floatViewWithZeroWidthTakesTheDefaultSize() {
        MainActivity main = Launcher.launchUntil(MainActivity.class);
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        UserFragment user = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                user = (UserFragment) f;
            }
        }
        // The config is built by hand, with small_show "1" and a jump_url, so showFloatView lays
        // out the view.
        ConfigActivity config = new ConfigActivity();
        config.small_show = "1";
        config.jump_url = "https://example.com/";
        config.width = "0";
        config.height = "80";
        user.showFloatView(config);
        // Width "0" is replaced by the 64 dp default.
        assertEquals(ScreenUtils.getInstance().dp2px(64.0f), user.hongbaoView.getLayoutParams().width);
        // Height 80 matches both the configured value and the default, so this check cannot tell
        // which of the two was used.
        assertEquals(ScreenUtils.getInstance().dp2px(80.0f), user.hongbaoView.getLayoutParams().height);
    }
}
