package com.velbeno.gifshow.homepage.presenter;

import android.view.View;
import android.widget.ImageView;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

/**
 * Uses the same icon logic as StatusLabelPresenter, without cover prefetching or the label.
 */
public final class IconStatePresenter extends RecyclerPresenter<Photo> {

    @Override
    protected final void onBindItem(Photo p_item, Object callerContext) {
        Photo photo = p_item;
        // Hidden up front so recycled rows for non-image items do not keep a stale icon.
        findViewById(2131494771).setVisibility(View.GONE);
        if (photo.isImage()) {
            ImageView icon = (ImageView) findViewById(2131494771);
            if (Photo.isAuthorTypeOne(photo)) {
                icon.setImageResource(2131297984);
            } else if (Photo.isAuthorTypeTwo(mModel)) {
                icon.setImageResource(2131297990);
            } else {
                icon.setImageResource(2131297992);
            }
            icon.setVisibility(View.VISIBLE);
        }
    }
}
