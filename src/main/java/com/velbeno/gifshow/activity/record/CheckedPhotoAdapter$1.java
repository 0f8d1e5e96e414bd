/*
 * Per-row click listener that forwards the click, the position and the view holder to the
 * adapter's ItemClickListener, and does nothing if the adapter has none.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CheckedPhotoAdapter$1 implements View.OnClickListener {
    final CheckedPhotoAdapter adapter;
    /**
     * This is the position at the row's last bind, not a live adapter position.
     */
    final int val$position;
    final CheckedPhotoAdapter$ViewHolder val$viewHolder;

    CheckedPhotoAdapter$1(CheckedPhotoAdapter adapter, int position, CheckedPhotoAdapter$ViewHolder viewHolder) {
        this.adapter = adapter;
        this.val$position = position;
        this.val$viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(view, this.val$position, this.val$viewHolder);
        }
    }
}
