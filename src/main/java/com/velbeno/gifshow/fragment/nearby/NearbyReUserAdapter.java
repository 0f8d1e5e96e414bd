/*
 * Shows a sideways-scrolling strip of recommended-user cards and handles follow, close and open
 * taps on them. updateUsers turns the server's user list into the adapter's items. It adds marker
 * users with id "none" (a prompt to fill in info) and "more" (a card whose buttons call
 * onTopClick), and sets up to three users aside as avatars for the "more" card. Each card's
 * RecommendUserPresenter binds one item, listens on the default EventBus for follow results while
 * bound, and reads the adapter's shared state: topUsers, closeVisible, source, response and the
 * listener. When the source is FOLLOW, closing or following a card rewrites the cached response
 * for the current account.
 */
package com.velbeno.gifshow.fragment.nearby;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.nearby.model.UserPartition;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ChangeTracker;
import com.velbeno.gifshow.recommend.SourceTypeResolver;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recommend.ranking.UserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.utility.ExecutorHolder;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.async.BaseTask;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NearbyReUserAdapter extends RecyclerPresenterAdapter<User> {
    /**
     * Ids of ordinary users whose cards have been bound; each id is recorded once, and marker
     * cards are never recorded.
     */
    final Set<String> shownUserIds = new HashSet();
    /**
     * Avatars for the "more" card; updateUsers refills this same list in place, so presenters
     * reading it see the latest three, or none.
     */
    List<User> topUsers = new ArrayList();
    /**
     * Whether ordinary cards show their close button; the constructor sets it to true, and marker
     * cards set their own visibility.
     */
    boolean closeVisible;
    Activity activity;
    ActionListener listener;
    private User lastUser;
    /**
     * Picks which server close call a card sends; only FOLLOW also re-caches the response.
     */
    RecommendSource source;
    private StatusReporter reporter;
    private UserPositionFinder userHelper;
    RecyclerView recyclerView;
    /**
     * The response passed to the constructor; updateUsers trims its user list, and this same
     * object is what cacheRecommendation stores.
     */
    UserRecommendResponse response;

    /**
     * Callbacks for taps on the marker cards and for the moment the last card is closed; the
     * string passed to onKoinClick and onTopClick tells which control of the marker was tapped.
     */
    public interface ActionListener {
        void onAllClosed();

        void onKoinClick(String action);

        void onTopClick(String action);
    }

    public enum RecommendSource {
        FOLLOW,
        PROFILE
    }

    /**
     * Binds one card and handles its taps; as an inner class it reads and changes the enclosing
     * adapter's items and state.
     */
    public class RecommendUserPresenter extends RecyclerPresenter {
        User user;
        private StatusReporter reporter;
        private PositionFinder helper;
        private String pageSource;
        @BindView(R.id.recommend_user_card_close)
        View mClose;
        @BindView(2131492970)
        KwaiImageView mAvatarBg;
        @BindView(2131494163)
        KwaiImageView mSexImage;
        @BindView(R.id.recommend_user_card_avatar)
        KwaiImageView mAvatarView;
        @BindView(R.id.recommend_user_card_reason)
        TextView mTextView;
        @BindView(R.id.recommend_user_card_name)
        TextView mNameView;
        @BindView(R.id.recommend_user_card_open)
        View mFollowLayout;
        @BindView(R.id.recommend_user_card_follow_text)
        TextView mFollowText;
        @BindView(R.id.recommend_user_card_follow)
        View mFollowView;
        @BindView(2131493770)
        KwaiImageView mMore1;
        @BindView(2131493771)
        KwaiImageView mMore2;
        @BindView(2131493772)
        KwaiImageView mMore3;
        @BindView(2131493769)
        RelativeLayout mMoreBox;

        /**
         * reporter and helper may be null, in which case reports are skipped; pageSource is sent
         * as the report subtitle.
         */
        public RecommendUserPresenter(StatusReporter reporter, PositionFinder helper, String pageSource) {
            this.reporter = reporter;
            this.helper = helper;
            this.pageSource = pageSource;
        }

        @Override
        protected final void onBind() {
            super.onBind();
            ButterKnife.bind(this, this.rootView);
            // Registration lasts only while bound; onUnbind must unregister, or a recycled or
            // discarded presenter would keep receiving follow events.
            EventBus.getDefault().register(this);
        }

        @Override
        protected final void onUnbind() {
            super.onUnbind();
            EventBus.getDefault().unregister(this);
        }

        @Override
        protected final void bindItem(Object item, Object callerContext) {
            User user = (User) item;
            this.user = user;
            // Card views are reused, so the settings that the marker branches change (the more
            // box, the reason text, the name's line limit) are reset first.
            this.mMoreBox.setVisibility(View.GONE);
            this.mTextView.setVisibility(View.VISIBLE);
            this.mNameView.setMaxLines(1);
            // Marker card asking the user to fill in info: close button shown, no avatar, reason
            // or sex icon, and a two-line title.
            if (isNoneUser(user)) {
                this.mClose.setVisibility(View.VISIBLE);
                this.mAvatarBg.setImageResource(R.drawable.nearby_avatar_none);
                this.mTextView.setVisibility(View.GONE);
                this.mNameView.setText(R.string.nearby_koin_fill_title);
                this.mNameView.setMaxLines(2);
                this.mFollowText.setText(R.string.nearby_koin_fill);
                this.mFollowText.setTextColor(getResources().getColor(R.color.nearby_follow_text));
                this.mFollowView.setBackgroundResource(R.drawable.nearby_follow_background);
                this.mSexImage.setVisibility(View.GONE);
                this.mAvatarView.setVisibility(View.GONE);
            } else if (isMoreUser(user)) {
                this.mClose.setVisibility(View.GONE);
                this.mAvatarBg.setImageResource(R.drawable.nearby_avatar_more);
                this.mNameView.setText(R.string.nearby_more_title);
                this.mTextView.setText(R.string.nearby_more_text);
                this.mFollowText.setText(R.string.nearby_more_button);
                this.mFollowText.setTextColor(getResources().getColor(R.color.nearby_follow_text));
                this.mFollowView.setBackgroundResource(R.drawable.nearby_follow_background);
                this.mSexImage.setVisibility(View.GONE);
                this.mAvatarView.setVisibility(View.GONE);
                if (NearbyReUserAdapter.this.topUsers.size() >= 3) {
                    this.mMoreBox.setVisibility(View.VISIBLE);
                    this.mMore1.setUserAvatar(NearbyReUserAdapter.this.topUsers.get(0), HeadImageSize.MIDDLE);
                    this.mMore2.setUserAvatar(NearbyReUserAdapter.this.topUsers.get(1), HeadImageSize.MIDDLE);
                    this.mMore3.setUserAvatar(NearbyReUserAdapter.this.topUsers.get(2), HeadImageSize.MIDDLE);
                } else {
                    this.mMoreBox.setVisibility(View.GONE);
                }
            } else {
                // Ordinary user card.
                this.mAvatarBg.setImageResource(R.drawable.nearby_avatar_more);
                this.mAvatarView.setVisibility(View.VISIBLE);
                this.mAvatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
                this.mNameView.setText(user.getName());
                if (this.user.extraInfo != null) {
                    this.mTextView.setVisibility(View.VISIBLE);
                    StringBuilder textBuilder = new StringBuilder();
                    int count = this.user.extraInfo.count;
                    // The prefix is added only for a positive count: for count 5 the prefix
                    // formatted with 5 comes before the description, and for count 0 only the
                    // description shows.
                    if (count > 0) {
                        textBuilder.append(String.format(getString(R.string.nearby_count_prefix), new Object[]{Integer.valueOf(count)}));
                    }
                    textBuilder.append(this.user.extraInfo.description);
                    this.mTextView.setText(textBuilder);
                } else {
                    this.mTextView.setVisibility(View.GONE);
                }
                this.mSexImage.setVisibility(View.VISIBLE);
                // Sex codes are compared as exact strings, so any value other than "F" or "M",
                // null included, gets the unknown icon.
                if ("F".equals(this.user.getSex())) {
                    this.mSexImage.setImageResource(R.drawable.nearby_sex_female);
                } else if ("M".equals(this.user.getSex())) {
                    this.mSexImage.setImageResource(R.drawable.nearby_sex_male);
                } else {
                    this.mSexImage.setImageResource(R.drawable.nearby_sex_unknown);
                }
                updateFollowState();
                // HashSet.add would ignore a duplicate anyway; either way each id is held once.
                if (!NearbyReUserAdapter.this.shownUserIds.contains(user.getId())) {
                    NearbyReUserAdapter.this.shownUserIds.add(user.getId());
                }
                if (!NearbyReUserAdapter.this.closeVisible) {
                    this.mClose.setVisibility(View.GONE);
                } else {
                    this.mClose.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Markers are told apart from real users only by these exact ids, which updateUsers gives
         * them.
         */
        private boolean isNoneUser(User u) {
            return "none".equals(u.getId());
        }

        private boolean isMoreUser(User u) {
            return "more".equals(u.getId());
        }

        /**
         * Runs on the background executor and stores the adapter's whole response under a key
         * ending in the current account's id, along with the current time plus 86,400,000 ms (24
         * hours).
         */
        private void cacheRecommendation() {
            ExecutorHolder.backgroundExecutor.submit(new BaseTask() {
                @Override
                protected final void doRun() {
                    CacheManager.getInstance().put("nearby_user_recommend_" + GifshowApplication.entityInfo.getId(), NearbyReUserAdapter.this.response, UserRecommendResponse.class, System.currentTimeMillis() + 86400000L);
                }
            });
        }

        /**
         * Sets the follow button's text, colour and background from the bound user's follow state;
         * called on bind and after each follow result.
         */
        private void updateFollowState() {
            if (this.user.isFollowing()) {
                this.mFollowText.setText(R.string.recommend_user_following);
                this.mFollowText.setTextColor(getResources().getColor(R.color.nearby_follow_text_followed));
                this.mFollowView.setBackgroundResource(R.drawable.nearby_follow_background_followed);
                return;
            }
            this.mFollowText.setText(R.string.recommend_user_follow);
            this.mFollowText.setTextColor(getResources().getColor(R.color.nearby_follow_text));
            this.mFollowView.setBackgroundResource(R.drawable.nearby_follow_background);
        }

        /**
         * Delivered on the main thread, so views can be changed here.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FollowController.FollowResultEvent event) {
            // Ignores failed results and results for other users, so each card reacts only to its
            // own user.
            if (!event.failed && event.user.getId().equals(this.user.getId())) {
                this.user.followStatus = event.user.followStatus;
                if (this.user.isFollowing()) {
                    // A new follow scrolls the strip sideways by one card's width, moving on to
                    // the next card.
                    NearbyReUserAdapter.this.recyclerView.smoothScrollBy(this.mFollowLayout.getWidth(), 0);
                }
                updateFollowState();
                // Only the FOLLOW source keeps the cached response up to date.
                if (NearbyReUserAdapter.this.source == RecommendSource.FOLLOW) {
                    cacheRecommendation();
                }
                // Reports only when ChangeTracker.putIfChanged returns true for this id and
                // status, and only when reporter and helper are both set; the action is 2 if the
                // user is now followed and 10 otherwise.
                if (ChangeTracker.putIfChanged(event.user.getId(), this.user.followStatus)) {
                    String type = event.pageFrom;
                    if (!(this.reporter == null || this.helper == null)) {
                        StatusReporter.StatusRequest reportEvent = new StatusReporter.StatusRequest(((User) this.model).isFollowing() ? 2 : 10, this.helper.findPosition((User) this.model));
                        reportEvent.subType = SourceTypeResolver.getLinkType(getActivity().getUrl(), type);
                        reportEvent.title = ((User) this.model).getId();
                        this.reporter.report(reportEvent);
                    }
                }
            }
        }

        @OnClick({R.id.recommend_user_card_close})
        void onCloseClick() {
            // The card's position is found from its user; after removal every later position is
            // refreshed, since each index shifted down by one.
            int index = NearbyReUserAdapter.this.indexOf(this.user);
            NearbyReUserAdapter.this.removeItemAt(index);
            NearbyReUserAdapter.this.notifyItemRangeChanged(index, NearbyReUserAdapter.this.getItemCount() - index);
            // Closing the fill-info marker only updates the close count and time that updateUsers
            // checks; it skips the server call, the empty check and the report.
            if (isNoneUser(this.user)) {
                UserPrefs.increaseKoinFillCloseCount();
                UserPrefs.setKoinFillCloseTime(Calendar.getInstance().getTimeInMillis());
                return;
            }
            Map<String, String> extra = new HashMap();
            extra.put("user_id", this.user.getId());
            // Each source has its own close call, and both its result and any error are dropped by
            // the empty consumers.
            if (NearbyReUserAdapter.this.source == RecommendSource.PROFILE) {
                GifshowApplication.getApiService().profileUserRecommendCloseOne(this.user.getId()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            } else if (NearbyReUserAdapter.this.source == RecommendSource.FOLLOW) {
                cacheRecommendation();
                GifshowApplication.getApiService().followUserRecommendCloseOne(this.user.getId()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            }
            // Tells the listener once the adapter has no items left.
            if (NearbyReUserAdapter.this.isEmpty()) {
                NearbyReUserAdapter.this.listener.onAllClosed();
            }
            // Reports action 3 with the user's position as found by the helper.
            reportAction(3, this.helper.findPosition((User) this.model));
        }

        @OnClick({R.id.recommend_user_card_follow})
        void onFollowClick() {
            // The two markers hand off to the listener; an ordinary user is unfollowed through a
            // one-item confirm dialog when already followed, and followed at once otherwise.
            if (isNoneUser(this.user)) {
                NearbyReUserAdapter.this.listener.onKoinClick("nearby_top_koin_fill_click");
            } else if (isMoreUser(this.user)) {
                NearbyReUserAdapter.this.listener.onTopClick("nearby_top_more_click");
            } else if (this.user.isFollowing()) {
                // The adapter's activity must be a GifshowActivity for this cast.
                final GifshowActivity gifshowActivity = (GifshowActivity) NearbyReUserAdapter.this.activity;
                OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(gifshowActivity);
                dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.nearby_unfollow, R.color.settings_option_red));
                dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Unfollows only when the clicked value equals the same string resource id
                        // used for the dialog's one item.
                        if (which == R.string.nearby_unfollow) {
                            new FollowController(user, "", gifshowActivity.getUrl(), gifshowActivity.getPreUrl()).unfollow(true);
                        }
                    }
                };
                dialogBuilder.create();
            } else {
                GifshowActivity gifshowActivity = (GifshowActivity) NearbyReUserAdapter.this.activity;
                new FollowController(this.user, "", gifshowActivity.getUrl(), gifshowActivity.getPreUrl()).withActivity(gifshowActivity).follow(false);
            }
        }

        @OnClick({R.id.recommend_user_card_open})
        void onFollowLayoutClick() {
            // Markers pass a different action string here than the follow button does; an ordinary
            // card opens the profile and reports action 1.
            if (isNoneUser(this.user)) {
                NearbyReUserAdapter.this.listener.onKoinClick("nearby_top_koin_click");
            } else if (isMoreUser(this.user)) {
                NearbyReUserAdapter.this.listener.onTopClick("nearby_top_more_click");
            } else {
                ProfileActivity.start(NearbyReUserAdapter.this.activity, this.user);
                reportAction(1, this.helper.findPosition((User) this.model));
            }
        }

        /**
         * Skips reporting when reporter or helper is null; the title is the bound model's id.
         */
        private void reportAction(int actionType, int index) {
            if (this.reporter != null && this.helper != null) {
                StatusReporter.StatusRequest reportEvent = new StatusReporter.StatusRequest(actionType, index);
                reportEvent.title = ((User) this.model).getId();
                reportEvent.subtitle = this.pageSource;
                this.reporter.report(reportEvent);
            }
        }
    }

    /**
     * Order matters: updateUsers runs before userHelper is built and removes users from
     * response.mUsers itself, so the finder gets the already trimmed list.
     */
    private NearbyReUserAdapter(Activity activity, UserRecommendResponse response, RecommendSource source, RecyclerView recyclerView, StatusReporter reporter, ActionListener listener, byte unused) {
        this.activity = activity;
        this.response = response;
        this.source = source;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.closeVisible = true;
        updateUsers(response.mEditSwitch, response.mUsers);
        this.reporter = reporter;
        this.userHelper = new UserPositionFinder(response.mUsers);
    }

    public NearbyReUserAdapter(Activity activity, UserRecommendResponse response, RecommendSource source, RecyclerView recyclerView, StatusReporter reporter, ActionListener listener) {
        this(activity, response, source, recyclerView, reporter, listener, (byte) 0);
    }

    /**
     * Rebuilds the items from a server list; on null or empty input both the items and topUsers
     * become empty, with no marker cards.
     */
    public final void updateUsers(boolean editSwitch, List<User> users) {
        UserPartition partition;
        if (users == null || users.isEmpty()) {
            List<User> list = new ArrayList();
            partition = new UserPartition(list, list);
        } else {
            List<User> userList = new ArrayList();
            // Once this is set, the fill-info marker is not added again, whatever editSwitch says
            // later.
            boolean koinMoneyClose = UserPrefs.isKoinInfoFilled();
            if (editSwitch) {
                // Besides the delay, the marker needs info not marked filled and fewer than 3
                // closes, so after the third close it never returns; Math.abs makes a close time
                // in the future count too.
                long recentEditTime = UserPrefs.getKoinFillCloseTime();
                // The fill-info card comes back three days after it was last closed.
                if (Math.abs(Calendar.getInstance().getTimeInMillis() - recentEditTime) > 259200000 && !koinMoneyClose && UserPrefs.getKoinFillCloseCount() < 3) {
                    userList.add(new User("none", "", "", null, null));
                }
            }
            // A response with the switch off marks info as filled, which also keeps the marker out
            // of later calls.
            if (!editSwitch) {
                UserPrefs.setKoinInfoFilled(true);
            }
            // The last three users are shown as avatars on the "more" card.
            List<User> topUsers = new ArrayList();
            // Needs at least three users; with fewer, all stay as cards and topUsers stays empty.
            // Inserting at 0 keeps the original order. For example,
            // [a,b,c,d,e] leaves [a,b] in users and gives topUsers [c,d,e]. This changes the
            // caller's list.
            if (users.size() >= 3) {
                // With exactly three users [a,b,c], all three move to topUsers and the card list
                // is just the "more" marker, after the fill-info marker if that was added.
                topUsers.add(0, users.remove(users.size() - 1));
                topUsers.add(0, users.remove(users.size() - 1));
                topUsers.add(0, users.remove(users.size() - 1));
            }
            userList.addAll(users);
            // The "more" marker is always the last item whenever the input was non-empty.
            userList.add(new User("more", "", "", null, null));
            partition = new UserPartition(userList, topUsers);
        }
        List<User> normalUsers = partition.normalUsers;
        List<User> top3Users = partition.topUsers;
        // Cleared and refilled in place rather than replaced, because presenters read this field.
        this.topUsers.clear();
        this.topUsers.addAll(top3Users);
        setList(normalUsers);
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        // Every card is inflated from the same layout, whatever the view type.
        return ViewUtils.inflate(parent, R.layout.recommend_user_card);
    }

    @Override
    protected final RecyclerPresenter<User> createPresenter(int viewType) {
        String pageSource;
        // The page source is the id of lastUser, or empty when it is null.
        if (this.lastUser != null) {
            pageSource = this.lastUser.getId();
        } else {
            pageSource = "";
        }
        return new RecommendUserPresenter(this.reporter, this.userHelper, pageSource);
    }
}
