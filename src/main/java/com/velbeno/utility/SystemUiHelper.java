package com.velbeno.utility;

import android.view.View;
import android.view.Window;

/**
 * Keeps a window full screen: the owner applies IMMERSIVE_FLAGS to the decor view, and visibility
 * follows the system UI flags the window reports back.
 */
public class SystemUiHelper implements View.OnSystemUiVisibilityChangeListener {
    public static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public final Window window;
    public int visibility;

    public SystemUiHelper(Window window) {
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        this.visibility = visibility;
    }
}
