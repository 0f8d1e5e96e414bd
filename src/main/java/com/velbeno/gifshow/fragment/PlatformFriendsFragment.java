/*
 * Base for lists of a user's friends from a social platform, wired to its own loading controller
 * and a SimpleUserAdapter. Follow sources are tagged by the platform named in the activity's
 * "type" extra. The fragment registers on the default EventBus once its activity exists and
 * unregisters when its view goes. On each follow result it updates the matching list item and
 * dismisses progressDialog.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;

import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.model.response.StartupResponse;

import de.greenrobot.event.EventBus;

public abstract class PlatformFriendsFragment extends SimpleUserListFragment {
    @Override
    public final LoadCallback createStatusHelper() {
        return new PlatformFriendsLoadingController(this, this);
    }

    @Override
    protected final HolderListAdapter<QUser> createAdapter() {
        return new SimpleUserAdapter(this);
    }

    @Override
    protected final String getFollowSource(QUser user) {
        if (this.getActivity() != null && user != null) {
            // The "type" extra must hold a StartupResponse.FriendSource; a missing extra falls
            // through to the superclass source.
            StartupResponse.FriendSource type = (StartupResponse.FriendSource) this.getActivity().getIntent().getSerializableExtra("type");
            if (type != null) {
                switch (type) {
                    case FACEBOOK: {
                        // For example, a user with id "123" gives "0_123_p204"; TWITTER and QQ
                        // differ only in the suffix.
                        return String.format("0_%s_p204", new Object[]{user.getId()});
                    }
                    case TWITTER: {
                        return String.format("0_%s_p205", new Object[]{user.getId()});
                    }
                    case QQ: {
                        return String.format("0_%s_p206", new Object[]{user.getId()});
                    }
                    // Any other FriendSource value gets the generic p202 suffix.
                    default: {
                        return String.format("0_%s_p202", new Object[]{user.getId()});
                    }
                }
            }
            return super.getFollowSource(user);
        }
        return super.getFollowSource(user);
    }

    @Override
    public void onEventMainThread(FollowResultEvent event) {
        // The list changes only on success, but the progress dialog is dismissed whether or not
        // the follow failed.
        if (event.error == null) {
            for (QUser item : this.adapter.getItems()) {
                // Only the first item with a matching id is updated; the loop stops there.
                if (item.getId().equals(event.user.getId())) {
                    item.setFollowStatus(event.user.isFollowing() ? QUserFollowStatus.FOLLOWING : QUserFollowStatus.UNFOLLOW);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Dismissed and cleared on each follow result.
     */
    ProgressFragment progressDialog;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the fragment is
        // registered only when it isn't already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
