package com.velbeno.gifshow.music;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.preview.MusicPickerActivity;

/**
 * The music library screen (MusicFragment's request 258): lists the device's music, as the local
 * picker does, and returns the chosen file as the result's data Uri. The background image path
 * and DURATION (how long the music has to run, -1 for any length) ride along as extras.
 */
public class MusicActivity extends MusicPickerActivity {

    public static Intent buildIntent(Activity activity, String backgroundPath, long duration) {
        return new Intent(activity, MusicActivity.class)
                .putExtra("background", backgroundPath)
                .putExtra("DURATION", duration);
    }
}
