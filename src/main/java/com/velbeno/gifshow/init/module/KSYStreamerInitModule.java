/*
 * During application creation, and only while isSetupIncomplete() holds, loads the streamer
 * library and gives EditorSDKSoLoader a handler that sends its native-library loads through
 * NativeLibraryLoader.
 */
package com.velbeno.gifshow.init.module;

import com.ralviria.recordlib.service.core.KSYStreamerLoader;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.utils.NativeLibraryLoader;

public class KSYStreamerInitModule extends AppInitTask {
    @Override
    public final void onAppCreate(GifshowApplication application) {
        if (isSetupIncomplete()) {
            KSYStreamerLoader.init(application.getApplicationContext());
            EditorSDKSoLoader.setHandler(new EditorSdkSoLoaderHandler());
        }
    }


    /**
     * Passes each library name on unchanged, so the editor SDK loads its libraries through the
     * same loader as the rest of the app.
     */
    private static class EditorSdkSoLoaderHandler implements EditorSDKSoLoader.Handler {
        private EditorSdkSoLoaderHandler() {
        }

        @Override
        public void loadLibrary(String libraryName) {
            NativeLibraryLoader.loadLibrary(libraryName);
        }
    }

}
