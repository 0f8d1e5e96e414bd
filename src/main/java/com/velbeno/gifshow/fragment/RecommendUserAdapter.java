/*
 * Shows recommended users as cards in a RecyclerView, one RecommendUserPresenter per card. Each
 * presenter binds a User to the card's avatar, name, reason and follow label, and wires the close,
 * follow and profile buttons. Follow and unfollow go through FollowController, and the label only
 * changes when the matching FollowResultEvent arrives on the main thread. Closing a card removes
 * the user from the adapter, tells the server through the endpoint chosen by source, reports the
 * action, and calls the listener once the list is empty.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.ViewUtils;

import io.reactivex.internal.functions.Functions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recommended users of the follow feed's header (or a profile): one card each, with the
 * user's avatar, name and reason, a follow button and a close button. A closed card leaves the
 * list (and the server hears of it); when the last one goes, the OnAllRemovedListener is told.
 * Cards keep their follow state in step through FollowResultEvent.
 */
public final class RecommendUserAdapter extends RecyclerPresenterAdapter<User> {
    final Activity activity;
    /**
     * Selects the close endpoint: PROFILE uses the profile one, any other value the follow one.
     */
    final RecommendSource source;
    final RecyclerView recyclerView;
    /**
     * May be null; it is checked before use.
     */
    final OnAllRemovedListener listener;
    /**
     * May be null; report then sends nothing.
     */
    final StatusReporter reporter;

    public enum RecommendSource {
        FOLLOW,
        PROFILE
    }

    /** Told when the last card was closed. */
    public interface OnAllRemovedListener {
        void onAllRemoved();
    }

    /** Told when the list has become empty. */
    public interface OnEmptyListener {
        void onEmpty();
    }

    public RecommendUserAdapter(Activity activity, UserRecommendResponse response, RecommendSource source, RecyclerView recyclerView, OnAllRemovedListener listener, StatusReporter reporter) {
        this.activity = activity;
        this.source = source;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.reporter = reporter;
        // The response's users become the adapter's list through setItems.
        setItems(response.getItems());
    }

    public void setItems(List<User> users) {
        setList(users);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, 2131689874);
    }

    @Override
    protected RecyclerPresenter<User> createPresenter(int viewType) {
        // Each card gets its own presenter, which holds that card's user and EventBus
        // registration.
        return new RecommendUserPresenter();
    }

    /** One card; registered with EventBus while bound, so it follows the user's follow state. */
    public class RecommendUserPresenter extends RecyclerPresenter<User> {
        /**
         * The item last bound to this card; the click listeners and onEvent read it when they run,
         * so a rebound card acts on its new user.
         */
        User user;

        @Override
        protected final void onBind() {
            super.onBind();
            // Paired with unregister in onUnbind; without it an unbound card would stay subscribed
            // and keep receiving follow results.
            EventBus.getDefault().register(this);
        }

        @Override
        protected final void onUnbind() {
            super.onUnbind();
            EventBus.getDefault().unregister(this);
        }

        @Override
        protected final void bindItem(User item, Object callerContext) {
            this.user = item;
            ((KwaiImageView) findViewById(2131492967)).setUserAvatar(item, HeadImageSize.MIDDLE);
            ((TextView) findViewById(2131493763)).setText(item.getName());
            TextView reason = (TextView) findViewById(2131494352);
            // A user without extraInfo gets an empty reason, clearing any text a recycled card
            // still shows.
            reason.setText(item.extraInfo == null ? "" : item.extraInfo.description);
            updateFollowState();
            findViewById(2131493108).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            findViewById(2131493435).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity must be a GifshowActivity for this cast; the controller takes
                    // its URL and previous URL from it.
                    GifshowActivity host = (GifshowActivity) activity;
                    FollowController controller = new FollowController(user, "", host.getUrl(), host.getPreUrl());
                    // The click does not touch the label; it changes when the FollowResultEvent
                    // comes back.
                    if (user.isFollowing()) {
                        controller.unfollow(true);
                    } else {
                        controller.withActivity(host).follow(false);
                    }
                }
            });
            findViewById(2131493437).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileActivity.start(activity, user);
                    // Opening a profile is reported with action 1, a close with action 3.
                    report(1);
                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FollowController.FollowResultEvent event) {
            // Failed results are ignored, and only an event for the same user id updates this
            // card; the new followStatus is written into the list's own User object, so a later
            // rebind shows it too.
            if (!event.failed && user != null && event.user.getId().equals(user.getId())) {
                user.followStatus = event.user.followStatus;
                updateFollowState();
            }
        }

        private void updateFollowState() {
            ((TextView) findViewById(2131493432)).setText(user.isFollowing() ? 2131165720 : 2131165711);
        }

        void close() {
            // The position is looked up by user rather than kept, since earlier closes shift later
            // cards.
            int index = indexOf(user);
            removeItemAt(index);
            // Notifying the single removal lets the RecyclerView animate just this card away.
            notifyItemRemoved(index);
            if (source == RecommendSource.PROFILE) {
                // Both server calls pass empty consumers for success and error, so nothing waits
                // for the result and a failure leaves the card removed.
                GifshowApplication.getApiService().profileUserRecommendCloseOne(user.getId()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            } else {
                GifshowApplication.getApiService().followUserRecommendCloseOne(user.getId()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            }
            report(3);
            // Checked after the removal, so the listener fires when the last card goes.
            if (isEmpty() && listener != null) {
                listener.onAllRemoved();
            }
        }

        void report(int action) {
            if (reporter != null) {
                // The request carries the action code and the user's current index, with the user
                // id as its title.
                StatusReporter.StatusRequest request = new StatusReporter.StatusRequest(action, indexOf(user));
                request.title = user.getId();
                reporter.report(request);
            }
        }
    }
}
