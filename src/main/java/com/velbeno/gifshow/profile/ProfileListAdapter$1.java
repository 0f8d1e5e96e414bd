/*
 * Click handler for one photo cover that opens the photo through the adapter and then logs the
 * click.
 */
package com.velbeno.gifshow.profile;

import android.view.View;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.widget.ActionBarClickListener;

final class ProfileListAdapter$1 extends ActionBarClickListener {
    final ProfileListAdapter adapter;
    final Photo photo;

    ProfileListAdapter$1(ProfileListAdapter profileListAdapter, Photo photo) {
        this.adapter = profileListAdapter;
        this.photo = photo;
    }

    @Override
    public final void doClick(View view) {
        this.adapter.onPhotoClick(this.photo, view);
        // The logged position is the photo's index in items, and it is -1 if the photo is no
        // longer there when clicked.
        ProfileClickLogger.logPhotoClick(this.photo, this.adapter.fragment.user.getId(), this.adapter.items.indexOf(this.photo));
    }
}
