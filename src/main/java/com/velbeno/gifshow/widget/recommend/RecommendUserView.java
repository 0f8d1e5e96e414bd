/*
 * Shows one user as an avatar above a single-line name in a centred vertical column, and keeps
 * that user for getUser. bind swaps the content at once. bindAnimated fades the view out over 200
 * ms, binds the new user once the view is faded, then fades it back in over 200 ms.
 */
package com.velbeno.gifshow.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;

/**
 * One recommended user of the profile header: the avatar above the name. bindAnimated fades the
 * slot out and back in with the user who replaces the shown one.
 */
public class RecommendUserView extends LinearLayout {
    private final KwaiImageView avatarView;
    private final TextView nameView;
    private User user;

    public RecommendUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 48 dp converted to pixels and truncated; at a density of 3.0 the avatar is 144
        // px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        this.avatarView = new KwaiImageView(context);
        addView(this.avatarView, new LayoutParams(size, size));
        this.nameView = new TextView(context);
        this.nameView.setSingleLine(true);
        addView(this.nameView, new LayoutParams(-2, -2));
    }

    public User getUser() {
        return this.user;
    }

    public void bind(User user) {
        this.user = user;
        this.avatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
        this.nameView.setText(user.getName());
    }

    /**
     * getUser still returns the old user until the fade-out ends. The end action runs only if the
     * fade-out finishes normally, so a cancelled fade never rebinds.
     */
    public void bindAnimated(final User user) {
        animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                bind(user);
                animate().alpha(1.0f).setDuration(200);
            }
        });
    }
}
