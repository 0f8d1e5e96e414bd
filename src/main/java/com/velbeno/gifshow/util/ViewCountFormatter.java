/*
 * Formats a view count as text. For a Russian locale it builds the Russian plural form by hand;
 * otherwise it picks a singular or plural string resource, in a long or short form chosen by
 * whatText.
 */
package com.velbeno.gifshow.util;

import android.content.Context;

import com.velbeno.gifshow.R;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.HexUtils;

import java.util.Locale;

public final class ViewCountFormatter {
  public static String formatViewCount(Context context, boolean whatText, int viewCount) {
    String language = Locale.getDefault().getLanguage();
    String string;
    if (HexUtils.toLowerCase(language).equals("ru")) {
        String viewText = StringUtils.formatCount((long) viewCount);

        // Last digit 1 takes the singular, 2 to 4 the second form, and everything else, including
        // 5 to 20 modulo 100, the genitive plural; e.g. 21 gives просмотр, 23 просмотра, 12
        // просмотров.
        int lastDigit = viewCount % 10;

        // Abbreviated counts containing k or m always take the genitive plural.
        if (viewText.contains("m") || viewText.contains("k")) {
            lastDigit = 0;
        }

        if (viewCount % 100 >= 5 && viewCount % 100 <= 20) {
            lastDigit = 0;
        }

        String plurals;
        if (lastDigit == 1) {
            plurals = " просмотр";
        } else if(lastDigit >= 2 && lastDigit <= 4) {
            plurals = " просмотра";
        } else {
          plurals = " просмотров";
        }
      string = viewText + plurals;

    }else {
      if (whatText) {
        // Counts of 0 and 1 use the singular resource.
        string = context.getString(viewCount <= 1 ? R.string.view_count_long_one : R.string.view_count_long_few,
            StringUtils.formatCount((long) viewCount));
      } else {
        string = context.getString(viewCount <= 1 ? R.string.view_count_one : R.string.view_count_few,
            StringUtils.formatCount((long) viewCount));
      }
    }
    return string;
  }
}
