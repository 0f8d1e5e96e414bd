package com.velbeno.gifshow.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.model.MusicClipInfo;

/**
 * The music library screen (MusicFragment's request 258): shows the library (music.MusicFragment)
 * and returns the chosen file as the result's data Uri, with the music under "music". The
 * background image path and DURATION (how long the music has to run, -1 for any length) ride
 * along as extras, which the library's pages get as arguments.
 */
public class MusicActivity extends GifshowActivity {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.music_activity_content);
        setContentView(content);
        if (savedInstanceState == null) {
            MusicFragment fragment = new MusicFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commitNow();
        }
    }

    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
