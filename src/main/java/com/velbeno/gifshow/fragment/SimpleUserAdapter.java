/*
 * Binds each QUser into an inflated simple_user_item row through a ViewFinder; the follow button
 * hands its click back to the owning SimpleUserListFragment, which does the follow.
 */
package com.velbeno.gifshow.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.util.ViewFinder;

/**
 * The rows of a SimpleUserListFragment: avatar, name, the user's text, and a follow button for
 * users not yet followed (never for oneself) that follows through the fragment.
 */
final class SimpleUserAdapter extends HolderListAdapter<QUser> {
    final SimpleUserListFragment fragment;

    SimpleUserAdapter(SimpleUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ViewFinder createViewHolder(int position, ViewGroup parent) {
        return new ViewFinder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_item, parent, false));
    }

    @Override
    protected void bindViewHolder(int position, ViewFinder holder) {
        final QUser user = getItem(position);
        ((KwaiImageView) holder.findView(R.id.avatar)).setUserAvatar(user, HeadImageSize.MIDDLE);
        ((TextView) holder.findView(R.id.name)).setText(user.getName());
        TextView description = holder.findView(R.id.description);
        description.setText(user.getText());
        // An empty or null text hides the line (GONE), so the row closes up instead of keeping a
        // blank gap.
        description.setVisibility(TextUtils.isEmpty(user.getText()) ? View.GONE : View.VISIBLE);
        View follow = holder.findView(R.id.follow);
        // When logged out nobody counts as oneself, because isLogined is checked before the ids
        // are compared; equals is called on the user's id.
        boolean self = App.entityInfo.isLogined() && user.getId().equals(App.entityInfo.getId());
        follow.setVisibility(self || user.isFollowingOrFollowRequesting() ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row follows the user it now shows,
        // not the one it was built for.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.follow(user);
            }
        });
    }
}
