/*
 * Holds the views of one cell in the photo grid; the constructor binds the annotated fields
 * through ButterKnife, so preview, border, label, video marker and wrapper are filled as soon as
 * the holder exists.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class PhotoGridItemViewHolder extends RecyclerView.ViewHolder {
    @Bind({R.id.hs})
    KwaiImageView preview;
    @Bind({R.id.r6})
    View previewBorder;
    @Bind({R.id.kv})
    TextView label;
    @Bind({R.id.tx})
    LinearLayout videoMarker;
    @Bind({R.id.tw})
    RelativeLayout previewWrapper;

    public PhotoGridItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
