/*
 * Login and signup screen with two tabs, a signup panel and a login panel, switched by a radio
 * group. The signup field sends phone numbers and e-mail addresses on to a separate signup screen.
 * The login panel submits account and password through AccountLoginManager, and separate listener
 * classes handle success, captcha, verification and errors. Platform buttons start a third-party
 * sign-in followed by a signed server login. Those listener classes, the text watchers, the layout
 * listener and the country picker callback read and write this activity's package-private fields
 * directly. Each success listener, and onActivityResult on OK, ends in finishLoginSuccess, which
 * starts post-login work and closes the screen with RESULT_OK.
 */
package com.velbeno.gifshow.activity.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.push.core.PushRegistrar;
import com.velbeno.gifshow.share.ShareRegistry;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.GooglePlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.tasks.CountryCodeFetcher;
import com.velbeno.gifshow.tasks.SynConfigTask;
import com.velbeno.gifshow.tasks.UploadPhoneTask;
import com.velbeno.gifshow.test.TestConfigManager;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.StartupFetcher;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.log.PageLogger;
import com.velbeno.gifshow.widget.HorizontalDivideEquallyLayout;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.ScrollViewEx;
import com.velbeno.utility.util.NetworkUtil2;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
    implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {
    /**
     * Matches text made only of digits, including empty text. It is used to tell phone numbers
     * apart from e-mail addresses.
     */
    static Pattern digitsPattern = Pattern.compile("^[0-9]*$");
    @Bind(R.id.x9)
    ScrollViewEx mAdjustWrapper;
    @Bind({R.id.j4})
    ImageView mCountryCodeIv;
    @Bind({R.id.j3})
    LinearLayout mCountryCodeLyaout;
    @Bind({R.id.j5})
    TextView mCountryCodeTv;
    @Bind({R.id.j6})
    TextView mMercuryCountryCodeTv;
    @Bind({R.id.xo})
    View mLoginNameClearLayout;
    @Bind({com.kwai.mercury.R.id.xn})
    EditText mLoginNameEt;
    @Bind({com.kwai.mercury.R.id.xr})
    EditText mLoginPsdEt;
    @Bind({R.id.xs})
    Button mForgetPsdBtn;
    @Bind({R.id.xt})
    View mLoginClearLayout;
    @Bind({R.id.xm})
    LinearLayout mEmailTitleLayout;
    @Bind({R.id.xq})
    LinearLayout mPsdTitleLayout;
    @Bind({R.id.xv})
    View mLoginOrLayout;
    View signupSwitchLayout;
    View loginSwitchLayout;
    HorizontalDivideEquallyLayout signupPlatformLayout;
    HorizontalDivideEquallyLayout loginPlatformLayout;
    @Bind({R.id.xg})
    EditText mSignupNameEt;
    View signupClearButton;
    View signupSubmitButton;
    View signupPanel;
    View signupDividerLayout;
    View signupTitleView;
    View loginPanel;
    @Bind({R.id.xz})
    View mSignupMorePlatform;
    @Bind({R.id.y0})
    View mLoginMorePlatform;
    @Bind({R.id.bm})
    View mTitleRoot;
    View loginSubmitButton;
    View scrollTarget;
    String source;
    String sourceForLog;
    Photo sourcePhoto;
    QUser sourceUser;
    /**
     * 0 means phone login and 1 e-mail login. The account field's watcher sets it, and submitLogin
     * and the error listener read it.
     */
    int accountType = 0;
    /**
     * True when the default locale is not Chinese. It selects the signup hint and input type,
     * turns on e-mail prefill, and changes how refreshPlatformButtons treats the mail button.
     */
    private boolean isOverseas;
    /**
     * Set from saved preferences or from the picker, which prefixes '+', as in "+86". It is sent
     * with mobile login and saved as the last user's code.
     */
    String countryCode;
    String countryName;
    int countryFlagId;
    String countryFlagName;
    String countryCodePrefix;

    /**
     * Country-code fetcher started in onCreate. Its cancelled flag is set when the screen stops
     * and when the user opens the picker.
     */
    private CountryCodeFetcher captchaPresenter;
    /**
     * The signup text that the lower section is kept visible for. The signup watcher and
     * onCheckedChanged compare the current text with it and hide the section when they differ.
     */
    String pendingAccount;

    /**
     * Alternating keys and values for source, photoid and userid, with "-1" for a missing photo or
     * user.
     */
    protected final String[] getEnterArguments() {
        return new String[]{"source", this.sourceForLog, "photoid", this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle(), "userid", this.sourceUser == null ? "-1" : this.sourceUser.getId()};
    }

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.l);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.f_);
        // ButterKnife.bind must come after setContentView so the @Bind views exist. Fields such as
        // mAdjustWrapper and mSignupNameEt are used right below.
        ButterKnife.bind(this);
        ((KwaiActionBar) findViewById(R.id.bm)).setButtons(R.drawable.q6, -1, null);
        this.isOverseas = !NetworkUtil2.isChineseLocale(Locale.getDefault());
        Intent args = getIntent();
        // These extras describe where the user came from. They are used only for logging, and the
        // source is also passed to the signup, captcha and platform-login calls.
        if (args != null) {
            this.source = args.getStringExtra("SOURCE");
            this.sourceForLog = args.getStringExtra("SOURCE_FOR_LOG");
            if (args.hasExtra("SOURCE_PHOTO")) {
                // A SOURCE_PHOTO parcel that fails to read is printed and leaves sourcePhoto null,
                // which is logged as "-1".
                try {
                    this.sourcePhoto = (Photo) args.getParcelableExtra("SOURCE_PHOTO");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            String sourceUserStr = args.getStringExtra("SOURCE_USER");
            if (!StringUtils.isEmpty(sourceUserStr)) {
                try {
                    // SOURCE_USER arrives as JSON text. Invalid JSON leaves sourceUser null.
                    this.sourceUser = QUser.fromJSON(new JSONObject(sourceUserStr));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        this.signupTitleView = findViewById(R.id.km);
        this.scrollTarget = findViewById(R.id.xw);
        this.signupPanel = findViewById(R.id.xf);
        this.signupDividerLayout = findViewById(R.id.xj);
        this.signupSubmitButton = findViewById(R.id.xi);
        this.signupClearButton = findViewById(R.id.xh);
        this.loginPanel = findViewById(R.id.fj);
        this.loginSubmitButton = findViewById(R.id.xu);
        this.loginPlatformLayout = (HorizontalDivideEquallyLayout) findViewById(R.id.xy);
        this.signupPlatformLayout = (HorizontalDivideEquallyLayout) findViewById(R.id.xx);
        this.mAdjustWrapper.setOnTouchListener(new LoginActivity$1(this));
        this.signupSwitchLayout = findViewById(R.id.x_);
        this.loginSwitchLayout = findViewById(R.id.xa);
        if (this.isOverseas) {
            this.mSignupNameEt.setHint(R.string.sj);
            // Input type 1 is plain text, so an e-mail address can be typed. Otherwise the field
            // keeps the input type set in the layout.
            this.mSignupNameEt.setInputType(1);
        } else {
            this.mSignupNameEt.setHint(R.string.o0);
        }
        this.mSignupNameEt.setOnEditorActionListener(this);
        this.mLoginPsdEt.setOnEditorActionListener(this);
        this.mSignupNameEt.addTextChangedListener(new LoginActivity$8(this));
        if (this.isOverseas) {
            // Prefill the signup field with the first e-mail account found on the device
            for (Account account : AccountManager.get(this).getAccounts()) {
                // Only names that look like e-mail addresses qualify. The loop stops after the
                // first match whether or not logging it succeeds, and the name is logged
                // Base64-encoded from its UTF-8 bytes.
                if (!(account.name == null || !Patterns.EMAIL_ADDRESS.matcher(account.name).matches())) {
                    this.mSignupNameEt.setText(account.name);
                    this.mSignupNameEt.setSelection(account.name.length());
                    try {
                        StatLogger.logEvent(getUrl(), "auto_fill_email", "account",
                                new org.apache.commons.codec.binary.Base64().encodeToString(account.name.getBytes("utf-8")));
                        break;
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                        break;
                    }
                }
            }
        }
        this.mLoginPsdEt.addTextChangedListener(new LoginActivity$9(this));
        this.mLoginNameEt.addTextChangedListener(new LoginActivity$10(this));
        // Restores the last login. A saved phone number takes priority over a saved e-mail and
        // also restores the country code, name and flag. setText fires the account watcher added
        // just above, which sets accountType to match.
        String phone = AppPreferences.getLastUserPhone();
        String email = AppPreferences.getLastUserEmail();
        if (!StringUtils.isEmpty(phone)) {
            this.countryCode = AppPreferences.getLastUserCountryCode();
            this.countryName = AppPreferences.getLastUserCountryName();
            this.countryFlagId = AppPreferences.getLastUserCountryFlagResId();
            showCountryCode(this.countryFlagId, this.countryCode);
            this.mLoginNameEt.setText(phone);
            this.mLoginNameEt.setSelection(phone.length());
        } else if (!StringUtils.isEmpty(email)) {
            this.mLoginNameEt.setText(email);
            this.mLoginNameEt.setSelection(email.length());
        }
        ((RadioGroup) findViewById(R.id.xb)).setOnCheckedChangeListener(this);
        // The signup field gets focus and the keyboard first. Checking the login tab below moves
        // focus to the login field and hides the keyboard.
        this.mSignupNameEt.requestFocus();
        DisplayUtils.showSoftInput(this, this.mSignupNameEt, true);
        this.mAdjustWrapper.addOnLayoutChangeListener(new LoginActivity$11(this));
        // Both platform rows are pruned before a tab is checked. Setting the radio below fires
        // onCheckedChanged when the state changes, and it then counts only the remaining buttons.
        refreshPlatformButtons(true);
        refreshPlatformButtons(false);
        // First-time users start on the signup tab and returning users on the login tab.
        if (AppPreferences.isFirstLogin()) {
            ((RadioButton) findViewById(R.id.xd)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.xe)).setChecked(true);
        }
        this.captchaPresenter = new CountryCodeFetcher(this, new CountryCodeListener(this));
        this.captchaPresenter.start();
    }

    /**
     * With a flag id above 0, the icon and the code label show side by side and are centred
     * horizontally (gravity 1). With 0 or less, which is what getIdentifier returns for an unknown
     * name, only the separate text label shows and it is fully centred (gravity 17).
     */
    final void showCountryCode(int countryFlag, String countryCode) {
        if (countryFlag > 0) {
            this.mCountryCodeLyaout.setGravity(1);
            this.mCountryCodeIv.setVisibility(0);
            this.mCountryCodeTv.setVisibility(0);
            this.mMercuryCountryCodeTv.setVisibility(8);
            this.mCountryCodeIv.setImageResource(countryFlag);
            this.mCountryCodeTv.setText(countryCode);
            return;
        }
        this.mCountryCodeLyaout.setGravity(17);
        this.mCountryCodeIv.setVisibility(8);
        this.mCountryCodeTv.setVisibility(8);
        this.mMercuryCountryCodeTv.setVisibility(0);
        this.mMercuryCountryCodeTv.setText(countryCode);
    }

    protected void onResume() {
        // Closes the screen whenever it comes back to the foreground while a user is already
        // logged in.
        super.onResume();
        if (App.entityInfo.isLogined()) {
            finish();
        }
    }

    protected void onStop() {
        // The fetcher is started only in onCreate, so once cancelled here it does not start again
        // for this activity.
        this.captchaPresenter.cancelled = true;
        super.onStop();
        DisplayUtils.hideSoftInput(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 with RESULT_OK (-1) count. Code 1 is the signup screen that
        // startSignup opens and is logged as signup_success. Code 2 is logged as a platform signup
        // or platform login. In both cases the login is completed before the event is logged.
        if ((requestCode == 1 || requestCode == 2) && resultCode == -1) {
            finishLoginSuccess();
            String str;
            Object[] objArr;
            if (requestCode == 1) {
                // platform is null when no data came back, and it is logged as null.
                String platform = data != null ? data.getStringExtra("platform") : null;
                str = getUrl();
                Object[] objArr2 = new Object[8];
                objArr2[0] = "source";
                objArr2[1] = this.sourceForLog;
                objArr2[2] = "photoid";
                objArr2[3] = this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle();
                objArr2[4] = "userid";
                objArr2[5] = this.sourceUser == null ? "-1" : this.sourceUser.getId();
                objArr2[6] = "platform";
                objArr2[7] = platform;
                StatLogger.logEvent(str, "signup_success", objArr2);
                return;
            }
            String platform2 = data != null ? data.getStringExtra("platform") : null;
            str = getUrl();
            // isNewThirdPlatformUser decides which of the two event names is logged.
            String str2 = App.entityInfo.isNewThirdPlatformUser() ? "third_platform_signup_success" : "third_platform_login_success";
            objArr = new Object[8];
            objArr[0] = "source";
            objArr[1] = this.sourceForLog;
            objArr[2] = "platform";
            objArr[3] = platform2;
            objArr[4] = "photoid";
            objArr[5] = this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle();
            objArr[6] = "userid";
            objArr[7] = this.sourceUser == null ? "-1" : this.sourceUser.getId();
            StatLogger.logEvent(str, str2, objArr);
        }
    }

    /**
     * Every finish, including the one in finishLoginSuccess, uses this custom exit animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.p, R.anim.w);
    }

    /**
     * Marks the automatic country fetch as cancelled, then opens the picker with request code 3.
     * LoginActivity$12 applies whatever the user picks.
     */
    @OnClick({2131624312, 2131624313, 2131624314, 2131624315})
    void selectCountryCode() {
        this.captchaPresenter.cancelled = true;
        startActivityForCallback(new Intent(this, SelectCountryActivity.class), 3, new LoginActivity$12(this));
    }

    @OnClick({R.id.xs})
    void forgetPsd() {
        startActivity(new Intent(this, RetrievePsdActivity.class));
    }

    /**
     * Page URL passed as the first argument of every StatLogger.logEvent call on this screen and
     * in its listeners.
     */
    public String getUrl() {
        return "ks://gifshowlogin";
    }

    /**
     * Maps a platform button id to an adapter for that platform. Any other id, including the mail
     * button, returns null.
     */
    private LoginPlatform findPlatformByViewId(int viewId) {
        switch (viewId) {
            case R.id.facebook_login_view:
                return new FacebookPlatform(this);
            case R.id.google_login_view:
                return new GooglePlatform(this);
            case R.id.kakao_login_view:
                return ShareRegistry.newLoginAdapter("KakaoTalk", this);
            case R.id.line_login_view:
                return ShareRegistry.newLoginAdapter("line", this);
            case R.id.qq_login_view:
                return PluginProvider.getAuthorizePlugin().newTencentAdapter(this);
            case R.id.sina_login_view:
                return PluginProvider.getAuthorizePlugin().newSinaWeiboAdapter(this);
            case R.id.twitter_login_view:
                return ShareRegistry.newLoginAdapter("twitter", this);
            case R.id.vk_login_view:
                return ShareRegistry.newLoginAdapter("VK", this);
            case R.id.wechat_login_view:
                return ShareRegistry.newLoginAdapter("weixin", this);
            default:
                return null;
        }
    }

    @Instrumented
    public void onClick(View v) {
        // Fixed ids handle the clear, submit and show-more buttons, and any other id is tried as a
        // platform button. Show-more hides itself and raises its row's visible limit to 9.
        // mail_login_view has its own case, so it reaches startSignup even though it is listed
        // after default.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.xh:
                this.mSignupNameEt.setText("");
                return;
            case R.id.xi:
                submitSignup();
                return;
            case R.id.xo:
                this.mLoginNameEt.setText("");
                return;
            case R.id.xt:
                this.mLoginPsdEt.setText("");
                return;
            case R.id.xu:
                submitLogin(false);
                return;
            case R.id.y0:
                this.mLoginMorePlatform.setVisibility(8);
                this.loginPlatformLayout.setMaxVisibleChildCount(9);
                return;
            case R.id.xz:
                this.mSignupMorePlatform.setVisibility(8);
                this.signupPlatformLayout.setMaxVisibleChildCount(9);
                return;
            default:
                LoginPlatform platform = findPlatformByViewId(v.getId());
                if (platform != null) {
                    StatLogger.logEvent(getUrl(), "third_platform_signup_enter", "source", this.sourceForLog, "platform", platform.getName(), "photoid", this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle(), "userid", this.sourceUser == null ? "-1" : this.sourceUser.getId());
                    DisplayUtils.hideSoftInput(this);
                    // A platform that is already logged in skips its sign-in screen and goes
                    // straight to the server login.
                    if (!platform.isLogined()) {
                        platform.login(this, new LoginActivity$3(this, platform));
                        return;
                    } else {
                        loginWithPlatform(platform);
                        return;
                    }
                }
                return;
            case R.id.mail_login_view:
                startSignup(false, null);
                return;
        }
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action on these two fields submits. Returning false leaves the event
        // unconsumed, so the editor still applies its default handling.
        if (EditorInfo.IME_ACTION_GO == actionId) {
            if (v == this.mSignupNameEt) {
                submitSignup();
            } else if (v == this.mLoginPsdEt) {
                submitLogin(false);
            }
        }
        return false;
    }

    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        int viewCount;
        int i2 = 1;
        switch (checkedId) {
            case R.id.xd:
                this.signupPlatformLayout.setVisibility(0);
                this.loginPlatformLayout.setVisibility(8);
                this.mLoginMorePlatform.setVisibility(8);
                viewCount = this.signupPlatformLayout.getChildCount();
                // An empty signup row hides the divider and the lower section. A row with more
                // buttons than it may show reveals the show-more button.
                if (viewCount <= 0) {
                    DisplayUtils.setVisibility(this.signupDividerLayout, 4, false);
                    DisplayUtils.setVisibility(this.scrollTarget, 4, false);
                } else if (viewCount > this.signupPlatformLayout.getMaxVisibleChildCount()) {
                    DisplayUtils.setVisibility(this.mSignupMorePlatform, 0, false);
                } else {
                    DisplayUtils.setVisibility(this.mSignupMorePlatform, 8, false);
                }
                if (StringUtils.isEmpty(StringUtils.getText(this.mSignupNameEt).toString())) {
                    // Only show the lower part when it fits on screen together with the title
                    if (DisplayUtils.getStatusBarHeight(this) + (this.signupTitleView.getHeight() + 50) >= getWindow().getDecorView().getHeight()) {
                        i2 = 0;
                    }
                    if (i2 == 0) {
                        DisplayUtils.setVisibility(this.scrollTarget, 4, false);
                    } else {
                        DisplayUtils.setVisibility(this.scrollTarget, 0, false);
                    }
                } else if (this.pendingAccount == null || !this.pendingAccount.equals(this.mSignupNameEt.getText().toString())) {
                    this.pendingAccount = null;
                    DisplayUtils.setVisibility(this.scrollTarget, 8, false);
                }
                this.signupPanel.setVisibility(0);
                this.loginPanel.setVisibility(8);
                this.mSignupNameEt.requestFocus();
                this.signupSwitchLayout.setVisibility(0);
                this.loginSwitchLayout.setVisibility(4);
                DisplayUtils.showSoftInput(this, this.mSignupNameEt, false);
                scrollToFocusedInput();
                return;
            case R.id.xe:
                this.loginPlatformLayout.setVisibility(0);
                this.signupPlatformLayout.setVisibility(8);
                this.mSignupMorePlatform.setVisibility(8);
                viewCount = this.loginPlatformLayout.getChildCount();
                if (viewCount <= 0) {
                    DisplayUtils.setVisibility(this.signupDividerLayout, 0, false);
                    DisplayUtils.setVisibility(this.scrollTarget, 0, false);
                } else if (viewCount > this.loginPlatformLayout.getMaxVisibleChildCount()) {
                    DisplayUtils.setVisibility(this.mLoginMorePlatform, 0, false);
                } else {
                    DisplayUtils.setVisibility(this.mLoginMorePlatform, 8, false);
                }
                // The login tab hides the keyboard and shows the 'or' divider and the lower
                // section whatever the row count.
                DisplayUtils.hideSoftInput(this);
                DisplayUtils.setVisibility(this.mLoginOrLayout, 0, false);
                DisplayUtils.setVisibility(this.scrollTarget, 0, false);
                this.signupPanel.setVisibility(8);
                this.loginPanel.setVisibility(0);
                this.mLoginNameEt.requestFocus();
                this.signupSwitchLayout.setVisibility(4);
                this.loginSwitchLayout.setVisibility(0);
                // An empty login field is filled from the signup field. That setText fires the
                // account watcher, which picks phone or e-mail mode for the copied text.
                if (StringUtils.getText(this.mLoginNameEt).length() <= 0) {
                    Editable emailS = StringUtils.getText(this.mSignupNameEt);
                    if (emailS != null && emailS.length() > 0) {
                        this.mLoginNameEt.setText(emailS);
                        this.mLoginNameEt.setSelection(emailS.length());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Prunes one platform row and then sets that row's show-more button and the section around it.
     * It walks the children from the last to the first, so removing a child never shifts the ones
     * still to be visited.
     */
    private void refreshPlatformButtons(boolean signup) {
        View mailView = null;
        HorizontalDivideEquallyLayout platformLayout = signup ? this.signupPlatformLayout : this.loginPlatformLayout;
        if (platformLayout != null) {
            int i = platformLayout.getChildCount() - 1;
            while (i >= 0) {
                View childView = platformLayout.getChildAt(i);
                if (childView != null) {
                    // Outside overseas mode, the mail button is taken out here and put back below
                    // for the signup row only. In overseas mode it falls through to the adapter
                    // check, where its null adapter removes it.
                    if (childView.getId() != R.id.mail_login_view || this.isOverseas) {
                        LoginPlatform p = findPlatformByViewId(childView.getId());
                        // Drop platform buttons that cannot be used here
                        if ((p == null || !p.isAvailable()) && !(p instanceof FacebookPlatform)) {
                            // Facebook buttons are always kept. An unavailable adapter is removed
                            // from the signup row, but from the login row only when it is the
                            // WeChat adapter or Google, so other unavailable login platforms stay.
                            if (p == null || signup || PluginProvider.getAuthorizePlugin().isWechatLoginAdapter(p) || p instanceof GooglePlatform) {
                                platformLayout.removeView(childView);
                            }
                        }
                    } else {
                        mailView = childView;
                        platformLayout.removeView(childView);
                    }
                }
                i--;
            }
            if (mailView != null && signup && !AppPreferences.isEmailSignupHidden()) {
                // With more than two children the mail button goes in at index 2, the third place,
                // so [A, B, C] becomes [A, B, mail, C]. Otherwise it is added at the end.
                if (platformLayout.getChildCount() > 2) {
                    platformLayout.addView(mailView, 2);
                } else {
                    platformLayout.addView(mailView);
                }
            }
            // Three or fewer showable buttons hide show-more. More than three show it only while
            // the row's limit is still 3 or less; otherwise its state is left alone.
            if (platformLayout.getCanVisibleChildCount() <= 3) {
                if (signup) {
                    this.mSignupMorePlatform.setVisibility(8);
                } else {
                    this.mLoginMorePlatform.setVisibility(8);
                }
            } else if (platformLayout.getMaxVisibleChildCount() <= 3) {
                if (signup) {
                    this.mSignupMorePlatform.setVisibility(0);
                } else {
                    this.mLoginMorePlatform.setVisibility(0);
                }
            }
            // Section xk is hidden when this row has nothing to show. onCreate refreshes the login
            // row second, so the login row's result decides it.
            if (platformLayout.getCanVisibleChildCount() == 0) {
                findViewById(R.id.xk).setVisibility(8);
            } else {
                findViewById(R.id.xk).setVisibility(0);
            }
        }
    }

    final void scrollToFocusedInput() {
        // Scrolls so that the bottom of scrollTarget lines up with the bottom of the scroll
        // wrapper. maxY is the target's bottom inside its parent plus the parent's top. For
        // example, a wrapper 800 high, a bottom of 600 and a parent top of 400 give maxY 1000, and
        // from scrollY 0 a scroll to 200 is posted 100 ms later. If the target already fits,
        // nothing is posted.
        int scrollViewHeight = this.mAdjustWrapper.getHeight();
        View scrollTarget = this.scrollTarget;
        View parent = (View) this.scrollTarget.getParent();
        int target = scrollTarget.getBottom();
        int maxY = parent.getTop() + target;
        if (scrollViewHeight < maxY) {
            int sy = (this.mAdjustWrapper.getScrollY() + maxY) - scrollViewHeight;
            this.mAdjustWrapper.postDelayed(new LoginActivity$13(this, sy), 100);
        }
    }

    private void startSignup(boolean isSignupWithPhone, String account) {
        // Opens the signup screen with request code 1, which onActivityResult handles. The account
        // is trimmed and added only when one is given, and "platform" tells the screen phone or
        // email.
        Intent intent = new Intent(this, LoginActivity2.class);
        if (account != null) {
            intent.putExtra("ACCOUNT", account.trim());
        }
        intent.putExtra("SOURCE", this.source);
        intent.putExtra("platform", isSignupWithPhone ? "phone" : "email");
        startActivityForResult(intent, 1);
        StatLogger.logEvent(getUrl(), "signup_enter", "source", this.sourceForLog, "platform", isSignupWithPhone ? "phone" : "email", "photoid", this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle(), "userid", this.sourceUser == null ? "-1" : this.sourceUser.getId());
    }

    private void submitSignup() {
        // Empty text shows a toast. Text that is all digits signs up by phone, and text containing
        // '@' signs up by e-mail. Anything else is accepted only if it starts with
        // countryCodePrefix followed only by digits; the prefix is then cut off, so prefix "+86"
        // and "+86123" sign up by phone with "123". While countryCodePrefix is null, such text
        // gets the sj message.
        String nameStr = StringUtils.getText(this.mSignupNameEt).toString();
        if (StringUtils.isEmpty(nameStr)) {
            ToastUtil.info((int) R.string.m9, new Object[0]);
        } else if (digitsPattern.matcher(nameStr).find()) {
            startSignup(true, nameStr);
        } else if (nameStr.contains("@")) {
            startSignup(false, nameStr);
        } else if (this.countryCodePrefix == null || !nameStr.startsWith(this.countryCodePrefix) || !digitsPattern.matcher(nameStr.substring(this.countryCodePrefix.length(), nameStr.length())).find()) {
            ToastUtil.info((int) R.string.sj, new Object[0]);
        } else {
            startSignup(true, nameStr.substring(this.countryCodePrefix.length(), nameStr.length()));
        }
    }

    final void submitLogin(boolean withCaptcha) {
        // Checks both fields, saves the account as the last user and sends the login. Phone mode
        // saves the phone and country data and clears the saved e-mail, and e-mail mode does the
        // reverse, so onCreate restores only the mode used last. withCaptcha is true only on the
        // retry after error 706.
        String account = StringUtils.getText(this.mLoginNameEt).toString();
        if (StringUtils.isEmpty(account)) {
            ToastUtil.info((int) R.string.m9, new Object[0]);
            return;
        }
        String password = StringUtils.getText(this.mLoginPsdEt).toString();
        if (StringUtils.isEmpty(password)) {
            ToastUtil.info((int) R.string.nu, new Object[0]);
            return;
        }
        StatLogger.logEvent(getUrl(), "login");
        DisplayUtils.hideSoftInput(this);
        AccountLoginManager m = new AccountLoginManager(this);
        LoginActivity$15 successListener = new LoginActivity$15(this);
        LoginActivity$2 errorListener = new LoginActivity$2(this, account, password);
        if (!TextUtils.isEmpty(account)) {
            if (this.accountType == 0) {
                AppPreferences.setLastUserEmail("");
                AppPreferences.setLastUserPhone(account.trim());
                AppPreferences.setLastUserCountryCode(this.countryCode);
                AppPreferences.setLastUserCountryName(this.countryName);
                AppPreferences.setLastUserCountryFlagResName(this.countryFlagName);
                m.loginByMobile(withCaptcha, this.countryCode, account, password, successListener, errorListener);
                return;
            }
            AppPreferences.setLastUserEmail(account);
            AppPreferences.setLastUserPhone("");
            AppPreferences.setLastUserCountryCode("");
            AppPreferences.setLastUserCountryName("");
            AppPreferences.setLastUserCountryFlagResName("");
            m.loginByEmail(withCaptcha, account, password, successListener, errorListener);
        }
    }

    final void loginWithPlatform(LoginPlatform platform) {
        // Asks for a key pair first. LoginActivity$4 then calls onPlatformKeyReady with the pair,
        // or with null on failure, and only then does the server login start.
        LoginHelper.requestKeyPair(new LoginActivity$4(this, platform));
    }

    final void onPlatformKeyReady(LoginPlatform platform, KeyPair keyPair) {
        // Runs the background platform login with the platform's name, token and open id. keyPair
        // may be null, and then no signed time is sent.
        String platformType = platform.getName();
        String accessToken = platform.getToken();
        String openId = platform.getOpenId();
        StatLogger.logEvent(getUrl(), "platform_login", "platform", platform.getName(), "photoid", this.sourcePhoto == null ? "-1" : this.sourcePhoto.getTitle(), "userid", this.sourceUser == null ? "-1" : this.sourceUser.getId());
        new LoginActivity$5(this, this, keyPair, platformType, accessToken, platform, openId).execute(new Void[0]);
    }

    final void finishLoginSuccess() {
        // Shared ending of the login paths. It queues the phone upload and config sync on the
        // executor, refreshes push, page logging and test config, and requests the live-auth
        // status. When no phone is bound it flags the bind-phone drawer icons, then it posts
        // LoginSuccessEvent. setResult must come before finish so the caller receives OK.
        ExecutorHolder.executor.submit(new UploadPhoneTask(true));
        ExecutorHolder.executor.submit(new SynConfigTask());
        PushRegistrar.registerAll();
        PageLogger.onUserLogin();
        new LoginActivity$7(this, ApiEndpoints.liveAuthStatus, new LoginActivity$6(this)).send();
        TestConfigManager.getInstance().refresh();
        if (StringUtils.isEmpty(AppPreferences.getBindPhone())) {
            // Flags icons 0, 1 and 2, three in all.
            for (int i = 0; i < 3; i++) {
                AppPreferences.setBindPhoneDrawerIconShown(i, true);
            }
        }
        PluginProvider.getLivePlugin().initGifStore();
        ToastUtil.notifyInPendingActivity(null, (int) R.string.kl, new Object[0]);
        StartupFetcher.fetch();
        EventBus.getDefault().post(new LoginSuccessEvent());
        ErrorHandler.reloginEnabled = true;
        AppPreferences.markLoggedIn();
        NotifyManager.getInstance().clearAll();
        setResult(-1);
        finish();
    }
}
