/*
 * Handles taps on the checked-photos strip. A tap on a valid row removes that clip from
 * checkedAdapter, queues the photo grid's refreshTask on the main thread so grid rows rebind with
 * payloads, and then tells the fragment its selection changed.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.utility.AppUtils;

final class PhotoPickClickListener implements ItemClickListener {
    private final PhotoPickFragment fragment;

    PhotoPickClickListener(PhotoPickFragment photoPickFragment) {
        this.fragment = photoPickFragment;
    }

    @Override
    public final void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
        PhotoPickFragment fragment = this.fragment;
        CheckedPhotoAdapter.ViewHolder viewHolder2 = (CheckedPhotoAdapter.ViewHolder) viewHolder;
        // getAdapterPosition returns -1 for a holder that is already removed or not yet laid out,
        // so such taps do nothing.
        if (viewHolder2.getAdapterPosition() < fragment.checkedAdapter.getItemCount() && viewHolder2.getAdapterPosition() >= 0) {
            if (((ClipInput) fragment.checkedAdapter.getItem(viewHolder2.getAdapterPosition())) != null) {
                fragment.checkedAdapter.removeItemAt(viewHolder2.getAdapterPosition());
                PhotoPickAdapter photoAdapter = fragment.photoAdapter;
                fragment.checkedAdapter.getItemCount();
                AppUtils.runOnMainThread(photoAdapter.refreshTask);
            }
            fragment.notifySelectionChanged();
        }
    }
}
