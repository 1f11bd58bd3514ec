package support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;

/**
 * The start command (README "Start"; build/start.sh), not a test: the normal test run skips it. Starts the stand-in
 * server, points ServerConfig at it and runs the app from its launcher, starting each activity the app asks for in
 * turn (Launcher), then taps each of MainActivity's tabs. Prints the texts each screen shows; where Robolectric's
 * native graphics render (x86_64; not Arm Linux) it also saves a PNG of each screen under the build folder's screens/.
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    /** Chooses native graphics before Robolectric reads its settings, only where they render. */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (System.getProperty("os.arch").matches("amd64|x86_64")) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StandIn.server().baseUrl);
        Launcher launcher = new Launcher();
        Activity activity = launcher.start(Robolectric.buildActivity(StartActivity.class));
        show(activity, "");
        while (!(activity instanceof MainActivity)) {
            activity = launcher.follow(Activity.class);
            settle(1000);
            show(activity, "");
        }
        // as a user would: close the offer showing over the first screen, then tap each tab
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View close = dialog.isShowing() ? dialog.findViewById(R.id.btn_close) : null;
            if (close != null && close.isShown()) {
                close.performClick();
            }
        }
        ViewGroup tabs = activity.findViewById(R.id.main_tab_layout);
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle(2000);
            show(activity, " tab " + (i + 1) + " " + ((TextView) tabs.getChildAt(i).findViewById(R.id.view_tab_text)).getText());
        }
    }

    /** Lets answers from the server (io threads) reach the main thread for a while. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            StandIn.waitUntil("idle", () -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Prints the visible texts of the activity and of the dialogs showing over it, and saves its picture. */
    private void show(Activity activity, String what) throws Exception {
        String name = activity.getClass().getSimpleName() + what;
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs) {
            texts.add("[" + dialog.getClass().getSimpleName() + "]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        StringBuilder out = new StringBuilder("== " + name + " ==");
        int lineStart = out.length();
        for (String text : texts) {
            if (out.length() - lineStart + text.length() > 100 || text.startsWith("[") || out.length() == lineStart) {
                out.append("\n  ");
                lineStart = out.length();
            } else {
                out.append(" | ");
            }
            out.append(text);
        }
        System.out.println(out);
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // <build folder>/test-classes/robolectric.properties -> <build folder>/screens
        File dir = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-+$", "")));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("  picture: " + file);
    }

    /** Collects the texts of the shown TextViews in the part of the view tree on screen. */
    private static void texts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
