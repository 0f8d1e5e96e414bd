/*
 * Wires one album row into its presenter: the constructor finds the label, count and cover views
 * by id, stores them in the presenter's fields, and makes the select view call selectAlbum on
 * click. unbind undoes all of this and can run only once.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class AlbumListFragment$AlbumListPresenter_ViewBinding implements Unbinder {
    private AlbumListFragment.AlbumListPresenter presenter;
    private View selectAlbumView;

    public AlbumListFragment$AlbumListPresenter_ViewBinding(final AlbumListFragment.AlbumListPresenter alpresenter, View view) {
        super();
        this.presenter = alpresenter;
        alpresenter.mLabelView= Utils.findRequiredViewAsType(view, 2131494916, "field \'mLabelView\'", TextView.class);
        alpresenter.mPhotoCountView = Utils.findRequiredViewAsType(view, R.id.album_photo_count, "field \'mPhotoCountView\'", TextView.class);
        alpresenter.mImageView= Utils.findRequiredViewAsType(view, 2131493571, "field \'mImageView\'", KwaiImageView.class);
        // The select view is kept in a field because unbind must remove its listener.
        View selectAlbumView = Utils.findRequiredView(view, 2131494714, "method \'selectAlbum\'");
        this.selectAlbumView = selectAlbumView;
        // The debouncing listener ignores further clicks until a re-enable posted by the previous
        // click has run on the main thread, so a quick double tap selects once.
        selectAlbumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                alpresenter.selectAlbum();
            }
        });
    }

    @Override
    public void unbind() {
        AlbumListFragment.AlbumListPresenter alpresenter = this.presenter;
        // A null presenter means unbind already ran; the second call throws instead of clearing
        // twice.
        if (alpresenter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.presenter = null;
            alpresenter.mLabelView = null;
            alpresenter.mPhotoCountView = null;
            alpresenter.mImageView = null;
            this.selectAlbumView.setOnClickListener(null);
            this.selectAlbumView = null;
        }
    }
}
