/*
 * Reads the picture paths from the PHOTOS extra, makes a buffer sized by createBuffer for that
 * many frames, and appends each picture in the order given.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Intent;

import com.velbeno.gifshow.media.FrameBuffer;

/** PHOTOS: the picked pictures, one frame each. */
final class PhotoLoader extends PreviewTask {
    PhotoLoader(PreviewActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    FrameBuffer load() throws Exception {
        String[] paths = intent.getStringArrayExtra("PHOTOS");
        FrameBuffer buffer = createBuffer(paths.length);
        for (String path : paths) {
            appendPicture(buffer, path);
        }
        return buffer;
    }
}
