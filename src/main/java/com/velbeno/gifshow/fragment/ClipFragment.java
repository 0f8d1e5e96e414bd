/*
 * Hosts one VideoTrimmer that survives view recreation. The first onCreateView builds and
 * configures it. Later calls detach it from its old parent and return the same instance. A
 * standard duration set before the trimmer exists is stored and applied when the trimmer is built.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.widget.trimvideo.FrameAdapter;
import com.velbeno.gifshow.widget.trimvideo.VideoTrimmer;

public class ClipFragment extends CreatorFragment {
    public FrameBuffer media;
    public FrameAdapter frameListener;
    public VideoTrimmer trimmer;
    public int position;
    /** Kept until the trimmer exists, then handed to it. */
    int standardDuration;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.trimmer == null) {
            this.trimmer = new VideoTrimmer(getContext());
            // The frame provider is installed on the first global layout, once the trimmer has
            // been laid out. The listener removes itself so this happens only once.
            this.trimmer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    ClipFragment.this.trimmer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ClipFragment.this.trimmer.setFrameAdapter(new ClipFrameProvider(ClipFragment.this));
                }
            });
            // frameListener is read only here, so assigning it after the trimmer exists has no
            // effect.
            this.trimmer.setOnVideoRangeChangeListener(this.frameListener);
            this.trimmer.setStandardDuration(this.standardDuration);
        } else if ((this.trimmer.getParent() != null) && ((this.trimmer.getParent() instanceof ViewGroup))) {
            ViewGroup parent = (ViewGroup) this.trimmer.getParent();
            parent.removeView(this.trimmer);
        }
        return this.trimmer;
    }

    public final void setStandardDuration(int durationMs) {
        this.standardDuration = durationMs;
        if (this.trimmer != null) {
            this.trimmer.setStandardDuration(durationMs);
        }
    }

    /**
     * Progress set before the trimmer exists is dropped, not stored.
     */
    public final void setProgress(float progress) {
        if (this.trimmer != null) {
            this.trimmer.setProgress(progress);
        }
    }
}
