/*
 * Builds the home screen whose buttons start capture and editing flows: camera, photo picker in
 * record mode 1 or 2, photo movie, an operation entrance and an optional Ramadan entrance. Each
 * action logs a UI event and then starts the target activity. When the current user has no token,
 * it instead shows a toast (except on the operation entrance) and starts login with a listener
 * that carries this fragment. onCreateView inflates and binds the layout, registers with EventBus
 * for entrance text updates and picks the Ramadan path. onDestroyView unregisters, and onResume
 * shows or hides the new-user remind from a stored preference.
 */
package com.velbeno.gifshow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ramadan.RamadanActivity;
import com.velbeno.gifshow.activity.ramadan.RamadanRewardDialog;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.HomeLaunchHelper;
import com.velbeno.gifshow.util.IntentResolver;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UploadRemindActionListener;
import com.velbeno.gifshow.util.UploadRemindDismissListener;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.NewHomeButton;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeFragment extends BaseRecyclerFragment {

    /**
     * ButterKnife fills these three views during onCreateView, and the generated binding sets them
     * back to null on unbind.
     */
    @BindView(2131493513)
    ViewStub mEntranceStub;

    @BindView(2131493771)
    View mNewUserHomeKwaiPointRemind;

    @BindView(2131493510)
    View mHomeOperationEntrance;

    /**
     * Looked up by id rather than bound. Its text is rewritten from AppPreferences both at
     * creation and on each EntranceUpdated event.
     */
    SizeAdjustableTextView entranceTextView;
    /**
     * Non-null only once the stub has been inflated in the current view's life. onDestroyView
     * resets it, so the next onCreateView can inflate again.
     */
    View ramadanEntranceView;

    // Long press on the camera button: opens the camera in mode 2, or asks to log in first
    static boolean startCameraOnLongClick(NewHomeFragment fragment) {
        MercuryUiLogger.logUiEvent("newhome_camera");
        if (!GifshowApplication.entityInfo.hasToken()) {
            ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
            CurrentUser currentUser = GifshowApplication.entityInfo;
            // Passes 62 as enterCamera does, but hands over a HomeLongShootAltListener instead of
            // a HomeLongShootListener.
            CurrentUser.startLogin(62, fragment.getActivity(), new HomeLongShootAltListener(fragment));
        } else {
            MercuryUiLogger.logUiEvent("home_long_shoot");
            // Mode 2 separates this long-press start from enterCamera's mode 1. The current time
            // and -1 are handed to the plugin unchanged.
            PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(fragment.getActivity(), 2, System.currentTimeMillis(), -1);
            fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
        }
        // Returns true on both branches. The caller in onCreateView ignores the result.
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the register call in onCreateView, so each view lifetime is registered
        // exactly once.
        EventBus.getDefault().unregister(this);
        this.ramadanEntranceView = null;
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, where view updates must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeEvent.EntranceUpdated event) {
        this.entranceTextView.setText(AppPreferences.getKeyEntranceWriting());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without attaching to the container, then binds the annotated fields and click
        // methods. The camera and edit views then also get NewHomeButton long-press listeners,
        // separate from their ButterKnife click bindings.
        View inflate = layoutInflater.inflate(R.layout.new_home_fragment, viewGroup, false);
        ButterKnife.bind(this, inflate);
        ((NewHomeButton) inflate.findViewById(R.id.new_home_camera)).setOnLongClick(new NewHomeButton.OnLongClickListener() {
            @Override
            public final void onLongClick() {
                NewHomeFragment.startCameraOnLongClick(NewHomeFragment.this);
            }
        });
        ((NewHomeButton) inflate.findViewById(R.id.new_home_edit)).setOnLongClick(new NewHomeButton.OnLongClickListener() {
            @Override
            public final void onLongClick() {
                NewHomeFragment fragment = NewHomeFragment.this;
                MercuryUiLogger.logUiEvent("newhome_edit");
                if (!GifshowApplication.entityInfo.hasToken()) {
                    ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
                    CurrentUser currentUser = GifshowApplication.entityInfo;
                    // Uses 65, as enterEditVideo does, but with HomeRecordMode2Listener. For a
                    // logged-in user this long press opens the picker in record mode 2 instead of
                    // 1.
                    CurrentUser.startLogin(65, fragment.getActivity(), new HomeRecordMode2Listener(fragment));
                } else {
                    Intent photoPickActivityIntent = PluginLoader.getPlugin(CameraPlugin.class).getPhotoPickActivityIntent(fragment.getActivity());
                    photoPickActivityIntent.putExtra("record_mode", 2);
                    fragment.startActivity(photoPickActivityIntent);
                    fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
                }
            }
        });
        this.entranceTextView = (SizeAdjustableTextView) inflate.findViewById(R.id.new_home_entrance_text);
        this.entranceTextView.setText(AppPreferences.getKeyEntranceWriting());
        // Registered after entranceTextView is assigned, so an EntranceUpdated event never finds
        // it null.
        EventBus.getDefault().register(this);
        this.mHomeOperationEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ClientEventStat clientEventStat = new ClientEventStat();
                clientEventStat.action = "home_invite_friend_click";
                clientEventStat.type = 0;
                GifshowApplication.getLogManager().logEvent(1, clientEventStat, null);
                // When getContext() returns null, the tap does nothing beyond the log call.
                if (NewHomeFragment.this.getContext() != null) {
                    if (!GifshowApplication.entityInfo.hasToken()) {
                        CurrentUser currentUser = GifshowApplication.entityInfo;
                        // Unlike the other login calls, this one passes 0, uses the context
                        // instead of the activity and shows no toast first.
                        CurrentUser.startLogin(0, NewHomeFragment.this.getContext(), new HomeOperationEntranceListener(NewHomeFragment.this));
                        return;
                    }
                    String url = AppPreferences.getKeyEntranceUrl();
                    String uri = AppPreferences.getKeyEntranceUri();
                    // Order of choice: with neither preference set, a fixed default page opens in
                    // the web view; a non-empty URL wins over a URI; otherwise the URI is resolved
                    // to an intent. For example, an empty URL with a URI set goes to
                    // IntentResolver.
                    if (StringUtils.isEmpty((CharSequence) url) && StringUtils.isEmpty((CharSequence) uri)) {
                        NewHomeFragment newHomeFragment = NewHomeFragment.this;
                        WebViewActivity.IntentBuilder webViewActivityBuilder = new WebViewActivity.IntentBuilder(NewHomeFragment.this.getContext(), "https://m.app.example/o/act/subsidy3");
                        webViewActivityBuilder.pageUri = "ks://subsidy";
                        newHomeFragment.startActivity(webViewActivityBuilder.buildIntent());
                    } else if (!StringUtils.isEmpty((CharSequence) url)) {
                        NewHomeFragment.this.startActivity(new WebViewActivity.IntentBuilder(NewHomeFragment.this.getContext(), url).buildIntent());
                    } else {
                        NewHomeFragment.this.startActivity(IntentResolver.resolveIntent(NewHomeFragment.this.getActivity(), Uri.parse(uri), false));
                    }
                }
            }
        });
        // Logs one show event each time the view is created, whether or not the entrance is later
        // tapped.
        ClientEventStat showStat = new ClientEventStat();
        showStat.type = 0;
        showStat.action = "home_invite_friend_show";
        showStat.status = 0;
        ClientPacket clientPacket = new ClientPacket();
        clientPacket.eventStat = showStat;
        GifshowApplication.getLogManager().logPacket(clientPacket);
        // The launch tracker may be null, so every call to it here and in onResume is guarded.
        if (GifshowApplication.getLaunchTracker() != null) {
            GifshowApplication.getLaunchTracker().setHomeCreated(true);
        }
        // A ViewStub can be inflated only once, so the null check stops a second inflate within
        // the same view. The entrance appears only when the stored flag is 1.
        if (AppPreferences.getHomeRamadan() == 1 && this.ramadanEntranceView == null) {
            this.mEntranceStub.inflate();
            // Inflating replaces the stub in the hierarchy, so the entrance is found from the root
            // view and not through mEntranceStub.
            this.ramadanEntranceView = inflate.findViewById(R.id.new_home_ramadan_entrance);
            this.ramadanEntranceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = RamadanActivity.createIntent(NewHomeFragment.this.getActivity());
                    NewHomeFragment.this.startActivity(intent);
                    NewHomeFragment.this.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
                }
            });
        } else if (AppPreferences.getHomeRamadanRegret() == 1) {
            // The regret flag is read only when the entrance branch is not taken. Posting delays
            // the dialog until the view's queue runs, when the activity may be gone or finishing.
            // Marking hasHomeRamadanRegret before showing keeps the reward dialog in state 2 to
            // one showing.
            inflate.post(new Runnable() {
                @Override
                public final void run() {
                    if ((NewHomeFragment.this.getActivity() != null && !NewHomeFragment.this.getActivity().isFinishing()) && !AppPreferences.hasHomeRamadanRegret()) {
                        AppPreferences.markHomeRamadanHasRegret();
                        new RamadanRewardDialog(NewHomeFragment.this.getActivity()).showRewardState(2);
                    }
                }
            });
        }
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (GifshowApplication.getLaunchTracker() != null) {
            GifshowApplication.getLaunchTracker().markFirstFrame();
            GifshowApplication.getLaunchTracker().logLaunch();
        }
        // Checked on every resume, so the remind follows the preference after returning from
        // another screen.
        if (AppPreferences.isShowNewUserRemindInHome()) {
            showNewUserRemind();
        } else {
            hideNewUserRemind();
        }
    }

    /**
     * Mirrors the edit long press but uses record mode 1 and HomeRecordModePickListener.
     */
    @OnClick({2131494528})
    public void enterEditVideo() {
        MercuryUiLogger.logUiEvent("newhome_edit");
        if (!GifshowApplication.entityInfo.hasToken()) {
            ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
            CurrentUser currentUser = GifshowApplication.entityInfo;
            // The return ends the tap here for a user without a token.
            CurrentUser.startLogin(65, getActivity(), new HomeRecordModePickListener(this));
            return;
        }
        Intent photoPickActivityIntent = PluginLoader.getPlugin(CameraPlugin.class).getPhotoPickActivityIntent(getActivity());
        photoPickActivityIntent.putExtra("record_mode", 1);
        startActivity(photoPickActivityIntent);
        getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
    }

    @OnClick({2131493877})
    public void onPhotoMovieClick() {
        // Requires the host activity to be a GifshowActivity, or the cast throws. The photo movie
        // flow runs in the subscriber, so it happens after the permission answer rather than
        // during this click.
        PermissionUtil.requestPermission((GifshowActivity) getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer() {
            @Override
            public final void accept(Object permission) {
                // Nothing runs unless the result's granted flag is true.
                if (((com.tbruyelle.rxpermissions2.Permission) permission).granted) {
                    NewHomeFragment fragment = NewHomeFragment.this;
                    MercuryUiLogger.logUiEvent("newhome_filmphoto");
                    if (!GifshowApplication.entityInfo.hasToken()) {
                        ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
                        CurrentUser currentUser = GifshowApplication.entityInfo;
                        CurrentUser.startLogin(66, fragment.getActivity(), new HomeMoviePickListener(fragment));
                    } else if (fragment.getActivity() != null) {
                        // Only this path checks getActivity for null, since the permission answer
                        // arrives asynchronously and the fragment may be detached by then.
                        Intent photoPickActivityIntent = PluginLoader.getPlugin(CameraPlugin.class).getPhotoPickActivityIntent(fragment.getActivity());
                        // Sets ENTER_PHOTO_MOVIE instead of record_mode, the only difference from
                        // the edit flows.
                        photoPickActivityIntent.putExtra("ENTER_PHOTO_MOVIE", true);
                        fragment.startActivity(photoPickActivityIntent);
                        fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
                    }
                }
            }
        });
    }

    @OnClick({2131493595})
    public void enterCamera() {
        MercuryUiLogger.logUiEvent("newhome_camera");
        if (!GifshowApplication.entityInfo.hasToken()) {
            ToastUtil.infoInPendingActivity(null, R.string.registration_desc_normal, new Object[0]);
            CurrentUser currentUser = GifshowApplication.entityInfo;
            // Same as the long-press path except for mode 1 and HomeLongShootListener. Both log
            // home_long_shoot only after the token check.
            CurrentUser.startLogin(62, getActivity(), new HomeLongShootListener(this));
            return;
        }
        MercuryUiLogger.logUiEvent("home_long_shoot");
        PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(getActivity(), 1, System.currentTimeMillis(), -1);
        getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
    }

    /**
     * Bound to a click but empty, so taps on that view only pass through the debouncing listener.
     */
    @OnClick({2131493470})
    public void enterGifCamera() {
    }

    public final void showNewUserRemind() {
        // 0 equals View.VISIBLE, so an already visible remind is neither logged again nor given a
        // new listener.
        if (this.mNewUserHomeKwaiPointRemind.getVisibility() != 0) {
            HomeStatLogger.logSimpleAction("new_user_home_kwai_point_remind_view");
            this.mNewUserHomeKwaiPointRemind.setVisibility(View.VISIBLE);
            this.mNewUserHomeKwaiPointRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The activity is read when the remind is tapped and cast to NewHomeActivity
                    // for its launchHelper. A null activity makes the tap do nothing.
                    if (NewHomeFragment.this.getActivity() != null) {
                        HomeStatLogger.logClickEvent("new_user_home_kwai_point_remind_click");
                        // A user who has already posted a video gets the upload remind popup,
                        // built here on the helper's fields. Anyone else gets the helper's
                        // new-user window.
                        if (AppPreferences.hasNewUserPostedVideo()) {
                            HomeLaunchHelper homeLaunchHelper = ((NewHomeActivity) NewHomeFragment.this.getActivity()).launchHelper;
                            HomeStatLogger.logSimpleAction("first_upload_remind_window");
                            // The -1, -1 sizes are MATCH_PARENT, so the popup fills its parent in
                            // both dimensions.
                            homeLaunchHelper.tipWindow = new PopupWindow(UiUtils.inflateView(homeLaunchHelper.homeActivity, R.layout.new_home_upload_remind), -1, -1);
                            homeLaunchHelper.tipWindow.getContentView().findViewById(R.id.new_home_upload_remind_action).setOnClickListener(new UploadRemindActionListener(homeLaunchHelper));
                            homeLaunchHelper.tipWindow.getContentView().findViewById(R.id.new_home_upload_remind_dismiss).setOnClickListener(new UploadRemindDismissListener(homeLaunchHelper));
                            // The popup is built even when the activity is gone or finishing, but
                            // it is shown only on a live activity's decor view.
                            if (!(homeLaunchHelper.homeActivity == null || homeLaunchHelper.homeActivity.isFinishing())) {
                                AppUtils.showPopupAtCenter(homeLaunchHelper.tipWindow, homeLaunchHelper.homeActivity.getWindow().getDecorView());
                                return;
                            }
                            return;
                        }
                        ((NewHomeActivity) NewHomeFragment.this.getActivity()).launchHelper.showNewUserWindow();
                    }
                }
            });
        }
    }

    public final void hideNewUserRemind() {
        // GONE, so the remind takes no layout space.
        this.mNewUserHomeKwaiPointRemind.setVisibility(View.GONE);
    }
}
