package com.velbeno.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of an atlas work's pictures on the detail page.
 */
public class PhotosViewPager extends CustomViewPager {
    public PhotosViewPager(Context context) {
        super(context);
    }

    public PhotosViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
