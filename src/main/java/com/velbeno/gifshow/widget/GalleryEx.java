package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The joint screen's frame strip: a Gallery whose items are one clip's frames. */
public class GalleryEx extends Gallery {
    public GalleryEx(Context context) {
        super(context);
    }

    public GalleryEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
