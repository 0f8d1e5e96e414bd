/*
 * Wires the row's use button to the item click listener through Butter Knife. The constructor
 * looks the button up and routes its clicks to OnItemClick, and unbind drops the target and the
 * button's listener.
 */
package com.velbeno.gifshow.music.singer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;

public class ArtistMusicAdapter$ArtistMusicItemClickListener_ViewBinding implements Unbinder {
    private ArtistMusicAdapter.ArtistMusicItemClickListener target;
    private View useButton;

    public ArtistMusicAdapter$ArtistMusicItemClickListener_ViewBinding(final ArtistMusicAdapter.ArtistMusicItemClickListener target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the source has no use_btn view, so a layout without it fails
        // at bind time.
        view = Utils.findRequiredView(source, R.id.use_btn, "method 'OnItemClick'");
        useButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.OnItemClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.useButton.setOnClickListener(null);
            this.useButton = null;
        }
    }
}
