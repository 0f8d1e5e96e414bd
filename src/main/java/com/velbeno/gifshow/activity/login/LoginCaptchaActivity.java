/*
 * Shows a captcha image during email or phone login, takes the typed code and retries the login
 * with it. The two start methods pack the credentials and captcha into the intent. onCreate reads
 * them back and sets emailEmpty, which later picks between the mobile and email login calls. Each
 * submit builds a new AccountLoginManager that carries the captcha, plus one error listener that,
 * by error code, retries, reloads the image, finishes, or hands off to phone verification.
 * loadCaptcha reads the captcha field, so every path here that replaces or clears it calls
 * loadCaptcha afterwards to keep the image in step.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.core.IdcManager;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

import javax.annotation.Nullable;

public class LoginCaptchaActivity
  extends BaseActivity
{
  KwaiImageView captchaImage;
  Button submitButton;
  String email;
  /**
   * True when no email extra arrived; then every login sent from this screen goes through
   * loginByMobile with countryCode and phone instead of loginByEmail.
   */
  boolean emailEmpty;
  String phone;
  String countryCode;
  /**
   * Holds the image's codeUri and the code typed for it; onClick changes it in place, and the 705
   * branch replaces it with one built from the response's mCodeKey and mCodeUri.
   */
  QCurrentUser.Captcha captcha;
  String password;
  private String source;
  /**
   * Kept as a field so the phone-verification callback, where this refers to the callback itself,
   * can pass the same listener again when it retries.
   */
  Response.ErrorListener errorListener;
  private EditText captchaInput;
  
  /**
   * Email flow: no phone extras are set, so onCreate finds a non-empty email and submits through
   * loginByEmail.
   */
  public static void startWithEmail(BaseActivity activity, String source, String email, String password, QCurrentUser.Captcha captcha, int requestCode, ActivityResultCallback callback)
  {
    Intent intent = new Intent(activity, LoginCaptchaActivity.class);
    intent.putExtra("source", source);
    intent.putExtra("captcha", captcha);
    intent.putExtra("email", email);
    intent.putExtra("password", password);
    activity.startActivityForCallback(intent, requestCode, callback);
  }

  /**
   * Phone flow: with no email extra, emailEmpty becomes true and submits go through loginByMobile.
   */
  public static void startWithPhone(BaseActivity activity, String source, String countryCode, String phone, String password, QCurrentUser.Captcha captcha, int requestCode, ActivityResultCallback callback)
  {
    Intent intent = new Intent(activity, LoginCaptchaActivity.class);
    intent.putExtra("source", source);
    intent.putExtra("captcha", captcha);
    intent.putExtra("countryCode", countryCode);
    intent.putExtra("phone", phone);
    intent.putExtra("password", password);
    activity.startActivityForCallback(intent, requestCode, callback);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityThemeUtil.apply(this);
    setContentView(R.layout.a_);
    enableStatusBarTint();
    KwaiActionBar actionBar = (KwaiActionBar)findViewById(R.id.bm);
    actionBar.setBarResources(R.drawable.pz, -1, R.string.il);
    this.captchaImage = ((KwaiImageView)findViewById(R.id.fu));
    this.submitButton = ((Button)findViewById(R.id.fx));
    this.captchaInput = ((EditText)findViewById(R.id.fw));
    // The submit button is enabled only while the field holds text; deleting the last character
    // disables it again.
    this.captchaInput.addTextChangedListener(new SimpleTextWatcher()
    {
      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count)
      {
        if (TextUtils.isEmpty(text))
        {
          LoginCaptchaActivity.this.submitButton.setEnabled(false);
          return;
        }
        LoginCaptchaActivity.this.submitButton.setEnabled(true);
      }
    });
    Intent intent = getIntent();
    this.source = intent.getStringExtra("source");
    this.email = intent.getStringExtra("email");
    this.countryCode = intent.getStringExtra("countryCode");
    this.phone = intent.getStringExtra("phone");
    this.password = intent.getStringExtra("password");
    this.captcha = ((QCurrentUser.Captcha)intent.getSerializableExtra("captcha"));
    // Computed once here; email is not reassigned elsewhere in this class, so the login route
    // stays fixed for the life of the screen.
    this.emailEmpty = StringUtils.isEmpty(this.email);
    // Must come after captcha is read above, because loadCaptcha builds its URL from
    // captcha.codeUri.
    loadCaptcha();
  }

  @Override
  public String getUrl()
  {
    return "ks://gifshowloginverify";
  }

  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    // The image and the other refresh view clear the typed code and reload; only the submit view
    // falls through to the login code after the switch; any other id returns.
    switch (view.getId())
    {
    default:
      return;
    case R.id.fu:
    case R.id.fv:
      this.captcha.code = "";
      loadCaptcha();
      return;
    case R.id.fx:
    }
    // Copies the typed text into the shared captcha object, which the login manager carries a few
    // lines below.
    this.captcha.code = StringUtils.getText(this.captchaInput).toString();

    final Response.Listener responseListener = new Response.Listener()
    {
      @Override
      public final void onResponse(Object response)
      {
          // The message goes through the pending activity because this one finishes right after;
          // RESULT_OK lets the starter's callback continue.
          ToastUtil.notifyInPendingActivity(null, R.string.kl, new Object[0]);
          LoginCaptchaActivity.this.setResult(Activity.RESULT_OK);
          LoginCaptchaActivity.this.finish();
      }
    };
    // A new manager per submit, holding the captcha as it stands at this click.
    final AccountLoginManager loginManager = new AccountLoginManager(this);
    loginManager.captcha = this.captcha;
    this.errorListener = new Response.ErrorListener()
    {
      @Override
      public final void onErrorResponse(VolleyError volleyError) {
          // Errors that are not KwaiError get a fresh captcha and a message, then return here.
          if (!(volleyError instanceof KwaiError))
          {
              LoginCaptchaActivity.this.loadCaptcha();
              ErrorHandler.handleError(null, volleyError);
              return;
          }
          KwaiError kwaiError = (KwaiError)volleyError;
          LoginUserResponse loginResponse = (LoginUserResponse)kwaiError.mResponse;
          // For 706 the same login is sent again with the same listeners, this one included, so a
          // repeated 706 repeats the retry.
          if (kwaiError.mErrorCode == 706)
          {
              if (LoginCaptchaActivity.this.emailEmpty)
              {
                  AccountLoginManager mobileLoginManager = loginManager;
                  String mobileCountryCode = LoginCaptchaActivity.this.countryCode;
                  String mobileNumber = LoginCaptchaActivity.this.phone;
                  String mobilePassword = LoginCaptchaActivity.this.password;
                  Response.Listener mobileListener = responseListener;
                  Response.ErrorListener mobileErrorListener = this;
                  mobileLoginManager.loginByMobile(false, mobileCountryCode, mobileNumber, mobilePassword, mobileListener, mobileErrorListener);
                  return;
              }
              AccountLoginManager emailLoginManager = loginManager;
              String emailAddress = LoginCaptchaActivity.this.email;
              String emailPassword = LoginCaptchaActivity.this.password;
              Response.Listener emailListener = responseListener;
              Response.ErrorListener emailErrorListener = this;
              emailLoginManager.loginByEmail(false, emailAddress, emailPassword, emailListener, emailErrorListener);
              return;
          }
          // A new captcha was issued: show it
          if (kwaiError.mErrorCode == 705)
          {
              // The new object has no typed code; the next submit copies the field text into it.
              LoginCaptchaActivity.this.captcha = new QCurrentUser.Captcha(loginResponse.mCodeKey, loginResponse.mCodeUri);
              LoginCaptchaActivity.this.loadCaptcha();
              return;
          }
          // For 110 the activity finishes with result RESULT_CANCELED before the error is
          // shown. It is shown through the pending activity, not this one.
          if (kwaiError.mErrorCode == 110)
          {
              LoginCaptchaActivity.this.setResult(Activity.RESULT_CANCELED);
              LoginCaptchaActivity.this.finish();
              ErrorHandler.handleErrorInPendingActivity(null, volleyError);
              return;
          }
          // Phone verification is required; log in again once it succeeds
          if (kwaiError.mErrorCode == 1190)
          {
              // Country code and number are joined with no separator, e.g. "86" and "12345" give
              // "8612345".
              String mobile = loginResponse.mMobileCountryCode + loginResponse.mMobile;
              // The callback runs once the verification screen returns its result.
              VerifyPhoneActivity.launchForResult(LoginCaptchaActivity.this, kwaiError.mErrorMessage, mobile, new ActivityResultCallback()
              {
                @Override
                public final void onResult(int resultCode, Intent data)
                {
                  // Only RESULT_OK from verification retries the login. Any other result
                  // leaves this screen as it is.
                  if (resultCode == Activity.RESULT_OK)
                  {
                    if (LoginCaptchaActivity.this.emailEmpty)
                    {
                      AccountLoginManager mobileLoginManager = loginManager;
                      String mobileCountryCode = LoginCaptchaActivity.this.countryCode;
                      String mobileNumber = LoginCaptchaActivity.this.phone;
                      String mobilePassword = LoginCaptchaActivity.this.password;
                      Response.Listener mobileListener = responseListener;
                      // Uses the field rather than this, since this here is the
                      // ActivityResultCallback, not an error listener.
                      Response.ErrorListener mobileErrorListener = LoginCaptchaActivity.this.errorListener;
                      mobileLoginManager.loginByMobile(false, mobileCountryCode, mobileNumber, mobilePassword, mobileListener, mobileErrorListener);
                      return;
                    }
                    AccountLoginManager emailLoginManager = loginManager;
                    String emailAddress = LoginCaptchaActivity.this.email;
                    String emailPassword = LoginCaptchaActivity.this.password;
                    Response.Listener emailListener = responseListener;
                    Response.ErrorListener emailErrorListener = LoginCaptchaActivity.this.errorListener;
                    emailLoginManager.loginByEmail(false, emailAddress, emailPassword, emailListener, emailErrorListener);
                  }
                }
              });
              return;
          }
          // Any other error code: reload a fresh image and show the error in this activity.
          LoginCaptchaActivity.this.loadCaptcha();
          ErrorHandler.handleError(null, volleyError);

      }
    };
    // Takes the route fixed in onCreate from emailEmpty.
    if (this.emailEmpty)
    {
      loginManager.loginByMobile(false, this.countryCode, this.phone, this.password, responseListener, this.errorListener);
      return;
    }
    loginManager.loginByEmail(false, this.email, this.password, responseListener, this.errorListener);
  }

  /**
   * Builds the image URL from the current API host and captcha.codeUri and gives it to Fresco. The
   * view's old controller is passed in so the view switches over to the new request. It also shows
   * the soft keyboard for the code field.
   */
  final void loadCaptcha()
  {
    String host = IdcManager.getInstance().getCurrentHost(ApiManager.ApiType.API);
    String url = host;
    // The captcha path is relative to the host, not to its REST path
    if (host.endsWith("rest/"))
      url = host.replace("rest/", "");
    // The timestamp is joined with "&", so codeUri is expected to carry a query already; it also
    // makes each reload a distinct URI instead of one the pipeline may already hold.
    url = "http://" + url + this.captcha.codeUri + "&timestamp=" + System.currentTimeMillis();
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(this.captchaImage.getController()).setUri(url);
    builder.setControllerListener(new BaseControllerListener()
    {
      @Override
      public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
      {
        com.facebook.imagepipeline.image.ImageInfo info = (com.facebook.imagepipeline.image.ImageInfo)imageInfo;
        if (info != null)
          LoginCaptchaActivity.this.captchaImage.setAspectRatio((float) info.getWidth() / info.getHeight());
      }
    });
    AbstractDraweeController controller = builder.build();
    this.captchaImage.setController(controller);
    DisplayUtils.showSoftInput(this, this.captchaInput, false);
  }

}
