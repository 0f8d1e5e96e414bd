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
}
