/*
 * Fills a PhotoGridItemViewHolder's preview, border, label, video marker and preview wrapper from
 * its item view. Four fields are cast to the widget types shown, and every lookup is required, so
 * a layout missing any of them makes construction throw. unbind nulls all five fields and the
 * target, and calling it twice throws IllegalStateException.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class PhotoGridItemViewHolder_ViewBinding implements Unbinder {
    private PhotoGridItemViewHolder target;

    public PhotoGridItemViewHolder_ViewBinding(PhotoGridItemViewHolder target, View source) {
        this.target = target;
        target.preview = Utils.findRequiredViewAsType(source, 2131494909, "field 'preview'", KwaiImageView.class);
        // This lookup checks no type, so any kind of view can serve as the border.
        target.previewBorder = Utils.findRequiredView(source, 2131495007, "field 'previewBorder'");
        target.label = Utils.findRequiredViewAsType(source, 2131494922, "field 'label'", TextView.class);
        target.videoMarker = Utils.findRequiredViewAsType(source, 2131495303, "field 'videoMarker'", LinearLayout.class);
        target.previewWrapper = Utils.findRequiredViewAsType(source, 2131495158, "field 'previewWrapper'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PhotoGridItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.preview = null;
        target.previewBorder = null;
        target.label = null;
        target.videoMarker = null;
        target.previewWrapper = null;
    }
}
