/*
 * Row holder for a checked photo: ButterKnife fills its number label and image view from the @Bind
 * ids when the holder is built.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;

class CheckedPhotoAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @Bind({R.id.kv})
    TextView label;
    @Bind({R.id.qs})
    KwaiImageView photo;

    public CheckedPhotoAdapter$ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public final void updateLabel() {
        // Shows the one-based adapter position; while a layout is pending, getAdapterPosition is
        // -1 (NO_POSITION), so the label would read 0.
        this.label.setText(String.valueOf(this.getAdapterPosition() + 1));
    }
}
