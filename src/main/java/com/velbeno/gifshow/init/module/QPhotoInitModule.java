/*
 * On each home-activity creation, copies the stored units preference into the static
 * Photo.sBootValue, so readers see the value as of the latest home launch.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;

public class QPhotoInitModule extends AppInitTask {
    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstance) {
        super.onHomeCreate(activity, savedInstance);

        Photo.sBootValue = AppPreferences.getUnits();
    }
}
