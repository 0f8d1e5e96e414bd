/*
 * Makes a list item's root view open the photo author's profile on tap. The launch passes the
 * preInfo and position from the DetailArgs held by the list fragment. Only the item-bind hook is
 * used; neither follow nor scroll mode is switched on.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;
import android.view.View.OnClickListener;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.ListPhotosBinding;
import com.velbeno.gifshow.entity.Photo;

public final class ListItemAvatarPresenter extends ListItemPresenter {
    /**
     * Refreshed on every bind and read at tap time, so a recycled view uses the latest item's
     * arguments.
     */
    DetailArgs detail;

    @Override
    protected final void onBindItem(Photo photo, ListPhotosBinding binding) {
        super.onBindItem(photo, binding);
        detail = ListPhotosFragment.getDetailArgs(binding.fragment);
        // Each bind installs a new listener, which replaces the previous one.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                GifshowActivity activity = (GifshowActivity) rootView.getContext();
                // sourceTag is set only for the duration of startFromPhoto.
                activity.sourceTag = "avatar";
                // Passes model, the presenter's current model, rather than the photo argument.
                ProfileActivity.startFromPhoto(activity, (Photo) model, detail.preInfo, 0, detail.position);
                activity.sourceTag = null;
            }
        });
    }
}
