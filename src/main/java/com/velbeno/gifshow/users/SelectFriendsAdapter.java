/*
 * Adapter for the friend list in which every row uses a SelectFriendsPresenter and all rows share
 * one LinkedHashSet of selected users, iterated in the order they were picked. In checkable mode a
 * row click toggles its user, and the action bar's right button is enabled only while the set is
 * not empty. Otherwise the first click adds the user and ends the activity with the selection as
 * its result. Binding fills the checkbox, a recently used label, the avatar, the name and the
 * verified badge.
 */
package com.velbeno.gifshow.users;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.EdgeSlopUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;

public final class SelectFriendsAdapter extends RecyclerPresenterAdapter<User> {
    final boolean checkable;
    /**
     * SelectFriendsActivity reads this set when its done button is pressed.
     */
    final Set<User> selected = new LinkedHashSet<>();

    class SelectFriendsPresenter extends RecyclerPresenter {
        @BindView(2131493085)
        CheckBox mCheckedView;
        @BindView(2131492967)
        KwaiImageView mAvatarView;
        @BindView(2131493758)
        TextView mNameView;
        @BindView(2131494542)
        ImageView mVipBadgeView;
        @BindView(2131493608)
        TextView mLatestUsedView;
        View rightButton;

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Binds the annotated fields against this row's root view.
            ButterKnife.bind(this, rootView);
        }

        @OnClick({2131493583})
        void onItemClick() {
            // A user who is already selected is unchecked and removed.
            if (SelectFriendsAdapter.this.selected.contains(model)) {
                SelectFriendsAdapter.this.selected.remove(model);
                mCheckedView.setChecked(false);
            } else {
                SelectFriendsAdapter.this.selected.add((User) model);
                // Checkable mode only ticks the box. Otherwise the pick is final: the result is
                // the selected users as JSON in RESULTDATA with RESULT_OK (-1), or 0 if the JSON
                // cannot be built, as with the activity's done button, and the activity then
                // finishes.
                if (SelectFriendsAdapter.this.checkable) {
                    mCheckedView.setChecked(true);
                } else {
                    if (SelectFriendsAdapter.this.selected.size() == 0) {
                        getActivity().setResult(0);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("RESULTDATA", User.toJsonArray(SelectFriendsAdapter.this.selected));
                            getActivity().setResult(-1, intent);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            getActivity().setResult(0);
                        }
                    }
                    getActivity().finish();
                }
            }
            updateActionButton();
        }

        /**
         * Needs rightButton, which onBind sets, so a row must be bound before it is clicked.
         * Example: selecting a first user makes the size 1 and enables the button; removing that
         * user makes it 0 and disables it.
         */
        private void updateActionButton() {
            if (SelectFriendsAdapter.this.checkable) {
                if (selected.size() > 0) {
                    this.rightButton.setEnabled(true);
                } else {
                    this.rightButton.setEnabled(false);
                }
            }
        }

        @Override
        protected final void onBind(Object model, Object callerContext) {
            // Example of the label rule: a score of 0.0 keeps it gone, while 0.5 makes it visible.
            int visibility = View.GONE;
            User user = (User) model;
            super.onBind(user, callerContext);
            // INVISIBLE keeps the checkbox's space, so rows
            // stay aligned when it is hidden.
            this.mCheckedView.setVisibility(SelectFriendsAdapter.this.checkable ? View.VISIBLE : View.INVISIBLE);
            // Reads the shared set, so a recycled row shows its own user's state, not the previous
            // user's.
            this.mCheckedView.setChecked(SelectFriendsAdapter.this.selected.contains(user));
            TextView textView = this.mLatestUsedView;
            if (user.score > 0.0d) {
                visibility = View.VISIBLE;
            }
            textView.setVisibility(visibility);
            this.mAvatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
            this.mNameView.setText(user.getName());
            this.mVipBadgeView.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
            // Special-verified users get their own badge drawable; other verified users get the
            // standard one.
            if (user.isVerified()) {
                this.mVipBadgeView.setVisibility(View.VISIBLE);
                if (user.isSpecialVerified()) {
                    this.mVipBadgeView.setImageResource(R.drawable.select_friends_special_verified);
                } else {
                    this.mVipBadgeView.setImageResource(R.drawable.select_friends_verified);
                }
            } else {
                this.mVipBadgeView.setVisibility(View.GONE);
            }
            // Fetched from the hosting activity's action bar on each bind.
            this.rightButton = ((KwaiActionBar) getActivity().findViewById(2131493045)).getRightButton();
            updateActionButton();
        }
    }

    @Override
    protected final View createItemView(ViewGroup viewGroup, int i) {
        return EdgeSlopUtils.inflateView(viewGroup, R.layout.select_friends_item);
    }

    public SelectFriendsAdapter(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    protected final RecyclerPresenter<User> createPresenter(int i) {
        return new SelectFriendsPresenter();
    }
}
