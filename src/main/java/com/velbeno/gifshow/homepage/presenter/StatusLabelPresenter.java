package com.velbeno.gifshow.homepage.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.EmojiTextView;

/**
 * Binds the type icon, the live markers, a label chosen by displayMode, and the user name for one
 * feed Photo.
 */
public final class StatusLabelPresenter extends RecyclerPresenter<Photo> {
    private final int displayMode;

    public StatusLabelPresenter(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected final void onBindItem(Photo p_item, Object callerContext) {
        Photo model = p_item;

        // The icon is hidden first so a recycled row that held an image item stops showing it for
        // a non-image one.
        findViewById(2131494771).setVisibility(View.GONE);
        if (model.isImage()) {
            ImageView icon = (ImageView) findViewById(2131494771);
            // Only the first two author types prefetch covers; the fallback only sets the icon.
            if (Photo.isAuthorTypeOne(model)) {
                icon.setImageResource(2131297984);
                BaseDetailFragment.prefetchCovers(0, model, 1);
            } else if (Photo.isAuthorTypeTwo(mModel)) {
                icon.setImageResource(2131297990);
                BaseDetailFragment.prefetchCovers(0, model, 1);
            } else {
                icon.setImageResource(2131297992);
            }
            icon.setVisibility(View.VISIBLE);
        }

        findViewById(2131495209).setVisibility(View.GONE);

        if (model.isLiveStream()) {
            findViewById(2131495210).setVisibility(View.VISIBLE);
            findViewById(2131495211).setVisibility(View.GONE);
        } else {
            findViewById(2131495210).setVisibility(View.GONE);
            findViewById(2131495211).setVisibility(View.GONE);
        }

        // displayMode 0 hides the label, 2 shows the like count with a liked or unliked icon, 3
        // shows the formatted time, and 1 shows the text; any other value hides it.
        if (displayMode == 0) {
            findViewById(2131495213).setVisibility(View.GONE);
        } else if (displayMode == 2) {
            findViewById(2131495213).setVisibility(View.VISIBLE);
            // A count of zero or less shows empty text rather than "0".
            if (model.meta.likeCount <= 0) {
                ((TextView) findViewById(2131495213)).setText("");
            } else {
                ((TextView) findViewById(2131495213)).setText(String.valueOf(model.meta.likeCount));
            }
            ((TextView) findViewById(2131495213)).setCompoundDrawablesWithIntrinsicBounds(model.isLiked() ? 2131298114 : 2131298113, 0, 0, 0);
        } else if (displayMode == 3) {
            ((TextView) findViewById(2131495213)).setVisibility(View.VISIBLE);
            // A non-positive timestamp uses INVISIBLE, which keeps the label's space in the
            // layout, unlike GONE.
            if (model.timestamp <= 0) {
                findViewById(2131495213).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) findViewById(2131495213)).setText(TimeFormatter.formatTime(GifshowApplication.getInstance(), model.timestamp));
                ((TextView) findViewById(2131495213)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (displayMode == 1) {
            String caption = model.caption;
            // Null or empty text falls back to a string resource.
            if (TextUtils.isEmpty(caption)) {
                caption = getString(2131166789);
            }
            findViewById(2131495213).setVisibility(View.VISIBLE);
            ((TextView) findViewById(2131495213)).setText(caption);
            ((TextView) findViewById(2131495213)).setCompoundDrawablesWithIntrinsicBounds(2131298117, 0, 0, 0);
        } else {
            findViewById(2131495213).setVisibility(View.GONE);
        }

        ((EmojiTextView) findViewById(2131495212)).setText(model.meta.user.getName());
    }
}
