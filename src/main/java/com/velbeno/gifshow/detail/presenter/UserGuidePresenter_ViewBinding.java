/*
 * ButterKnife binding for UserGuidePresenter. The constructor looks up the two required views by
 * numeric id in the source view and stores them in the target's fields. unbind clears both fields
 * and the target, and throws if it is called a second time.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserGuidePresenter_ViewBinding implements Unbinder {
    private UserGuidePresenter target;

    public UserGuidePresenter_ViewBinding(UserGuidePresenter target, View source) {
        this.target = target;

        // findRequiredView throws if the view is absent; the string names the field in that error
        // message.
        target.mPlayerView = Utils.findRequiredView(source, 2131494945, "field 'mPlayerView'");
        target.mFollowView = Utils.findRequiredView(source, 2131495069, "field 'mFollowView'");
    }

    @Override
    public void unbind() {
        UserGuidePresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.mFollowView = null;
    }
}
