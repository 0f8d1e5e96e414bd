/*
 * Shows a countdown badge on a feed item only when the item's user id equals the signed-in user's
 * id, picking one of six stage images from how far the current time has moved past the photo's
 * timestamp. When the experiment flag is on, the stage goes into the Fresco overlay of a
 * KwaiImageView; otherwise it becomes the plain ImageView's image.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.experiment.ExperimentHelper;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class CountdownBadgePresenter extends RecyclerPresenter<Photo> {
    private final int displayMode;

    public CountdownBadgePresenter() {
        displayMode = -1;
    }

    public CountdownBadgePresenter(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected final void onBindItem(Photo p_item, Object callerContext) {
        // Items from any other user hide the badge entirely, so a recycled view never keeps a
        // badge from an earlier bind.
        if (!TextUtils.equals(GifshowApplication.entityInfo.getId(),
                p_item.getUserId()) ){
            targetView.setVisibility(View.GONE);
        }
        else
        {
            long currTime = 0;
            // The badge appears only when currTime ends up positive; a photo that is not visible
            // forces it to zero.
            currTime = p_item.isPhotoVisible() ? currTime : 0;
            if (currTime > 0) {
                targetView.setVisibility(View.VISIBLE);

                long oft = System.currentTimeMillis() - p_item.timestamp;
                // interval splits the span from timestamp to currTime into six equal stages. With
                // a 60000 ms span and 25000 ms elapsed, 25000 * 6 / 60000 = 2.5, which selects
                // feed_countdown_3.
                float interval = oft * 6.0F / (currTime - p_item.timestamp);


                if (ExperimentHelper.isEnabled()) {
                    // On this path targetView must be a KwaiImageView; the stage is placed in
                    // overlay slot 0 of its drawee hierarchy, on top of whatever image it has
                    // loaded.
                    KwaiImageView iconView = (KwaiImageView) targetView;
                    GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
                    if (interval < 1) {
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_1));
                    } else if (interval < 2) {
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_2));
                    } else if (interval < 3) {
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_3));
                    } else if (interval < 4) {
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_4));
                    } else if (interval < 5) {
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_5));
                    } else {
                        // Values of 5 or more, including times past currTime, all fall to the last
                        // stage.
                        hierarchy.setOverlayImage(0, getResources().getDrawable(R.drawable.feed_countdown_6));
                    }
                }
                else {
                    // The same thresholds as the overlay branch, set as the ImageView's own image.
                    if (interval < 1) {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_1);
                    } else if (interval < 2) {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_2);
                    } else if (interval < 3) {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_3);
                    } else if (interval < 4) {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_4);
                    } else if (interval < 5) {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_5);
                    } else {
                        ((ImageView) targetView).setImageResource(R.drawable.feed_countdown_6);
                    }
                }
            } else {
                targetView.setVisibility(View.GONE);
            }
        }
    }
}
