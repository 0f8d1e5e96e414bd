/*
 * Holds the views of one photo grid cell: the preview image and its wrapper, the select button and
 * its wrapper, and a disable mask. ButterKnife binds all of them from the item view in the
 * constructor. cameraView is public and not assigned here.
 */
package com.velbeno.gifshow.message.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.image.KwaiImageView;

public class MessagePickPhotoItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131493959)
    KwaiImageView mPreview;
    @BindView(2131494152)
    View mSelectWrapper;
    @BindView(2131494149)
    Button mSelectBtn;
    @BindView(2131493240)
    View mDisableMask;
    @BindView(2131493969)
    View mPreviewWrapper;

    public CameraView cameraView;

    public MessagePickPhotoItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
