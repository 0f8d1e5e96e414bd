/*
 * Waits for one encode job to finish and then stores the given VideoContext, as a string, for the
 * encoded output file through VideoContextHelper.
 */
package com.velbeno.gifshow.postwork;

import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.encode.EncodeInfo;
import com.velbeno.gifshow.encode.EncodeInfo$Status;
import com.velbeno.gifshow.encode.EncodeListener;

import java.io.File;

final class PostWorkManager$7 implements EncodeListener {
    final PostWorkManager manager;
    final int encodeId;
    final VideoContext context;

    PostWorkManager$7(final PostWorkManager manager, final int encodeId, final VideoContext context) {
        this.manager = manager;
        this.encodeId = encodeId;
        this.context = context;
    }

    @Override
    public final void onStatusChanged(final EncodeInfo$Status status, final EncodeInfo encodeInfo) {
        // Only completion of the matching encode does anything. Other statuses and ids are ignored
        // and leave the listener registered.
        if (encodeInfo.id == this.encodeId && status == EncodeInfo$Status.COMPLETE) {
            // The output path comes from the event's encode info, so the saved context goes with
            // the file that was actually written.
            VideoContextHelper.getInstance().saveVideoContext(this.manager.appContext, new File(encodeInfo.outputPath), this.context.toString());
            this.manager.encodeManager.removeListener(this);
        }
    }

    /**
     * Saving needs no progress, so progress events are ignored.
     */
    @Override
    public final void onProgressChanged(final float progress, final EncodeInfo encodeInfo) {
    }
}
