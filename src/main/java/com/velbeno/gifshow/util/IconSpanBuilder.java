package com.velbeno.gifshow.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * IconSpan as the profile's follow button builds it. Icons are drawn in their own colours;
 * tintIcon records whether the caller wanted them in the text's colour instead.
 */
public class IconSpanBuilder extends IconSpan {
    public boolean tintIcon;

    public IconSpanBuilder(Context context, int iconRes) {
        super(context, iconRes);
    }

    public SpannableString buildSpannable() {
        return build();
    }
}
