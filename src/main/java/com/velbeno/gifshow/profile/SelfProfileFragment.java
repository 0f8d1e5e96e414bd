/*
 * Runs the signed-in user's own profile screen on top of ProfileFragment. Three tabs share one
 * list view: works (MyProfileFeedList pages plus upload jobs from PostWorkManager, shown through
 * postWorkAdapter), likes (LikedFeedList pages copied into likeAdapter) and local drafts
 * (LocalDraftAdapter filled by a loader). The header radio group swaps currentAdapter and the page
 * list, and ProfileLoadListener copies each finished page into its adapter. EventBus handlers for
 * photos, drafts, notifications and profile changes update counts, badges and lists.
 * PostWorkManager listeners added in onViewCreated are removed in onDestroyView, and a finished
 * upload is converted to a Photo on a worker thread and put first in the works list.
 */
package com.velbeno.gifshow.profile;

import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.LaunchTracker;
import com.velbeno.gifshow.account.ShareDispatcher;
import com.velbeno.gifshow.activity.AvatarActivity;
import com.velbeno.gifshow.activity.FriendsGuideActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ReminderActivity;
import com.velbeno.gifshow.activity.SearchActivity;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.adapter.ListAdapter2;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.UserProfile;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.events.UserProfileEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.model.response.IncrKwaiKoinResponse;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.postwork.PostWorkConverter;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.profile.feed.LikedFeedList;
import com.velbeno.gifshow.profile.feed.MyProfileFeedList;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.guide.GuideBubbles;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.webview.WebViewUtils;
import com.velbeno.gifshow.widget.LoadingHelper;
import com.velbeno.gifshow.widget.PopupMenu;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.retrofit.BasePageList;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.FileUriUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a PostWorkListener it receives onStatusChanged and onInfoChanged for upload jobs between
 * onViewCreated and onDestroyView.
 */
public class SelfProfileFragment extends ProfileFragment implements PostWorkManager.PostWorkListener {

    /**
     * Copies a finished page from one feed list into one adapter. tabType 1 reads worksAdapter and
     * any other value reads privateAdapter, so each instance is bound to its list only by the
     * number passed in onCreateView.
     */
    private final class ProfileLoadListener implements PageListener {
        private ListAdapter2 listAdapter;
        private int tabType = 1;

        ProfileLoadListener(ListAdapter2 adapter, int type) {
            this.listAdapter = adapter;
            this.tabType = type;
        }

        /**
         * Nothing happens at load start; the tab switch shows the loading state itself before it
         * calls refresh().
         */
        @Override
        public final void onLoadStarted(boolean isLoading, boolean isInit) {
        }

        @Override
        public final void onLoadFinished(boolean isInit, boolean hasMore) {
            // Pages that finish after the fragment is no longer added are dropped, since the
            // adapter and header updates below need an attached fragment.
            if (SelfProfileFragment.this.isAdded()) {
                if (GifshowApplication.getLaunchTracker() != null) {
                    GifshowApplication.getLaunchTracker().onDataFetchFinish(hasMore);
                }
                // The copy runs only for a ProfilePhotoAdapter; any other adapter goes straight on
                // to the launch-tracker calls.
                if (this.listAdapter instanceof ProfilePhotoAdapter) {
                    // Clearing and then adding every model makes the adapter match the list's full
                    // contents after each page, instead of appending the new page and repeating
                    // older items.
                    this.listAdapter.clear();
                    BasePageList wrappedList;
                    if (this.tabType == 1) {
                        wrappedList = worksAdapter;
                    } else {
                        wrappedList = privateAdapter;
                    }
                    this.listAdapter.addAll(wrappedList.getModels());
                    onListChanged();
                    this.listAdapter.notifyDataSetChanged();
                    // Tips and the loading indicator are refreshed only when this adapter is on
                    // screen, so a load on a hidden tab leaves the visible state alone.
                    if (SelfProfileFragment.this.currentAdapter == this.listAdapter) {
                        SelfProfileFragment.this.refreshLoadingState();
                    }
                    if (this.tabType == 1 && ((MyProfileFeedList) wrappedList).hasPinnedItem) {
                        int photoCount = user.photoCount;
                        onListRefreshed();
                    } else {
                        int photoCount = user.photoCount;
                        onListRefreshed();
                    }
                }
                // These tracker calls follow every finished page while the fragment is added,
                // after the list has been redrawn.
                if (GifshowApplication.getLaunchTracker() != null) {
                    GifshowApplication.getLaunchTracker().markFirstFrame();
                    GifshowApplication.getLaunchTracker().onVisibleItem();
                }
            }
        }

        /**
         * Errors go to ErrorHandler only when an activity is present. A null throwable skips the
         * handler but still refreshes the loading state, which hides the loading indicator for the
         * visible tab.
         */
        @Override
        public final void onError(boolean isInit, Throwable e) {
            FragmentActivity activity = SelfProfileFragment.this.getActivity();
            if (activity != null) {
                if (e != null) {
                    ErrorHandler.handleError(activity, e);
                }
                if (SelfProfileFragment.this.currentAdapter == this.listAdapter) {
                    SelfProfileFragment.this.refreshLoadingState();
                }
            }
        }
    }

    /**
     * Adapter shown on the likes tab; it is filled from privateAdapter's models.
     */
    ProfilePhotoAdapter likeAdapter = new ProfilePhotoAdapter(this);
    /**
     * Adapter shown on the works tab; it holds upload job infos as well as published photos.
     */
    PostWorkAdapter postWorkAdapter = new PostWorkAdapter(this);
    private String profileTitle;
    int profileFlag;

    /**
     * Shared by the header action button and the tips button. With no actionText it opens profile
     * editing. Otherwise, unless actionDisabled, it opens linkUrl in a web view and sets
     * EUserInfoChanged to 1, so onResume reloads the profile when the user comes back.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (TextUtils.isEmpty(actionText)) {
                switchToEditTab(false);
            } else if (!actionDisabled) {
                WebViewActivity.IntentBuilder builder =
                        new WebViewActivity.IntentBuilder(getActivity(), linkUrl);
                builder.pageUri = "";
                SelfProfileFragment.this.startActivity(builder.buildIntent());
                MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, Integer.valueOf(1));
            }
        }
    };

    /**
     * Tab shown: 0 drafts, 1 works, 2 likes, as set by the tab listener. onResume and the
     * PhotoEvent handler clear the draft notice only for 0.
     */
    protected int currentTab = 1;
    LocalDraftAdapter draftAdapter;
    /**
     * Set from ShareDispatcher.hasShareTargets by the task in setupActionBar; when false the share
     * item is left out of the more menu. It starts true, so a menu opened before the task finishes
     * still includes the share item.
     */
    boolean isLoggedIn = true;
    /**
     * Mirrors getUserVisibleHint; the home and draft notices are cleared only while it is true.
     */
    private boolean isSelfVisible;
    /**
     * Target file for the background image and its crop, created once in onCreate as
     * background.jpg under GifshowApplication.filesDir.
     */
    File backgroundFile;
    /**
     * Set by applyProfile. A non-empty value switches the header to action mode: tabs hidden, the
     * action button disabled, and an avatar tap copying the id instead of opening the avatar
     * screen.
     */
    String actionText;
    /**
     * Page list feeding the works tab; it is created in onCreateView, so it is null before the
     * view exists.
     */
    MyProfileFeedList worksAdapter;
    /**
     * When true, the action link does not open and the tips button is disabled.
     */
    boolean actionDisabled;
    /**
     * Page list of liked photos whose models are copied into likeAdapter.
     */
    LikedFeedList privateAdapter;
    LoadingHelper loadingHelper = new LoadingHelper();
    View addFriendGuideView;
    /**
     * Written by DraftGuideTask, which dismisses the previous bubble before it stores a new one.
     */
    PopupWindow draftGuidePopup;

    // Reports the bind-phone tips once shown, then clears both tip flags.
    static void clearBindPhoneTips() {
        if (AppPreferences.isBindPhoneTipsDrawerIconShown(0) || AppPreferences.isBindPhoneTipsDrawerIconShown(1)) {
            // The empty consumer discards the response; only the request is needed.
            GifshowApplication.getApiService().dotReport("bind_phone_tips").subscribe(Functions.emptyConsumer());
        }
        AppPreferences.setBindPhoneTipsDrawerIconShown(0, false);
        AppPreferences.setBindPhoneTipsDrawerIconShown(1, false);
    }

    /**
     * The arguments bundle stays empty; the user and all other state come from GifshowApplication.
     */
    public static SelfProfileFragment newInstance() {
        Bundle args = new Bundle();
        SelfProfileFragment fragment = new SelfProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getPageUrl() {
        // The same URL is given to MyProfileFeedList in onCreateView.
        return "ks://self";
    }

    @Override
    protected final ListAdapter2 getPostWorkAdapter() {
        return this.postWorkAdapter;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        // Assigned before super.onCreate, so the current account is already in user when the base
        // class's onCreate runs.
        this.user = GifshowApplication.entityInfo;
        // The file object is created only once per instance; later calls keep it.
        if (this.backgroundFile == null) {
            this.backgroundFile = new File(GifshowApplication.filesDir, "background.jpg");
        }
        super.onCreate(icicle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean fetchNotStarted = true;
        // Both page lists are rebuilt on every onCreateView, so each new view gets fresh lists
        // with freshly attached listeners.
        this.worksAdapter = new MyProfileFeedList(this.user.getId(), "ks://self");
        this.privateAdapter = new LikedFeedList("");
        // Type 2 makes this listener read privateAdapter into likeAdapter; type 1 below reads
        // worksAdapter into postWorkAdapter.
        this.privateAdapter.addListener(new ProfileLoadListener(this.likeAdapter, 2));
        this.worksAdapter.addListener(new ProfileLoadListener(this.postWorkAdapter, 1));
        this.draftAdapter = new LocalDraftAdapter(getActivity());
        this.draftAdapter.fragment = this;
        // When drafts finish loading, the tips are refreshed only if the drafts adapter is
        // current, while the works label is always recomputed.
        this.draftAdapter.listener = new DataLoadListener<ShareProject>() {
            @Override
            public final void onDataLoaded(Collection<ShareProject> list) {
                if (currentAdapter instanceof LocalDraftAdapter) {
                    refreshLoadingState();
                }
                updateWorkCount();
            }
        };
        // dataFetchStartTime is written only while it is still 0, so the first onCreateView's time
        // is kept across later view creations.
        if (GifshowApplication.getLaunchTracker() != null) {
            StringBuilder append = new StringBuilder("onDataFetchStart ");
            if (GifshowApplication.getLaunchTracker().dataFetchStartTime != 0) {
                fetchNotStarted = false;
            }
            append.append(fetchNotStarted);
            LaunchTracker tracker = GifshowApplication.getLaunchTracker();
            if (tracker.dataFetchStartTime == 0) {
                tracker.dataFetchStartTime = SystemClock.elapsedRealtime();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restarts the draft loader at once, so draft items and the works label are ready before
        // the drafts tab is opened.
        loadUserProfile();
        // Calls the handler directly, without posting an event, to set the draft badge from the
        // stored draft notice.
        onEvent(new ProfileStub());
        this.reminderLayout.setVisibility(View.VISIBLE);
        this.reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent reminderActivity = new Intent(getActivity(), ReminderActivity.class);
                getActivity().startActivity(reminderActivity);
            }
        });
        PostWorkAdapter adapter = this.postWorkAdapter;
        // The adapter is registered first and then seeded with every job that is uploading,
        // encoding or failed, sorted by PostWorkAdapter.sortInfos, so in-progress work shows on
        // the works tab.
        GifshowApplication.getPostWorkManager().addListener(adapter);
        adapter.infos = GifshowApplication.getPostWorkManager().getInfosByStatus(PostWorkInfo.Status.UPLOADING,
                PostWorkInfo.Status.UPLOAD_FAILED, PostWorkInfo.Status.ENCODING, PostWorkInfo.Status.ENCODE_FAILED);
        PostWorkAdapter.sortInfos(adapter.infos);
        adapter.notifyDataSetChanged();
        // Removed again in onDestroyView together with the adapter.
        GifshowApplication.getPostWorkManager().addListener(this);
        // Must be looked up before updateAddFriendGuide, which does nothing while this view is
        // null.
        this.addFriendGuideView = view.findViewById(R.id.profile_add_friend_guide);
        updateAddFriendGuide();
    }

    @Override
    public final void onDestroyView() {
        // Both listeners added in onViewCreated are removed here, so PostWorkManager stops calling
        // into adapters and views of a destroyed view.
        super.onDestroyView();
        PostWorkAdapter adapter = this.postWorkAdapter;
        GifshowApplication.getPostWorkManager().removeListener(adapter);
        GifshowApplication.getPostWorkManager().removeListener(this);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isSelfVisible = true;
        } else {
            this.isSelfVisible = false;
        }
    }

    @Override
    protected final void showWorks() {
        setPageList(this.worksAdapter);
    }

    @Override
    protected final void loadUserProfile() {
        // FORCE=true goes to the loader. restartLoader with id 0 replaces any load still running
        // for that id, with draftAdapter as the callbacks, so repeated calls after draft events do
        // not pile up.
        Bundle args = new Bundle();
        args.putBoolean("FORCE", true);
        getLoaderManager().restartLoader(0, args, this.draftAdapter);
    }

    @Override
    protected final void setupHeader() {
        super.setupHeader();
        this.extraView.setVisibility(View.GONE);
        this.headerView.findViewById(R.id.profile_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switchToEditTab(true);
            }
        });
        // Loads or hides the koin area depending on whether the current account has a token.
        refreshBottomTip();
        this.headerView.findViewById(R.id.profile_action_button).setOnClickListener(this.actionClickListener);
        // Test environments only: a long press on the action button stores the current name as a
        // newly registered user, which onStatusChanged later compares against to mark that a new
        // user posted a video.
        if (TestConfig.isTestEnv()) {
            this.headerView.findViewById(R.id.profile_action_button).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    AppPreferences.setNewAllRegisterUserName(GifshowApplication.entityInfo.getName());
                    ToastUtil.alert("已设置为新用户");
                    return true;
                }
            });
        }
        this.headerView.findViewById(R.id.profile_tab_likes).setVisibility(View.VISIBLE);
        this.headerView.findViewById(R.id.profile_tab_works).setVisibility(View.VISIBLE);
        this.headerView.findViewById(R.id.profile_action_button).setVisibility(View.VISIBLE);
        this.headerView.findViewById(R.id.profile_hidden_on_self).setVisibility(View.GONE);
        ((RadioGroup) this.headerView.findViewById(R.id.profile_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // beforeTabChange runs before anything is swapped. currentTab is reset to 0 first,
                // so the drafts branch keeps 0 and an id matching no tab leaves 0 as well.
                beforeTabChange();
                currentTab = 0;
                if (checkedId == R.id.profile_tab_drafts) {
                    setAdapter(draftAdapter);
                    // Drafts load only when none are held; otherwise the held items are shown at
                    // once with the normal tips.
                    if (draftAdapter.items.isEmpty()) {
                        showLoadingState();
                        loadUserProfile();
                    } else {
                        refreshLoadingState();
                    }
                    // Opening the drafts tab clears the draft notice count that drives the draft
                    // badge.
                    AppPreferences.setDraftNotify(0);
                    onListChanged();
                } else if (checkedId == R.id.profile_tab_likes) {
                    currentTab = 2;
                    setPageList(privateAdapter);
                    if (!privateAdapter.isEmpty() && likeAdapter.getTotalCount() != privateAdapter.models.size()) {
                        likeAdapter.addAll(privateAdapter.getModels());
                        likeAdapter.notifyDataSetChanged();
                    }
                    setAdapter(likeAdapter);
                    // An empty like list shows the loading state and refreshes;
                    // ProfileLoadListener with type 2 then fills likeAdapter and refreshes the
                    // state.
                    if (privateAdapter.isEmpty()) {
                        showLoadingState();
                        privateAdapter.refresh();
                    } else {
                        refreshLoadingState();
                    }
                    currentTab = 2;
                    onListChanged();
                } else if (checkedId == R.id.profile_tab_works) {
                    currentTab = 1;
                    setPageList(worksAdapter);
                    setAdapter(postWorkAdapter);
                    // Same pattern for works: an empty list refreshes behind a loading state, a
                    // filled one only updates the tips.
                    if (worksAdapter.isEmpty()) {
                        showLoadingState();
                        worksAdapter.refresh();
                    } else {
                        refreshLoadingState();
                    }
                    currentTab = 1;
                    onListChanged();
                }
            }
        });
        this.headerView.findViewById(R.id.profile_self_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no actionText the avatar opens the avatar screen; in action mode a tap
                // offers to copy the user id instead. The UI event is logged either way.
                if (TextUtils.isEmpty(actionText)) {
                    AvatarActivity.start((GifshowActivity) getActivity(), user, avatarUserInfo);
                } else {
                    copyUserId();
                }
                MercuryUiLogger.logUiEvent("profile_avatar");
            }
        });
        // A long press always offers to copy the user id, whatever the mode.
        this.headerView.findViewById(R.id.profile_self_avatar).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                copyUserId();
                return true;
            }
        });
        // Shown once, only after a positive deadline has passed: deadline 1000 with now 2000 shows
        // it, while deadline 0 never does. markStoryProfileAlertShown keeps it from showing again.
        if (!AppPreferences.hasShowStoryProfileAlert() && AppPreferences.getFirstStoryPostDeadline() > 0 && AppPreferences.getFirstStoryPostDeadline() < System.currentTimeMillis()) {
            // The literal ${0} in the message text is replaced by the snap show hour.
            DialogUtil.createBuilder((GifshowActivity) getActivity())
                    .setMessage(getActivity().getString(2131166718).replace("${0}", String.valueOf(AppPreferences.getSnapShowHour())))
                    .setPositiveButton(2131166233, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // performClick on the works tab goes through the radio group listener,
                            // so the switch behaves like a user tap.
                            headerView.findViewById(R.id.profile_tab_works).performClick();
                        }
                    }).show();
            AppPreferences.markStoryProfileAlertShown();
        }
    }

    private void refreshBottomTip() {
        // Koin data is fetched only for an account with a token; without one the koin area is
        // hidden.
        if (GifshowApplication.entityInfo.hasToken()) {
            AppPreferences.isFeatureAlwaysOn();
            loadKwaiKoin();
            return;
        }
        this.koinLayout.setVisibility(View.GONE);
    }

    /**
     * Opens profile editing with the avatar info; isToIntroduction asks the editor to focus the
     * introduction field.
     */
    public final void switchToEditTab(boolean isToIntroduction) {
        Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
        intent.putExtra("avatarUserInfo", this.avatarUserInfo);
        intent.putExtra("introduction_focus", isToIntroduction);
        startActivity(intent);
    }

    @Override
    protected final void setupActionBar() {
        this.actionBar.setBarWithTitle(R.drawable.profile_nav_more, R.drawable.profile_nav_right, this.user.getName());
        this.titleExtraView.setVisibility(View.GONE);
        this.actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                OptionDialogBuilder optionDialogBuilder = new OptionDialogBuilder(getActivity());
                // The share item is added only when share targets were found; the settings item is
                // always added.
                if (isLoggedIn) {
                    optionDialogBuilder.addItem(new OptionDialogBuilder.OptionItem(2131166629));
                }
                optionDialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.settings_title));
                // MoreMenuClickListener compares the clicked which value against fixed resource
                // ids to pick the action.
                optionDialogBuilder.itemClickListener = new MoreMenuClickListener(SelfProfileFragment.this);
                optionDialogBuilder.create();
            }
        });
        this.actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Friends guide steps 1 and 2 send the right button to FriendsGuideActivity; any
                // other step opens search with show_what 0.
                if (AppPreferences.getFriendsGuideStep() == 1 || AppPreferences.getFriendsGuideStep() == 2) {
                    getActivity().startActivity(new Intent(getActivity(), FriendsGuideActivity.class));
                    return;
                }
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("show_what", 0);
                getActivity().startActivity(intent);
            }
        };
        // hasShareTargets runs on the thread pool, and its result reaches isLoggedIn on the main
        // thread through onPostExecute. A detached fragment yields false.
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] voids) {
                return Boolean.valueOf(getActivity() != null && ShareDispatcher.hasShareTargets((GifshowActivity) getActivity()));
            }

            @Override
            protected final void onPostExecute(Object o) {
                isLoggedIn = ((Boolean) o).booleanValue();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Passes visibility on to whichever list the list view wraps, and does nothing before the
        // list view or its list exists.
        if (this.listView != null && this.listView.getWrappedList() != null) {
            if (visibility) {
                onListVisible(this.listView.getWrappedList());
            } else {
                onListInvisible(this.listView.getWrappedList());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // EUserInfoChanged reads as 0 when absent; any positive value, set by the action link,
        // reloads the profile. The key is then removed, so the reload happens once per change.
        if (MemoryStorageUtil.get(MemoryStorageUtil.Key.EUserInfoChanged, Integer.valueOf(0)).intValue() > 0) {
            loadProfile();
        }
        MemoryStorageUtil.remove(MemoryStorageUtil.Key.EUserInfoChanged);
        // The home notice and, on the drafts tab, the draft notice are cleared only while this
        // page is visible to the user.
        if (this.isSelfVisible) {
            AppPreferences.setHomeMyProfileNotify(false);
        }
        refreshNotifyBadge();
        if (this.isSelfVisible && this.currentTab == 0) {
            AppPreferences.setDraftNotify(0);
        }
        refreshKoinBadge();
        updateAddFriendGuide();
    }

    private void updateAddFriendGuide() {
        if (this.addFriendGuideView != null) {
            // The guide shows only at step 1, and at most three times: the counter goes 0, 1, 2,
            // and a fourth attempt finds 3 and leaves the guide hidden. Only a switch from hidden
            // to visible counts, so resuming while it is already visible adds nothing.
            boolean showGuide = AppPreferences.getFriendsGuideStep() == 1;
            if (!showGuide) {
                if (this.addFriendGuideView.getVisibility() != View.GONE) {
                    this.addFriendGuideView.setVisibility(View.GONE);
                }
            } else if (this.addFriendGuideView.getVisibility() != View.VISIBLE && AppPreferences.getNewFriendGuideShowTimes() < 3) {
                this.addFriendGuideView.setVisibility(View.VISIBLE);
                AppPreferences.setNewFriendGuideShowTimes(AppPreferences.getNewFriendGuideShowTimes() + 1);
                GuideBubbles.reportGuideEvent("vlog_add_friend_guide_bubble");
            }
        }
    }

    @Override
    protected final boolean isSelfVisibleFlag() {
        return this.isSelfVisible;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserProfileEvent userProfileEvent) {
        loadProfile();
    }

    /**
     * Any ChangeEvent.Change reloads or hides the koin area through refreshBottomTip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeEvent.Change change) {
        refreshBottomTip();
    }

    @Override
    protected final void applyProfile(UserProfile userProfile) {
        String name = userProfile.mProfile.mName;
        String sex = userProfile.mProfile.mSex;
        String avatar = userProfile.mProfile.mHeadUrl;
        // Empty URL lists are stored as an empty string; non-empty ones as JSON text from
        // GsonHolder.
        String avatars = userProfile.mProfile.mHeadUrls.isEmpty() ? "" : GsonHolder.GSON.toJson(userProfile.mProfile.mHeadUrls);
        String background = userProfile.mProfile.mProfileBgUrl;
        String backgrounds = userProfile.mProfile.mProfileBgUrls.isEmpty() ? "" : GsonHolder.GSON.toJson(userProfile.mProfile.mProfileBgUrls);
        boolean isPrivateUser = userProfile.mUserSettingOption.isPrivacyUser;
        boolean isPrivateLocation = userProfile.mUserSettingOption.isLocationHidden;
        // Saves the account and action fields only when name and sex are present. Otherwise the
        // stored user, link and action state stay as they were, while super.applyProfile below
        // still runs with the new profile.
        if (!(name == null || sex == null || (avatar == null && avatars == null))) {
            ((CurrentUser) this.user).apply().saveName(name).saveSex(sex).saveAvatar(avatar).setAvatars(avatars).setBackground(background).setBackgrounds(backgrounds).setPrivateUser(isPrivateUser).setPrivateLocation(isPrivateLocation).commitEdits();
            this.linkUrl = userProfile.mProfile.mLinkUrl;
            this.actionText = userProfile.mProfile.mActionText;
            this.profileTitle = userProfile.mProfile.mTitle;
            this.actionDisabled = userProfile.mProfile.mActionDisabled;
            this.profileFlag = userProfile.mProfile.mFlag;
            if (TextUtils.isEmpty(this.actionText)) {
                // The tips button mirrors the header action: hidden without actionText, else
                // labelled with it, enabled unless actionDisabled, and wired to the same click
                // listener.
                this.tipsView.getButton().setVisibility(View.GONE);
            } else {
                this.tipsView.getButton().setVisibility(View.VISIBLE);
                this.tipsView.getButton().setText(this.actionText);
                this.tipsView.getButton().setEnabled(!this.actionDisabled);
                this.tipsView.getButton().setOnClickListener(this.actionClickListener);
            }
        }
        super.applyProfile(userProfile);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 768 crops backgroundFile, and only if that file exists; 769 crops the image URI carried
        // in data. Other request codes, including the crop result 770, get no handling in this
        // switch beyond super.
        switch (requestCode) {
            case 768:
                if (resultCode == Activity.RESULT_OK && this.backgroundFile.exists()) {
                    cropImage(FileUriUtils.getUriForFile(getActivity(), this.backgroundFile, data));
                    return;
                }
                return;
            case 769:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(data.getData());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Asks ImageCropActivity for an 8:5 crop written as JPEG into backgroundFile, with return-data
     * false so the result is a file rather than returned bitmap data. The result comes back as
     * request 770.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        intent.setData(uri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        intent.putExtra("output", FileUriUtils.getUriForFile(getActivity(), this.backgroundFile, intent));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 770);
    }

    @Override
    protected final void onListRefreshed() {
    }

    /**
     * A count of -1 is treated as unknown: a soft refresh leaves the existing text, while a full
     * refresh shows 0.
     */
    @Override
    protected final void bindHeader(boolean isSoftRefresh) {
        this.nameView.setText(this.user.getName());
        this.nameView.setSelected(true);
        // This view is made visible for verified users only in the old style; the new style shows
        // profile_verified_new_style instead, and unverified users get it invisible.
        View sexView = this.headerView.findViewById(2131495137);
        if (this.user.verified) {
            if (ExperimentConfigUtil.isProfileNewStyle()) {
                this.headerView.findViewById(R.id.profile_verified_new_style).setVisibility(View.VISIBLE);
            } else {
                sexView.setVisibility(View.VISIBLE);
            }
        } else {
            sexView.setVisibility(View.INVISIBLE);
            if (ExperimentConfigUtil.isProfileNewStyle()) {
                this.headerView.findViewById(R.id.profile_verified_new_style).setVisibility(View.GONE);
            }
        }
        // Without linkUrl a tap shows a guide bubble centred above the view; with linkUrl it opens
        // the link in a web view. Nothing happens while detached.
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getActivity() != null) {
                    if (TextUtils.isEmpty(SelfProfileFragment.this.linkUrl)) {
                        final int[] location = new int[2];
                        sexView.getLocationInWindow(location);
                        new PopupMenu(getActivity(), R.layout.profile_gender_guide) {
                            @Override
                            public final void onPopupReady(PopupMenu guide) {
                                View bubbleView = guide.popup.getContentView().findViewById(R.id.profile_gender_guide_bubble);
                                // Centres the bubble on the view: a view at x 100 and 40 wide with
                                // a 60-wide bubble gives 100 + 20 - 30 = 90.
                                bubbleView.setX((float) ((location[0] + (sexView.getWidth() / 2)) - (bubbleView.getWidth() / 2)));
                                // Puts the bubble's bottom above the view's top, raised by the
                                // guide offset dimension.
                                bubbleView.setY((float) ((location[1] - bubbleView.getHeight()) - SelfProfileFragment.this.getResources().getDimensionPixelSize(R.dimen.profile_gender_guide_offset)));
                            }
                        }.show();
                        return;
                    }
                    Intent intent = new WebViewActivity.IntentBuilder(getActivity(), linkUrl).buildIntent();
                    SelfProfileFragment.this.startActivity(intent);
                }
            }
        });
        KwaiImageView avatarHolder = (KwaiImageView) this.headerView.findViewById(R.id.profile_self_avatar);
        avatarHolder.setForegroundDrawable(getResources().getDrawable(R.drawable.profile_avatar_foreground));
        avatarHolder.setUserAvatar(this.user, HeadImageSize.BIG);
        ((ImageView) this.headerView.findViewById(R.id.profile_sex_icon)).setImageResource(this.user.getSexColorRes());
        ((TextView) this.headerView.findViewById(R.id.profile_intro)).setText(this.user.description);
        updateWorkCount();
        TextView followText = (TextView) this.headerView.findViewById(R.id.profile_self_following_count);
        TextView followerText = (TextView) this.headerView.findViewById(R.id.profile_self_follower_count);
        // A full refresh writes the following count; -1 shows 0, and any other value, such as
        // 1200, goes through StringUtils.formatNumber.
        if (!(isSoftRefresh && this.user.followCount == -1)) {
            followText.setText(this.user.followCount == -1 ? "0" : StringUtils.formatNumber((long) this.user.followCount));
            if (!ExperimentConfigUtil.isProfileNewStyle()) {
                followText.append(" ");
                // In the old style, counts of 1 or less take the first label id and larger counts
                // the second.
                followText.append(getString(this.user.followCount <= 1 ? 2131166673 : 2131165724));
            }
        }
        if (!(isSoftRefresh && this.user.fansCount == -1)) {
            // Counts of 1 or less are written directly: -1 and 0 both give "0" and 1 gives "1";
            // only larger counts are formatted.
            if (this.user.fansCount <= 1) {
                String fansCountText;
                StringBuilder sb = new StringBuilder();
                if (this.user.fansCount == -1) {
                    fansCountText = "0";
                } else if (this.user.fansCount <= 0) {
                    fansCountText = "0";
                } else {
                    fansCountText = "1";
                }
                followerText.setText(sb.append(fansCountText).toString());
                if (!ExperimentConfigUtil.isProfileNewStyle()) {
                    followerText.append(" ");
                    followerText.append(getString(2131166672));
                }
            } else {
                followerText.setText(this.user.fansCount == -1 ? "0" : StringUtils.formatNumber((long) this.user.fansCount));
                if (!ExperimentConfigUtil.isProfileNewStyle()) {
                    followerText.append(" ");
                    followerText.append(getString(2131165721));
                }
            }
        }
        AppPreferences.isFeatureAlwaysOn();
        // Koin data and badge reload only on a full refresh of an account with a token.
        if (!isSoftRefresh && GifshowApplication.entityInfo.hasToken()) {
            loadKwaiKoin();
            refreshKoinBadge();
        }
        Button messageBtn = (Button) this.headerView.findViewById(R.id.profile_action_button);
        // Normal mode shows the tabs and enables the action button. Action mode hides the tabs,
        // adds 13 dp of bottom padding to the self block and disables the button, leaving the tips
        // button as the way to follow the link.
        if (TextUtils.isEmpty(this.actionText)) {
            this.headerView.findViewById(R.id.profile_tabs).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.profile_tabs_divider).setVisibility(View.VISIBLE);
            messageBtn.setEnabled(true);
            return;
        }
        this.headerView.findViewById(R.id.profile_tabs).setVisibility(View.GONE);
        this.headerView.findViewById(R.id.profile_tabs_divider).setVisibility(View.GONE);
        View whole = this.headerView.findViewById(R.id.profile_self_block);
        whole.setPadding(whole.getPaddingLeft(), whole.getPaddingTop(), whole.getPaddingRight(), UiUtils.dpToPx(getContext(), 13.0f));
        messageBtn.setEnabled(false);
    }

    private void loadKwaiKoin() {
        // Success goes to KwaiPointConsumer; any error hides the koin area.
        GifshowApplication.getApiService().getUserKwaiPoint(GifshowApplication.entityInfo.getId()).subscribe(new KwaiPointConsumer(this), new Consumer<Object>() {
            @Override
            public void accept(Object error) {
                SelfProfileFragment.this.koinLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The badge shows only for a token, a result of 1 and an incrPoint above 0, measured from the
     * stored last query time; every other outcome hides it.
     */
    public final void refreshKoinBadge() {
        AppPreferences.isFeatureAlwaysOn();
        if (GifshowApplication.entityInfo.hasToken()) {
            GifshowApplication.getApiService().getIncrKwaiKoin(AppPreferences.getLastQueryKwaiKoinIncrPointTime()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object response) {
                    ResponseWrapper responseWrapper = (ResponseWrapper) response;
                    if (responseWrapper == null || responseWrapper.data == null || ((IncrKwaiKoinResponse) responseWrapper.data).mData == null || ((IncrKwaiKoinResponse) responseWrapper.data).mResult != 1 || ((IncrKwaiKoinResponse) responseWrapper.data).mData.incrPoint <= 0) {
                        koinBadge.setVisibility(View.GONE);
                    } else {
                        koinBadge.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            this.koinBadge.setVisibility(View.GONE);
        }
    }

    private void updateWorkCount() {
        RadioButton button = (RadioButton) this.headerView.findViewById(R.id.profile_tab_works);
        String worksStr = getString(2131166321);
        // A negative sum shows as 0: public -1 plus private 0 shows "0 " and the works string. The
        // raw sum still goes to setRatePostCondition.
        int i = this.user.publicPhotoCount + this.user.privatePhotoCount;
        button.setText("" + (i < 0 ? 0 : i) + " " + worksStr);
        AppPreferences.setRatePostCondition(this.user.privatePhotoCount + this.user.publicPhotoCount);
        // Also re-reads the draft notice, so the draft badge follows every works count update.
        onEvent(new ProfileStub());
    }

    /**
     * Runs only while added. It marks data as shown, sets the empty tips from the current
     * adapter's count and hides the loading indicator.
     */
    @Override
    protected final void refreshLoadingState() {
        if (isAdded()) {
            this.dataShown = true;
            if (this.currentAdapter.getCount() == 0) {
                updateListHeader();
            } else {
                hideEmptyTips();
            }
            hideLoading();
            // A visible overlay is removed and the right action bar button is brought back with
            // it.
            if (this.overlayView.getVisibility() == View.VISIBLE) {
                this.overlayView.setVisibility(View.GONE);
                this.actionBar.getRightButton().setVisibility(View.VISIBLE);
            }
            // For a banned user the tips footer is shown and the current adapter is emptied, even
            // if data had loaded.
            if (this.user.banned) {
                updateListHeader();
                this.currentAdapter.clear();
                onListChanged();
                this.currentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tips are chosen by adapter type: text only for drafts, a camera button for works, a search
     * button for liked photos. The footer is then removed and re-added, so it appears exactly once
     * however often this runs.
     */
    @Override
    final void updateListHeader() {
        if (isAdded()) {
            if (this.currentAdapter != null) {
                if (this.currentAdapter instanceof LocalDraftAdapter) {
                    this.tipsView.showTips(getEmptyText(), getEmptyIcon());
                } else if (this.currentAdapter instanceof PostWorkAdapter) {
                    this.tipsView.getButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    this.tipsView.getButton().setBackgroundResource(R.drawable.profile_tips_camera_button);
                    this.tipsView.showTipsWithButton(getResources().getString(2131166163), getEmptyIcon(), getResources().getString(R.string.profile_empty_record), new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (getActivity() != null) {
                                PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(getActivity(), 1, System.currentTimeMillis(), -1);
                                GuideBubbles.reportGuideEventDirect("profile_camera_button_click");
                            }
                        }
                    });
                    // The impression is reported each time the works tips are built, separately
                    // from the click report above.
                    GuideBubbles.reportGuideEvent("profile_camera_button");
                } else if (this.currentAdapter instanceof ProfilePhotoAdapter) {
                    this.tipsView.getButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                    this.tipsView.getButton().setBackgroundResource(R.drawable.profile_tips_button);
                    this.tipsView.showTipsWithButton(getEmptyText(), getEmptyIcon(), getResources().getString(R.string.search), new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (getActivity() != null) {
                                startActivity(new Intent(getActivity(), SearchActivity.class));
                                GuideBubbles.reportGuideEventDirect("profile_search_button_click");
                            }
                        }
                    });
                    GuideBubbles.reportGuideEvent("profile_search_button");
                }
            }
            this.tipsView.getTitleView().setPadding(0, 0, 0, 0);
            this.listView.removeFooterView(this.tipsView);
            this.listView.addFooterView(this.tipsView);
        }
    }

    /**
     * A user who is not banned gets the standard no-works text; a banned user gets profileTitle
     * from applyProfile, or a fallback string when it is empty.
     */
    @Override
    protected final String getEmptyText() {
        if (!this.user.banned) {
            return getResources().getString(R.string.profile_no_works);
        }
        return TextUtils.isEmpty(this.profileTitle) ? getResources().getString(2131166813) : this.profileTitle;
    }

    @Override
    protected final int getEmptyIcon() {
        return this.user.banned ? R.drawable.profile_empty_banned_icon : R.drawable.profile_empty_icon;
    }

    /**
     * The default tab follows a fixed priority: messages, then likes, comments or followers, then
     * news, else message. With 0 messages, 2 likes and 3 news it picks notice, and the badge shows
     * 5.
     */
    private void refreshNotifyBadge() {
        NotifyManager notifyManager = NotifyManager.getInstance();
        int likeCount = notifyManager.getCount(NotifyType.NEW_LIKE);
        int newMessages = AppPreferences.getPrivateMessage();
        int commentCount = notifyManager.getCount(NotifyType.NEW_COMMENT) + notifyManager.getCount(NotifyType.NEW_REPLY);
        int newFollowerCount = notifyManager.getCount(NotifyType.NEW_FOLLOWER) + notifyManager.getCount(NotifyType.NEW_FOLLOW_REQUEST);
        int news = notifyManager.getCount(NotifyType.NEWS_GOSSIP);
        int total = (((likeCount + newMessages) + commentCount) + newFollowerCount) + news;
        if (newMessages > 0) {
            AppPreferences.setDefaultProfileTab("message");
        } else if (likeCount > 0 || commentCount > 0 || newFollowerCount > 0) {
            AppPreferences.setDefaultProfileTab("notice");
        } else if (news > 0) {
            AppPreferences.setDefaultProfileTab("news");
        } else {
            AppPreferences.setDefaultProfileTab("message");
        }
        if (total > 0) {
            this.notifyCountView.setVisibility(View.VISIBLE);
            // Totals above 99 show "99+", so 150 gives "99+" and 42 gives "42".
            if (total > 99) {
                this.notifyCountView.setText("99+");
                return;
            } else {
                this.notifyCountView.setText(String.valueOf(total));
                return;
            }
        }
        this.notifyCountView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent notifyEvent) {
        refreshNotifyBadge();
    }

    /**
     * The draft badge shows whenever the stored draft notice count is above 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileStub stub) {
        if (AppPreferences.getDraftNotify() > 0) {
            this.draftBadge.setVisibility(View.VISIBLE);
        } else {
            this.draftBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Type 9 adds a draft at the top, 8 removes a draft, 6 deletes a photo, and 7 flips a photo's
     * visibility. Any event that carries a photo or a draft, whatever its type, ends by updating
     * the works label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent event) {
        boolean madePrivate = false;
        if (event == null) {
            return;
        }
        // Types 6 and 7 read event.photo and types 8 and 9 read event.draft; the check only
        // requires one of the two to be present.
        if (event.photo != null || event.draft != null) {
            if (event.type == 9) {
                this.draftAdapter.addFirst(event.draft);
                onListChanged();
                this.draftAdapter.notifyDataSetChanged();
                if (this.currentTab == 0 && this.isSelfVisible) {
                    AppPreferences.setDraftNotify(0);
                }
                if (this.isSelfVisible) {
                    AppPreferences.setHomeMyProfileNotify(false);
                }
                // Both draft events restart the draft loader after changing the list, so the held
                // items are reloaded.
                loadUserProfile();
            } else if (event.type == 8) {
                this.draftAdapter.remove(event.draft);
                onListChanged();
                this.draftAdapter.notifyDataSetChanged();
                loadUserProfile();
            } else if (event.type == 6) {
                if (!(this.worksAdapter == null || this.worksAdapter.isEmpty())) {
                    this.worksAdapter.remove(event.photo);
                }
                // The photo is also removed from whatever adapter is current, not only from the
                // works list.
                this.currentAdapter.remove(event.photo);
                onListChanged();
                this.currentAdapter.notifyDataSetChanged();
                // The visibility of the deleted photo decides whether the public or the private
                // count drops.
                this.user.photoCount--;
                if (event.photo.isPhotoVisible()) {
                    this.user.publicPhotoCount--;
                } else {
                    this.user.privatePhotoCount--;
                }
            } else if (event.type == 7) {
                // Visibility is read after the change. A now-hidden photo moves one from public to
                // private, so 5/2 becomes 4/3; otherwise one moves back from private to public.
                if (!event.photo.isPhotoVisible()) {
                    madePrivate = true;
                }
                if (madePrivate) {
                    this.user.publicPhotoCount--;
                    this.user.privatePhotoCount++;
                } else {
                    this.user.publicPhotoCount++;
                    this.user.privatePhotoCount--;
                }
                onListChanged();
                this.postWorkAdapter.notifyDataSetChanged();
            }
            updateWorkCount();
        }
    }

    /**
     * Builds a one-item dialog whose tag is R.string.copy_user_id; the click listener compares
     * which against that same id.
     */
    final void copyUserId() {
        OptionDialogBuilder optionDialogBuilder = new OptionDialogBuilder(getActivity());
        OptionDialogBuilder.OptionItem copyUserIDItem = new OptionDialogBuilder.OptionItem(new StringBuilder().append(this.user.getId()).toString(), getResources().getString(R.string.copy_user_id));
        copyUserIDItem.tag = R.string.copy_user_id;
        optionDialogBuilder.addItem(copyUserIDItem);
        optionDialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == R.string.copy_user_id) {
                    // Uses the android.text ClipboardManager. Any throwable, including one from a
                    // detached fragment's null activity, is caught and printed, so the dialog tap
                    // does not crash.
                    try {
                        ((ClipboardManager) getActivity().getSystemService("clipboard")).setText(user.getId());
                        ToastUtil.notify(getString(2131166815));
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        };
        optionDialogBuilder.create();
    }

    /**
     * Every status change refreshes the works tips. Only UPLOAD_COMPLETE also removes the matching
     * local draft, marks a new user's first post and adds the converted photo.
     */
    @Override
    public final void onStatusChanged(PostWorkInfo.Status status, final PostWorkInfo info) {
        onPostWorkChanged();
        if (info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
            if (this.draftAdapter != null) {
                LocalDraftAdapter adapter = this.draftAdapter;
                if (info != null && info.uploadInfo != null && info.uploadInfo.getCoverFile() != null
                        && info.uploadInfo.getCoverFile().exists()) {
                    // Remove the local draft whose cover matches the uploaded work.
                    String coverName = info.uploadInfo.getCoverFile().getName();
                    // Drafts are matched by cover file name only, not full path, and the first
                    // match ends the loop whether or not its project could be deleted.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ShareProject item = adapter.getItem(i);
                        if (item != null && !TextUtils.isEmpty(item.getCoverPath())
                                && coverName.equals(new File(item.getCoverPath()).getName())) {
                            if (!TextUtils.isEmpty(item.getProjectPath())) {
                                File file = new File(item.getProjectPath());
                                if (file.exists()) {
                                    MediaCacheHelper cacheHelper = MediaCacheHelper.getInstance();
                                    adapter.context.getApplicationContext();
                                    // Drops the cached entry for the project path, empties a
                                    // directory so delete() can succeed, and posts a type 8 event
                                    // only if delete() succeeded; the PhotoEvent handler then
                                    // removes the draft and reloads drafts.
                                    cacheHelper.removeCachedFile(file.getAbsolutePath());
                                    if (file.isDirectory()) {
                                        FileUtils.deleteContents(file);
                                    }
                                    if (file.delete()) {
                                        EventBus.getDefault().post(new PhotoEvent(item, 8));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Marks that a new user posted a video when the stored new-user name, set from the
            // test long press, equals the current name.
            if (!TextUtils.isEmpty(AppPreferences.getNewAllRegisterUserName()) && AppPreferences.getNewAllRegisterUserName().equals(GifshowApplication.entityInfo.getName())) {
                AppPreferences.setNewUserHasPostVideo(true);
            }
            // Conversion runs on the thread pool, and the photo is applied on the main thread only
            // while the fragment is still added; a null result is ignored.
            new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] voids) {
                    return PostWorkConverter.convert(info);
                }

                @Override
                protected final void onPostExecute(Object result) {
                    Photo photo = (Photo) result;
                    if (photo != null && isAdded()) {
                        worksAdapter.add(0, photo);
                        postWorkAdapter.addFirst(photo);
                        onListChanged();
                        postWorkAdapter.notifyDataSetChanged();
                        RadioButton rb = (RadioButton) headerView.findViewById(R.id.profile_tab_works);
                        String worksStr = getString(2131166321);
                        // Shows the stored counts plus one for the new photo without changing the
                        // user's counts: 3 public and 1 private shows 5.
                        rb.setText(user.publicPhotoCount + user.privatePhotoCount + 1 + " " + worksStr);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public final void onInfoChanged(PostWorkInfo postWorkInfo) {
        onPostWorkChanged();
    }

    /**
     * Acts only when the works adapter is current: with no items the tips are shown, and when its
     * count equals the number of upload infos the tips are hidden. Other counts leave the tips as
     * they are.
     */
    private void onPostWorkChanged() {
        if (this.currentAdapter instanceof PostWorkAdapter) {
            PostWorkAdapter adapter = (PostWorkAdapter) this.currentAdapter;
            if (adapter.getCount() == 0) {
                updateListHeader();
                return;
            }
            if (adapter.getCount() == adapter.infos.size()) {
                hideEmptyTips();
            }
        }
    }
}
