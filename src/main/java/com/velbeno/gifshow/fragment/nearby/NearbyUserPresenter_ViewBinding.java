/*
 * Binds NearbyUserPresenter's view fields to views inside an item view. Clicks on the follow
 * layout, avatar and follow button go to the presenter's handlers through debouncing listeners.
 * unbind undoes this: it clears each bound field and the three click listeners, and a second call
 * throws.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class NearbyUserPresenter_ViewBinding implements Unbinder {
    private NearbyUserPresenter target;
    /**
     * These three views are kept so unbind can remove their listeners after the presenter's fields
     * have been nulled.
     */
    private View followLayoutView;
    private View avatarView;
    private View followView;

    public NearbyUserPresenter_ViewBinding(final NearbyUserPresenter target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing. The description string is used in that
        // error message.
        View followLayout = Utils.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout' and method 'onFollowLayoutClick'");
        target.mFollowLayout = followLayout;
        followLayoutView = followLayout;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // runs the handler only once.
        followLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onFollowLayoutClick();
            }
        });
        View avatar = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'onAvatarClick'");
        // castView throws if the avatar view is not a KwaiImageView.
        target.mAvatarView = Utils.castView(avatar, R.id.avatar, "field 'mAvatarView'", KwaiImageView.class);
        avatarView = avatar;
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onAvatarClick();
            }
        });
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mNameView'", TextView.class);
        target.mVipBadgeView = Utils.findRequiredViewAsType(source, R.id.vip_badge, "field 'mVipBadgeView'", ImageView.class);
        View follow = Utils.findRequiredView(source, R.id.follow, "field 'mFollowView' and method 'onFollowClick'");
        target.mFollowView = Utils.castView(follow, R.id.follow, "field 'mFollowView'", TextView.class);
        followView = follow;
        follow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onFollowClick();
            }
        });
        // The right arrow is bound as a plain View, with no type check and no listener.
        target.mRightArrowView = Utils.findRequiredView(source, R.id.right_arrow, "field 'mRightArrowView'");
        target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationText'", TextView.class);
    }

    @Override
    public void unbind() {
        NearbyUserPresenter target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFollowLayout = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mVipBadgeView = null;
        target.mFollowView = null;
        target.mRightArrowView = null;
        target.mLocationText = null;
        // Removing the listeners stops these views from holding the presenter through their click
        // callbacks.
        this.followLayoutView.setOnClickListener(null);
        this.followLayoutView = null;
        this.avatarView.setOnClickListener(null);
        this.avatarView = null;
        this.followView.setOnClickListener(null);
        this.followView = null;
    }
}
