package com.velbeno.gifshow.activity.preview;

import android.content.Intent;

import com.velbeno.gifshow.media.FrameBuffer;

/** VIDEOS: frames of several videos, one after another, at the encode interval. */
final class VideosLoader extends PreviewTask {
    VideosLoader(PreviewActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    FrameBuffer load() throws Exception {
        FrameBuffer buffer = createBuffer(0);
        for (String video : intent.getStringArrayExtra("VIDEOS")) {
            appendVideo(buffer, video, activity.encodeBitrate);
        }
        return buffer;
    }
}
