package com.velbeno.gifshow.login;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.login.pymk.SignupPymkAuthorizationActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  public static LoginActivity open() throws Exception {
    Intent intent = PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(RuntimeEnvironment.getApplication(), 0, null, null);
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), activity.getString(R.string.continue_with_phone)));
    return activity;
  }

  /** More ways to sign in, as the entry screen opens it (the accounts permission granted, so no prompt). */
  private LoginMoreOptionActivity more(LoginActivity login) throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS");
    assertTrue(AppTestSupport.clickText(login.getWindow().getDecorView(), login.getString(R.string.login_more)));
    ShadowActivity.IntentForResult more = started();
    assertEquals(1, more.requestCode);
    LoginMoreOptionActivity options = Robolectric.buildActivity(LoginMoreOptionActivity.class, more.intent).setup().get();
    AppTestSupport.waitFor(() -> options.findViewById(R.id.login_email_input) != null);
    return options;
  }

  /** Types into a tab's field and clicks that tab's next button. */
  static void next(Activity activity, int field, String text) {
    ((EditText) activity.findViewById(field)).setText(text);
    nextButton(activity, field).performClick();
  }

  /** The next button of the tab that holds the field. */
  static View nextButton(Activity activity, int field) {
    View tab = activity.findViewById(field);
    while (tab.findViewById(R.id.login_next) == null) tab = (View) tab.getParent();
    return tab.findViewById(R.id.login_next);
  }

  /** The app swaps ActivityThread's Instrumentation (LazyLoadActivityFactory); Robolectric's own records what activities start. */
  public static ShadowActivity.IntentForResult started() {
    for (int i = 0; i < 2400 && ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "peekNextStartedActivityForResult") == null; i++) {
      try {
        AppTestSupport.waitFor(() -> true);
        Thread.sleep(25);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    return ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
  }

  /** The entry screen's phone button opens the phone form; its signed-in answer closes the entry screen signed in. */
  @Test public void phoneButtonSignsIn() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550700", "password", sha256Hex("secret"), "userName", "ida");
    LoginActivity activity = open();
    signInByPhone(activity, "5550700", "secret");
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("ida", GifshowApplication.entityInfo.getName());
  }

  /** Signs in from the entry screen as a user does: its phone button, then the phone form, whose answer the entry screen gets. */
  public static void signInByPhone(LoginActivity activity, String mobile, String password) throws Exception {
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.continue_with_phone)));
    ShadowActivity.IntentForResult started = started();
    assertEquals(LoginPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, started.intent).setup().get();
    AppTestSupport.waitFor(() -> phone.findViewById(R.id.l_) != null);
    AppTestSupport.assertOnScreen(phone, R.id.l_, R.id.la, R.id.button_login);
    ((EditText) phone.findViewById(R.id.l_)).setText(mobile);
    ((EditText) phone.findViewById(R.id.la)).setText(password);
    ((TextView) phone.findViewById(R.id.l9)).setText("+1");
    phone.findViewById(R.id.button_login).performClick();
    AppTestSupport.waitFor(phone::isFinishing);
    shadowOf(activity).callOnActivityResult(started.requestCode, shadowOf(phone).getResultCode(), null);
  }

  /** An email address the server knows goes on to its password form; signing in there closes every login screen signed in. */
  @Test public void registeredEmailSignsIn() throws Exception {
    api.post("o/user/register/email", "email", "ann@example.com", "password", sha256Hex("secret"), "userName", "ann");
    LoginActivity login = open();
    LoginMoreOptionActivity options = more(login);
    next(options, R.id.login_email_input, "ann@example.com");
    ShadowActivity.IntentForResult form = started();
    assertEquals(LoginEmailActivity.class.getName(), form.intent.getComponent().getClassName());
    LoginEmailActivity email = Robolectric.buildActivity(LoginEmailActivity.class, form.intent).setup().get();
    AppTestSupport.assertOnScreen(email, R.id.lj, R.id.login_email_sign_in);
    ((EditText) email.findViewById(R.id.lj)).setText("secret");
    email.findViewById(R.id.login_email_sign_in).performClick();
    AppTestSupport.waitFor(email::isFinishing);
    shadowOf(options).callOnActivityResult(form.requestCode, shadowOf(email).getResultCode(), null);
    assertTrue(options.isFinishing());
    shadowOf(login).callOnActivityResult(1, shadowOf(options).getResultCode(), null);
    assertTrue(login.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    assertEquals("ann", GifshowApplication.entityInfo.getName());
  }

  /** Fills a signup step's field (when given) and goes on. */
  private static void step(Activity signup, int field, String text) throws Exception {
    AppTestSupport.waitFor(() -> signup.findViewById(field) != null);
    AppTestSupport.assertOnScreen(signup, field, R.id.next);
    ((EditText) signup.findViewById(field)).setText(text);
    AppTestSupport.tap(signup.findViewById(R.id.next));
    AppTestSupport.waitFor(() -> true);
  }

  /** A number the server does not know signs up: password, name, gender (the account's), the code texted to it; then the follow suggestions open. */
  @Test public void newNumberSignsUp() throws Exception {
    LoginMoreOptionActivity options = more(open());
    next(options, R.id.login_phone_input, "5550710");
    ShadowActivity.IntentForResult form = started();
    assertEquals(SignupPhoneActivity.class.getName(), form.intent.getComponent().getClassName());
    SignupPhoneActivity signup = Robolectric.buildActivity(SignupPhoneActivity.class, form.intent).setup().get();
    step(signup, R.id.lj, "secret12");
    step(signup, R.id.lj, "eve");
    AppTestSupport.waitFor(() -> signup.findViewById(R.id.lg) != null);
    signup.findViewById(R.id.lg).performClick();
    signup.findViewById(R.id.next).performClick();
    AppTestSupport.waitFor(() -> signup.findViewById(R.id.lc) != null);
    signup.findViewById(R.id.lc).performClick();
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550710") != null);
    step(signup, R.id.ld, api.server.codeSentTo("5550710"));
    AppTestSupport.waitFor(signup::isFinishing);
    shadowOf(options).callOnActivityResult(form.requestCode, shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
    assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
    assertEquals(SignupPymkAuthorizationActivity.class.getName(), started().intent.getComponent().getClassName());
    assertEquals("eve", GifshowApplication.entityInfo.getName());
    assertTrue(api.post("o/user/login/mobile", "mobile", "5550710", "password", sha256Hex("secret12")).contains("\"user_name\":\"eve\""));
    assertTrue(api.post("o/user/login/mobile", "mobile", "5550710", "password", sha256Hex("secret12")).contains("\"user_sex\":\"F\""));
  }

  /** An address the server does not know signs up: password, name, gender (the account's); the account then signs in with them. */
  @Test public void newEmailSignsUp() throws Exception {
    LoginMoreOptionActivity options = more(open());
    next(options, R.id.login_email_input, "zed@example.com");
    ShadowActivity.IntentForResult form = started();
    assertEquals(SignupEmailActivity.class.getName(), form.intent.getComponent().getClassName());
    SignupEmailActivity signup = Robolectric.buildActivity(SignupEmailActivity.class, form.intent).setup().get();
    step(signup, R.id.lj, "secret12");
    step(signup, R.id.lj, "zed");
    AppTestSupport.waitFor(() -> signup.findViewById(R.id.lg) != null);
    signup.findViewById(R.id.lg).performClick();
    signup.findViewById(R.id.next).performClick();
    AppTestSupport.waitFor(signup::isFinishing);
    shadowOf(options).callOnActivityResult(form.requestCode, shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
    assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
    assertEquals("zed", GifshowApplication.entityInfo.getName());
    String account = api.post("o/user/login/email", "email", "zed@example.com", "password", sha256Hex("secret12"));
    assertTrue(account.contains("\"user_name\":\"zed\""));
    assertTrue(account.contains("\"user_sex\":\"F\""));
  }

  /** A wrong code keeps the phone signup open on its last step, which shows the error, and no account is made; the right one then makes it. */
  @Test public void wrongCodeMakesNoAccount() throws Exception {
    LoginMoreOptionActivity options = more(open());
    next(options, R.id.login_phone_input, "5550711");
    SignupPhoneActivity signup = Robolectric.buildActivity(SignupPhoneActivity.class, started().intent).setup().get();
    step(signup, R.id.lj, "secret12");
    step(signup, R.id.lj, "fay");
    AppTestSupport.waitFor(() -> signup.findViewById(R.id.lg) != null);
    signup.findViewById(R.id.lg).performClick();
    signup.findViewById(R.id.next).performClick();
    AppTestSupport.waitFor(() -> signup.findViewById(R.id.lc) != null);
    signup.findViewById(R.id.lc).performClick();
    AppTestSupport.waitFor(() -> api.server.codeSentTo("5550711") != null);
    step(signup, R.id.ld, "000000".equals(api.server.codeSentTo("5550711")) ? "111111" : "000000");
    AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
        && "wrong code".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));
    assertFalse(signup.isFinishing());
    assertFalse(GifshowApplication.entityInfo.isLoggedIn());
    assertTrue(api.post("o/user/check/mobile", "mobile", "5550711").contains("\"result\":1"));
    step(signup, R.id.ld, api.server.codeSentTo("5550711"));
    AppTestSupport.waitFor(signup::isFinishing);
    assertEquals("fay", GifshowApplication.entityInfo.getName());
  }

  /** The phone tab shows the country detected (the SIM's), then each country picked in turn, by its letters and its code. */
  @Test public void pickedCountriesShowOnThePhoneTab() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("us");
    LoginMoreOptionActivity options = phoneTab(more(open()));
    AppTestSupport.waitFor(() -> "US +1".equals(countryShown(options)));
    pickCountry(options, "Canada +1");
    assertEquals("CA +1", countryShown(options));
    pickCountry(options, "United Kingdom +44");
    assertEquals("GB +44", countryShown(options));
  }

  /** Taps the phone tab of more ways to sign in. */
  private static LoginMoreOptionActivity phoneTab(LoginMoreOptionActivity options) {
    AppTestSupport.tap(((PagerSlidingTabStrip) options.findViewById(R.id.tabs)).getTabsContainer().getChildAt(1));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // while the pager scrolls to it
    ((android.support.v4.view.ViewPager) options.findViewById(R.id.view_pager)).computeScroll(); // the frame that moves it there
    return options;
  }

  /** Taps the phone tab's country, then picks the entry in the picker, whose answer the tab gets. */
  private static void pickCountry(LoginMoreOptionActivity options, String entry) throws Exception {
    AppTestSupport.tap(options.findViewById(R.id.login_country_select));
    ShadowActivity.IntentForResult picker = started();
    SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, picker.intent).setup().get();
    ((EditText) countries.findViewById(R.id.search_edit)).setText(entry);
    View list = countries.findViewById(R.id.select_country_list); // the rows, not the search field that holds the same text
    AppTestSupport.waitFor(() -> AppTestSupport.textView(list, entry) != null);
    AppTestSupport.tapRow(AppTestSupport.textView(list, entry));
    shadowOf(options).callOnActivityResult(picker.requestCode, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
  }

  /** The country the phone tab shows: its letters and its code. */
  private static String countryShown(Activity options) {
    return ((TextView) options.findViewById(R.id.login_country_abbr)).getText() + " " + ((TextView) options.findViewById(R.id.login_country_code)).getText();
  }

  /** A number the server knows goes to its password form, not to signup; the form keeps the country picked and the number, and signs in with them. */
  @Test public void registeredNumberGoesToPasswordForm() throws Exception {
    api.post("o/user/register/mobile", "mobileCountryCode", "+44", "mobile", "7700900712", "password", sha256Hex("pw"), "userName", "gus");
    LoginMoreOptionActivity options = phoneTab(more(open()));
    pickCountry(options, "United Kingdom +44");
    ((EditText) options.findViewById(R.id.login_phone_input)).setText("7700900712");
    AppTestSupport.tap(nextButton(options, R.id.login_phone_input));
    ShadowActivity.IntentForResult form = started();
    assertEquals(LoginPhoneActivity.class.getName(), form.intent.getComponent().getClassName());
    LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, form.intent).setup().get();
    AppTestSupport.waitFor(() -> phone.findViewById(R.id.l_) != null);
    assertEquals("+44 7700900712", ((TextView) phone.findViewById(R.id.l9)).getText() + " " + ((TextView) phone.findViewById(R.id.l_)).getText());
    ((EditText) phone.findViewById(R.id.la)).setText("pw");
    AppTestSupport.tap(phone.findViewById(R.id.button_login));
    AppTestSupport.waitFor(phone::isFinishing);
    assertEquals("gus", GifshowApplication.entityInfo.getName());
  }
}
