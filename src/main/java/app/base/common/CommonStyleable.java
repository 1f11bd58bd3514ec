package app.base.common;

import com.incomplete.postage.backset.R;

/**
 * The styleable arrays read by the custom views. SettingItemLayout reads its attributes by index
 * into this array.
 */
public final class CommonStyleable {
    public static final int[] SettingItemLayout = R.styleable.SettingItemLayout;
}
