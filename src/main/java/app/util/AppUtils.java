/*
 * Process-wide singleton that holds the parsed app configuration, a cached device id, per-type ad
 * counters and the last click time, alongside stateless helpers for parsing, formatting, files,
 * colors, dialogs and chapters. Config-driven methods such as nextAdType, getTabPosition,
 * getMainContent and isInBlackPackage all read through getAppConfig, which falls back to an empty
 * AppConfig until setAppConfig supplies the real one. getApkConfig separately reads and caches a
 * JSON entry from the installed package's own archive. Instance fields are plain and
 * unsynchronized, so counters and caches are shared by every caller of getInstance.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;
import com.dradenix.mjweather.main.entity.ApkConfig;
import com.dradenix.mjweather.main.entity.AppConfig;
import com.dradenix.mjweather.main.entity.ConfigBackgroundAd;
import com.dradenix.mjweather.main.entity.MainTab;
import com.dradenix.mjweather.main.entity.TabTarget;

import app.books.index.IndexBooksFragment;
import ad.report.TextConfig;
import app.index.apps.IndexFragment;
import app.user.ui.UserFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static AppUtils instance;

    /**
     * Null until setAppConfig or the first getAppConfig call, which substitutes an empty
     * AppConfig.
     */
    public AppConfig appConfig;

    /**
     * Cached after the first successful read in getDeviceId; an empty value makes the next call
     * query the telephony service again.
     */
    public String deviceId;

    /**
     * Remaining quota of each ad type handed out by nextAdType; the three are refilled from config
     * only once all of them reach zero.
     */
    public int fullScreenAdCount;
    public int tableScreenAdCount;
    public int startScreenAdCount;

    public static AppUtils getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取imie 信息
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context) {

        // Queries the platform only while nothing is cached; a missing permission returns ""
        // immediately and caches nothing, so a call after the permission is granted tries again.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager mTm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                deviceId = mTm.getDeviceId();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty result after the lookup is reported as "0" but not stored, leaving deviceId
        // empty for a later retry.
        if (TextUtils.isEmpty(deviceId)) {
            return "0";
        }

        // A literal "unknown" is replaced by "0" in the cache itself, so later calls skip the
        // lookup.
        if ("unknown".equals(deviceId)) {
            deviceId = "0";
        }

        return deviceId;
    }


    /**
     * Hands out ad types in fixed priority, 1 then 2 then 3, consuming one unit of the matching
     * counter per call; 0 means no quota. With config values 2, 1 and 0 the calls return 1, 1, 2,
     * after which all counters are zero and the next call refills them, repeating the same cycle.
     * A missing ad config or unparsable values leave every counter at zero, so every call returns
     * 0.
     */
    public int nextAdType() {

        if (fullScreenAdCount == 0 && tableScreenAdCount == 0 && startScreenAdCount == 0) {
            ConfigBackgroundAd foreground = getAppConfig().getChange_app_ad_config();
            if (foreground != null) {
                fullScreenAdCount = parseIntSafe(foreground.getFull_screen_ad());
                tableScreenAdCount = parseIntSafe(foreground.getTable_screen_ad());
                startScreenAdCount = parseIntSafe(foreground.getStart_screen_ad());
            }
        }

        if (fullScreenAdCount > 0) {

            fullScreenAdCount--;

            if (fullScreenAdCount < 0) {
                fullScreenAdCount = 0;
            }


            return 1;
        }

        if (tableScreenAdCount > 0) {

            tableScreenAdCount--;

            if (tableScreenAdCount < 0) {
                tableScreenAdCount = 0;
            }

            return 2;
        }

        if (startScreenAdCount > 0) {
            startScreenAdCount--;

            if (startScreenAdCount < 0) {
                startScreenAdCount = 0;
            }

            return 3;
        }


        return 0;
    }

    /**
     * Forces wrap-content height, a transparent window background and centered gravity, and picks
     * the width by pixel bands of the default display width. Examples: 720 gives 640, 1080 gives
     * 900, 1440 gives 1220 and 1600 gives 1360. The computed width is also returned to the caller.
     */
    public int adjustDialogWidth(Dialog dialog) {

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽度
        int currentWidth = windowManager.getDefaultDisplay().getWidth();

        if (currentWidth <= 720) {
            lp.width = (currentWidth - 80);
        } else if (currentWidth > 720 && currentWidth < 1100) {
            lp.width = (currentWidth - 180);
        } else if (currentWidth >= 1100 && currentWidth < 1500) {
            lp.width = (currentWidth - 220);
        } else {
            lp.width = (currentWidth - 240);
        }

        lp.gravity = Gravity.CENTER;

        return lp.width;
    }


    public int adjustDialogWidthWithMargin(Dialog dialog, int margins) {

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽度
        int currentWidth = windowManager.getDefaultDisplay().getWidth();
        // margins is subtracted once from the screen width, so it is the total of both side
        // margins: 1080 with 100 gives 980.
        lp.width = currentWidth - margins;

        lp.gravity = Gravity.CENTER;

        return lp.width;
    }


    /**
     * Never returns null, so callers can chain getters; before setAppConfig runs those getters see
     * an empty config's defaults.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }

        return appConfig;
    }

    public void setAppConfig(AppConfig appconfig) {
        this.appConfig = appconfig;
    }

    /**
     * Maps each target id to a fragment: "1" IndexFragment, "2" IndexBooksFragment, "3"
     * IndexCartoonFragment and "4" UserFragment; any other id is skipped entirely, so both result
     * lists stay the same length. The position stored in each MainTab is the index in the source
     * list, not in the result: ids "1", "9", "4" give two tabs with positions 0 and 2. A null or
     * empty list reports null for both lists, and a null callback makes the method do nothing.
     */
    public void setupMainTabs(List<TabTarget> maintabs, TabsCallback callback) {
        if (callback == null) {
            return;
        }

        if (maintabs != null && maintabs.size() > 0) {

            List<Fragment> fragmentList = new ArrayList<>();
            List<MainTab> tabTitles = new ArrayList<>();

            for (int i = 0; i < maintabs.size(); i++) {
                TabTarget tabTarget = maintabs.get(i);
                MainTab tab = new MainTab(tabTarget.getText(), tabTarget.getTarget_id(), tabTarget.getIcon(), tabTarget.getIcon_check(), i);

                switch (tabTarget.getTarget_id()) {
                    case "1":
                        fragmentList.add(new IndexFragment());
                        tabTitles.add(tab);

                        break;

                    case "2":

                        fragmentList.add(new IndexBooksFragment());
                        tabTitles.add(tab);

                        break;
                    case "3":

                        fragmentList.add(new app.cartoon.fragment.IndexCartoonFragment());
                        tabTitles.add(tab);

                        break;
                    case "4":

                        fragmentList.add(new UserFragment(i, tabTarget.getTarget_id()));
                        tabTitles.add(tab);

                        break;
                }
            }

            callback.onTabsReady(fragmentList, tabTitles);
        } else {
            callback.onTabsReady(null, null);
        }

    }

    /**
     * Invoked synchronously on the caller's thread once per setupMainTabs call with a non-null
     * callback.
     */
    public interface TabsCallback {
        void onTabsReady(List<Fragment> fragmentList, List<MainTab> mainTabList);
    }


    /**
     * An absent or unparsable tab position yields 0.
     */
    public int getTabPosition() {

        return parseIntSafe(getAppConfig().getTab_position());
    }

    public List<TabTarget> getMainContent() {

        return getAppConfig().getMain_content();
    }


    public ApkConfig apkConfig;

    /**
     * Reads a JSON entry from the installed package's own archive and caches the parsed result.
     * Any exception during opening or reading leaves result null, so apkConfig stays null and the
     * next call retries the whole read. The zip file is closed in finally on every path once it
     * has been opened.
     */
    public ApkConfig getApkConfig(Context ctx) {
        if (apkConfig == null) {
            String result = null;
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            ZipFile zf = null;
            try {
                zf = new ZipFile(sourceDir);
                ZipEntry ze = zf.getEntry("META-INF/channelconfig.json");
                InputStream in = zf.getInputStream(ze);
                result = readStreamToString(in);
            } catch (Exception e) {
            } catch (Throwable e) {
                // still parse what was read before rethrowing
                this.apkConfig = parseApkConfig(result);
                throw e;
            } finally {
                if (zf != null) {
                    try {
                        zf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.apkConfig = parseApkConfig(result);
        }
        return this.apkConfig;
    }

    /**
     * Returns null for malformed JSON, and Gson also returns null for null input.
     */
    public final ApkConfig parseApkConfig(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<ApkConfig>() {
            }.getType());
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * @return float 转换失败为0f
     */
    public float parseFloatSafe(String content) {

        float result = 0f;

        try {
            result = Float.parseFloat(content);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int parseIntSafe(String content) {
        return parseIntOrDefault(content, 0);
    }

    /**
     * Integer.valueOf rejects null, blanks and surrounding spaces with NumberFormatException, so "
     * 12" yields the default rather than 12.
     */
    public int parseIntOrDefault(String content, int defaultvalue) {

        int result = defaultvalue;

        try {
            result = Integer.valueOf(content);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same fallback pattern as parseIntSafe, returning 0L for null or unparsable text.
     */
    public long parseLongSafe(String content) {

        long result = 0;

        try {
            result = Long.parseLong(content);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the integer parsers, Double.parseDouble trims surrounding whitespace, so " 1.5 "
     * parses; other failures return defaultValue.
     */
    public double parseDoubleOrDefault(String content, double defaultValue) {
        try {
            return Double.parseDouble(content);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 解码URL
     */
    public String urlDecode(String s) {
        // Null and empty strings are returned as is; malformed percent escapes throw
        // IllegalArgumentException, which is caught so the undecoded input comes back.
        if (!TextUtils.isEmpty(s)) {
            try {
                s = URLDecoder.decode(s, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (final RuntimeException e) {
                e.printStackTrace();
            }
        }

        return s;
    }

    /**
     * Empty input gives "0"; unparsable text becomes 0, which formats as "0" when fiveThousand is
     * true and "0.0万" when false.
     */
    public String formatNumberString(String no, boolean fiveThousand) {

        if (TextUtils.isEmpty(no)) return "0";

        int number = parseIntSafe(no);
        return formatIntCount(number, fiveThousand);
    }

    public String formatIntCount(int no, boolean fiveThousand) {

        return formatLongCount(no, fiveThousand);
    }

    /**
     * With fiveThousand set, values up to and including 10000 are returned verbatim, so 10000
     * gives "10000" and 10001 gives "1.0万". Otherwise the value is divided by 10000 and rounded to
     * one decimal: 123456 becomes 12.3456, then "12.3万".
     */
    public String formatLongCount(long no, boolean fiveThousand) {
        if (fiveThousand) {
            if (no <= 10000) {
                return String.valueOf(no);
            }
        }

        // 换算成万
        double fno = ((double) no) / (double) 10000;

        // 取第一位小数
        fno = roundToOneDecimal(fno);

        return fno + "万";
    }

    public double roundToOneDecimal(Double dou) {

        try {
            // The pattern's trailing space yields text like "12.3 ", which parseDouble accepts
            // because it trims whitespace. In a locale whose decimal separator is a comma the
            // parse throws, and the caught exception leaves the unrounded value to be returned.
            NumberFormat nbf = new DecimalFormat("0.0 ");
            String ss = nbf.format(dou);
            dou = Double.parseDouble(ss);
        } catch (final RuntimeException e) {
        }

        return dou;
    }

    /**
     * The cast assumes the parent is a ViewGroup; a ClassCastException or any other failure is
     * caught and printed.
     */
    public void removeFromParent(View view) {
        try {
            if (view != null && view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes with the platform default charset and appends "\n" after every line, so the result
     * ends with a newline even when the source did not. The stream is left open; the caller owns
     * it.
     */
    public String readStreamToString(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer result = new StringBuffer();
        String str = "";
        while ((str = br.readLine()) != null) {
            result.append(str + "\n");
        }

        return result.toString();
    }


    public boolean isNetworkAvailable() {
        // The initial true is overwritten on every path: no active network and any exception both
        // give false.
        boolean networkAvailable = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) BookApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkAvailable = networkInfo.isAvailable();
            } else {
                networkAvailable = false;
            }
        } catch (Exception e) {
            networkAvailable = false;
        }
        return networkAvailable;

    }


    public Spanned fromHtml(String source) {
        // Empty or null input returns an empty SpannableString, so null never reaches
        // Html.fromHtml.
        if (TextUtils.isEmpty(source)) return new SpannableString("");
        return Html.fromHtml(source);
    }

    /**
     * Both bounds are inclusive: min 3 and max 5 call nextInt(3) and add 3, giving 3 to 5. max
     * below min makes nextInt throw IllegalArgumentException.
     */
    public int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Shared by every checkRepeatClick caller, so clicks on different controls count against one
     * another.
     */
    public long lastClickTime = 0L;

    /**
     * Returns false, meaning allowed, and shows the toast when this is the first click or more
     * than 2000 ms have passed since the last call. Every call, repeats included, moves
     * lastClickTime forward: calls at 0, 1000 and 2500 ms after an allowed click return true
     * twice, because each gap is measured from the previous call.
     */
    public boolean checkRepeatClick(String tips) {
        final long now = System.currentTimeMillis();
        final boolean firstClick = (0L == lastClickTime);
        final boolean timeEnough = (now - lastClickTime > 2000L);
        if (firstClick | timeEnough) {
            lastClickTime = now;
            ToastUtils.showToast(tips);
            return false;
        }
        lastClickTime = now;
        return true;
    }


    /**
     * type selects the unit: 1 bytes, 2 KB, 3 MB, 4 GB, each rounded to two decimals; any other
     * type gives 0. A missing path or any exception while measuring also gives 0.
     */
    public double getFileSize(String path, int type) {

        if (TextUtils.isEmpty(path)) return 0d;

        File file = new File(path);

        if (!file.exists()) return 0d;

        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }

            return formatFileSize(blockSize, type);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0d;
    }

    /**
     * Uses FileInputStream.available() as the size. A missing file is created empty and reported
     * as 0.
     */
    public final long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }

        return size;
    }

    /**
     * Sums file sizes by recursing into subdirectories. listFiles returns null when the directory
     * cannot be listed, and the resulting exception reaches getFileSize, which then reports 0.
     */
    public final long getDirectorySize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * Converts with 1024-based divisors and rounds through "#.00": 1536 bytes with type 2 becomes
     * 1.5, formatted "1.50", parsed back to 1.5. Values under 1 format as ".50", which
     * Double.valueOf still reads as 0.5.
     */
    public final double formatFileSize(long bytes, int type) {
        DecimalFormat df = null;
        double fileSize = 0d;
        try {
            df = new DecimalFormat("#.00");

            switch (type) {
                case 1:
                    fileSize = Double.valueOf(df.format((double) bytes));
                    break;

                case 2:
                    fileSize = Double.valueOf(df.format((double) bytes / 1024));
                    break;

                case 3:
                    fileSize = Double.valueOf(df.format((double) bytes / 1048576));
                    break;

                case 4:
                    fileSize = Double.valueOf(df.format((double) bytes / 1073741824));
                    break;
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0d;
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
        return fileSize;
    }

    /**
     * Empties the directory's contents without deleting current itself and returns true whatever
     * individual deletions do. For a plain file the recursive call gets a null listing from
     * listFiles and returns at once, after which the file is deleted.
     */
    public boolean deleteRecursively(File current) {
        File[] files = current.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                    try {
                        file.delete();
                    } catch (Exception ignored) {
                    }
                } else {
                    if (file.exists()) {
                        deleteRecursively(file);
                        try {
                            file.delete();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Samples one pixel at the horizontal center and a fifth of the way down, so a 200x500 bitmap
     * is read at (100, 100). That color, with a fixed alpha byte, fades top to bottom into
     * transparent. A null bitmap, or any failure such as an out-of-range pixel, gives a
     * grey-to-transparent left-to-right gradient instead.
     */
    public GradientDrawable getGradientFromBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor("#FFCCCCCC"), parseColor("#00000000")});
        }

        GradientDrawable gd = null;

        try {
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);

            //获取RGB值
            int redValue = Color.red(pixel);
            int blueValue = Color.blue(pixel);
            int greenValue = Color.green(pixel);

            // %02x keeps each channel at two lowercase hex digits, so red 10 becomes "0a" and the
            // assembled string keeps its fixed length for parseColor.
            String hr = String.format("%02x", redValue);
            String hg = String.format("%02x", greenValue);
            String hb = String.format("%02x", blueValue);

            gd = createGradient("270", "#B3" + hr + hg + hb, "#00000000");
        } catch (Throwable e) {
            e.printStackTrace();
            gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor("#FFCCCCCC"), parseColor("#00000000")});
        }


        return gd;

    }

    /**
     * Maps angle strings to orientations: "270" top-to-bottom, "90" bottom-to-top, "180"
     * right-to-left; "360" and any unlisted string fall back to left-to-right. Color strings go to
     * Color.parseColor uncaught, so a malformed color throws IllegalArgumentException to the
     * caller.
     */
    public GradientDrawable createGradient(String angle, String startColor, String endColor) {
        GradientDrawable gradient = null;
        switch (angle) {
            case "360":
                gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor(startColor), parseColor(endColor)});
                break;

            case "270":
                gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{parseColor(startColor), parseColor(endColor)});
                break;

            case "90":
                gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{parseColor(startColor), parseColor(endColor)});
                break;

            case "180":
                gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{parseColor(startColor), parseColor(endColor)});
                break;

            default:
                gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor(startColor), parseColor(endColor)});
        }
        return gradient;
    }

    public int parseColor(String colorString) {
        return Color.parseColor(colorString);
    }


    /**
     * An empty id or no matching record gives the configured empty-chapter text; the first record
     * whose id matches gives the continue prefix followed by its chapter name.
     */
    public String getChapterTitle(List<CartoonChapterInfo> records, String offline_chapter_id) {

        if (TextUtils.isEmpty(offline_chapter_id)) {
            return TextConfig.getInstance().getTextConfig().getBook_chapter_empty();
        }

        if (records != null && records.size() > 0) {
            for (CartoonChapterInfo record : records) {
                if (offline_chapter_id.equals(record.getId())) {
                    return TextConfig.getInstance().getTextConfig().getBook_chapter_continue() + record.getChapter_name();
                }
            }
        }

        return TextConfig.getInstance().getTextConfig().getBook_chapter_empty();
    }

    /**
     * A missing id and an id at index 0 both return 0, so callers cannot tell "not found" from
     * "first chapter".
     */
    public int getChapterIndex(List<CartoonChapterInfo> records, String target_id) {
        if (TextUtils.isEmpty(target_id)) return 0;

        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                CartoonChapterInfo record = records.get(i);
                if (target_id.equals(record.getId())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the id at currentPosition + 1, or null when that index is past the end: with 5
     * records, position 3 gives the fifth record's id and position 4 gives null.
     */
    public String getNextChapterId(List<CartoonChapterInfo> records, int currentPosition) {

        if (records == null || records.size() <= currentPosition + 1) {
            return null;
        }

        for (int i = 0; i < records.size(); i++) {
            CartoonChapterInfo record = records.get(currentPosition + 1);
            return record.getId();
        }

        return null;
    }


    /**
     * Unwraps chains of android.view.ContextThemeWrapper until an Activity is found; any other
     * context type, including a plain ContextWrapper, yields null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }


    public void onChaptersChanged(List<CartoonChapterInfo> offlineBeans) {
    }

    /**
     * Keeps only packages whose FLAG_SYSTEM bit is clear, since the masked value is either 0 or
     * the positive flag.
     */
    public List<String> getLocalPackages() {
        Context context = BookApplication.getInstance().getContext();
        List<ApplicationInfo> listAppcations = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> packageNameList = new ArrayList<>();
        for (ApplicationInfo app : listAppcations) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {//非系统应用
                packageNameList.add(app.packageName);
            }
        }
        return packageNameList;
    }


    /**
     * The installed-package list is fetched only when the configured block list is non-empty; the
     * method returns true as soon as any listed name is installed.
     */
    public boolean isInBlackPackage() {
        List<String> black_package = getAppConfig().getBlack_package();
        if (black_package != null && black_package.size() > 0) {
            List<String> packages = getLocalPackages();

            for (int i = 0; i < black_package.size(); i++) {
                String blackPackage = black_package.get(i);
                if (containsPackage(packages, blackPackage)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Exact, case-sensitive equality; a null blackPackage never matches, and a null packages list
     * throws NullPointerException.
     */
    public final boolean containsPackage(List<String> packages, String blackPackage) {

        for (String aPackage : packages) {
            if (aPackage.equals(blackPackage)) {
                return true;
            }
        }

        return false;
    }
}
