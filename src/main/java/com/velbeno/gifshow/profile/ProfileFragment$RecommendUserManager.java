/*
 * Runs the recommended-users panel in another user's profile header: it fetches a recommendation
 * list for the shown user, shows up to three entries in three RecommendUserView slots, and expands
 * or collapses the panel with a height animation when the action-bar button is tapped. The views
 * are bound into the fields inside loadRecommendUsers, so every view field is null until that
 * call. responseLoaded and fragment.profileLoaded form a handshake with ProfileFragment: whichever
 * of the recommendation and profile requests finishes second binds the header and refreshes the
 * slots. onFollowEvent edits the held response in place and rebinds slots as the shown users are
 * followed.
 */
package com.velbeno.gifshow.profile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.MoreRecommendUserActivity;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.users.http.RecommendUserDisplayInfoSender;
import com.velbeno.gifshow.widget.recommend.RecommendUserView;

import java.util.HashMap;
import java.util.List;

class ProfileFragment$RecommendUserManager
{
    /**
     * The held recommendation list; onFollowEvent removes and reorders its items, and it is null
     * after a failed request.
     */
    UserRecommendResponse response;
    /**
     * Set once the request has answered, with success or error; applyProfile reads it to decide
     * whether it must refresh the header itself.
     */
    boolean responseLoaded;
    @Bind({R.id.recommended_users_label})
    TextView mLabel;
    @Bind({R.id.recommended_users_layout})
    View mRecommedUsersLayout;
    @Bind({R.id.action_bar_recommend_button})
    ImageView mRecommendBtn;
    @Bind({R.id.recommended_user_1})
    RecommendUserView mRecommendLayout1;
    @Bind({R.id.recommended_user_2})
    RecommendUserView mRecommendLayout2;
    @Bind({R.id.recommended_user_3})
    RecommendUserView mRecommendLayout3;
    final ProfileFragment fragment;
    /**
     * True until the panel is first expanded; the first expansion reports the shown users and
     * clears it, and onFollowToggled only auto-opens the panel while it is still true.
     */
    boolean needsDisplayReport;

    /**
     * Only stores the fragment; no views exist yet, so refreshViews and showRecommend need
     * loadRecommendUsers to have run first.
     */
    ProfileFragment$RecommendUserManager(ProfileFragment fragment) {
        this.fragment = fragment;
        this.needsDisplayReport = true;
    }

    final void loadRecommendUsers() {
        // Must run before anything touches the fields, since this is where the header views are
        // bound into them.
        ButterKnife.bind(this, this.fragment.headerView);
        // Starts collapsed; showRecommend expands it on demand.
        this.mRecommedUsersLayout.setVisibility(View.GONE);
        this.mRecommedUsersLayout.setTag(R.id.analytics_view_wrapped, Integer.valueOf(20));
        HashMap params = new HashMap<>();
        params.put("user_id", this.fragment.user.getId());
        JsonRequest<UserRecommendResponse> request = new JsonRequest<UserRecommendResponse>(ApiEndpoints.userRecommendProfile, params, new Response.Listener<UserRecommendResponse>() {
            @Override
            public final void onResponse(UserRecommendResponse recommendResponse)
            {
                // Set first so that a profile response arriving later sees it and refreshes the
                // header through applyProfile.
                responseLoaded = true;
                // A response is taken only while nothing non-empty is held, so a non-empty list
                // already held, possibly reordered by follow events, is kept.
                if ((response == null) || (response.getItems() == null) || (response.getItems().isEmpty()))
                {
                    response = recommendResponse;
                    // Before the profile has arrived nothing is drawn here; applyProfile then does
                    // the header, background and slots because responseLoaded is already true.
                    if (fragment.profileLoaded)
                    {
                        fragment.bindHeader(false);
                        fragment.loadBackground();
                        refreshViews();
                    }
                }
            }
        }
        , new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                // The error also counts as loaded, so applyProfile still binds the header instead
                // of waiting for a result that is not coming.
                responseLoaded = true;
                error.printStackTrace();
                response = null;
                // With no list the button is hidden; the header is still bound so it leaves its
                // loading state, but the slots are not refreshed.
                mRecommendBtn.setVisibility(View.GONE);
                if (fragment.profileLoaded)
                {
                    fragment.bindHeader(false);
                    fragment.loadBackground();
                }
            }
        }
        ) {};
        request.send();
    }

    /**
     * Dereferences response, so it needs a non-null one. Example: two users bind slots 1 and 2,
     * show slot 2 and hide slot 3; slot 1 is bound but its visibility is left as it was.
     */
    final void refreshViews() {
        // An empty label from the server leaves the text already in the layout.
        if (!TextUtils.isEmpty(this.response.mLabel))
            this.mLabel.setText(this.response.mLabel);
        List<User> users = this.response.mUsers;
        if ((users != null) && (!users.isEmpty())) {
            this.mRecommendBtn.setVisibility(View.VISIBLE);
            this.mRecommendLayout1.bind(users.get(0));
            if (users.size() > 1) {
                this.mRecommendLayout2.bind(users.get(1));
                this.mRecommendLayout2.setVisibility(View.VISIBLE);
            } else {
                this.mRecommendLayout2.setVisibility(View.GONE);
            }
            if (users.size() > 2) {
                this.mRecommendLayout3.bind(users.get(2));
                this.mRecommendLayout3.setVisibility(View.VISIBLE);
            } else {
                this.mRecommendLayout3.setVisibility(View.GONE);
            }
        } else {
            // With no users the button and panel are hidden and any running panel animation is
            // cleared so it cannot make the panel visible again.
            this.mRecommendBtn.setVisibility(View.GONE);
            this.mRecommedUsersLayout.clearAnimation();
            this.mRecommedUsersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to a follow result for one of the recommended users: on success the item's status is
     * copied, and a newly followed user in one of the three visible slots is swapped for the next
     * recommendation.
     */
    final void onFollowEvent(FollowResultEvent followEvent) {
        if ((this.response == null) || (this.response.getItems() == null) || (this.response.getItems().isEmpty())) {
            return;
        }

        // Only the first item with the event's user id is handled; the return below ends the
        // method after it whatever the outcome, and a failed follow changes nothing.
        for (int index = 0; index < this.response.getItems().size(); index++) {
            User recommendedUser = this.response.getItems().get(index);
            if (!recommendedUser.getId().equals(followEvent.user.getId())) continue;
            if (followEvent.error == null) {
                recommendedUser.followStatus = followEvent.user.followStatus;
                if (recommendedUser.isFollowing()) {
                    // Replace the followed user with the next recommendation
                    this.response.getItems().remove(index);
                    // Example: items A B C D E, B followed at index 1. Removing it leaves A C D E;
                    // removing index 2 takes D, and inserting it at 1 gives A D C E, so slot 2
                    // shows D while slots 1 and 3 keep A and C. If three or fewer remain,
                    // refreshViews rebinds from the response instead.
                    if (index < 3 && this.response.getItems().size() > 2) {
                        User replacement = this.response.getItems().remove(2);
                        this.response.getItems().add(index, replacement);
                        // The replacement becomes visible now, so its display is reported on its
                        // own.
                        RecommendUserDisplayInfoSender.sendDisplayInfo(RecommendUserDisplayInfoSender.DisplayPage.PROFILE, replacement.toQUser(), this.fragment.user.getId());
                        switch (index) {
                            case 0:
                                // Animates the swap only while the fragment is resumed; otherwise
                                // the slot is bound directly.
                                if (this.fragment.isResumed()) {
                                    this.mRecommendLayout1.bindAnimated(replacement);
                                    break;
                                } else {
                                    this.mRecommendLayout1.bind(replacement);
                                    break;
                                }
                            case 1:
                                if (this.fragment.isResumed()) {
                                    this.mRecommendLayout2.bindAnimated(replacement);
                                    break;
                                } else {
                                    this.mRecommendLayout2.bind(replacement);
                                    break;
                                }
                            case 2:
                                if (this.fragment.isResumed()) {
                                    this.mRecommendLayout3.bindAnimated(replacement);
                                    break;
                                } else {
                                    this.mRecommendLayout3.bind(replacement);
                                    break;
                                }
                            default:
                                refreshViews();
                        }
                    } else {
                        refreshViews();
                    }
                } else {
                    refreshViews();
                }
            }
            return;
        }
    }

    @OnClick({R.id.recommend_more})
    void showMoreRecommendUsers(View view) {
        MoreRecommendUserActivity.startMoreRecommend((BaseActivity) this.fragment.getActivity(), User.toQUsers(this.response.getItems()), MoreRecommendUserActivity.RecommendSource.PROFILE, view);
    }

    @OnClick({R.id.action_bar_recommend_button})
    void showRecommend() {
        final boolean show;
        if (this.mRecommedUsersLayout.getVisibility() != View.VISIBLE) {
            show = true;
        } else {
            show = false;
        }
        if (show) {
            // The first expansion reports the recommended users once for this manager.
            if (this.needsDisplayReport) {
                RecommendUserDisplayInfoSender.sendDisplayInfo(RecommendUserDisplayInfoSender.DisplayPage.PROFILE, User.toQUsers(this.response.getItems()), 3, this.fragment.user.getId());
                this.needsDisplayReport = false;
            }
            // Made visible before measuring so the expansion starts from a zero height on screen.
            this.mRecommedUsersLayout.setVisibility(View.VISIBLE);
        }
        // Stops any earlier panel animation before a new one starts from the measured height.
        this.mRecommedUsersLayout.clearAnimation();
        ViewGroup.LayoutParams layoutParams = this.mRecommedUsersLayout.getLayoutParams();
        // -2 is WRAP_CONTENT, so the measure below gives the content's height rather than a height
        // left by an earlier animation.
        layoutParams.height = -2;
        this.mRecommedUsersLayout.setLayoutParams(layoutParams);
        // Both measure specs of 0 are UNSPECIFIED, giving the natural height. Example: content of
        // 480px animates 0 to 480 when showing and 480 to 0 when hiding, over 300 ms.
        this.mRecommedUsersLayout.measure(0, 0);
        ValueAnimator animator;
        if (show)
            animator = ValueAnimator.ofInt(new int[] { 0, this.mRecommedUsersLayout.getMeasuredHeight() });
        else {
            animator = ValueAnimator.ofInt(new int[] { this.mRecommedUsersLayout.getMeasuredHeight(), 0 });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                ViewGroup.LayoutParams updatedParams = mRecommedUsersLayout.getLayoutParams();
                updatedParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                mRecommedUsersLayout.setLayoutParams(updatedParams);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The button is disabled while the height animates so a second tap cannot start an
                // overlapping animation.
                mRecommendBtn.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A collapse ends hidden; the height goes back to WRAP_CONTENT either way so later
                // content changes resize the panel.
                if (!show) mRecommedUsersLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams endParams = mRecommedUsersLayout.getLayoutParams();
                endParams.height = -2;
                mRecommedUsersLayout.setLayoutParams(endParams);
                mRecommendBtn.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation re-enables the button but leaves the height wherever the
                // animation stopped.
                mRecommendBtn.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300L);
        animator.start();
    }
}
