/*
 * ButterKnife binder for the checked-photo row holder. bind finds the label TextView and the photo
 * KwaiImageView by id and casts them, and fails with the quoted field name if either view is
 * missing. unbind clears both fields.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class CheckedPhotoAdapter$ViewHolder$$ViewBinder<T extends CheckedPhotoAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.label = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.kv, "field 'label'"), R.id.kv, "field 'label'");
        holder.photo = (KwaiImageView) finder.castView((View) finder.findRequiredView(source, R.id.qs, "field 'photo'"), R.id.qs, "field 'photo'");
    }

    @Override
    public void unbind(T holder) {
        holder.label = null;
        holder.photo = null;
    }
}
