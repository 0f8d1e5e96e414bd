/*
 * Binds a feed cell's overlays: a type icon, the live marker, a label whose content depends on the
 * display mode given at construction, and the author's name. Mode 0 hides the label, 1 shows the
 * caption, 2 the like count with a liked or unliked icon, 3 a formatted time, and any other value
 * hides it. Every view is set or reset on each bind, so recycled cells carry nothing over.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.EmojiTextView;

public final class StatusLabelPresenter extends RecyclerPresenter<Photo> {
    private final int displayMode;

    public StatusLabelPresenter(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected final void onBindItem(Photo p_item, Object callerContext) {
        Photo model = p_item;

        // Reset before the type check so that items which are not images end with the icon hidden.
        findViewById(R.id.photo_type_icon).setVisibility(View.GONE);
        if (model.isImage()) {
            ImageView icon = (ImageView) findViewById(R.id.photo_type_icon);
            if (Photo.isAuthorTypeOne(model)) {
                icon.setImageResource(R.drawable.photo_type_atlas_icon);
                // Atlas and long-image items also start a cover prefetch through
                // BaseDetailFragment; plain images don't.
                BaseDetailFragment.prefetchCovers(0, model, 1);
            } else if (Photo.isAuthorTypeTwo(mModel)) {
                icon.setImageResource(R.drawable.photo_type_long_icon);
                BaseDetailFragment.prefetchCovers(0, model, 1);
            } else {
                icon.setImageResource(R.drawable.photo_type_image_icon);
            }
            icon.setVisibility(View.VISIBLE);
        }

        // photo_mark is hidden on every bind.
        findViewById(R.id.photo_mark).setVisibility(View.GONE);

        // live_count_mark is hidden on both branches; only live_mark depends on whether the item
        // is a live stream.
        if (model.isLiveStream()) {
            findViewById(R.id.live_mark).setVisibility(View.VISIBLE);
            findViewById(R.id.live_count_mark).setVisibility(View.GONE);
        } else {
            findViewById(R.id.live_mark).setVisibility(View.GONE);
            findViewById(R.id.live_count_mark).setVisibility(View.GONE);
        }

        if (displayMode == 0) {
            findViewById(R.id.photo_label).setVisibility(View.GONE);
        } else if (displayMode == 2) {
            findViewById(R.id.photo_label).setVisibility(View.VISIBLE);
            // A zero or negative count shows empty text instead of a number, leaving only the like
            // icon.
            if (model.meta.likeCount <= 0) {
                ((TextView) findViewById(R.id.photo_label)).setText("");
            } else {
                ((TextView) findViewById(R.id.photo_label)).setText(String.valueOf(model.meta.likeCount));
            }
            ((TextView) findViewById(R.id.photo_label)).setCompoundDrawablesWithIntrinsicBounds(model.isLiked() ? R.drawable.feed_liked_count : R.drawable.feed_like_count, 0, 0, 0);
        } else if (displayMode == 3) {
            ((TextView) findViewById(R.id.photo_label)).setVisibility(View.VISIBLE);
            // A non-positive timestamp uses INVISIBLE, which keeps the label's space in the
            // layout, unlike GONE.
            if (model.timestamp <= 0) {
                findViewById(R.id.photo_label).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) findViewById(R.id.photo_label)).setText(TimeFormatter.formatTime(GifshowApplication.getInstance(), model.timestamp));
                ((TextView) findViewById(R.id.photo_label)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (displayMode == 1) {
            String caption = model.caption;
            // A null or empty caption falls back to a fixed string resource.
            if (TextUtils.isEmpty(caption)) {
                caption = getString(2131166789);
            }
            findViewById(R.id.photo_label).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.photo_label)).setText(caption);
            ((TextView) findViewById(R.id.photo_label)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_caption_icon, 0, 0, 0);
        } else {
            // Any mode outside 0 to 3 hides the label.
            findViewById(R.id.photo_label).setVisibility(View.GONE);
        }

        ((EmojiTextView) findViewById(R.id.photo_user_name)).setText(model.meta.user.getName());
    }
}
