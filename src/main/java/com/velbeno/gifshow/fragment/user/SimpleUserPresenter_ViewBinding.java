/*
 * Assigns SimpleUserPresenter's seven view fields by id. Taps on the follow layout, avatar and
 * follow button go to its three handlers through debouncing listeners. The three clickable views
 * are kept so unbind can remove their listeners after nulling the presenter's fields.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class SimpleUserPresenter_ViewBinding implements Unbinder {
    private SimpleUserPresenter target;

    /**
     * Held only so that unbind can detach the click listeners.
     */
    private View followLayoutView;
    private View followView;
    private View avatarView;

    public SimpleUserPresenter_ViewBinding(final SimpleUserPresenter target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the message names the field and method that depend on it.
        view = Utils.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout' and method 'onFollowLayoutClick'");
        target.mFollowLayout = view;
        followLayoutView = view;
        // The debouncing listener drops a tap that comes right after another ButterKnife click, so
        // a double tap does not open two profiles.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFollowLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView' and method 'onAvatarClick'");
        // castView throws unless the found view is a KwaiImageView.
        target.mAvatarView = Utils.castView(view, R.id.avatar, "field 'mAvatarView'", KwaiImageView.class);
        avatarView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onAvatarClick();
            }
        });

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mVipBadgeView = Utils.findRequiredViewAsType(source, R.id.living_icon_image, "field 'mVipBadgeView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.follow, "field 'mFollowView' and method 'onFollowClick'");
        target.mFollowView = Utils.castView(view, R.id.follow, "field 'mFollowView'", TextView.class);
        followView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFollowClick();
            }
        });

        // The arrow is kept as a plain View, so it needs no cast.
        target.mRightArrowView = Utils.findRequiredView(source, R.id.right_arrow, "field 'mRightArrowView'");

        target.mDetailView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDetailView'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleUserPresenter target = this.target;
        // Only one unbind is allowed; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowLayout = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mVipBadgeView = null;
        target.mFollowView = null;
        target.mRightArrowView = null;
        target.mDetailView = null;
        // Removing the listeners stops the views from calling into a presenter whose fields are
        // now null.
        followLayoutView.setOnClickListener(null);
        followLayoutView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;

    }
}
