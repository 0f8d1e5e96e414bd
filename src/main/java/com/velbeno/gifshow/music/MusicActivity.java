package com.velbeno.gifshow.music;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.preview.MusicPickerActivity;
import com.velbeno.gifshow.model.MusicClipInfo;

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

    /** The clip a result describes: its file (data Uri), start_time and result_duration in ms (0: the whole file). */
    public static MusicClipInfo buildMusicClipInfo(Intent data, MusicClipInfo.MusicSource source, String musicId, String musicInfoJson) {
        String path = data.getData().getPath();
        long start = data.getIntExtra("start_time", 0);
        long duration = data.getIntExtra("result_duration", 0);
        return new MusicClipInfo(source, musicId, musicInfoJson, true).withAudio(path, duration)
                .withClipRange(path, start, duration > 0 ? start + duration : 0);
    }
}
