/*
 * Opens the frame buffer at the path in the BUFFER extra as it is, for captures the camera already
 * wrote, with no pictures to decode.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Intent;

import com.velbeno.gifshow.media.FrameBuffer;

/** BUFFER: a frame buffer the camera already wrote. */
final class BufferPreviewTask extends PreviewTask {
    BufferPreviewTask(PreviewActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    FrameBuffer load() throws Exception {
        return FrameBuffer.open(intent.getStringExtra("BUFFER"));
    }
}
