package com.velbeno.gifshow.activity.preview;

import android.content.Intent;

import com.velbeno.gifshow.media.FrameBuffer;

/** VIDEO: frames of one video at the encode interval; its sound (AUDIO, else the video) in front. */
final class VideoLoader extends PreviewTask {
    VideoLoader(PreviewActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    FrameBuffer load() throws Exception {
        String video = intent.getStringExtra("VIDEO");
        String audio = intent.getStringExtra("AUDIO");
        activity.foregroundAudioPath = audio != null ? audio : video;
        activity.musicForeground = true;
        FrameBuffer buffer = createBuffer(0);
        appendVideo(buffer, video, activity.encodeBitrate);
        return buffer;
    }
}
