/*
 * Shows a Base64-encoded verification image for a platform login and sends the typed code on. The
 * platform credentials are read from the intent only when isPlatformLogin is set, and
 * startPlatformLogin always sets it. A click stores or clears the code in vCodeInfo, then requests
 * a key pair. On success CountryCallback runs with this activity and the key pair; on failure the
 * error is shown.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.ImageViewRatioExtension;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

import java.security.KeyPair;

public class LoginVerifyActivity extends BaseActivity
{
  private ImageViewRatioExtension captchaImage;
  Button submitButton;
  private EditText captchaInput;

  boolean isPlatformLogin = false;

  /**
   * Carries both the image content decoded in loadVCodeImage and the code the user types, which
   * onClick writes into it.
   */
  QCurrentUser.VCodeInfo vCodeInfo;
  String source;
  String platform;
  String token;
  String tokenSecret;
  String openId;

  /**
   * Uses startActivityForResult with request code 2 rather than a callback, so the caller gets the
   * outcome in its onActivityResult.
   */
  public static void startPlatformLogin(Activity activity, String source, String platform, String token, String tokenSecret, String openId, QCurrentUser.VCodeInfo vCodeInfo)
  {
    Intent intent = new Intent(activity, LoginVerifyActivity.class);
    intent.putExtra("source", source);
    intent.putExtra("vcode", vCodeInfo);
    intent.putExtra("platform", platform);
    intent.putExtra("token", token);
    intent.putExtra("tokenSecret", tokenSecret);
    intent.putExtra("openId", openId);
    intent.putExtra("isPlatformLogin", true);
    activity.startActivityForResult(intent, 2);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityThemeUtil.apply(this);
    setContentView(R.layout.login_verify);
    enableStatusBarTint();
    KwaiActionBar actionBar = (KwaiActionBar)findViewById(R.id.bm);
    actionBar.setBarResources(R.drawable.pz, -1, R.string.il);
    this.captchaImage = ((ImageViewRatioExtension)findViewById(R.id.fu));
    this.submitButton = ((Button)findViewById(R.id.fx));
    this.captchaInput = ((EditText)findViewById(R.id.fw));
    this.captchaInput.addTextChangedListener(new SimpleTextWatcher()
    {
      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count)
      {
        if (TextUtils.isEmpty(text))
        {
          LoginVerifyActivity.this.submitButton.setEnabled(false);
          return;
        }
        LoginVerifyActivity.this.submitButton.setEnabled(true);
      }
    });
    Intent intent = getIntent();
    this.source = intent.getStringExtra("source");
    // Defaults to false for an intent without this extra; the platform fields then stay null.
    this.isPlatformLogin = intent.getBooleanExtra("isPlatformLogin", false);
    if (this.isPlatformLogin)
    {
      this.platform = intent.getStringExtra("platform");
      this.token = intent.getStringExtra("token");
      this.tokenSecret = intent.getStringExtra("tokenSecret");
      this.openId = intent.getStringExtra("openId");
    }
    this.vCodeInfo = ((QCurrentUser.VCodeInfo)intent.getSerializableExtra("vcode"));
    loadVCodeImage();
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
    // Each branch only sets mVCode; the key-pair request after the switch runs for every click,
    // whichever view was tapped.
    switch (view.getId())
    {
    case R.id.fu:
    case R.id.fv:
      this.vCodeInfo.mVCode = null;
      break;
    case R.id.fx:
      this.vCodeInfo.mVCode = StringUtils.getText(this.captchaInput).toString();
      break;
    default:
      break;
    }
    LoginHelper.requestKeyPair(new KeyPairCallback()
    {
      @Override
      public final void onSuccess(KeyPair keyPair) {
        // The activity is passed in two roles along with the key pair, and the task is started
        // with no arguments.
        new CountryCallback(LoginVerifyActivity.this, LoginVerifyActivity.this, keyPair).execute(new Void[0]);
      }

      @Override
      public final void onFailure(Throwable error)
      {
          ErrorHandler.handleError(LoginVerifyActivity.this, error);
      }
    });
  }

  final void loadVCodeImage() {
        // Decode the Base64 image content into raw bytes
        byte[] array = org.apache.commons.codec.binary.Base64.decodeBase64(vCodeInfo.mVCodeContent);
        // decodeByteArray returns null for bytes that are not an image; getWidth then throws
        // inside the try, the trace is printed and the view gets no image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
        try {
            // e.g. a 150×50 bitmap gives a ratio of 3.0.
            captchaImage.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
            captchaImage.setImageBitmap(bitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        DisplayUtils.showSoftInput(this, captchaInput, false);
  }
}
