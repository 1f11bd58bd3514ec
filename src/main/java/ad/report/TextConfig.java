package ad.report;

import android.content.Context;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.data.Strings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 显示文字. The texts ship with the app in assets/strings.json and are read once, when the
 * instance is created, through the application context.
 */
public final class TextConfig {
    public static volatile TextConfig instance;
    public Strings strings;

    public static TextConfig getInstance() {
        if (instance == null) {
            synchronized (TextConfig.class) {
                if (instance == null) {
                    instance = new TextConfig(BookApplication.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public TextConfig(Context context) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("strings.json"), "UTF-8");
            try {
                strings = new Gson().fromJson(reader, Strings.class);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The file is part of the app, so a missing one is a packaging fault.
            throw new IllegalStateException("assets/strings.json", e);
        }
    }

    public Strings getConfig() {
        return strings;
    }

    public Strings getTextConfig() {
        return strings;
    }

    public Strings getStrings() {
        return strings;
    }

    public double parseDouble(String content, double defaultValue) {
        return AppUtils.getInstance().parseDoubleOrDefault(content, defaultValue);
    }
}
