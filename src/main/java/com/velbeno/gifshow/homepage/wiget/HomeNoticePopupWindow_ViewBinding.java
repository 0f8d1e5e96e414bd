/*
 * Fills the popup's eight view fields from a source view tree and clears them on unbind.
 * ButterKnife's required lookups throw when an id is missing, or when a view is not a TextView for
 * the four count fields. So construction succeeds only when all eight views are present.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeNoticePopupWindow_ViewBinding implements Unbinder {
    private HomeNoticePopupWindow target;

    public HomeNoticePopupWindow_ViewBinding(HomeNoticePopupWindow target, View source) {
        this.target = target;
        // The quoted field description is only used in the error message when a lookup fails.
        target.mLikeNumTextView = Utils.findRequiredViewAsType(source, 2131494970, "field 'mLikeNumTextView'", TextView.class);
        target.mMessageNumTextView = Utils.findRequiredViewAsType(source, 2131494972, "field 'mMessageNumTextView'", TextView.class);
        target.mCommentNumTextView = Utils.findRequiredViewAsType(source, 2131494974, "field 'mCommentNumTextView'", TextView.class);
        target.mFollowNumTextView = Utils.findRequiredViewAsType(source, 2131494976, "field 'mFollowNumTextView'", TextView.class);
        target.mLikeView = Utils.findRequiredView(source, 2131494969, "field 'mLikeView'");
        target.mMessageView = Utils.findRequiredView(source, 2131494971, "field 'mMessageView'");
        target.mCommentView = Utils.findRequiredView(source, 2131494973, "field 'mCommentView'");
        target.mFollowView = Utils.findRequiredView(source, 2131494975, "field 'mFollowView'");
    }

    @Override
    public void unbind() {
        HomeNoticePopupWindow target = this.target;
        // Unbinding works once: target is nulled below, so a second call throws here instead of
        // clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's reference is dropped before the fields are cleared, so the popup is no
        // longer held by this binding.
        this.target = null;
        target.mLikeNumTextView = null;
        target.mMessageNumTextView = null;
        target.mCommentNumTextView = null;
        target.mFollowNumTextView = null;
        target.mLikeView = null;
        target.mMessageView = null;
        target.mCommentView = null;
        target.mFollowView = null;
    }
}
