/*
 * Runs a bottom-bar home screen that swaps three fragments in one container: a NewHomeFragment, a
 * HomeTabHostFragment with feed tabs, and the user's SelfProfileFragment. Bar taps, deep links
 * handled in handleIntent and EventBus events all end in switchFragment. It hides the current
 * fragment, shows or adds the target, restyles the buttons and records the target in
 * currentFragment. onResume and onDestroy run each registered AppInitTask's home hooks with
 * timing, and onResume also refreshes the badges and draft dot. A launch that finds its task
 * already running finishes at once and sets needsRedirect, which makes onResume skip its work.
 */
package com.velbeno.gifshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.account.login.DefaultLoginPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.KwaiKoinDialogActivity;
import com.velbeno.gifshow.activity.ReminderActivity;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.homepage.DiscoveryFragment;
import com.velbeno.gifshow.homepage.HomeTabHostFragment;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.init.AppInitializer;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.profile.ProfileStub;
import com.velbeno.gifshow.profile.SelfProfileFragment;
import com.velbeno.gifshow.profile.DraftGuideTask;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.gifshow.util.HomeLaunchHelper;
import com.velbeno.gifshow.util.LoginResultCallback2;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.notification.NotificationPrompter;
import com.velbeno.gifshow.widget.AnimatedToast;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;

import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeActivity extends GifshowActivity {
    /**
     * Held weakly so the static reference does not keep a destroyed activity alive; getInstance
     * also hides an activity that is finishing.
     */
    private static WeakReference<NewHomeActivity> sInstance;
    @BindView(2131493972)
    View mDraftIconify;
    @BindView(2131493342)
    TextView mFeedBtn;
    @BindView(2131493341)
    TextView mFeedNotify;
    @BindView(2131493516)
    TextView mHomeBtn;
    @BindView(2131493518)
    View mHotIcon;
    private NewHomeFragment newHomeFragment;
    @BindView(2131493728)
    TextView mMessageNotify;
    @BindView(2131493979)
    TextView mProfileBtn;
    /**
     * Set only when onCreate finishes early for a duplicate launcher start; onResume then does
     * nothing.
     */
    private boolean needsRedirect = false;
    public HomeTabHostFragment homeTabHostFragment;
    HomeLaunchHelper launchHelper = new HomeLaunchHelper(this);
    /**
     * Wall-clock time of the last back press that showed the quit toast; 0 until the first press.
     */
    private long lastBackPressTime;
    public SelfProfileFragment profileFragment;
    /**
     * The fragment switchFragment last made visible; null until the first switch.
     */
    public Fragment currentFragment;

    @OnClick({2131493971})
    public void enterMyProfile() {
        // The profile dot is cleared on every tap, even when the user is not logged in and no
        // profile is shown.
        AppPreferences.setHomeMyProfileNotify(false);
        MercuryUiLogger.logUiEvent("newhome_profile");
        // Without a login token the user gets a registration toast and the login flow instead of
        // the profile, and the method returns without switching.
        if (!GifshowApplication.entityInfo.hasToken()) {
            ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
            CurrentUser currentUser = GifshowApplication.entityInfo;
            CurrentUser.startLogin(64, this, new HomeActivityResultListener(this));
            return;
        }
        // The profile fragment is created once and reused; on later taps only its koin badge is
        // refreshed before it is shown.
        if (this.profileFragment == null) {
            this.profileFragment = new SelfProfileFragment();
        } else {
            this.profileFragment.refreshKoinBadge();
        }
        switchFragment(this.profileFragment);
    }

    @OnClick({2131493509})
    public void enterHome() {
        if (this.newHomeFragment == null) {
            this.newHomeFragment = new NewHomeFragment();
        }
        switchFragment(this.newHomeFragment);
    }

    @OnClick({2131493340})
    public void enterFeed() {
        // A visible feed badge, which updateFeedNotify shows when there are new updates, sends the
        // user to tab type 6; otherwise the type is 7. In HomeActivity's URI mapping these are the
        // following and hot tabs. The choice is stored as the home type and then selected.
        if (this.mFeedNotify.getVisibility() == View.VISIBLE) {
            AppPreferences.setHomeType(6);
        } else {
            AppPreferences.setHomeType(7);
        }
        if (this.homeTabHostFragment == null) {
            this.homeTabHostFragment = new HomeTabHostFragment();
        }
        switchFragment(this.homeTabHostFragment);
        this.homeTabHostFragment.selectTab(AppPreferences.getHomeType());
    }

    void switchFragment(Fragment fragment) {
        // Switching to the fragment already shown does nothing, so repeated taps neither rebuild
        // the transaction nor restyle the bar.
        if (fragment != this.currentFragment) {
            // The selected button gets black text at alpha 184 and the other two get the shared
            // unselected colour. Showing NewHomeFragment also makes it the launch helper's home
            // fragment.
            if (fragment == this.newHomeFragment) {
                this.launchHelper.homeFragment = this.newHomeFragment;
                this.mHomeBtn.setSelected(true);
                this.mProfileBtn.setSelected(false);
                this.mFeedBtn.setSelected(false);
                this.mHomeBtn.setTextColor(Color.argb(184, 0, 0, 0));
                this.mProfileBtn.setTextColor(-7566196);
                this.mFeedBtn.setTextColor(-7566196);
            } else if (fragment == this.profileFragment) {
                this.mHomeBtn.setSelected(false);
                this.mProfileBtn.setSelected(true);
                this.mFeedBtn.setSelected(false);
                this.mHomeBtn.setTextColor(-7566196);
                this.mProfileBtn.setTextColor(Color.argb(184, 0, 0, 0));
                this.mFeedBtn.setTextColor(-7566196);
                // Opening the profile asks for storage write permission; both the result and any
                // error go to empty consumers, so the outcome does not change what is shown.
                PermissionUtil.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            } else {
                // Any other fragment counts as the feed: the hot icon is hidden and the feed click
                // is saved, which keeps the icon hidden in later onResume calls.
                this.mHotIcon.setVisibility(View.GONE);
                AppPreferences.markNewHomeFeedClick();
                this.mHomeBtn.setSelected(false);
                this.mProfileBtn.setSelected(false);
                this.mFeedBtn.setSelected(true);
                this.mHomeBtn.setTextColor(-7566196);
                this.mProfileBtn.setTextColor(-7566196);
                this.mFeedBtn.setTextColor(Color.argb(184, 0, 0, 0));
            }
            AnimatedToast toast = ToastUtil.getCurrentToast();
            if (toast != null) {
                toast.cancel();
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Fragments are hidden rather than removed, so each keeps its state; a fragment is
            // added to the container only the first time and shown after that.
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.new_home_activity_fragment_container, fragment);
            }
            // When the feed host is shown with the discovery tab current, that tab's banner is
            // refreshed.
            if (fragment instanceof HomeTabHostFragment) {
                HomeTabHostFragment tabHost = (HomeTabHostFragment) fragment;
                if (tabHost.getCurrentFragment() != null && tabHost.getCurrentFragment() instanceof DiscoveryFragment) {
                    ((DiscoveryFragment) tabHost.getCurrentFragment()).updateBanner();
                }
            }
            // currentFragment is updated before the commit, and executePendingTransactions runs
            // the transaction at once. This lets callers such as enterFeed select a tab right
            // after the switch returns.
            this.currentFragment = fragment;
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    protected final void l() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so getInstance sees this activity from the start of its
        // creation.
        sInstance = new WeakReference(this);
        super.onCreate(savedInstanceState);
        // Launched from the launcher while the task already exists: keep the existing task instead.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
                finish();
                // Returning before setContentView, EventBus registration and ButterKnife binding
                // leaves the bound views null; needsRedirect keeps onResume away from them.
                this.needsRedirect = true;
                return;
            }
        }
        try {
            getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Throwable th) {
        }
        setContentView(R.layout.new_home_activity_layout);
        // Unregistered in onDestroy, where the isRegistered check covers the early-return path
        // that never registers.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        GifshowApplication.getInitRegistry().dispatchHomeActivityCreate(this, savedInstanceState);
        ShortcutBadger.applyCount(GifshowApplication.getInstance(), 0);
        // Temporary cache files are cleared only when the launch helper shows no recovery tip, so
        // they are kept while that tip is offered.
        if (!this.launchHelper.showRecoverTip()) {
            CacheManager.getInstance().clearTempFiles();
        }
        handleIntent(getIntent());
        HomeLaunchHelper helper = this.launchHelper;
        // Third-party init runs straight away for logged-in users, or when no forced login is
        // pending. Otherwise the flag is cleared first, so the forced login is tried on one launch
        // only. The default login platform is then started with a callback that holds the helper;
        // if that platform is unavailable, init runs as usual.
        if (GifshowApplication.entityInfo.hasToken() || !AppPreferences.isFocusLogin()) {
            helper.initThirdParty();
        } else {
            AppPreferences.clearFocusLogin();
            MercuryUiLogger.logUiEvent("startfocuslogin");
            LoginPlatform loginPlatform = new DefaultLoginPlatform(helper.homeActivity);
            StatLogger.logLoginEvent(loginPlatform, StatLogger.buildLoginPackage(loginPlatform.getName()), 1);
            if (loginPlatform.isAvailable()) {
                loginPlatform.login(helper.homeActivity, new LoginResultCallback2(helper, loginPlatform));
            } else {
                helper.initThirdParty();
            }
        }
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, NewHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the target task, so the
            // new activity becomes its only one; a null context is ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri data;
        if (!(intent == null || intent.getData() == null)) {
            data = intent.getData();
            if ("kwai".equals(data.getScheme()) && "home".equals(data.getHost())) {
                getIntent().putExtra("show_tab_type", HomeTabHostFragment.tabTypeFromUri(data));
                this.mHotIcon.setVisibility(View.GONE);
                AppPreferences.markNewHomeFeedClick();
                showHomeTab();
                return;
            }
            if ("ks".equals(data.getScheme()) && "reminder".equals(data.getHost())) {
                String tab = data.getLastPathSegment();
                if (!TextUtils.isEmpty(tab) && GifshowApplication.entityInfo.hasToken()) {
                    Intent reminderIntent = new Intent(this, ReminderActivity.class);
                    reminderIntent.putExtra("extra_tab_type", tab);
                    startActivity(reminderIntent);
                }
                return;
            }
        }
        // With no tab extra, an experiment keyed on the device model picks either the feed host or
        // the new home page. A fresh fragment is created on each such call and replaces the field,
        // and switchFragment adds it because it has not been added yet.
        if (intent == null || !intent.hasExtra("show_tab_type")) {
            if (ExperimentConfigUtil.isLastDigitBelowThree(GifshowApplication.deviceModel)) {
                this.homeTabHostFragment = new HomeTabHostFragment();
                switchFragment(this.homeTabHostFragment);
            } else {
                this.newHomeFragment = new NewHomeFragment();
                switchFragment(this.newHomeFragment);
            }
            return;
        }
        // The extra, defaulting to 7, is copied to getIntent() because onNewIntent here does not
        // replace the activity's intent, and showHomeTab reads only from getIntent().
        getIntent().putExtra("show_tab_type", intent.getIntExtra("show_tab_type", 7));
        showHomeTab();
    }

    private void showHomeTab() {
        int homeType = getIntent().getIntExtra("show_tab_type", 7);
        // A new host receives the tab type as an argument. An existing host changes tab only when
        // it is already the shown fragment; if another fragment is shown, nothing is switched.
        if (this.homeTabHostFragment == null) {
            this.homeTabHostFragment = new HomeTabHostFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("show_tab_type", homeType);
            this.homeTabHostFragment.setArguments(bundle);
            AnimatedToast toast = ToastUtil.getCurrentToast();
            if (toast != null) {
                toast.cancel();
            }
            switchFragment(this.homeTabHostFragment);
        } else if (this.homeTabHostFragment == this.currentFragment) {
            this.homeTabHostFragment.selectTab(homeType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewEvent event) {
        HomeLaunchHelper helper = this.launchHelper;
        // Dismisses both launch-helper popups if they are showing, hides the new-user reminder on
        // the home page, and resets the stored registered user name.
        if (helper.newUserWindow != null && helper.newUserWindow.isShowing()) {
            AppUtils.dismissPopup(helper.newUserWindow);
        }
        if (helper.tipWindow != null && helper.tipWindow.isShowing()) {
            AppUtils.dismissPopup(helper.tipWindow);
        }
        if (this.newHomeFragment != null) {
            this.newHomeFragment.hideNewUserRemind();
        }
        AppPreferences.setNewAllRegisterUserName("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeEvent.ConfigChanged event) {
        // The koin dialog opens at most once per user id, and only when koin is enabled in the new
        // config and the logged-in user is not yet marked. The mark is written after the start, so
        // with no current activity the dialog is tried again on the next config change. Exceptions
        // are printed and swallowed.
        if (event != null && event.config != null && event.config.koinEnabled && GifshowApplication.entityInfo.hasToken() && !AppPreferences.isShowKwaiKoinDialog(GifshowApplication.entityInfo.getId())) {
            try {
                if (GifshowApplication.getCurrentActivity() != null) {
                    GifshowApplication.getCurrentActivity().startActivity(new Intent(GifshowApplication.getCurrentActivity(), KwaiKoinDialogActivity.class));
                    GifshowApplication.getCurrentActivity().overridePendingTransition(17432576, 0);
                    AppPreferences.markShowKwaiKoinDialog(GifshowApplication.entityInfo.getId());
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        NotificationPrompter.promptEnableNotification(this);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RatingPrompt.showRatingPrompt(this);
    }

    protected void onResume() {
        super.onResume();
        // Everything here is skipped for an instance that finished itself in onCreate.
        if (!this.needsRedirect) {
            AppInitializer initializer = GifshowApplication.getInitRegistry();
            // Each init module's onHomeStart is timed with elapsedRealtime and recorded under
            // onHomeActivityResume; onDestroy does the same with onHomeStop.
            for (AppInitTask task : initializer.modules) {
                long startTime = SystemClock.elapsedRealtime();
                task.onHomeStart(this);
                initializer.recordTiming(task, "onHomeActivityResume", SystemClock.elapsedRealtime() - startTime);
            }
            // The event handler is called directly to refresh the draft dot, followed by both
            // badges.
            onEvent(new ProfileStub());
            updateMessageNotify();
            updateFeedNotify();
            // The shown fragment's onResume is called by hand; when nothing has been shown yet,
            // the new home page is opened.
            if (this.currentFragment != null) {
                this.currentFragment.onResume();
            } else {
                enterHome();
            }
            if (this.launchHelper != null) {
                final HomeLaunchHelper helper = this.launchHelper;
                // The new-user reminder check waits 500 ms on the main thread, and the helper is
                // captured in a final local for the runnable.
                AppUtils.postOnMainThreadDelayed(new Runnable() {
                    public final void run() {
                        helper.checkNewUserRemind();
                    }
                }, 500);
            }
            // The launcher badge is removed and its stored count reset only when a count above
            // zero was recorded.
            if (AppPreferences.getShortcutBadgerCount() > 0) {
                ShortcutBadger.removeCount(this);
                AppPreferences.setShortcutBadgerCount(0);
            }
            if (AppPreferences.isNewHomeFeedClick()) {
                this.mHotIcon.setVisibility(View.GONE);
            } else {
                this.mHotIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppInitializer initializer = GifshowApplication.getInitRegistry();
        for (AppInitTask task : initializer.modules) {
            long startTime = SystemClock.elapsedRealtime();
            task.onHomeStop(this);
            initializer.recordTiming(task, "onHomeActivityDestroy", SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileStub event) {
        // The draft dot is shown only for a logged-in user with the profile notify flag set and is
        // otherwise kept invisible; nothing happens before the views are bound.
        if (this.mDraftIconify != null) {
            if (!GifshowApplication.entityInfo.hasToken()) {
                this.mDraftIconify.setVisibility(View.INVISIBLE);
            } else if (AppPreferences.isHomeMyProfileNotify()) {
                this.mDraftIconify.setVisibility(View.VISIBLE);
            } else {
                this.mDraftIconify.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        updateMessageNotify();
        updateFeedNotify();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareTarget event) {
        // feedEnabled takes precedence over storyEnabled. The feed path goes to the profile, which
        // may start a login and leave profileFragment null. It then shows the draft guide after
        // 500 ms on at most three occasions: the count is checked below 3 and incremented before
        // posting, so counts 0, 1 and 2 each show it once.
        if (event.feedEnabled) {
            enterMyProfile();
            if (this.profileFragment != null) {
                SelfProfileFragment profileFragment = this.profileFragment;
                if (AppPreferences.getSaveToDraftGuideShowTimes() < 3) {
                    AppPreferences.setSaveToDraftGuideShowTimes(AppPreferences.getSaveToDraftGuideShowTimes() + 1);
                    AppUtils.postOnMainThreadDelayed(new DraftGuideTask(profileFragment), 500);
                }
            }
        } else if (event.storyEnabled) {
            // The story path deletes the current capture project and opens the feed host on tab
            // type 7. A new host gets 7 through its argument and an existing one through
            // selectTab, and the view then switches to the host.
            CaptureProject.deleteCurrentProject();
            if (this.homeTabHostFragment == null) {
                this.homeTabHostFragment = new HomeTabHostFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("show_tab_type", 7);
                this.homeTabHostFragment.setArguments(bundle);
                AnimatedToast toast = ToastUtil.getCurrentToast();
                if (toast != null) {
                    toast.cancel();
                }
            } else {
                this.homeTabHostFragment.selectTab(7);
            }
            switchFragment(this.homeTabHostFragment);
        }
    }

    private void updateMessageNotify() {
        // Both views must be bound; a logged-out user gets an invisible badge and no count.
        if (this.mMessageNotify != null && this.mDraftIconify != null) {
            if (!GifshowApplication.entityInfo.hasToken()) {
                this.mMessageNotify.setVisibility(View.INVISIBLE);
                return;
            }
            this.mMessageNotify.setVisibility(View.INVISIBLE);
            onEvent(new ProfileStub());
            NotifyManager nm = NotifyManager.getInstance();
            int likeCount = nm.getCount(NotifyType.NEW_LIKE);
            int msgCount = AppPreferences.getPrivateMessage();
            int commentCount = nm.getCount(NotifyType.NEW_COMMENT) + nm.getCount(NotifyType.NEW_REPLY);
            int followerCount = nm.getCount(NotifyType.NEW_FOLLOWER) + nm.getCount(NotifyType.NEW_FOLLOW_REQUEST);
            // The badge sums likes, private messages, comments plus replies, followers plus follow
            // requests, and gossip news. For example, 40 + 30 + (20 + 5) + (3 + 2) + 1 = 101 shows
            // 99+, a sum of 12 shows 12, and 0 hides the badge with GONE.
            int tip = nm.getCount(NotifyType.NEWS_GOSSIP) + (((likeCount + msgCount) + commentCount) + followerCount);
            if (tip > 0) {
                this.mMessageNotify.setVisibility(View.VISIBLE);
                if (tip > 99) {
                    this.mMessageNotify.setText("99+");
                } else {
                    this.mMessageNotify.setText(String.valueOf(tip));
                }
            } else {
                this.mMessageNotify.setVisibility(View.GONE);
            }
        }
    }

    private void updateFeedNotify() {
        // Only logged-in users are updated; otherwise the badge keeps its last visibility, which
        // is what enterFeed reads to choose the tab.
        if (GifshowApplication.entityInfo.hasToken()) {
            this.mFeedNotify.setVisibility(View.INVISIBLE);
            int count = NotifyManager.getInstance().getCount(NotifyType.NEW_UPDATE);
            if (count > 0) {
                this.mFeedNotify.setVisibility(View.VISIBLE);
                // Same cap as the message badge: any count of 100 or more shows 99+.
                if (count > 99) {
                    this.mFeedNotify.setText("99+");
                } else {
                    this.mFeedNotify.setText(String.valueOf(count));
                }
            } else {
                this.mFeedNotify.setVisibility(View.GONE);
            }
        }
    }

    public static NewHomeActivity getInstance() {
        NewHomeActivity instance = null;
        // Null when no instance was created, the reference was cleared, or the activity is
        // finishing.
        if (sInstance != null) {
            instance = sInstance.get();
            if (instance == null || instance.isFinishing()) {
                return null;
            }
        }
        return instance;
    }

    @Override
    public final String getUrl() {
        // Names the feed host's page whenever the host exists, even while another fragment is
        // shown.
        return this.homeTabHostFragment != null ? this.homeTabHostFragment.getPageName() : "ks://new_home";
    }

    @Override
    public final int getCategory() {
        return 2;
    }

    public void onBackPressed() {
        // For example, a press at 10000 ms stores the time and shows the quit toast. A press at
        // 12000 ms is 2000 ms later and quits, while one at 13000 ms is 3000 ms later and starts a
        // new window.
        long now = System.currentTimeMillis();
        // A second back press within 2.5 seconds leaves the app.
        if (now - this.lastBackPressTime < 2500) {
            // Live connections and the video proxy are stopped first; any exception there is
            // logged and does not stop the exit.
            try {
                PluginLoader.getPlugin(LivePlugin.class).closeAllConnections();
                GifshowApplication.stopVideoProxy();
            } catch (Exception e) {
                Log.e("@", "fail to stop web proxy");
            }
            try {
                supportFinishAfterTransition();
            } catch (Throwable th) {
                // If that throws, the activity is finished instead.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
                finish();
            }
        } else {
            this.lastBackPressTime = now;
            ToastUtil.info(R.string.press_back_to_quit, new Object[0]);
        }
    }

    @Override
    public final String getPageUuid() {
        // Unlike getPageSource and getPage, this uses the feed host's current child whenever it
        // exists, without checking that the host is the shown fragment.
        return (this.homeTabHostFragment == null || this.homeTabHostFragment.getCurrentFragment() == null) ? super.getPageUuid() : ((BaseRecyclerFragment) this.homeTabHostFragment.getCurrentFragment()).getUuid();
    }

    @Override
    public final int getPageSource() {
        // The host child's page source is used only while the feed host is shown and has a current
        // child; otherwise the fixed value 109 is returned.
        return (this.homeTabHostFragment == this.currentFragment && this.homeTabHostFragment != null && this.homeTabHostFragment.getCurrentFragment() != null) ? ((com.velbeno.gifshow.recycler.BaseRecyclerFragment) this.homeTabHostFragment.getCurrentFragment()).getPageSource() : 109;
    }

    @Override
    public final int getPage() {
        // Same condition as getPageSource, returning the host's scroll offset or else the fixed
        // value 100.
        return (this.homeTabHostFragment == this.currentFragment && this.homeTabHostFragment != null && this.homeTabHostFragment.getCurrentFragment() != null) ? this.homeTabHostFragment.getCurrentScrollOffset() : 100;
    }
}
