/*
 * Small helpers of the user center: the resend countdown on a "send code" label, money shown with
 * exactly two decimals, and a server timestamp shown as a date and time.
 */
package com.beltevik.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseUtil {

    /**
     * Counts down on the label: it is disabled and shows the seconds left ("59s"), one tick each
     * interval, then gets its old text back and can be tapped again. The context is kept for the
     * caller's sake (an application context, so the timer holds no screen).
     */
    public static CountDownTimer startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval,
                                                       final TextView textView) {
        final CharSequence original = textView.getText();
        textView.setEnabled(false);
        textView.setClickable(false);
        textView.setText(seconds(millisInFuture) + "s");
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(seconds(millisUntilFinished) + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(original);
                textView.setEnabled(true);
                textView.setClickable(true);
            }
        };
        timer.start();
        return timer;
    }

    private static long seconds(long millis) {
        return (millis + 999) / 1000;
    }

    /**
     * Rounds half up to two decimals and always writes both: 19.999 gives "20.00", 12.5 "12.50".
     */
    public static String ForceSetDoubleRoundTwo(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A server timestamp as "yyyy-MM-dd HH:mm:ss". Ten digits or fewer are seconds, more are
     * milliseconds; blank or non-numeric text gives "" and 0 (never set) gives "".
     */
    public static String timesOne(String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        long stamp;
        try {
            stamp = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (stamp <= 0) {
            return "";
        }
        if (time.trim().length() <= 10) {
            stamp *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(stamp));
    }
}
