/*
 * Fills the five view fields of a photo grid cell holder from its item view, and clears them again
 * on unbind; ButterKnife finds this binder for the holder by class name. bind must run before any
 * field is read, and after unbind every field is null until the holder is bound again.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class PhotoGridItemViewHolder$$ViewBinder<T extends PhotoGridItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is absent, and
        // castView does the same for a wrong view type, so a layout missing any of these five ids
        // fails at bind time rather than later.
        target.preview = (KwaiImageView) finder.castView((View) finder.findRequiredView(source, R.id.hs, "field 'preview'"), R.id.hs, "field 'preview'");
        target.previewBorder = (View) finder.findRequiredView(source, R.id.r6, "field 'previewBorder'");
        target.label = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.kv, "field 'label'"), R.id.kv, "field 'label'");
        target.videoMarker = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.tx, "field 'videoMarker'"), R.id.tx, "field 'videoMarker'");
        target.previewWrapper = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tw, "field 'previewWrapper'"), R.id.tw, "field 'previewWrapper'");
    }

    @Override
    public void unbind(T target) {
        target.preview = null;
        target.previewBorder = null;
        target.label = null;
        target.videoMarker = null;
        target.previewWrapper = null;
    }
}
