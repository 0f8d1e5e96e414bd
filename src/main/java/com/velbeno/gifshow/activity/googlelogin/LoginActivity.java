/*
 * Drives the login screen. It prefills an email, builds up to three quick-login buttons plus an
 * overflow popup of further third-party platforms and phone options, and routes every tap or popup
 * pick through one id-based switch. A third-party pick goes through platform sign-in, then a
 * key-pair request, then a signed background login whose result either opens a verification screen
 * or completes login. An email pick first checks the address with the server and branches to
 * signup, login or captcha verification depending on the reply. Success callbacks registered here
 * end in onLoginComplete, which runs the post-login setup, sets RESULT_OK and closes the screen.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.login.KeyPairCallback;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.activity.login.LoginSuccessEvent;
import com.velbeno.gifshow.activity.login.LoginVerifyActivity;
import com.velbeno.gifshow.activity.login.SSOCancelException;
import com.velbeno.gifshow.activity.login.VerifyPhoneActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.networking.ApiRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LiveStreamResponse;
import com.velbeno.gifshow.model.response.VerifyResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.live.LiveStreamStatus;
import com.velbeno.gifshow.push.core.PushRegistrar;
import com.velbeno.gifshow.share.ShareRegistry;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.GooglePlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.task.SynConfigTask;
import com.velbeno.gifshow.task.UploadPhoneTask;
import com.velbeno.gifshow.test.TestManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StartupFetcher;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.util.log.PageLogger;
import com.velbeno.utility.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener,
        TextView.OnEditorActionListener {

    /*package*/ static Pattern emailPattern = Pattern
            .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    /**
     * Caller context read from the launch intent. It is forwarded to the phone and email screens
     * and fills the log parameters, where a null photo or user is logged as "-1"; only source goes
     * to the signup screens.
     */
    String source;
    String sourceForLog;
    Photo sourcePhoto;
    QUser sourceUser;

    /**
     * Quick-login slots filled in setupFastLoginViews; each shown slot takes over the id of the
     * platform entry it represents.
     */
    @Bind(R.id.tv_fast_login0)
    TextView mFastLogin0View;

    @Bind(R.id.tv_fast_login1)
    TextView mFastLogin1View;

    @Bind(R.id.tv_fast_login2)
    TextView mFastLogin2View;

    /**
     * Holds the typed or prefilled email. The signup and login helpers read it again when they
     * run, not when the tap happened.
     */
    @Bind(R.id.fk) /* package */ EditText mLoginNameView;

    @Bind(R.id.fl)
    TextView mMoreLoginView;

    /**
     * Stays null when the fast-login layout fails to inflate. Otherwise it holds the overflow
     * platforms plus the phone login and signup items, and reports picks to
     * onClick(DialogInterface, int).
     */
    private OptionDialogBuilder loginPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);

        // Binding has to follow setContentView, because the finder searches the layout that was
        // just inflated.
        ButterKnife.bind(this);
        this.source = getIntent().getStringExtra("SOURCE");
        this.sourceForLog = getIntent().getStringExtra("SOURCE_FOR_LOG");
        // A failed Parcelable read is only printed; sourcePhoto stays null and is logged as "-1"
        // afterwards.
        if (getIntent().hasExtra("SOURCE_PHOTO")) {
            try {
                this.sourcePhoto = (Photo) getIntent().getParcelableExtra("SOURCE_PHOTO");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // An empty or malformed user JSON leaves sourceUser null.
        final String userJsonStr = getIntent().getStringExtra("SOURCE_USER");
        if (!TextUtils.isEmpty(userJsonStr)) {
            try {
                this.sourceUser = QUser.fromJSON(new JSONObject(userJsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mLoginNameView.setHint(R.string.id);
        mLoginNameView.setInputType(InputType.TYPE_CLASS_TEXT);
        mLoginNameView.setOnEditorActionListener(this);

        // Takes the first device account whose name is an email address; the break stops at that
        // first match.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                mLoginNameView.setText(account.name);
                mLoginNameView.setSelection(account.name.length());
                try {
                    // The account name goes into the log Base64-encoded from its UTF-8 bytes.
                    StatLogger.logEvent(getUrl(), "auto_fill_email", "account",
                            new org.apache.commons.codec.binary.Base64().encodeToString(account.name.getBytes("utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // This runs after the account scan, so a stored last email overwrites any account-based
        // prefill; in both cases the cursor is placed after the last character.
        String lastLoginName = AppPreferences.getLastUserEmail();
        if (!TextUtils.isEmpty(lastLoginName)) {
            mLoginNameView.setText(lastLoginName);
            mLoginNameView.setSelection(lastLoginName.length());
        }

        // Needs the bound views, because it fills and hides the three fast-login text views.
        setupFastLoginViews();
        StatLogger.logEvent("ks://mercury/googlelogin", "enterLogin");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a user is already logged in when the screen returns to the foreground, the screen
        // closes itself.
        if (App.entityInfo.isLogined()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DisplayUtils.hideKeyboard(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only request codes 1 and 2 with RESULT_OK are handled. Code 1 is logged as a signup
        // success; code 2 as a third-party signup or login, chosen by isNewThirdPlatformUser.
        // onLoginComplete calls finish(), but the logging below still runs because finish() does
        // not end this method.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            onLoginComplete();
            String url = getUrl();
            Object[] logParams;
            String event;
            if (requestCode == 1) {
                // A null result intent is logged with a null platform.
                String platform = resultIntent != null ? resultIntent.getStringExtra("platform") : null;
                StatLogger.logEvent("ks://mercury/googlelogin", "signupSuccess", "platform", platform);
                event = "signup_success";
                logParams = new Object[]{
                        "source", sourceForLog,
                        "photoid", sourcePhoto == null ? "-1" : sourcePhoto.getTitle(),
                        "userid", sourceUser == null ? "-1" : sourceUser.getId(),
                        "platform", platform};
            } else {
                String platform = resultIntent != null ? resultIntent.getStringExtra("platform") : null;
                if (App.entityInfo.isNewThirdPlatformUser()) {
                    event = "third_platform_signup_success";
                } else {
                    event = "third_platform_login_success";
                }
                logParams = new Object[]{
                        "source", sourceForLog,
                        "platform", platform,
                        "photoid", sourcePhoto == null ? "-1" : sourcePhoto.getTitle(),
                        "userid", sourceUser == null ? "-1" : sourceUser.getId()
                };
            }
            StatLogger.logEvent(url, event, logParams);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the custom transition on every close, including the one triggered from
        // onLoginComplete.
        overridePendingTransition(R.anim.p, R.anim.w);
    }

    @Override
    public String getUrl() {
        return "ks://gifshowlogin";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the VdsAgent analytics agent before the id is dispatched.
        VdsAgent.onClick(this, v);
        onClick(v.getId());
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The dialog's which value is matched against the same cases as a view id, so a pick only
        // starts a flow when it equals one of those ids.
        onClick(which);
    }

    /**
     * The nine platform ids start a third-party login. R.string.sk and R.string.kn open phone
     * signup and phone login, the keys of the two trailing popup items. The email entry checks the
     * address with the server. Any other id does nothing.
     */
    private void onClick(int id) {
        switch (id) {
            case R.id.facebook_login_view:
            case R.id.twitter_login_view:
            case R.id.google_login_view:
            case R.id.qq_login_view:
            case R.id.sina_login_view:
            case R.id.wechat_login_view:
            case R.id.kakao_login_view:
            case R.id.line_login_view:
            case R.id.vk_login_view:
                // createPlatform returns null for an id it has no adapter for, and the login steps
                // are then skipped.
                final LoginPlatform platform = createPlatform(id);
                if (platform != null) {
                    StatLogger.logEvent(getUrl(), "third_platform_signup_enter", "source", sourceForLog, "platform", platform.getName(), "photoid",
                            sourcePhoto == null ? "-1" : sourcePhoto.getTitle(), "userid", sourceUser == null ? "-1" : sourceUser.getId());
                    // The keyboard is hidden before the platform's own sign-in UI takes over.
                    DisplayUtils.hideKeyboard(this);
                    if (!platform.isLogined()) {
                        platform.login(this, new ActivityResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // On cancel, a serialized SSOCancelException is logged as a cancel
                                // and any other exception as a failure. Other result codes are not
                                // logged here.
                                if (resultCode == Activity.RESULT_CANCELED) {
                                    if (data != null && data.getSerializableExtra("exception") != null) {
                                        Throwable e = (Throwable) data.getSerializableExtra("exception");
                                        if (e instanceof SSOCancelException) {
                                            StatLogger.logEvent(getUrl(), "third_platform_sso_cancel", "platform", platform.getName(), "photoid",
                                                    sourcePhoto == null ? "-1" : sourcePhoto.getTitle(), "userid", sourceUser == null ? "-1" : sourceUser
                                                            .getId());
                                        } else {
                                            StatLogger.logException(getUrl(), "third_platform_sso_fail", e, "platform",
                                                    platform.getName());
                                        }
                                    }
                                }
                                // This runs for every result code: the platform's own logged-in
                                // state, not the result code, decides whether the server login
                                // goes ahead.
                                if (platform.isLogined()) {
                                    loginWithPlatform(platform);
                                }
                            }
                        });
                    } else {
                        loginWithPlatform(platform);
                    }
                }
                LoginLogger.logSelectLoginPlatform(platform.getName());
                break;
            case R.string.sk:
                SignupPhoneActivity.start(this, source);
                LoginLogger.logSelectSignupPlatform("phone");
                break;
            case R.string.kn:
                // A RESULT_OK from the phone login screen is counted and completes login here; any
                // other result leaves this screen open.
                LoginPhoneActivity.startPhoneLogin(this, source, sourceForLog, sourcePhoto,
                        sourceUser, new ActivityResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    LoginLogger.logLoginSuccess("phone");
                                    onLoginComplete();
                                }
                            }
                        });
                LoginLogger.logSelectLoginPlatform("phone");
                break;
            case R.id.mail_login_view:
                // The text captured here goes to the captcha screen, while the signup and login
                // helpers re-read the field later.
                final String mail = mLoginNameView.getText().toString();
                // Empty and badly formed input are rejected locally, each with its own message,
                // before any request is sent.
                if (TextUtils.isEmpty(mail)) {
                    ToastUtil.info(R.string.fv);
                    return;
                } else if (!emailPattern.matcher(mail).find()) {
                    ToastUtil.info(R.string.fx);
                    return;
                }

                GsonRequestRunner runner = new GsonRequestRunner(this);
                Map<String, String> args = new HashMap<>();
                args.put("email", mail);
                // A successful check leads straight to email signup; the error codes below decide
                // the other branches.
                runner.sendRequest(ApiEndpoints.userCheckEmail, VerifyResponse.class, args,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                inlineSignupEmail();
                            }
                        }, new ErrorReporter() {
                            @Override
                            public void onError(VolleyError error) {
                                if (error instanceof KwaiError) {
                                    // Code 705 carries a VerifyResponse whose code key and URI
                                    // form the captcha for VerifyEmailActivity. Its "result" extra
                                    // defaults to 1; 1 picks signup and any other value picks
                                    // login. Code 103 goes straight to email login. Other codes
                                    // and non-KwaiError failures fall through to the default
                                    // reporting in super.onError.
                                    switch (((KwaiError) error).mErrorCode) {
                                        case 705: {
                                            VerifyResponse response = (VerifyResponse) ((KwaiError) error).mResponse;
                                            QCurrentUser.Captcha captcha = new QCurrentUser.Captcha(response.mCodeKey,
                                                    response.mCodeUri);
                                            VerifyEmailActivity.start(LoginActivity.this, mail, captcha,
                                                    new ActivityResultCallback() {
                                                        @Override
                                                        public void onResult(int resultCode, Intent data) {
                                                            if (resultCode == Activity.RESULT_OK) {
                                                                if (data.getIntExtra("result", 1) == 1) {
                                                                    inlineSignupEmail();
                                                                } else {
                                                                    inlineLoginEmail();
                                                                }
                                                            }
                                                        }
                                                    });
                                            return;
                                        }
                                        case 103:
                                            inlineLoginEmail();
                                            return;
                                    }
                                }
                                super.onError(error);
                            }
                        });
                break;
        }
    }

    /**
     * Validates the field again because it may have changed while the check was pending, and
     * starts SignupEmailActivity only when the text passes. The signup choice is logged even when
     * validation fails.
     */
    private void inlineSignupEmail() {
        Editable name = mLoginNameView.getText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info(R.string.sj);
        } else if (!emailPattern.matcher(name).find()) {
            ToastUtil.info(R.string.fx);
        } else {
            SignupEmailActivity.start(LoginActivity.this, source, name.toString());
        }
        LoginLogger.logSelectSignupPlatform("email");
    }

    /**
     * No validation happens here: the field text is passed on as it is, and only a RESULT_OK from
     * the email login screen completes login.
     */
    private void inlineLoginEmail() {
        Editable name = mLoginNameView.getText();
        LoginEmailActivity.startEmailLogin(this, source, sourceForLog, name.toString(),
                sourcePhoto, sourceUser, new ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            LoginLogger.logLoginSuccess("email");
                            onLoginComplete();
                        }
                    }
                });
        LoginLogger.logSelectLoginPlatform("email");
    }

    /**
     * Returning false leaves the editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Flat key/value pairs used as the page-entry log arguments, with "-1" for a missing photo or
     * user.
     */
    @Override
    protected final String[] getEnterArguments() {
        return new String[]{
                "source", sourceForLog,
                "photoid", sourcePhoto == null ? "-1" : sourcePhoto.getTitle(),
                "userid", sourceUser == null ? "-1" : sourceUser.getId()};
    }

    /**
     * Inflates a layout that lists every login entry and uses it only as an ordered pool. The
     * children are filtered and the email entry is moved to the front. The first three survivors
     * fill the fast-login text views, and the rest become popup items, followed by phone login and
     * phone signup.
     */
    private void setupFastLoginViews() {
        ViewGroup layout = (ViewGroup) ViewUtils.inflate(this, R.layout.ia);
        if (layout != null) {
            View emailLogin = null;
            // Walks backwards so removeView never shifts an index still to be visited; i stays the
            // child's original position. An entry is kept if it is Facebook, or if its adapter
            // exists and either reports available or sits in the first three positions without
            // being a WeChat adapter or Google. Null adapters and every other case are removed.
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                View child = layout.getChildAt(i);
                if (child == null) {
                    continue;
                }
                if (child.getId() == R.id.mail_login_view) {
                    emailLogin = child;
                } else {
                    LoginPlatform platform = createPlatform(child.getId());
                    if (platform instanceof FacebookPlatform
                            || platform != null && (platform.isAvailable() || i < 3 &&
                            !PluginProvider.getAuthorizePlugin().isWechatLoginAdapter(platform)
                            && !(platform instanceof GooglePlatform))) {
                        continue;
                    }
                }
                // the email entry is removed here too and put back first below
                layout.removeView(child);
            }
            // Index 0 makes email the first fast-login slot whenever the layout contains it.
            if (emailLogin != null) {
                layout.addView(emailLogin, 0);
            }

            ArrayList<OptionItem> items = new ArrayList<>();
            // The loop runs at least three times so that unused slots get hidden. With two
            // children, slots 0 and 1 are filled, slot 2 is set GONE and the popup gets no
            // platforms. With five children, slots 0 to 2 are filled and children 3 and 4 go to
            // the popup.
            for (int i = 0; i < layout.getChildCount() || i < 3; i++) {
                if (i < 3) {
                    // Looks the slot up by its resource name, tv_fast_login0 to tv_fast_login2.
                    TextView textView = (TextView) findViewById(getResources().getIdentifier("tv_fast_login" + i, "id",
                            getPackageName()));
                    if (i < layout.getChildCount()) {
                        View child = layout.getChildAt(i);
                        // The label comes from the entry's resource name. "google_login_view" is
                        // cut at the first underscore to "google", which selects the string
                        // "continue_with_google".
                        String indexName = getResources().getResourceEntryName(child.getId());
                        indexName = indexName.substring(0, indexName.indexOf('_'));
                        String displayName = getString(getResources().getIdentifier("continue_with_" + indexName,
                                "string", getPackageName()));
                        textView.setText(displayName);
                        // Taking over the entry's id lets a tap on this slot reach the matching
                        // case of onClick(int) through v.getId().
                        textView.setId(child.getId());
                        textView.setOnClickListener(this);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    View child = layout.getChildAt(i);
                    String indexName = getResources().getResourceEntryName(child.getId());
                    indexName = indexName.substring(0, indexName.indexOf('_'));
                    String displayName = getString(getResources().getIdentifier("continue_with_" + indexName,
                            "string", getPackageName()));
                    OptionItem item = new OptionItem(displayName, null);
                    // The tag keeps the entry's id with the popup item.
                    item.tag = child.getId();
                    items.add(item);
                }
            }

            // The phone login and phone signup items are always appended after any overflow
            // platforms.
            items.add(new OptionItem(R.string.kn, -1));
            items.add(new OptionItem(R.string.sk, -1));

            loginPopup = new OptionDialogBuilder(this);
            loginPopup.addItems(items);
            loginPopup.itemClickListener = this;
        }
    }

    /**
     * Relies on setupFastLoginViews, run from onCreate, having built loginPopup.
     */
    @OnClick(R.id.fl)
    public void showMoreOptions() {
        loginPopup.create();
    }

    @OnClick(R.id.fj)
    public void hideKeyboard() {
        DisplayUtils.hideKeyboard(this);
    }

    /**
     * Maps a login entry id to its adapter. Two platforms are constructed directly, two come from
     * the authorize plugin, and the remaining five are created by name through ShareRegistry. Any
     * other id returns null.
     */
    private LoginPlatform createPlatform(int id) {
        LoginPlatform platform = null;
        switch (id) {
            case R.id.facebook_login_view:
                platform = new FacebookPlatform(this);
                break;
            case R.id.google_login_view:
                platform = new GooglePlatform(this);
                break;
            case R.id.twitter_login_view:
                platform = ShareRegistry.newLoginAdapter("twitter", this);
                break;

            case R.id.qq_login_view:
                platform = PluginProvider.getAuthorizePlugin().newTencentAdapter(this);
                break;
            case R.id.sina_login_view:
                platform = PluginProvider.getAuthorizePlugin().newSinaWeiboAdapter(this);
                break;
            case R.id.wechat_login_view:
                platform = ShareRegistry.newLoginAdapter("weixin", this);
                break;
            case R.id.kakao_login_view:
                platform = ShareRegistry.newLoginAdapter("KakaoTalk", this);
                break;
            case R.id.line_login_view:
                platform = ShareRegistry.newLoginAdapter("line", this);
                break;
            case R.id.vk_login_view:
                platform = ShareRegistry.newLoginAdapter("VK", this);
                break;
        }
        return platform;
    }

    /* package */ final void loginWithPlatform(final LoginPlatform platform) {
        // The key pair is used only for signing. If the request for it fails, the login still goes
        // ahead with a null pair, which sends neither signature nor timestamp.
        LoginHelper.requestKeyPair(new KeyPairCallback() {
            @Override
            public void onSuccess(KeyPair keyPair) {
                LoginActivity.this.submitPlatformLogin(platform, keyPair);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoginActivity.this.submitPlatformLogin(platform, null);
            }
        });
    }

    /* package */ final void submitPlatformLogin(final LoginPlatform platform, final KeyPair keyPair) {
        // Name, token and open id are read once and shared by the background login and the
        // verification screen.
        final String platformName = platform.getName();
        final String token = platform.getToken();
        final String openId = platform.getOpenId();

        StatLogger.logEvent(getUrl(), "platform_login", "platform", platform.getName(), "photoid", sourcePhoto == null ? "-1" : sourcePhoto.getTitle()
                , "userid", sourceUser == null ? "-1" : sourceUser.getId());

        new ProgressTask<Void, QCurrentUser.VCodeInfo>(this) {

            private QCurrentUser.VCodeInfo loadVCodeInfo() {
                QCurrentUser.VCodeInfo vcodeInfo = null;
                try {
                    // The timestamp is the current time in milliseconds, signed with the private
                    // key. If signing throws, both values are reset to null so a timestamp is
                    // never sent without its signature.
                    String timestamp = null;
                    String sign = null;
                    if (keyPair != null) {
                        timestamp = String.valueOf(System.currentTimeMillis());
                    }
                    try {
                        if (keyPair != null) {
                            sign = LoginHelper.sign(keyPair.getPrivate(), timestamp);
                        }
                    } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException |
                            SignatureException e) {
                        sign = null;
                        timestamp = null;
                    }
                    vcodeInfo = App.entityInfo.loginByOpenPlatform(
                            source, platformName, token, platform.getTokenSecret(), openId,
                            null, sign, timestamp);
                } catch (Throwable throwable) {
                    // For server error 1190, the error JSON supplies a country code and a number
                    // that are joined with no separator, so "44" and "123" become "44123", and
                    // phone verification is opened. A RESULT_OK from it restarts the whole
                    // platform login with a fresh key pair; any other result logs the platform
                    // out. Every other failure is logged, passed to handleError and also logs the
                    // platform out.
                    if (throwable instanceof HttpUtil.ServerException &&
                            ((HttpUtil.ServerException) throwable).getErrorCode() == 1190) {
                        JSONObject jsonObject = ((HttpUtil.ServerException) throwable).getOriginJsonResult();
                        String mobileNumber = jsonObject.optString("mobileCountryCode") + jsonObject
                                .optString("mobile");
                        VerifyPhoneActivity.launchForResult(LoginActivity.this, throwable.getMessage(), mobileNumber,
                                new ActivityResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        if (resultCode == RESULT_OK) {
                                            loginWithPlatform(platform);
                                        } else {
                                            platform.logout();
                                        }
                                    }
                                });
                    } else {
                        StatLogger.logException("loginby" + platform.getName(), throwable);
                        handleError(throwable);
                        platform.logout();
                    }
                }
                // Stays null on any failure, so onPostExecute then does nothing.
                return vcodeInfo;
            }

            @Override
            protected QCurrentUser.VCodeInfo doInBackground(Void[] params) {
                return loadVCodeInfo();
            }

            @Override
            protected void onPostExecute(QCurrentUser.VCodeInfo vcodeInfo) {
                super.onPostExecute(vcodeInfo);
                if (vcodeInfo != null) {
                    // A result that needs verification moves to LoginVerifyActivity with the same
                    // credentials. Otherwise login completes, and a new third-party account is
                    // also logged as a signup.
                    if (vcodeInfo.needVerify()) {
                        LoginVerifyActivity.startPlatformLogin(LoginActivity.this, source, platformName, token,
                                platform.getTokenSecret(), openId, vcodeInfo);
                    } else {
                        onLoginComplete();

                        LoginLogger.logLoginSuccess(platform.getName());

                        if (App.entityInfo.isNewThirdPlatformUser()) {
                            StatLogger.logEvent(getUrl(), "third_platform_signup_success", "source", sourceForLog, "platform",
                                    platform.getName(),
                                    "photoid", sourcePhoto == null ? "-1" : sourcePhoto.getTitle(),
                                    "userid", sourceUser == null ? "-1" : sourceUser.getId());
                        }
                    }
                }
            }
        }.execute();
    }

    /* package */ final void onLoginComplete() {
        // Common end of the login paths here: it queues background work, registers push, refreshes
        // cached state and posts a LoginSuccessEvent, then closes the screen.
        ExecutorHolder.executor.submit(new UploadPhoneTask(true));
        ExecutorHolder.executor.submit(new SynConfigTask());
        // 注册推送
        PushRegistrar.registerAll();
        // 清除 page log
        PageLogger.clear();
        // 获取主播认证状态
        new ApiRequest<LiveStreamResponse>(ApiEndpoints.liveAuthStatus, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The response data is parsed and stored as the saved live-stream status.
                AppPreferences.saveLiveStreamStatus(LiveStreamStatus.parseFrom(((LiveStreamResponse) response).data));
            }
        }, null) {
        }.send();
        TestManager.getInstance().init();
        // Without a bound phone, the bind-phone drawer icon is flagged as shown for indexes 0, 1
        // and 2.
        if (TextUtils.isEmpty(AppPreferences.getBindPhone())) {
            for (int i = 0; i < 3; i++) {
                AppPreferences.setBindPhoneDrawerIconShown(i, true);
            }
        }
        PluginProvider.getLivePlugin().initGifStore();

        ToastUtil.notifyInPendingActivity(null, R.string.kl);
        StartupFetcher.fetch();
        EventBus.getDefault().d(new LoginSuccessEvent());
        ErrorHandler.reloginEnabled = true;
        AppPreferences.markLoggedIn();
        NotifyManager.getInstance().clearAll();
        // setResult has to come before finish() so the calling activity receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
