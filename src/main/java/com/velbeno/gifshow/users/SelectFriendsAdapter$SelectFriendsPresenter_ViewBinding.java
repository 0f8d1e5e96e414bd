/*
 * Binds a SelectFriendsPresenter to a row view. The constructor finds five required views in the
 * source view by id and stores them in the presenter's fields, then routes clicks on one more view
 * to onItemClick. unbind reverses this, nulling the fields and removing the listener.
 */
package com.velbeno.gifshow.users;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class SelectFriendsAdapter$SelectFriendsPresenter_ViewBinding implements Unbinder {
    private SelectFriendsAdapter.SelectFriendsPresenter target;
    private View itemClickView;

    public SelectFriendsAdapter$SelectFriendsPresenter_ViewBinding(final SelectFriendsAdapter.SelectFriendsPresenter target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the view is missing or of another type;
        // the string names the field in that message.
        target.mCheckedView = Utils.findRequiredViewAsType(source, 2131495284, "field 'mCheckedView'", CheckBox.class);
        target.mLatestUsedView = Utils.findRequiredViewAsType(source, 2131495283, "field 'mLatestUsedView'", TextView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, 2131495063, "field 'mAvatarView'", KwaiImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, 2131495113, "field 'mNameView'", TextView.class);
        target.mVipBadgeView = Utils.findRequiredViewAsType(source, 2131495137, "field 'mVipBadgeView'", ImageView.class);
        View view = Utils.findRequiredView(source, 2131494714, "method 'onItemClick'");
        this.itemClickView = view;
        // The debouncing listener collapses rapid repeated clicks into one onItemClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        SelectFriendsAdapter.SelectFriendsPresenter selectFriendsPresenter = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (selectFriendsPresenter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            selectFriendsPresenter.mCheckedView = null;
            selectFriendsPresenter.mLatestUsedView = null;
            selectFriendsPresenter.mAvatarView = null;
            selectFriendsPresenter.mNameView = null;
            selectFriendsPresenter.mVipBadgeView = null;
            // Removing the listener drops the view's reference to the presenter.
            this.itemClickView.setOnClickListener(null);
            this.itemClickView = null;
        }
    }
}
