/*
 * Shows one of two info toasts, chosen by whether the fragment's type is ATLAS; the fragment posts
 * it once through its radio group.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.util.ToastUtil;

final class ToastRunnable implements Runnable {
    final PhotosPreviewFragment fragment;

    ToastRunnable(PhotosPreviewFragment photosPreviewFragment) {
        this.fragment = photosPreviewFragment;
    }

    @Override
    public final void run() {
        ToastUtil.info(this.fragment.type == MultiplePhotosProject.Type.ATLAS ? 2131165304 : 2131166016, new Object[0]);
    }
}
