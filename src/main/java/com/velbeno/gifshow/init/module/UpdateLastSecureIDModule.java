/*
 * On each foreground, a background task replaces the stored secure ID with
 * GifshowApplication.deviceModel when the stored value is non-empty and differs from it. An empty
 * stored value is left as it is.
 */
package com.velbeno.gifshow.init.module;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;

public class UpdateLastSecureIDModule extends AppInitTask {
    @Override
    public final void onForeground() {
        super.onForeground();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                updateLastSecureId();
            }
        });
    }

    static void updateLastSecureId() {
        String lastSecureId = AppPreferences.getSecureId();
        // The comparison ignores case, so a stored "abc" against a model of "ABC" causes no write.
        if (!TextUtils.isEmpty(lastSecureId)
            && !lastSecureId.equalsIgnoreCase(GifshowApplication.deviceModel)) {
            AppPreferences.setSecureId(GifshowApplication.deviceModel);
        }
    }
}
