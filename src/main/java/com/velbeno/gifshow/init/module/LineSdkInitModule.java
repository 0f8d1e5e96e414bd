/*
 * After the first frame, runs the base class's first-frame work, then initializes the LINE SDK
 * context manager with the application instance on a background task.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

import jp.line.android.sdk.LineSdkContextManager;

public class LineSdkInitModule extends AppInitTask{
    @Override
    public final void onFirstFrame() {
        super.onFirstFrame();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                LineSdkContextManager.initialize(GifshowApplication.getInstance());
            }
        });
    }
}
