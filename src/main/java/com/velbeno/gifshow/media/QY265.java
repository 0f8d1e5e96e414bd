/*
 * Loading the class loads the videoprocessor native library; its one native method receives an
 * Android Context.
 */
package com.velbeno.gifshow.media;

import android.content.Context;

import com.velbeno.utility.utils.NativeLibraryLoader;

public class QY265 {
    static {
        NativeLibraryLoader.loadLibrary("videoprocessor");
    }

    public static native void setAppContext(Context context);
}
