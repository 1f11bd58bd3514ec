/*
 * A panel that shows three running counters, labelled day, moon and quarter, with labels, formats
 * and tips taken from the app's deblocking config. The refresh method reads the starting counts
 * from preferences, or from the config when nothing is saved, and draws them. It then starts a
 * one-second timer that raises the counts and saves them back under the same preference key. A
 * later refresh therefore continues from the last saved values. The timer runs until stopCountdown
 * is called or 24 hours pass.
 */
package com.dradenix.mjweather.application.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.PrefsManager;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.application.entity.SuperDeblocking;

public class SuperUserInit extends RelativeLayout {
    public CountDownTimer timer;
    public long dayCount;
    public long moonCount;
    public long quarterCount;
    public TextView dayText;
    public TextView moonText;
    public TextView quarterText;

    public SuperUserInit(Context context) {
        this(context, null);
    }

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_super_user_init, this);
    }

    /**
     * The text views are looked up on the first call only; the null check on dayText marks whether
     * that lookup has happened.
     */
    public void refresh() {
        if (dayText == null) {
            dayText = findViewById(R.id.tv_num1);
            moonText = findViewById(R.id.tv_num2);
            quarterText = findViewById(R.id.tv_num3);
        }

        SuperDeblocking superDeblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        if (superDeblocking != null) {
            // saved counters take precedence over the configured starting values
            String key = PrefsManager.getInstance().getString("a");
            if (TextUtils.isEmpty(key)) {
                key = superDeblocking.getDeblocking_number_people();
            }

            // The value must hold at least three comma-separated numbers. For example "100,20,5"
            // gives day 100, moon 20 and quarter 5; if a part cannot be parsed, its counter is
            // left to parseLongSafe's result.
            if (!TextUtils.isEmpty(key)) {
                String keys[] = key.split(",");
                dayCount = AppUtils.getInstance().parseLongSafe(keys[0]);
                moonCount = AppUtils.getInstance().parseLongSafe(keys[1]);
                quarterCount = AppUtils.getInstance().parseLongSafe(keys[2]);

                // Each format comes from the config and receives a long, so it needs a placeholder
                // suited to an integer.
                dayText.setText(String.format(superDeblocking.getDay_format(), dayCount));
                moonText.setText(String.format(superDeblocking.getMoon_format(), moonCount));
                quarterText.setText(String.format(superDeblocking.getQuarter_format(), quarterCount));
            }

            ((TextView) findViewById(R.id.tv_tips)).setText(superDeblocking.getDeblocking_tips());
            ((TextView) findViewById(R.id.day_submit)).setText(superDeblocking.getDay_submit());
            ((TextView) findViewById(R.id.moon_submit)).setText(superDeblocking.getMoon_submit());
            ((TextView) findViewById(R.id.quarter_submit)).setText(superDeblocking.getQuarter_submit());

            ((TextView) findViewById(R.id.day_desc)).setText(superDeblocking.getDay_desc());
        }

        // The timer starts even when there is no config; its ticks then return early and change
        // nothing.
        startCountdown();
    }

    public void stopCountdown() {
        cancelCountdown();
    }

    public final void startCountdown() {
        // Runs for 24 hours, one tick per second. Each tick adds randomInt(5, 10) to day and
        // randomInt(2, 4) to moon and quarter. A timer already running is stopped first.
        cancelCountdown();
        // CountDownTimer calls onTick on the thread that created it, so the views can be updated
        // directly in the tick.
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking superDeblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
                if (superDeblocking == null) {
                    return;
                }

                dayCount += AppUtils.getInstance().randomInt(5, 10);
                moonCount += AppUtils.getInstance().randomInt(2, 4);
                quarterCount += AppUtils.getInstance().randomInt(2, 4);

                // The counters still advance and are saved when the view lookup has not happened
                // yet, which lets a later refresh pick up from them.
                if (dayText != null) {
                    dayText.setText(String.format(superDeblocking.getDay_format(), dayCount));
                    moonText.setText(String.format(superDeblocking.getMoon_format(), moonCount));
                    quarterText.setText(String.format(superDeblocking.getQuarter_format(), quarterCount));
                }

                // The format matches what refresh parses. For example, after a tick adding 7, 3
                // and 2 to "100,20,5", the saved value is "107,23,7".
                PrefsManager.getInstance().putString("a", dayCount + "," + moonCount + "," + quarterCount);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Clearing the field after cancelling makes repeat calls harmless, and startCountdown relies
     * on this to replace a running timer.
     */
    public final synchronized void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
