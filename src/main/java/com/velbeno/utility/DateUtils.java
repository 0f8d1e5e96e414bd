/*
 * Maps a timestamp's month and day to one of twelve strings from the solar_terms array resource,
 * and formats timestamps as yyyy-MM-dd.
 */
package com.velbeno.utility;

import com.kwai.mercury.R;
import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static String getSolarTerm(Activity activity, long timeStamp) {
        // Calendar uses the default time zone, so the day depends on the device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String[] solarTerms = activity.getResources().getStringArray(R.array.solar_terms);
        // Month and day are encoded as a decimal; the day is zero-padded so March 5 becomes 3.05,
        // not 3.5, which would compare after March 21 (3.21). In the tests below, 4.2 means April
        // 20.
        Double monthDay = Double.parseDouble(month + "." + (day > 9 ? day : "0" + day));
        if (3.21 <= monthDay && 4.19 >= monthDay) {
            return solarTerms[0];
        } else if (4.2 <= monthDay && 5.2 >= monthDay) {
            return solarTerms[1];
        } else if (5.21 <= monthDay && 6.21 >= monthDay) {
            return solarTerms[2];
        } else if (6.22 <= monthDay && 7.22 >= monthDay) {
            return solarTerms[3];
        } else if (7.23 <= monthDay && 8.22 >= monthDay) {
            return solarTerms[4];
        } else if (8.23 <= monthDay && 9.22 >= monthDay) {
            return solarTerms[5];
        } else if (9.23 <= monthDay && 10.23 >= monthDay) {
            return solarTerms[6];
        } else if (10.24 <= monthDay && 11.22 >= monthDay) {
            return solarTerms[7];
        } else if (11.23 <= monthDay && 12.21 >= monthDay) {
            return solarTerms[8];
        } else if (12.22 <= monthDay && 12.31 >= monthDay) {
            return solarTerms[9];
        } else if (1.01 <= monthDay && 1.19 >= monthDay) {
            return solarTerms[9];
        } else if (1.2 <= monthDay && 2.18 >= monthDay) {
            return solarTerms[10];
        } else if (2.19 <= monthDay && 3.2 >= monthDay) {
            return solarTerms[11];
        } else {
            return solarTerms[2];
        }
    }

    public static String formatDate(long dateInMillis) {
        // SimpleDateFormat is not thread-safe, so the shared instance is locked for each format
        // call; output uses the default time zone.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(dateInMillis));
        }
    }
}
