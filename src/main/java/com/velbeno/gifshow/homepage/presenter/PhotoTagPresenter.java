/*
 * Shows a badge on image photos, choosing one of three drawables by author type, and hides the
 * view for anything else. For both author types it also calls BaseDetailFragment.prefetchCovers
 * for the photo.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.view.View;
import android.widget.ImageView;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

public final class PhotoTagPresenter extends RecyclerPresenter {
    public PhotoTagPresenter() {
        super();
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        Photo photo = (Photo)item;
        if(photo != null && photo.isImage()) {
            // The first author type is checked first, so a photo matching both checks gets the
            // first drawable.
            if(Photo.isAuthorTypeOne(photo)) {
                ((ImageView)this.view).setImageResource(2131297984);
                BaseDetailFragment.prefetchCovers(0, photo, 1);
            }
            else if(Photo.isAuthorTypeTwo(photo)) {
                ((ImageView)this.view).setImageResource(2131297990);
                BaseDetailFragment.prefetchCovers(0, photo, 1);
            }
            else {
                ((ImageView)this.view).setImageResource(2131297992);
            }

            // VISIBLE is set on every bind because a recycled view may have been hidden (GONE) by an
            // earlier item.
            this.view.setVisibility(View.VISIBLE);
        }
        else {
            // A null photo or a photo that is not an image hides the badge.
            this.view.setVisibility(View.GONE);
        }
    }
}
