/*
 * Connects a MusicItemClickListener's onItemClick to clicks on one view found in the bound root,
 * and disconnects it on unbind.
 */
package com.velbeno.gifshow.music.local;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocalMusicAdapter$MusicItemClickListener_ViewBinding implements Unbinder {
    private LocalMusicAdapter.MusicItemClickListener target;
    private View itemView;

    public LocalMusicAdapter$MusicItemClickListener_ViewBinding(LocalMusicAdapter.MusicItemClickListener target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131494714, "method \'onItemClick\'");
        this.itemView = view;
        // Clicks that follow another click too closely are dropped, so rapid taps call onItemClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // The view is stored so its listener can be removed here. A second unbind throws
            // because target is already null.
            this.itemView.setOnClickListener(null);
            this.itemView = null;
        }
    }
}
