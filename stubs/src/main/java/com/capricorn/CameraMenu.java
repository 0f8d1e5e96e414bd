// Stand-in for com.capricorn.CameraMenu (Capricorn ArcMenu, not served by any registry): the layout that
// holds the camera menu's items; the code only finds it in its layout.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraMenu extends FrameLayout {
    public CameraMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
