package com.velbeno.gifshow.activity;

import android.content.res.TypedArray;
import android.os.Build;
import android.view.WindowManager;

/**
 * The base of the older screens: GifshowActivity with their log arguments, the anchor point of
 * the page and a tinted status bar.
 */
public class BaseActivity extends GifshowActivity {

    private String anchorPoint;

    /**
     * Key and value pairs logged when the page is entered.
     */
    protected String[] getEnterArguments() {
        return new String[0];
    }

    protected Object[] getStatArguments() {
        return new Object[0];
    }

    /**
     * Marks the element of the page that the next logged action starts from; null clears it.
     */
    public void setAnchorPoint(String anchorPoint) {
        this.anchorPoint = anchorPoint;
    }


    /**
     * Draws the status bar in the theme's colorPrimaryDark.
     */
    public void enableStatusBarTint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        try {
            if (a.hasValue(0)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(a.getColor(0, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
