/*
 * Presents the sign-in screen. It builds up to three quick-login buttons from a layout of provider
 * views. A tap goes through createPlatform, then through the platform's own login when no platform
 * session exists yet, and then into loginWithPlatform, which exchanges the platform credentials
 * with the server. A success from that path, or from a login screen started for a result, ends in
 * onLoginSuccess, which starts background sync, notifies the app and finishes with RESULT_OK. The
 * photo, user and source read from the intent in onCreate are shared state: source goes with the
 * server login and the page event, and all three are handed to the more-options screen.
 */
package com.velbeno.gifshow.login;

import com.kwai.mercury.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.proto.log.client.event.page.model.LoginPageEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.account.login.FacebookLoginSaver;
import com.velbeno.gifshow.account.login.GoogleLoginSaver;
import com.velbeno.gifshow.account.login.PhoneLoginSaver;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.analytics.ClickLogger;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.follow.UploadPhoneNumTask;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.login.callback.LoginCallback;
import com.velbeno.gifshow.login.callback.PlatformLoginCallback;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.authorize.AuthorizePlugin;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.task.SyncUserTask;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.StartupHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.Log;
import com.velbeno.utility.ExecutorHolder;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends GifshowActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Filled from intent extras in onCreate; each stays null or 0 when its extra is missing or
     * cannot be read.
     */
    Photo photo;
    User user;
    int source;

    /**
     * source is fixed at construction, while photo and user are set afterwards by direct field
     * access from within the package.
     */
    public static final class LoginArgs {
        final int source;
        Photo photo;
        User user;

        public LoginArgs(final int source) {
            this.source = source;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        findViewById(R.id.login_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final LoginActivity activity = LoginActivity.this;
                ClickLogger.logClick("login_more");
                // When the permission step can be skipped, the more-options screen opens at once.
                // Otherwise GET_ACCOUNTS is requested first, and both the success and the error
                // consumer open the screen, so a failed request never blocks it.
                if (LoginConfig.canSkipPermissionRequest()) {
                    LoginMoreOptionActivity.start(activity, activity.source, activity.photo, activity.user);
                } else {
                    PermissionUtil.request(activity, "android.permission.GET_ACCOUNTS").subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object o) throws Exception {
                            LoginMoreOptionActivity.start(activity, activity.source, activity.photo, activity.user);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) throws Exception {
                            ThrowableExtension.printStackTrace(throwable);
                            LoginMoreOptionActivity.start(activity, activity.source, activity.photo, activity.user);
                        }
                    });
                }
            }
        });
        // Each extra is read in its own try block, so a failure to unparcel one leaves only that
        // field at its default (null or 0) and the others are still read.
        try {
            photo = getIntent().getParcelableExtra("arg_photo");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            user = getIntent().getParcelableExtra("arg_user");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            source = getIntent().getIntExtra("arg_source", 0);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The provider layout is inflated only as a list of candidates; the visible buttons are
        // the tv_fast_login views filled below.
        ViewGroup pg = (ViewGroup) ViewUtils.inflate(this, R.layout.login_provider_group);
        if (pg != null) {
            // Iterates from the end so that removing a child never shifts the index of a child
            // still to be visited; i is therefore the child's position in the inflated layout.
            for (int i = pg.getChildCount() - 1; i >= 0; i--) {
                View provider = pg.getChildAt(i);
                if (provider == null) {
                    continue;
                }

                // Facebook and phone are always kept; unknown or unavailable providers are dropped.
                LoginPlatform platform = createPlatform(provider.getId());
                if (platform instanceof FacebookLoginSaver || platform instanceof PhoneLoginSaver) {
                    continue;
                }
                // Reads as platform == null || (!available && (...)). An unavailable provider is
                // dropped only if it sits at position 3 or later, is flagged by
                // isWechatLoginSharePlatform, or is the Google saver; an unavailable provider in
                // the first three positions that is neither of these stays.
                if (platform == null || !platform.isAvailable() && (i >= 3 || PluginLoader.getPlugin(AuthorizePlugin.class).isWechatLoginSharePlatform(platform) || platform instanceof GoogleLoginSaver)) {
                    pg.removeView(provider);
                }
            }
            List<OptionDialogBuilder.OptionItem> moreLogins = new ArrayList<>();
            // Runs at least three times so every fast-login slot is either filled or hidden even
            // with fewer than three providers; positions from 3 on become option items instead.
            // Example: with two providers left, slots 0 and 1 are filled and slot 2 is set GONE.
            for (int i = 0; i < pg.getChildCount() || i < 3; i++) {
                if (i < 3) {
                    // Slots are looked up by the resource names tv_fast_login0 to tv_fast_login2.
                    SizeAdjustableTextView fastLogin = (SizeAdjustableTextView) findViewById(this.getResources().getIdentifier("tv_fast_login" + i, "id", getPackageName()));
                    if (i < pg.getChildCount()) {
                        View provider = pg.getChildAt(i);
                        String resName = this.getResources().getResourceEntryName(provider.getId());
                        // The provider's id entry name must contain '_' or substring throws. Its
                        // prefix selects the label and the icon: an id named google_login yields
                        // continue_with_google and login_third_google.
                        String showName = resName.substring(0, resName.indexOf('_'));
                        String text = getString(getResources().getIdentifier("continue_with_" + showName, "string", this.getPackageName()));
                        int iconId = getResources().getIdentifier("login_third_" + showName, "drawable", this.getPackageName());
                        // The icon is drawn shifted 19dp in from the button's left edge, at its
                        // minimum width and height.
                        int left = ViewUtils.dip2px(this, 19.0f);
                        Drawable drawable = getResources().getDrawable(iconId);
                        drawable.setBounds(left, 0, drawable.getMinimumWidth() + left, drawable.getMinimumHeight());
                        fastLogin.setCompoundDrawables(drawable, null, null, null);
                        fastLogin.setText(text);
                        // Giving the button the provider's id makes the shared onClick(View)
                        // dispatch it exactly like the provider it stands for.
                        fastLogin.setId(provider.getId());
                        fastLogin.setOnClickListener(this);
                    } else {
                        fastLogin.setVisibility(View.GONE);
                    }
                } else {
                    // Providers past the third are turned into option items tagged with their view
                    // id.
                    View provider = pg.getChildAt(i);
                    String resName = this.getResources().getResourceEntryName(provider.getId());
                    String showName = resName.substring(0, resName.indexOf('_'));
                    String text = getString(getResources().getIdentifier("continue_with_" + showName, "string", this.getPackageName()));
                    OptionDialogBuilder.OptionItem item = new OptionDialogBuilder.OptionItem(text, null);
                    item.tag = provider.getId();
                    moreLogins.add(item);
                }
            }
        }

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        // Logged only on first creation, so recreating the activity after a configuration change
        // neither restarts the login timer nor emits a second page event.
        if (savedInstanceState == null) {
            LogHelper.loginStartTime = System.currentTimeMillis();
            LoginPageEvent event = new LoginPageEvent();
            event.source = this.source;
            event.startTime = String.valueOf(LogHelper.loginStartTime);
            ActionLogger.log(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever a session already exists, for example after returning from
        // another screen that completed a login.
        if (GifshowApplication.entityInfo.isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewUtils.hideSoftInput(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Code 1 comes from LoginMoreOptionActivity.start and goes only
        // through onLoginSuccess; code 2 also runs the gender check and, for a new user, records
        // the last-login id.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            onLoginSuccess();
            if (requestCode != 1) {
                checkGenderSelection();
                if (GifshowApplication.entityInfo.isNewUser()) {
                    UserPrefs.setLastLoginUserId(GifshowApplication.entityInfo.getId());
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition on every finish, including those
        // from onLoginSuccess and onResume.
        overridePendingTransition(0, 0);
    }

    @Override
    public final String getUrl() {
        return "ks://gifshowlogin";
    }

    @Override
    public void onClick(View v) {
        // Fast-login buttons carry their provider's id (set in onCreate), so the view id is the
        // dispatch key.
        onClick(v.getId());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog selections go through the same id-based dispatch, with which as the key.
        onClick(which);
    }

    private void onClick(int type) {
        // Only the listed ids proceed, and an id that createPlatform does not map yields null, so
        // the tap is ignored.
        if (type == R.id.weixin_login ||
                type == R.id.weibo_login ||
                type == R.id.facebook_login ||
                type == R.id.instagram_login ||
                type == R.id.google_login ||
                type == R.id.twitter_login ||
                type == R.id.tumblr_login ||
                type == R.id.qq_login ||
                type == R.id.phone_login
                ) {

            final LoginPlatform request = createPlatform(type);
            if (request != null) {
                final LoginCallback callback = new PlatformLoginCallback(this, request);
                ViewUtils.hideSoftInput(this);
                LogHelper.logLoginStart(request, LogHelper.toPlatformType(SharePlatformFactory.getPlatformId(request.getName())), 1);
                // Without an existing platform session, the platform's own login runs first. Its
                // callback checks isLogined rather than the result code, so the server login
                // follows only when a session now exists; otherwise a failure is logged.
                if (!request.isLogined()) {
                    request.login(this, new ActivityResultCallback() {
                        @Override
                        public final void onResult(int resultCode, Intent data) {
                            if (request.isLogined()) {
                                loginWithPlatform(request, callback);
                            } else {
                                LogHelper.logLoginFail(LogHelper.toPlatformType(SharePlatformFactory.getPlatformId(request.getName())));
                            }
                        }
                    });
                } else {
                    loginWithPlatform(request, callback);
                }
                // The click is logged after the login has been started, whichever branch ran.
                ClickLogger.logClick("login_" + request.getName());
            }
        }
    }

    /**
     * Maps a provider view id to its login platform: some are constructed directly, some come from
     * SharePlatformFactory by numeric key, and the weibo one comes from the authorize plugin.
     * Unmapped ids return null, which both the provider filter in onCreate and onClick treat as
     * absent.
     */
    private LoginPlatform createPlatform(int type) {
        if (type == R.id.facebook_login) {
            return new FacebookLoginSaver(this);
        } else if (type == R.id.instagram_login) {
            return SharePlatformFactory.createLoginPlatform(2131492951, (Context) this);
        } else if (type == R.id.google_login) {
            return new GoogleLoginSaver(this);
        } else if (type == R.id.twitter_login) {
            return SharePlatformFactory.createLoginPlatform(2131492948, (Context) this);
        } else if (type == R.id.tumblr_login) {
            return SharePlatformFactory.createLoginPlatform(2131492952, (Context) this);
        } else if (type == R.id.qq_login) {
            return SharePlatformFactory.createLoginPlatform(2131492953, (Context) this);
        } else if (type == R.id.weibo_login) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newSinaWeiboLoginPlatform(this);
        } else if (type == R.id.phone_login) {
            return new PhoneLoginSaver(this);
        }
        return null;
    }

    /**
     * Exchanges the platform's name, token and openId, together with this screen's source, for an
     * app session. The loading dialog stays up until either consumer dismisses it.
     */
    final void loginWithPlatform(final LoginPlatform request, final LoginCallback callback) {
        String platformName = request.getName();
        String token = request.getToken();
        String openId = request.getOpenId();
        final LoadingDialog dialog = new LoadingDialog();
        dialog.setMessage(getString(R.string.in_signing));
        dialog.show(getSupportFragmentManager(), "runner");

        new LoginManager().loginWithThirdPlatform(platformName, token, source, "", openId).subscribe(new Consumer<LoginUserResponse>() {
            @Override
            public final void accept(LoginUserResponse response) throws Exception {
                Log.d("LoginActivity", "loginWithPlatformToken " + response.toString());
                // callback may be null; when given, it is told before any other step.
                if (callback != null) {
                    callback.onSuccess();
                }
                dialog.dismiss();
                // onLoginSuccess finishes the activity, but the remaining steps of this consumer
                // still run.
                onLoginSuccess();
                LogHelper.logLoginSuccess(request, LogHelper.toPlatformType(SharePlatformFactory.getPlatformId(request.getName())), 1);
                // A new user gets login type 1 and, after the gender check, is stored as the
                // last-login user.
                if (GifshowApplication.entityInfo.isNewUser()) {
                    UserPrefs.setLoginType(1);
                }
                checkGenderSelection();
                if (GifshowApplication.entityInfo.isNewUser()) {
                    UserPrefs.setLastLoginUserId(GifshowApplication.entityInfo.getId());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(final Throwable error) throws Exception {
                dialog.dismiss();
                if (error instanceof KwaiException) {
                    final KwaiException ke = (KwaiException) error;
                    // The error body is read as a LoginUserResponse for its phone fields.
                    LoginUserResponse response = (LoginUserResponse) ke.mResponse.data;
                    switch (ke.mErrorCode) {
                        // 1190 asks for phone verification. The verify screen gets the server
                        // message and the country code followed by the number as one string.
                        // RESULT_OK from it repeats the whole platform login with the same request
                        // and callback; any other result logs the platform out and logs a failure.
                        case 1190:
                            String phone = response.mMobileCountryCode + response.mMobile;
                            Intent intent = PluginLoader.getPlugin(LoginPlugin.class).
                                    buildVerifyPhoneIntent(LoginActivity.this, ke.getMessage(), phone, true);
                            startActivityForCallback(intent, 8, new GifshowActivity.ActivityResultListener() {
                                @Override
                                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == RESULT_OK) {
                                        loginWithPlatform(request, callback);
                                    } else {
                                        request.logout();
                                        LogHelper.logLoginFail(LogHelper.toPlatformType(SharePlatformFactory.getPlatformId(request.getName())));
                                    }
                                }
                            });
                            return;
                        // Any other server error is logged, shown, and the platform is logged out.
                        default: {
                            ActionLogger.logError("loginby" + request.getName(), error);
                            ErrorHandler.handleError(GifshowApplication.getAppContext(), error);
                            request.logout();
                        }
                    }
                } else {
                    ErrorHandler.handleError(GifshowApplication.getAppContext(), error);
                }
            }
        });
    }

    /**
     * Common finish for every successful login path. It starts the phone-number upload and user
     * sync on the background executor, registers push, refreshes experiments, enables options 0 to
     * 2 when no login platforms are stored, and posts a RefreshEvent before closing.
     */
    final void onLoginSuccess() {
        ExecutorHolder.backgroundExecutor.submit(new UploadPhoneNumTask(true));
        ExecutorHolder.backgroundExecutor.submit(new SyncUserTask(false));
        PluginLoader.getPlugin(PushPlugin.class).registerAllPush();
        ExperimentManager.getInstance().refresh();
        if (TextUtils.isEmpty(UserPrefs.getLoginPlatforms())) {
            for (int i = 0; i < 3; i++) {
                UserPrefs.setOptionEnabled(i, true);
            }
        }
        PluginLoader.getPlugin(LivePlugin.class).initGifStore();
        ToastUtil.notifyInPendingActivity(null, R.string.signin_successfully);
        StartupHelper.onLogin();
        EventBus.getDefault().post(new RefreshEvent());

        ErrorHandler.showErrorDialog = true;
        NotifyManager.getInstance().clearAll();
        // setResult comes before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void checkGenderSelection() {
        // Applies only to a new user while the gender-check pref is set. An F or M value (in any
        // case) is sent to the server, and the check is marked done at once, without waiting for
        // or reacting to the request's outcome. Any other value, including null, records the
        // user's id as having no gender.
        if (UserPrefs.shouldCheckGender() && GifshowApplication.entityInfo.isNewUser()) {
            String gender = GifshowApplication.entityInfo.getSex();
            if ("F".equalsIgnoreCase(gender) || "M".equalsIgnoreCase(gender)) {
                GifshowApplication.getApiService().chooseGender(gender)
                        .map(new ModelDataMapper())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public final void accept(final Object actionResponse) throws Exception {
                                // Do nothing...
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) throws Exception {
                                // Do nothing...
                            }
                        });
                UserPrefs.setGenderChecked();
            } else {
                UserPrefs.setGenderUnsetUserId(GifshowApplication.entityInfo.getId());
            }
        }
    }
}
