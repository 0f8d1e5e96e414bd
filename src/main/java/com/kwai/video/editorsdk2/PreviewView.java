package com.kwai.video.editorsdk2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface a PreviewPlayer shows its frames on.
 */
public class PreviewView extends SurfaceView {
    private PreviewPlayer previewPlayer;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewPlayer(PreviewPlayer previewPlayer) {
        this.previewPlayer = previewPlayer;
    }

    public PreviewPlayer getPlayer() {
        return previewPlayer;
    }

    /** The view lets go of its player; the frames come from the player, so none are shown after. */
    public void release() {
        previewPlayer = null;
    }

    /** The view's part of the host's resume; drawing is the player's. */
    public void onResume() {
    }

    /** The view's part of the host's pause; drawing is the player's. */
    public void onPause() {
    }
}
