/*
 * Click handler for the dialog that PhotosPreviewFragment.onBackPressed shows. It logs "cancel",
 * sets RESULT_OK (-1) with finish_record false on the host activity, then finishes that activity.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final PhotosPreviewFragment fragment;

    CancelClickListener(PhotosPreviewFragment photosPreviewFragment) {
        this.fragment = photosPreviewFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.logEvent("cancel");
        this.fragment.getActivity().setResult(-1, new Intent().putExtra("finish_record", false));
        this.fragment.getActivity().finish();
    }
}
