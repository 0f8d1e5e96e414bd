/*
 * Marks an image item with a type icon: atlas, then long image, then plain image, checked in that
 * order. Items that are not images leave the icon hidden.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class IconStatePresenter extends RecyclerPresenter<Photo> {

    @Override
    protected final void onBindItem(Photo p_item, Object callerContext) {
        Photo photo = p_item;
        // Hiding first resets a recycled view, so an earlier image item's icon does not stay on a
        // non-image item.
        findViewById(R.id.photo_type_icon).setVisibility(View.GONE);
        if (photo.isImage()) {
            ImageView icon = (ImageView) findViewById(R.id.photo_type_icon);
            if (Photo.isAuthorTypeOne(photo)) {
                icon.setImageResource(R.drawable.photo_type_atlas_icon);
            } else if (Photo.isAuthorTypeTwo(mModel)) {
                icon.setImageResource(R.drawable.photo_type_long_icon);
            } else {
                icon.setImageResource(R.drawable.photo_type_image_icon);
            }
            icon.setVisibility(View.VISIBLE);
        }
    }
}
