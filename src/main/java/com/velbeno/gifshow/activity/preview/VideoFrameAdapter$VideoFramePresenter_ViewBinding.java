/*
 * Binds the frame presenter's image field to the view with the given id under its root, and clears
 * it on unbind. A second call to unbind throws.
 */
package com.velbeno.gifshow.activity.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoFrameAdapter$VideoFramePresenter_ViewBinding implements Unbinder {
    private VideoFrameAdapter.VideoFramePresenter target;

    public VideoFrameAdapter$VideoFramePresenter_ViewBinding(VideoFrameAdapter.VideoFramePresenter target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an image view.
        target.mFrameView = Utils.findRequiredViewAsType(source, 2131495117, "field 'mFrameView'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoFrameAdapter.VideoFramePresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameView = null;
    }
}
