/*
 * Wires a RecommendUserPresenter to the views of one card. The constructor finds each required
 * view under the given root and stores it in the presenter's fields. It also hooks three of those
 * views to the presenter's click handlers. The three clickable views are kept here as well, so
 * that unbind can detach their listeners and clear every field the constructor set. Unbind must
 * come after the constructor and may run only once.
 */
package com.velbeno.gifshow.fragment.nearby;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class NearbyReUserAdapter$RecommendUserPresenter_ViewBinding implements Unbinder {
    /**
     * The presenter being bound; unbind sets this to null, and that null marks the bindings as
     * already cleared.
     */
    private NearbyReUserAdapter.RecommendUserPresenter target;
    /**
     * These three views are kept only so unbind can remove the click listener set on each one.
     */
    private View followLayoutView;
    private View followView;
    private View closeView;

    public NearbyReUserAdapter$RecommendUserPresenter_ViewBinding(final NearbyReUserAdapter.RecommendUserPresenter target, View source) {
        this.target = target;
        // A required lookup: when no view with this id exists under source, the call fails with an
        // error that quotes the description string, so the constructor never leaves a field
        // silently null.
        View view = Utils.findRequiredView(source, 2131495140, "field 'mFollowLayout' and method 'onFollowLayoutClick'");
        target.mFollowLayout = view;
        this.followLayoutView = view;
        // Butter Knife's debouncing listener drops repeat clicks that come too close together,
        // then calls the presenter's handler; the clicked view passed in is not used.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFollowLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, 2131495301, "field 'mFollowView' and method 'onFollowClick'");
        target.mFollowView = view;
        this.followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFollowClick();
            }
        });
        // Typed lookups also check that the found view is of the given class before it is
        // assigned.
        target.mAvatarView = Utils.findRequiredViewAsType(source, 2131495068, "field 'mAvatarView'", KwaiImageView.class);
        target.mAvatarBg = Utils.findRequiredViewAsType(source, 2131495447, "field 'mAvatarBg'", KwaiImageView.class);
        target.mSexImage = Utils.findRequiredViewAsType(source, 2131495448, "field 'mSexImage'", KwaiImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, 2131495118, "field 'mNameView'", TextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, 2131493041, "field 'mTextView'", TextView.class);
        target.mFollowText = Utils.findRequiredViewAsType(source, 2131495079, "field 'mFollowText'", TextView.class);
        view = Utils.findRequiredView(source, 2131494833, "field 'mClose' and method 'onCloseClick'");
        target.mClose = view;
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCloseClick();
            }
        });
        target.mMoreBox = Utils.findRequiredViewAsType(source, 2131495449, "field 'mMoreBox'", RelativeLayout.class);
        target.mMore1 = Utils.findRequiredViewAsType(source, 2131495450, "field 'mMore1'", KwaiImageView.class);
        target.mMore2 = Utils.findRequiredViewAsType(source, 2131495451, "field 'mMore2'", KwaiImageView.class);
        target.mMore3 = Utils.findRequiredViewAsType(source, 2131495452, "field 'mMore3'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local first lets a second call see null and throw, instead of
        // clearing twice.
        NearbyReUserAdapter.RecommendUserPresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFollowLayout = null;
        target.mFollowView = null;
        target.mAvatarView = null;
        target.mAvatarBg = null;
        target.mSexImage = null;
        target.mNameView = null;
        target.mTextView = null;
        target.mFollowText = null;
        target.mClose = null;
        target.mMoreBox = null;
        target.mMore1 = null;
        target.mMore2 = null;
        target.mMore3 = null;
        // Detaching the listeners drops the references to the presenter that the anonymous
        // listeners hold, since the views may outlive it.
        this.followLayoutView.setOnClickListener(null);
        this.followLayoutView = null;
        this.followView.setOnClickListener(null);
        this.followView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
