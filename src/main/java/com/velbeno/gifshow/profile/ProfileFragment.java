/*
 * Shows one user's profile: a header with avatar, counts, follow button and verify badge over a
 * zooming, blurring background, then the user's photo feed in a sticky-header pull-to-zoom list
 * whose rows can hold inline video players. onCreateView wires the views, refreshes the feed
 * loader, sends the profile request and registers on EventBus; onDestroyView undoes all of it. The
 * profile response is copied into the shared user by applyProfile, after which the header,
 * background and recommendation slots are rebuilt once both the profile and the recommendations
 * have answered. Follow results come back as events and update the button, counts and loaded
 * photos. Scroll state drives playback, and scroll position drives the background fade and
 * action-bar backdrop.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.ListAdapter2;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.message.MessageActivity;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.entity.UserProfile;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.fragment.PhotoActionPresenter;
import com.velbeno.gifshow.fragment.ReportHelper;
import com.velbeno.gifshow.fragment.ReportHelperBuilder;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.ProfileFeedResponse;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.photo.PhotoSyncEvent;
import com.velbeno.gifshow.profile.feed.UserFeedRequest;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.relation.AddBlacklistTask;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.IconSpanBuilder;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.gifshow.widget.FadeBlurDrawable;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.gifshow.widget.PopupMenu;
import com.velbeno.gifshow.widget.TextFitter;
import com.velbeno.gifshow.widget.pulltozoom.OnPullZoomListener;
import com.velbeno.gifshow.widget.pulltozoom.PullToZoomStickyListView;
import com.velbeno.image.DrawableCallback;
import com.velbeno.image.FrescoImages;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.networking.request.retrofit.BasePageList;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import android.app.Activity;
import android.util.TypedValue;

public class ProfileFragment extends BaseFragment
{
    public static final String TAG = ProfileFragment.class.getSimpleName() + ".TAG";
    public static final String ARG_USER = ProfileFragment.TAG + ".arg_user";
    public static final String ARG_PHOTO_ID = ProfileFragment.TAG + ".arg_photoId";
    public static final String ARG_PHOTO_EXP_TAG = ProfileFragment.TAG + ".arg_photoExpTag";
    private PullToZoomStickyListView pullZoomListView;
    /**
     * Pages the user's feed; onCreateView refreshes it, the scroll listener calls loadMore at the
     * list's end, and pull-to-zoom refreshes it again.
     */
    PageLoader<ProfileFeedResponse, Photo> pageLoader;
    // Set before the follow button is unchecked programmatically so its listener ignores that change
    boolean skipFollowToggle;
    /**
     * Set by markProfileLoaded when the profile response arrives; the recommendation callbacks
     * rebuild the header only once it is true.
     */
    boolean profileLoaded;
    /**
     * Built in onCreateView with adapter and registered on pageLoader until onDestroyView removes
     * it.
     */
    private ProfileFeedListener feedListener;
    /**
     * The pull-to-zoom header holding avatar, counts, follow button and the recommendation panel;
     * the recommendation manager binds its views from it.
     */
    protected View headerView;
    protected KwaiActionBar actionBar;
    protected ImageView backgroundView;
    protected LoadingView loadingView;
    protected LoadingView footerLoadingView;
    protected StickyListHeadersListView listView;
    ProfilePhotoAdapter adapter;
    /**
     * True while a fling has paused the visible players; the next touch scroll or idle state
     * clears it and restarts the top-most video.
     */
    protected boolean playersPaused;
    /**
     * Follows onPause and onResume; while true, onListVisible starts no playback.
     */
    protected boolean paused;
    /**
     * Shared profile model: onCreate takes it from the arguments, applyProfile overwrites its
     * fields from the server, and follow events update its status and counts; header binding reads
     * only from it.
     */
    protected User user;
    protected String photoId;
    protected String verifyUrl;
    TextView followerCountView;
    ProgressBar progressBar;
    ToggleButton followButton;
    /**
     * Action-bar backdrop cut from the blurred bitmap; titleBarBackgroundSource is the background
     * drawable it was cut from, so onScroll rebuilds it only when the background drawable changes.
     */
    Drawable titleBarBackground;
    Drawable titleBarBackgroundSource;
    TextFitter textFitter = new TextFitter();
    /**
     * Eases the background fade in onScroll.
     */
    Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Created along with the fragment but holds no views until loadRecommendUsers binds them,
     * which setupHeader does only for other users' profiles.
     */
    ProfileFragment$RecommendUserManager recommendUserManager = new ProfileFragment$RecommendUserManager(this);
    /** The adapter the list shows; the own profile switches it between works, likes and drafts. */
    protected ListAdapter2 currentAdapter;
    /** The feed the shown tab reads (the own profile's works or likes). */
    protected BasePageList pageList;
    boolean dataShown;
    /** While the drafts are being edited, tapping a draft does not open it. */
    boolean inEditMode;
    /**
     * Used as a list footer; hideEmptyTips removes it.
     */
    TipsView tipsView;
    protected String linkUrl;
    /** The profile as the server sent it; the avatar page and the info editor show it. */
    protected UserInfo avatarUserInfo;
    /** Text handed on when the profile is shared. */
    String shareParam;
    TextView nameView;
    TextView koinTextView;
    TextView notifyCountView;
    View extraView;
    View titleExtraView;
    View overlayView;
    View reminderLayout;
    View reminderButton;
    View koinLayout;
    View koinBadge;
    View draftBadge;

    /**
     * The photo id is stored as a Serializable; a String stored that way reads back with getString
     * in onCreate.
     */
    public static ProfileFragment newInstance(User user, String photoId) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_USER, user);
        bundle.putSerializable(ARG_PHOTO_ID, photoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** As above, with the exp tag of the photo the profile was opened from. */
    public static ProfileFragment newInstance(User user, String photoId, String photoExpTag) {
        ProfileFragment fragment = newInstance(user, photoId);
        fragment.getArguments().putString(ARG_PHOTO_EXP_TAG, photoExpTag);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.user == null) {
            User argUser;
            if (this.getArguments() != null) {
                argUser = (User) this.getArguments().getParcelable(ARG_USER);
            } else {
                argUser = null;
            }
            this.user = argUser;
        }
        if (this.user == null) {
            getActivity().finish();
        }
        if (this.photoId == null) {
            String argPhotoId;
            if (this.getArguments() != null) {
                argPhotoId = this.getArguments().getString(ARG_PHOTO_ID);
            } else {
                argPhotoId = null;
            }
            this.photoId = argPhotoId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below: the header views are found before setupHeader, which may bind the
        // recommendation manager to headerView, and the adapter is set before updateLayoutMode
        // reads its mode.
        View view = inflater.inflate(R.layout.profile, container, false);
        this.actionBar = ((KwaiActionBar) view.findViewById(R.id.title_root));
        this.progressBar = ((ProgressBar) this.actionBar.findViewById(R.id.action_bar_progress_bar));
        this.pullZoomListView = ((PullToZoomStickyListView) view.findViewById(R.id.profile_rl));
        this.listView = this.pullZoomListView.getPullRootView();
        this.headerView = this.pullZoomListView.getHeaderView();
        this.backgroundView = this.pullZoomListView.getZoomView();
        this.followerCountView = ((TextView) this.headerView.findViewById(R.id.text_follower_num));
        this.followButton = ((ToggleButton) this.headerView.findViewById(R.id.follow_button));
        this.loadingView = new LoadingView(getActivity());
        this.loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        this.footerLoadingView = new LoadingView(getActivity());
        this.tipsView = new TipsView(getActivity());
        this.nameView = (TextView) this.headerView.findViewById(R.id.profile_name);
        this.extraView = this.headerView.findViewById(R.id.profile_extra);
        this.reminderLayout = this.headerView.findViewById(R.id.profile_reminder_layout);
        this.reminderButton = this.headerView.findViewById(R.id.profile_reminder_button);
        this.koinLayout = this.headerView.findViewById(R.id.profile_koin_layout);
        this.koinTextView = (TextView) this.headerView.findViewById(R.id.profile_koin_text);
        this.koinBadge = this.headerView.findViewById(R.id.profile_koin_badge);
        this.draftBadge = this.headerView.findViewById(R.id.profile_draft_badge);
        this.titleExtraView = this.actionBar.findViewById(R.id.profile_title_extra);
        this.notifyCountView = (TextView) this.actionBar.findViewById(R.id.profile_notify_count);
        this.overlayView = view.findViewById(R.id.profile_overlay);
        this.loadingView.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.empty_text_margin_top), 0, 0);
        this.loadingView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.footerLoadingView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // The feed loader needs the user, so onCreate must have found one.
        this.pageLoader = new UserFeedRequest(this.user.getId(), false, this.getUrl());
        this.setupActionBar();
        this.setupHeader();
        this.listView.setStickyHeaderTopOffset(this.getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
        this.setAdapter(this.createAdapter());
        this.pullZoomListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Drives two effects from how far the header has scrolled: a blur fade over the
            // background and a blurred strip behind the action bar.
            public final void onScroll(AbsListView scrolledView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (ProfileFragment.this.getActivity() == null) return;
                Drawable drawable = ProfileFragment.this.backgroundView.getDrawable();
                // Only a FadeBlurDrawable, set once a background image has loaded, gets these
                // effects.
                if (!(drawable instanceof FadeBlurDrawable)) return;
                // Distance the header has scrolled up; negative while it sits below the top.
                int blurredBackground = -ProfileFragment.this.headerView.getTop();
                int rangeStart = scrolledView.getResources().getDimensionPixelOffset(R.dimen.title_range_start);
                int rangeEnd = scrolledView.getResources().getDimensionPixelOffset(R.dimen.title_range_end);
                // Inside 0..rangeEnd the blur fades in. Example: rangeStart 100, rangeEnd 300,
                // scrolled 200 gives 0.5, which DecelerateInterpolator's 1-(1-t)^2 turns into a
                // fade of 0.75.
                if ((blurredBackground >= 0) && (blurredBackground <= rangeEnd))
                {
                    if (blurredBackground <= rangeStart) {
                        ((FadeBlurDrawable) drawable).setFade(0.0F);
                    } else {
                        float fade = ProfileFragment.this.interpolator.getInterpolation((blurredBackground - rangeStart) * 1.0F / (rangeEnd - rangeStart));
                        ((FadeBlurDrawable) drawable).setFade(fade);
                    }
                    // The action bar is transparent inside the range so the background shows
                    // through it.
                    if (ProfileFragment.this.actionBar.getBackground() != null)
                        ProfileFragment.this.actionBar.setBackgroundDrawable(null);
                    return;
                }
                // Outside the range the action bar gets a slice of the blurred bitmap, rebuilt
                // only when none is cached or the background drawable has changed.
                if ((ProfileFragment.this.titleBarBackground == null) || (drawable != ProfileFragment.this.titleBarBackgroundSource))
                {
                    Bitmap blurredBitmap = ((FadeBlurDrawable) drawable).blurred;
                    Drawable latestColorDrawable = ((ColorDrawable) ((FadeBlurDrawable) drawable).findDrawableByLayerId(2)).getConstantState().newDrawable();
                    if (blurredBitmap == null)
                        return;
                    // scale maps view pixels to bitmap pixels. Example: a 540x960 bitmap in a
                    // 1080x1920 view gives 0.5; rangeEnd 300 starts the crop at row 150, and a
                    // 1080x150 action bar takes a 540x75 slice, clamped to the bitmap's width and
                    // remaining height.
                    float scale = Math.min(blurredBitmap.getHeight() * 1.0F / ProfileFragment.this.backgroundView.getHeight(), blurredBitmap.getWidth() * 1.0F / ProfileFragment.this.backgroundView.getWidth());
                    float bitmapWidth = blurredBitmap.getWidth();
                    float bitmapHeight = blurredBitmap.getHeight();
                    float cropTop = rangeEnd * scale;
                    Bitmap titleBitmap = Bitmap.createBitmap(blurredBitmap, 0, (int) cropTop, (int) Math.min(ProfileFragment.this.actionBar.getWidth() * scale, bitmapWidth), (int) Math.min(ProfileFragment.this.actionBar.getHeight() * scale, bitmapHeight - cropTop));
                    // The slice is layered under a copy of the background drawable's layer with id
                    // 2.
                    ProfileFragment.this.titleBarBackground = new LayerDrawable(new Drawable[] { new BitmapDrawable(ProfileFragment.this.getResources(), titleBitmap), latestColorDrawable });
                    ProfileFragment.this.titleBarBackgroundSource = drawable;
                }
                ProfileFragment.this.actionBar.setBackgroundDrawable(ProfileFragment.this.titleBarBackground);
            }

            public final void onScrollStateChanged(AbsListView scrolledView, int scrollState)
            {
                if (ProfileFragment.this.getActivity() == null) return;
                // Java matches case 1 and case 2 by value although default is written first; every
                // other state, idle included, lands in default. AbsListView uses 1 for a touch
                // scroll and 2 for a fling.
                switch (scrollState)
                {
                    default:
                        // Leaving a fling resumes the top-most video.
                        if (ProfileFragment.this.playersPaused)
                        {
                            ProfileFragment.this.playersPaused = false;
                            ProfileFragment.this.playTopMost(scrolledView);
                        }
                        // Rebinds every visible row whose first photo is present; a row can hold
                        // several photos, as in grid mode.
                        int k = 0;
                        while (k < scrolledView.getChildCount())
                        {
                            View child = scrolledView.getChildAt(k);
                            if ((child != null) && ((child instanceof WrapperView)))
                            {
                                ViewFinder viewFinder = ViewFinder.from(((WrapperView) child).getChildAt(0));
                                Photo[] photos = ProfileFragment.this.adapter.getRowPhotos(viewFinder.position);
                                if (photos[0] != null)
                                    ProfileFragment.this.adapter.bindRow(viewFinder, photos);
                            }
                            k++;
                        }
                        // Loads the next page only when the last row is visible, the adapter has
                        // rows and the loader reports more; the footer spinner shows meanwhile.
                        if ((ProfileFragment.this.listView.getWrappedList().getLastVisiblePosition() < ProfileFragment.this.adapter.getCount() - 1) || (ProfileFragment.this.adapter.isEmpty()) || (!ProfileFragment.this.pageLoader.hasMore)) break;
                        ProfileFragment.this.showFooterLoading();
                        ProfileFragment.this.pageLoader.loadMore();
                        return;
                    case 2:
                        // A fling pauses all visible players once; later fling states change
                        // nothing until playback resumes.
                        if (!ProfileFragment.this.playersPaused)
                        {
                            ProfileFragment.this.pausePlayers(scrolledView);
                            ProfileFragment.this.playersPaused = true;
                            return;
                        }
                        break;
                    case 1:
                        if (ProfileFragment.this.playersPaused)
                        {
                            ProfileFragment.this.playersPaused = false;
                            ProfileFragment.this.playTopMost(scrolledView);
                            return;
                        }
                        break;
                }
            }
        });
        this.listView.getWrappedList().setRecyclerListener(new AbsListView.RecyclerListener()
        {
            public final void onMovedToScrapHeap(View scrapView) {
                // A row going to the scrap heap has its player released and its presenter tag
                // cleared, so a recycled row neither plays nor is found by playTopMost.
                ProfileFragment.releasePlayer(scrapView);
            }
        });
        updateLayoutMode();
        // The header is bound in loading mode until the profile response arrives.
        bindHeader(true);
        this.pullZoomListView.setOnPullZoomListener(new OnPullZoomListener() {
            @Override
            public final void onPullZoom() {
                // Pulling to zoom reloads both the profile and the first feed page; the progress
                // bar is hidden again by refreshLoadingState or hideLoading.
                ProfileFragment.this.progressBar.setVisibility(View.VISIBLE);
                ProfileFragment.this.loadProfile();
                ProfileFragment.this.pageLoader.refresh();
            }
        });
        // The loading header goes in before the first refresh so an empty list shows the spinner.
        showLoadingState();
        this.feedListener = new ProfileFeedListener(this, this.adapter);
        this.pageLoader.addListener(this.feedListener);
        this.pageLoader.refresh();
        loadProfile();
        // Registered with the view, unregistered in onDestroyView, so event handlers only run
        // while the views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    protected void setupActionBar() {
        this.actionBar.setBarWithTitle(R.drawable.titlebar_back, R.drawable.titlebar_quick_msg, this.user.getName());
        // The right action-bar button opens the message screen through openMessage, which asks for
        // login first.
        this.actionBar.rightClickListener = new View.OnClickListener()
        {
            @Override
            @Instrumented
            public final void onClick(View clickedView)
            {
                VdsAgent.onClick(this, clickedView);
                ProfileFragment.openMessage(ProfileFragment.this);
            }
        };
    }

    protected void setupHeader() {
        // Both long press and tap on the avatar open the options dialog; the tap checks for an
        // activity first.
        this.headerView.findViewById(R.id.header_action_icon).setVisibility(View.GONE);
        this.headerView.findViewById(R.id.avatar_icon).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public final void onClick(View clickedView)
            {
                VdsAgent.onClick(this, clickedView);
                if (ProfileFragment.this.getActivity() != null)
                    ProfileFragment.showOptionsDialog(ProfileFragment.this);
            }
        });
        this.headerView.findViewById(R.id.avatar_icon).setOnLongClickListener(new View.OnLongClickListener()
        {
            public final boolean onLongClick(View clickedView) {
                ProfileFragment.showOptionsDialog(ProfileFragment.this);
                return true;
            }
        });
        this.headerView.findViewById(R.id.new_recommend_users).setVisibility(View.GONE);
        this.headerView.findViewById(R.id.recommend_users_tip).setVisibility(View.GONE);
        // When the shown user's id equals App.entityInfo's, no recommendations are loaded and the
        // manager stays unbound.
        if (!App.entityInfo.getId().equals(this.user.getId()))
            this.recommendUserManager.loadRecommendUsers();
    }

    protected ProfilePhotoAdapter createAdapter() {
        return new ProfilePhotoAdapter(this);
    }

    @Override
    public void onPause() {
        // Set before pausing so a visibility change during the pause does not restart playback.
        this.paused = true;
        if ((this.listView != null) && (this.listView.getWrappedList() != null))
            pausePlayers(this.listView.getWrappedList());
        super.onPause();
    }

    @Override
    public void onResume() {
        this.paused = false;
        // Plays only when this page is the visible one in its pager.
        if ((this.listView != null) && (this.listView.getWrappedList() != null) && getUserVisibleHint())
            playTopMost(this.listView.getWrappedList());
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Every row still on screen releases its player, since only rows sent to the scrap heap
        // were released while scrolling.
        if (this.pullZoomListView != null) {
            ListView wrappedList = this.listView.getWrappedList();
            if (wrappedList != null) {
                for (int index = 0; index < wrappedList.getChildCount(); index++)
                    releasePlayer(wrappedList.getChildAt(index));
            }
            if (this.playersPaused)
                this.playersPaused = false;
        }
        EventBus.getDefault().unregister(this);
        this.adapter.release();
        // Removing the feed listener keeps later page results from reaching the destroyed views.
        this.pageLoader.removeListener(this.feedListener);
        super.onDestroyView();
    }

    /**
     * Sets both the photo adapter and currentAdapter; the ListAdapter2 overload changes only
     * currentAdapter, so adapter keeps naming the photo feed that scrolling, layout mode and
     * follow events use.
     */
    protected final void setAdapter(ProfilePhotoAdapter photoAdapter) {
        this.adapter = photoAdapter;
        this.currentAdapter = photoAdapter;
        this.pullZoomListView.setAdapter(this.adapter);
    }

    /**
     * Grid mode uses the divider as spacing between rows and unpins section headers; list mode has
     * no divider and sticky headers. The chosen mode is logged.
     */
    private void updateLayoutMode() {
        if (this.adapter.gridMode) {
            this.listView.getWrappedList().setDividerHeight(this.getResources().getDimensionPixelSize(R.dimen.grid_vertical_spacing));
            this.listView.setAreHeadersSticky(false);
        }
        else {
            this.listView.getWrappedList().setDividerHeight(0);
            this.listView.setAreHeadersSticky(true);
        }
        StatLogger.logEvent(this.getUrl(), "layout", "layout", this.adapter.gridMode ? "grid" : "list");
    }

    public void toggleLayoutMode() {
        // Called from the header's mode switch; updateLayoutMode then matches the list to the new
        // mode.
        if (this.adapter.gridMode) {
            this.adapter.showList();
        } else {
            this.adapter.showGrid();
        }
        updateLayoutMode();
    }

    /**
     * Runs only while isAdded() holds. An empty adapter switches to the empty message; the action bar
     * spinner is hidden in every case.
     */
    protected void refreshLoadingState() {
        if (this.isAdded()) {
            // An empty feed shows the empty message in the loading header; a non-empty one removes
            // that header.
            if (this.adapter.getCount() == 0) {
                this.showEmptyState();
            } else {
                this.listView.removeHeaderView(this.loadingView);
            }
            this.listView.removeFooterView(this.footerLoadingView);
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A private user who is not banned gets the private-profile text; banned users get the plain
     * blank text even when private. Empty while isAdded() is false.
     */
    protected String getEmptyText() {
        if (isAdded()) {
            if ((this.user.privateUser) && (!this.user.banned)) {
                return getResources().getString(R.string.private_profile_blank);
            }
            return getResources().getString(R.string.profile_blank);
        }
        return "";
    }

    /**
     * Same rule as getEmptyText, without the isAdded() check.
     */
    protected int getEmptyIcon() {
        if ((this.user.privateUser) && (!this.user.banned)) {
            return R.drawable.empty_user_lock;
        }
        return R.drawable.empty_user;
    }

    final void showEmptyState() {
        if (isAdded()) {
            // Removed before adding so repeated calls leave one copy of the loading view as a
            // header.
            this.loadingView.showMessage(this.getEmptyText(), this.getEmptyIcon());
            this.listView.removeHeaderView(this.loadingView);
            this.listView.addHeaderView(this.loadingView);
        }
    }

    protected final void showLoadingState() {
        // The same remove-then-add keeps a single loading header.
        this.loadingView.showLoading(true, null);
        this.listView.removeHeaderView(this.loadingView);
        this.listView.addHeaderView(this.loadingView);
    }

    protected final void showFooterLoading() {
        this.listView.removeFooterView(this.footerLoadingView);
        // The footer is added to the wrapped list directly, while removal goes through the sticky
        // wrapper.
        this.listView.getWrappedList().addFooterView(this.footerLoadingView);
    }

    private void pausePlayers(AbsListView absListView) {
        StatLogger.logTrace(getUrl(), "pausePlayers");
        // A null list counts as zero rows and nothing is paused.
        int childCount = absListView == null ? 0 : absListView.getChildCount();
        int index = 0;
        while (index < childCount) {
            View child = absListView.getChildAt(index);
            PhotoVideoPlayerView playerView = (PhotoVideoPlayerView) child.findViewById(R.id.video_player);
            if (playerView != null)
                playerView.pause();
            index++;
        }
    }

    // Plays the first video item, or the second one when the first is scrolled more than half out of view
    private void playTopMost(AbsListView absListView) {
        // The loop below tracks the first two rows that contain a player, with the top of each;
        // firstVideoView keeps the first while secondVideoView takes each row looked at.
        int secondTop = -1;
        StatLogger.logTrace(getUrl(), "playTopMost");
        int childCount = absListView.getChildCount();
        if (childCount == 0) return;
        int index = 0;
        int firstTop = -1;
        View firstVideoView = null;
        View secondVideoView;
        while (true) {
            if (index >= childCount) {
                secondVideoView = null;
                break;
            }
            secondVideoView = absListView.getChildAt(index);
            if (secondVideoView.findViewById(R.id.video_player) != null) {
                if (firstVideoView != null) {
                    secondTop = secondVideoView.getTop();
                    break;
                }
                firstTop = secondVideoView.getTop();
            } else {
                secondVideoView = firstVideoView;
            }
            index++;
            firstVideoView = secondVideoView;
        }
        // The first video is passed over when scrolled up by at least half its height. Example:
        // height 600 and top -350 pass it over; with a list height of 1800 and the second video's
        // top at 250, 1550 visible pixels exceed half its height, so the second plays; otherwise
        // nothing plays.
        if (firstVideoView != null && secondVideoView != null && (firstTop < 0 && -firstTop >= firstVideoView.getHeight() / 2)) {
            if (absListView.getHeight() - secondTop > secondVideoView.getHeight() / 2) {
                firstVideoView = secondVideoView;
            } else {
                firstVideoView = null;
            }
        }
        PhotoActionPresenter presenter;
        if (firstVideoView == null) {
            presenter = null;
        } else {
            // The presenter sits in the row item's adapter_item tag; releasePlayer clears that
            // tag, so a released row yields no presenter and nothing plays.
            presenter = (PhotoActionPresenter) ((WrapperView) firstVideoView).getItem().getTag(R.id.adapter_item);
        }
        if (presenter != null) {
            PhotoVideoPlayerView topPlayerView = presenter.playerHolder.playerView;
            // The chosen player is created before the others are stopped and playback starts.
            topPlayerView.createPlayer();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                PhotoVideoPlayerView otherPlayerView = (PhotoVideoPlayerView) absListView.getChildAt(childIndex).findViewById(R.id.video_player);
                if (otherPlayerView != null && otherPlayerView != topPlayerView) {
                    otherPlayerView.stop();
                }
            }
            presenter.playVideo();
        }
    }

    private static void releasePlayer(View view) {
        PhotoVideoPlayerView playerView = (PhotoVideoPlayerView) view.findViewById(R.id.video_player);
        if (playerView != null)
            playerView.release();
        // Clearing the tag detaches the row's presenter, which playTopMost looks up.
        view.setTag(R.id.adapter_item, null);
    }

    /**
     * Runs on the shared executor; the hosting activity gives the referring
     * page url.
     */
    protected final void blockUser() {
        if (this.user != null)
        {
            ExecutorHolder.executor.submit(new AddBlacklistTask(this.user, getUrl(), ((GifshowActivity) this.getActivity()).getPreUrl()));
        }
    }

    /**
     * Same as blockUser except for the extra false argument passed to AddBlacklistTask.
     */
    protected final void unblockUser() {
        if (this.user != null)
        {
            ExecutorHolder.executor.submit(new AddBlacklistTask(this.user, false, getUrl(), ((GifshowActivity) this.getActivity()).getPreUrl()));
        }
    }

    @Override
    public int getPageId()
    {
        return 23;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowResultEvent followEvent) {
        if (!followEvent.user.getId().equals(this.user.getId())) {
            this.recommendUserManager.onFollowEvent(followEvent);
            return;
        }
        // The follow reason is cleared so the button falls back to its default label.
        this.user.followReason = null;
        this.user.followStatus = followEvent.user.followStatus;
        updateFollowButton();
        setFollowerCount(followEvent.user.fansCount);
        if (this.user.fansCount != followEvent.user.fansCount)
            this.user.fansCount = followEvent.user.fansCount;
        // Every loaded photo by this user gets the new status so its card agrees with the header.
        for (Photo photo : this.pageLoader.copyItems()) {
            if ((photo != null) && (photo.meta.user.getId().equals(followEvent.user.getId())) && (photo.meta.user.followStatus != followEvent.user.followStatus))
                photo.meta.user.followStatus = followEvent.user.followStatus;
        }
        this.adapter.notifyDataSetChanged();
        // The caller receives the new follow status by its enum name.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("follow", (user.followStatus == 0 ? QUserFollowStatus.FOLLOWING : user.followStatus == 1 ? QUserFollowStatus.FOLLOW_REQUESTING : QUserFollowStatus.UNFOLLOW).name()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoEvent photoEvent) {
        // Only events of type 6 that carry a photo remove it from the adapter.
        if ((photoEvent != null) && (photoEvent.photo != null) && (photoEvent.type == 6)) {
            this.adapter.remove(photoEvent.photo);
            this.adapter.notifyDataSetChanged();
        }
    }

    protected final void loadBackground() {
        // Prefers the first CDN url for the cache key and falls back to backgroundUrl, e.g. a
        // first CDN url u gives key user_background_u. Only the first built request is used; no
        // request, or no user, shows the plain colour.
        if (this.user != null) {
            User currentUser = this.user;
            List<CdnInfo> urls = ImageRequestFactory.toCdnUrlList(currentUser.backgroundUrls);
            String backgroundUrl = currentUser.backgroundUrl;
            String url;
            if (urls != null && !urls.isEmpty()) {
                url = urls.get(0).url;
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url)) {
                url = backgroundUrl;
            }
            String cacheKey = TextUtils.isEmpty(url) ? "" : "user_background_" + url;
            ImageRequest[] requests = ImageRequestFactory.buildRequests(currentUser.backgroundUrls,
                    currentUser.backgroundUrl, cacheKey, null, ImageRequest.CacheChoice.DEFAULT, 0, 0, 0);
            if (requests.length > 0) {
                setBackgroundImage(ImageRequestBuilder.fromRequest(requests[0]));
                return;
            }
        }
        setBackgroundImage((ImageRequestBuilder) null);
    }

    protected final void setBackgroundImage(ImageRequestBuilder builder) {
        // Does nothing once the fragment is detached.
        if (this.isAdded()) {
            final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.no_pv));
            if (builder == null) {
                if (this.isAdded()) {
                    this.backgroundView.setImageDrawable(colorDrawable);
                }
            } else {
                // The fetch is asynchronous, so the callback checks again that the activity is
                // alive. A loaded bitmap is wrapped in a FadeBlurDrawable, which the scroll
                // listener needs; a null result shows the colour placeholder.
                FrescoImages.fetchDrawable(builder.build(), new DrawableCallback() {
                    @Override
                    public final void onDrawable(Drawable drawable) {
                        if ((getActivity() != null) && (!getActivity().isFinishing())) {
                            if (drawable != null) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                backgroundView.setImageDrawable(new FadeBlurDrawable(getResources(), bitmap));
                            } else {
                                backgroundView.setImageDrawable(colorDrawable);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the header from user; runs with loading true from onCreateView and with false after
     * each profile or recommendation response, so each call sets its listeners again.
     */
    protected void bindHeader(boolean loading) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final View verifyIcon = headerView.findViewById(R.id.verify_icon);
        if (this.user.verified) {
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            verifyIcon.setVisibility(View.INVISIBLE);
        }
        verifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View clickedView) {
                VdsAgent.onClick(this, clickedView);
                if (getActivity() != null) {
                    // Without a verify URL a bubble pops up centred above the icon. Example: icon
                    // at x 500 and 40 wide with a 200-wide bubble puts the bubble at 420. With a
                    // URL it opens in the web view.
                    if (StringUtils.isEmpty(verifyUrl)) {
                        final int[] location = new int[2];
                        verifyIcon.getLocationInWindow(location);
                        PopupMenu popupMenu = new PopupMenu(activity, R.layout.expertise_menu)
                        {
                            @Override
                            public final void onPopupReady(PopupMenu readyMenu) {
                                View bubble = readyMenu.popup.getContentView().findViewById(R.id.bubble);
                                bubble.setX(location[0] + verifyIcon.getWidth() / 2 - bubble.getWidth() / 2);
                                bubble.setY(location[1] - bubble.getHeight() - ProfileFragment.this.getResources().getDimensionPixelSize(R.dimen.expertise_menu_bottom_margin));
                            }
                        };
                        popupMenu.show();
                    } else {
                        Intent intent = new Intent(ProfileFragment.this.getActivity(), WebViewActivity.class);
                        intent.putExtra("url", verifyUrl);
                        ProfileFragment.this.startActivity(intent);
                    }
                }
            }
        });
        this.actionBar.setTitle(this.user.getName());
        KwaiImageView avatarView = (KwaiImageView) this.headerView.findViewById(R.id.avatar_icon);
        avatarView.setForegroundDrawable(this.getResources().getDrawable(R.drawable.face_bg));
        avatarView.setUserAvatar(this.user, HeadImageSize.BIG);
        ((ImageView) this.headerView.findViewById(R.id.gender_icon)).setImageResource(this.user.getSexColorRes());
        TextView signatureView = (TextView) this.headerView.findViewById(R.id.signature_text);
        if (TextUtils.isEmpty(this.user.description)) {
            this.headerView.findViewById(R.id.signature_icon).setVisibility(View.GONE);
        } else {
            this.headerView.findViewById(R.id.signature_icon).setVisibility(View.VISIBLE);
            signatureView.setText(this.user.description);
        }
        if (loading) {
            // While loading, the button is disabled and shows the loading text whether checked or
            // not.
            this.followButton.setEnabled(false);
            this.followButton.setTextOff(this.getString(R.string.follow_button_loading));
            this.followButton.setTextOn(this.getString(R.string.follow_button_loading));
        } else {
            this.followButton.setEnabled(true);
            updateFollowButton();
        }
        // The label is shrunk to fit the button's current width.
        float textSize = this.textFitter.fitTextSize(this.followButton.getPaint(), this.followButton.getWidth(), this.followButton.getText());
        // Pixels, matching the pixel size returned by the fitter.
        this.followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        updatePublicCount();
        final TextView followingCountView = (TextView) this.headerView.findViewById(R.id.text_following_num);
        final View followingContainer = this.headerView.findViewById(R.id.following_container);
        final View dividerView = this.headerView.findViewById(R.id.text_divider);
        // Shrinks both counters to a common text size once the row width is known
        followingContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                followingContainer.removeOnLayoutChangeListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                // The space left for both counters after the divider and its margins.
                int availableWidth = followingContainer.getWidth() - dividerView.getWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
                // Taking the minimum with both current sizes means the counters can only shrink,
                // and both end at the same size.
                float fittedSize = Math.min(textFitter.fitTextSize(followingCountView.getPaint(), availableWidth, followingCountView.getText().toString() + " " + followerCountView.getText().toString()),
                        Math.min(followerCountView.getTextSize(), followingCountView.getTextSize()));
                followerCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
                followingCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
            }
        });
        // While loading, a count is written only if already known, -1 meaning unknown; after
        // loading an unknown following count shows as 0. The plural string is used only above 1.
        if ((!loading) || (this.user.followCount != -1)) {
            String followingCount = "0";
            if (this.user.followCount != -1) {
                followingCount = StringUtils.formatCount(this.user.followCount);
            }
            followingCountView.setText(followingCount);
            followingCountView.append(" ");
            int followingTitleInt = this.user.followCount > 1 ? R.string.following_plural : R.string.following_num;
            followingCountView.append(this.getString(followingTitleInt));
        }
        if ((!loading) || (this.user.fansCount != -1)) {
            setFollowerCount(this.user.fansCount);
        }

        final ToggleButton mImageLayoutModeSwitcher = (ToggleButton) this.headerView.findViewById(R.id.mode_slide_button);
        mImageLayoutModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                VdsAgent.onCheckedChanged(this, button, checked);
                ProfileFragment.this.toggleLayoutMode();
            }
        });
        this.headerView.findViewById(R.id.mode_area).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View clickedView) {
                VdsAgent.onClick(this, clickedView);
                // Tapping the mode area flips the switch, so both paths go through the switch's
                // listener and toggleLayoutMode.
                mImageLayoutModeSwitcher.setChecked(!mImageLayoutModeSwitcher.isChecked());
            }
        });
    }

    protected void updatePublicCount() {
        RadioButton publishButton = (RadioButton) this.headerView.findViewById(R.id.text_publish);
        // Example: 12 public photos show the count followed by the plural string; 1 or fewer use
        // the singular one.
        int publicCount = this.user.publicPhotoCount > 1 ? R.string.public_plural : R.string.public_num;
        String countLabel = this.getString(publicCount);
        String numPublishInfo;
        // Banned users and private users the viewer does not follow show X instead of the count;
        // an unknown count, -1, shows nothing.
        if (this.user.banned)
            numPublishInfo = "X " + countLabel;
        else if (this.user.publicPhotoCount == -1)
            numPublishInfo = "";
        else if ((!this.user.privateUser) || (this.user.isFollowing()))
            numPublishInfo = this.user.publicPhotoCount + " " + countLabel;
        else
            numPublishInfo = "X " + countLabel;
        publishButton.setText(numPublishInfo);
        // The publish tab is coloured as selected whatever its text.
        publishButton.setTextColor(this.getResources().getColor(R.color.tab_text_selected));
    }

    private void updateFollowButton() {
        ToggleButton followBtn = (ToggleButton) this.headerView.findViewById(R.id.follow_button);
        followBtn.setEnabled(true);
        // A banned user gets the same text for both states and a disabled button.
        if (this.user.banned) {
            String bannedText = this.getString(R.string.banned_user);
            followBtn.setTextOn(bannedText);
            followBtn.setTextOff(bannedText);
            // ToggleButton shows new on and off texts only when setChecked runs, so the state is
            // set again unchanged to display them.
            followBtn.setChecked(followBtn.isChecked());
            followBtn.setEnabled(false);
            return;
        }

        // Private user: followed status 0 shows followReason or the follow text, any other status
        // the request text. Public user: status 1 shows the request text, others followReason or
        // the follow text. This becomes the checked label.
        String followStr = this.user.privateUser ? ((this.user.followStatus == 0) ? (TextUtils.isEmpty(this.user.followReason) ? this.getString(R.string.follow) : this.user.followReason) : this.getString(R.string.send_follow_request_short)) : ((this.user.followStatus == 1) ? this.getString(R.string.send_follow_request_short) : (TextUtils.isEmpty(this.user.followReason) ? this.getString(R.string.follow) : this.user.followReason));
        SpannableStringBuilder followSpannableStringBuilder = new SpannableStringBuilder();
        IconSpanBuilder followIcon = new IconSpanBuilder(getContext(), R.drawable.followed);
        followIcon.tintIcon = false;
        followSpannableStringBuilder.append(followIcon.buildSpannable());
        followSpannableStringBuilder.append(" " + followStr);
        SpannableStringBuilder unfollowSpannableStringBuilder = new SpannableStringBuilder();
        IconSpanBuilder followIcon2 = new IconSpanBuilder(getContext(), R.drawable.no_follow);
        followIcon2.tintIcon = false;
        unfollowSpannableStringBuilder.append(followIcon2.buildSpannable());
        unfollowSpannableStringBuilder.append(" " + this.getString(R.string.no_follow));
        followBtn.setTextOn(followSpannableStringBuilder);
        followBtn.setTextOff(unfollowSpannableStringBuilder);
        // The listener is removed while the checked state is set from user, so this programmatic
        // change does not follow or unfollow.
        followBtn.setOnCheckedChangeListener(null);
        followBtn.setChecked(this.user.isFollowing());
        // mRecommendBtn is null on the own profile, where the recommendation manager is never
        // bound.
        if (this.recommendUserManager.mRecommendBtn != null && user.isFollowing()) {
            this.recommendUserManager.mRecommendBtn.setBackgroundResource(R.drawable.round_background_red);
            this.recommendUserManager.mRecommendBtn.setImageResource(R.drawable.up);
        } else if (this.recommendUserManager.mRecommendBtn != null) {
            this.recommendUserManager.mRecommendBtn.setBackgroundResource(R.drawable.round_background_gray);
            this.recommendUserManager.mRecommendBtn.setImageResource(R.drawable.down);
        }
        followBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Consumes the flag set just before the confirmed unfollow unchecks the button, so
                // that change is not handled as a new tap.
                if (skipFollowToggle) {
                    skipFollowToggle = false;
                    return;
                }

                // Runs before the login check; when logged out it starts the login flow and the
                // button is reset to unchecked below.
                ProfileFragment.onFollowToggled(ProfileFragment.this, isChecked);
                if (!App.entityInfo.isLogined()) {
                    buttonView.setChecked(false);
                    return;
                }

                if (isChecked) {
                    recommendUserManager.mRecommendBtn.setBackgroundResource(R.drawable.round_background_red);
                    recommendUserManager.mRecommendBtn.setImageResource(R.drawable.up);
                } else {
                    // Unfollowing waits for the confirmation dialog. Called from this listener,
                    // toggle does not call it again (CompoundButton drops nested broadcasts).
                    buttonView.toggle();
                }
            }
        });
    }

    private void setFollowerCount(int count) {
        // Negative counts show as 0. Example: -1 gives 0 followed by the singular string, since
        // the plural is used only above 1.
        this.followerCountView.setText(StringUtils.formatCount(Math.max(0, count)));
        this.followerCountView.append(" ");
        TextView t = this.followerCountView;
        int mString = count > 1 ? R.string.follower_plural : R.string.follower_num;
        t.append(this.getString(mString));
    }

    protected void applyProfile(UserProfile profile) {
        // A non-empty ban text marks the user banned even when the ban flag is false.
        user.banned = !StringUtils.isEmpty(profile.mProfile.mBanText) || profile.mProfile.mUserBanned;
        user.blocked = profile.isBlocked;
        user.userMsgable = profile.canSendMessage;
        user.verified = profile.mProfile.isVerified;
        verifyUrl = profile.mProfile.mVerifiedUrl;
        user.privateUser = profile.mUserSettingOption.isPrivacyUser;
        user.allowMsg = !profile.mUserSettingOption.isMessageDenied;
        user.allowComment = !profile.mUserSettingOption.isCommentDenied;
        user.allowSave = !profile.mUserSettingOption.isDownloadDenied;
        user.fansCount = profile.mOwnerCount.mFan;
        user.followCount = profile.mOwnerCount.mFollow;
        user.likeCount = profile.mOwnerCount.mLike;
        user.photoCount = profile.mOwnerCount.mPhoto;
        user.privatePhotoCount = profile.mOwnerCount.mPrivatePhoto;
        user.publicPhotoCount = profile.mOwnerCount.mPublicPhoto;
        user.followReason = profile.mFollowReason;
        // Status 0 is following, 1 requested and 2 neither, with following taking precedence if
        // both flags are set.
        if (profile.isFollowing) {
            user.followStatus = 0;
        } else if (profile.isFollowRequesting) {
            user.followStatus = 1;
        } else {
            user.followStatus = 2;
        }
        user.description = profile.mProfile.mText;
        user.backgroundUrl = profile.mProfile.mProfileBgUrl;
        user.backgroundUrls = profile.mProfile.mProfileBgUrls.toArray(new CdnInfo[0]);
        user.setName(profile.mProfile.mName);
        user.setSex(profile.mProfile.mSex);
        user.setAvatar(profile.mProfile.mHeadUrl);
        user.setAvatars(profile.mProfile.mHeadUrls.toArray(new CdnInfo[0]));
        // The header is redrawn here only for the own profile or once the recommendations have
        // answered; otherwise the recommendation callback does it because profileLoaded is already
        // set. The work is posted to the UI thread, checks isAdded again, and any throwable it
        // raises is logged.
        if (App.entityInfo.getId().equals(user.getId()) || recommendUserManager.responseLoaded) {
            getActivity().runOnUiThread(new Runnable() {
                public final void run() {
                    if (!isAdded())
                        return;
                    try {
                        bindHeader(false);
                        loadBackground();
                        recommendUserManager.refreshViews();
                    } catch (Throwable throwable) {
                        StatLogger.logError("updateprofileheader", throwable);
                    }
                }
            });
        }
    }

    /**
     * Returns true when the caller should stop: no activity, or not logged in, in which case a
     * toast is queued for the login screen and the login flow starts with a code chosen by whether
     * the guide is for reporting.
     */
    private static boolean loginRequired(ProfileFragment fragment, int guideResId) {
        if (fragment.getActivity() == null) {
            return true;
        }
        if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, guideResId, new Object[0]);
            String sourceTask = String.format("%1$s_%2$s_p%3$s", fragment.user.getId(),
                    (fragment.photoId == null) ? "" : fragment.photoId, "7");
            CurrentUser.startLoginWithUser(guideResId == R.string.report_login_guide ? 31 : 32, fragment.user, fragment.getActivity(), null);
            return true;
        }
        return false;
    }

    static void onFollowToggled(final ProfileFragment fragment, boolean follow) {
        final GifshowActivity activity = (GifshowActivity) fragment.getActivity();
        if ((activity == null) || (fragment.user == null)) {
            return;
        }
        // The SOURCE extra from the host's intent is passed to the follow controller.
        final String source = activity.getIntent().getStringExtra("SOURCE");
        if (App.entityInfo.isLogined()) {
            StatLogger.logEvent(fragment.getUrl(), "follow", "action", Boolean.toString(follow), "referer", activity.getPreUrl());
            // Acts only when the requested state differs from the user's; following starts at
            // once, unfollowing waits for the confirm item in the dialog.
            if (follow != fragment.user.isFollowing()) {
                final FollowController followAction = new FollowController(fragment.user, source, activity.getPreUrl(), activity.getPageName());
                if (follow) {
                    followAction.follow(false);
                } else {
                    OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(fragment.getActivity());
                    dialogBuilder.addItem(new OptionItem(R.string.confirm_cancel_follow, R.color.list_item_red));
                    dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public final void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            switch (which) {
                                case R.string.confirm_cancel_follow: {
                                    followAction.unfollow(false);
                                    fragment.recommendUserManager.mRecommendBtn.setBackgroundResource(R.drawable.round_background_gray);
                                    fragment.recommendUserManager.mRecommendBtn.setImageResource(R.drawable.down);
                                    // Unchecking the button below fires its listener, which the
                                    // flag makes skip, so the confirmed unfollow is not handled as
                                    // a second tap.
                                    fragment.skipFollowToggle = true;
                                    fragment.followButton.setChecked(false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    };
                    dialogBuilder.create();
                }
            }

            // Following opens the recommendation panel once if recommendations exist and have not
            // been shown yet.
            if ((follow) && (fragment.recommendUserManager.response != null) && (fragment.recommendUserManager.response.getItems() != null) && (!fragment.recommendUserManager.response.getItems().isEmpty()) && (fragment.recommendUserManager.needsDisplayReport)) {
                fragment.recommendUserManager.showRecommend();
            }
        } else {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.follow_login_guide, new Object[0]);
            CurrentUser.startLoginWithUser(0, fragment.user, activity, null);
        }
    }

    static void openMessage(ProfileFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Logged-out users get a toast queued for the login screen and the login flow instead of
        // the message screen.
        if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.message_login_guide, new Object[0]);
            CurrentUser.startLoginWithUser(0, fragment.user, activity, null);
            return;
        }
        Intent intent = new Intent(activity, MessageActivity.class);
        // The user travels to the message screen as a JSON string.
        intent.putExtra("user", fragment.user.toJson().toString());
        fragment.startActivity(intent);
        activity.overridePendingTransition(R.anim.stay, R.anim.go_right_out);
        StatLogger.logEvent(fragment.getUrl(), "message");
    }

    static void showOptionsDialog(final ProfileFragment fragment) {
        // The dialog offers copying the id, reporting, and blacklisting or unblacklisting
        // depending on user.blocked.
        if (fragment.user != null && !StringUtils.isEmpty(fragment.user.getId())) {
            OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(fragment.getActivity());
            OptionItem copyIdItem = new OptionItem("ID:" + fragment.user.getId(), fragment.getResources().getString(R.string.copy_user_id));
            // The switch below matches which against these resource ids, so the copy item carries
            // copy_user_id as its tag.
            copyIdItem.tag = R.string.copy_user_id;
            dialogBuilder.addItem(copyIdItem);
            dialogBuilder.addItem(new OptionItem(R.string.report, R.color.list_item_red));
            dialogBuilder.addItem(new OptionItem(fragment.user.blocked ? R.string.remove_from_blacklist : R.string.add_to_blacklist));
            dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (fragment.user != null) {
                        switch (which) {
                            // Both blacklist items share one case, and the user's current blocked
                            // flag picks the action.
                            case R.string.add_to_blacklist:
                            case R.string.remove_from_blacklist:
                                if (!ProfileFragment.loginRequired(fragment, R.string.blacklist_login_guide)) {
                                    if (fragment.user.blocked) {
                                        fragment.unblockUser();
                                        break;
                                    }
                                    fragment.blockUser();
                                }
                                break;
                            case R.string.copy_user_id:
                                // Any failure while copying is printed rather than shown.
                                try {
                                    ((ClipboardManager) fragment.getActivity().getSystemService("clipboard")).setText(fragment.user.getId());
                                    ToastUtil.notify(fragment.getString(R.string.copied_to_clipboard));
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                break;
                            case R.string.report:
                                if (!ProfileFragment.loginRequired(fragment, R.string.report_login_guide)) {
                                    ReportHelperBuilder reportBuilder = new ReportHelperBuilder((BaseActivity) fragment.getActivity());
                                    reportBuilder.type = ReportHelper.Type.PROFILE;
                                    reportBuilder.user = fragment.user.toQUser();
                                    reportBuilder.build().showReportOptions();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            dialogBuilder.create();
        }
    }

    /**
     * Sets the flag the recommendation callbacks check before rebuilding the header.
     */
    static boolean markProfileLoaded(ProfileFragment fragment) {
        fragment.profileLoaded = true;
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoSyncEvent event) {
        // Copies the synced photo into the first adapter photo with the same title and user id; a
        // photo missing either value is ignored.
        Photo updatedPhoto = event.photo;
        if (updatedPhoto == null || this.adapter == null) {
            return;
        }
        String photoId = updatedPhoto.getTitle();
        String userId = updatedPhoto.getUserId();
        if ((photoId == null) || (userId == null)) {
            return;
        }
        for (int index = 0; index < this.adapter.getPhotoCount(); index++) {
            if (index < this.adapter.getPhotoCount()) {
                Photo qPhoto = this.adapter.getPhoto(index);
                if ((photoId.equals(qPhoto.getTitle())) && (userId.equals(qPhoto.getUserId()))) {
                    qPhoto.copyFrom(updatedPhoto);
                    return;
                }
            }
        }
    }

    /**
     * Sends the current user's token with the request. A response arriving while isAdded() is false is
     * dropped, and profileLoaded is set before applyProfile so the recommendation callback sees
     * the profile as loaded.
     */
    protected final void loadProfile() {
        Map params = new HashMap<>();
        params.put("user", this.user.getId());
        params.put("token", App.entityInfo.getToken());
        JsonRequest<UserProfileResponse> request = new JsonRequest<UserProfileResponse>(ApiEndpoints.userProfileV2, params, new Response.Listener<UserProfileResponse>()
            {
                @Override
                public final void onResponse(UserProfileResponse response)
                {
                    if (!isAdded())
                        return;
                    ProfileFragment.markProfileLoaded(ProfileFragment.this);
                    // The raw server profile is kept before applyProfile copies its values into
                    // user.
                    avatarUserInfo = response.mUserProfile.mProfile;
                    applyProfile(response.mUserProfile);
                }
            }
        , new ErrorReporter()) {};
        request.send();
    }

    /** Shows another adapter (a tab of the own profile) in the list. */
    protected final void setAdapter(ListAdapter2 listAdapter) {
        this.currentAdapter = listAdapter;
        this.pullZoomListView.setAdapter((StickyListHeadersAdapter) listAdapter);
    }

    protected final void setPageList(BasePageList list) {
        this.pageList = list;
    }

    /**
     * The photo feed adapter; showWorks puts it back after another tab's adapter was shown.
     */
    protected ListAdapter2 getPostWorkAdapter() {
        return this.adapter;
    }

    protected void showWorks() {
        setAdapter(getPostWorkAdapter());
    }

    protected void loadUserProfile() {
        loadProfile();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before the views exist; onVisibilityChanged then returns at
        // once.
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    /** A page hidden in its pager stops its videos; shown again, it plays the top-most one. */
    public void onVisibilityChanged(boolean visible) {
        if (this.listView == null || this.listView.getWrappedList() == null) return;
        if (visible) {
            onListVisible(this.listView.getWrappedList());
        } else {
            onListInvisible(this.listView.getWrappedList());
        }
    }

    final void onListVisible(AbsListView list) {
        // A paused fragment does not start playback; onResume does that when it runs.
        if (!this.paused) playTopMost(list);
    }

    final void onListInvisible(AbsListView list) {
        pausePlayers(list);
    }

    protected boolean isSelfVisibleFlag() {
        return getUserVisibleHint();
    }

    /** Told after a tab's feed was reloaded. */
    protected void onListRefreshed() {
        onListChanged();
    }

    /** The list's rows changed: the empty tips go once there is something to show. */
    protected void onListChanged() {
        if (this.currentAdapter != null && !this.currentAdapter.isEmpty()) hideEmptyTips();
    }

    void updateListHeader() {
        // Shows the empty message, which also brings back the loading header.
        showEmptyState();
    }

    protected final void hideLoading() {
        // Removes the loading header and action-bar spinner without checking whether the list is
        // empty.
        this.listView.removeHeaderView(this.loadingView);
        this.progressBar.setVisibility(View.GONE);
    }

    protected final void hideEmptyTips() {
        this.listView.removeFooterView(this.tipsView);
    }

    protected void beforeTabChange() {
        // Players stop and the empty tips go before another tab's adapter is shown.
        pausePlayers(this.listView.getWrappedList());
        hideEmptyTips();
    }
}
