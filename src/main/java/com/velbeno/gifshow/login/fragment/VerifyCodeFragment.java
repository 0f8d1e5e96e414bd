/*
 * A signup step in which the user enters the SMS code sent to the phone number and country code
 * given to newInstance. onViewCreated binds the views, shows the target number, creates the
 * smsSender countdown, focuses the input and registers smsReceiver for SMS-retrieved broadcasts.
 * The resend button requests a new code; on success it starts SMS retrieval when
 * isSmsRetrieverSupported allows it, and runs the countdown on the button. When a retrieved
 * message matches, the receiver fills in the code and calls submit on a SignupPhoneActivity host.
 * onDestroy cancels the countdown and unregisters the receiver.
 */
package com.velbeno.gifshow.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cs;
import com.kuaishou.protobuf.client.log.stat.packages.event.PageEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.login.SignupPhoneActivity;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.countdown.CountdownTimer;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VerifyCodeFragment extends BaseLoginFragment {

  EditText codeInput;
  TextView descriptionView;
  TextView resendButton;
  String phoneNumber;
  String countryCode;
  CountdownTimer smsSender;
  /**
   * Touches views only while the activity exists, is not finishing and the fragment is added,
   * because a broadcast can arrive at any time while the receiver is registered.
   */
  private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (getActivity() != null && !getActivity().isFinishing()) {
        if (isAdded()) {
          try {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
              Bundle bundle = intent.getExtras();
              // Only the case 0 value continues; any other value ends the broadcast without
              // changes.
              switch (((Status) bundle.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).f) {
                case 0:
                  // Fill in the code from the retrieved SMS and submit right away
                  Matcher matcher = Pattern.compile("").matcher((String) bundle.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
                  // Group 1 of the first match becomes the code; a host other than
                  // SignupPhoneActivity just gets the field filled in and nothing is submitted.
                  if (matcher.find()) {
                    String result = matcher.group(1);
                    codeInput.setText(result);
                    if (getActivity() != null && (getActivity() instanceof SignupPhoneActivity)) {
                      ((SignupPhoneActivity) getActivity()).submit();
                      return;
                    }
                    return;
                  }
                  return;
                default:
                  return;
              }
            }
          } catch (Exception e) {
            // Missing extras or failed casts are printed and the broadcast is ignored.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
        }
      }
    }
  };

  /**
   * Uses the same "phone" and "country_code" keys that PhoneNumberFragment.collectInput produces.
   */
  public static BaseLoginFragment newInstance(String phoneNumber, String countryCode) {
    BaseLoginFragment fragment = new VerifyCodeFragment();
    Bundle params = new Bundle();
    params.putString("phone", phoneNumber);
    params.putString("country_code", countryCode);
    fragment.setArguments(params);
    return fragment;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read from the inherited arguments field; a missing key yields null, which then appears as
    // "null" in the description text.
    this.phoneNumber = this.arguments.getString("phone");
    this.countryCode = this.arguments.getString("country_code");
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.signup_verify_code_fragment, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.descriptionView = (TextView) view.findViewById(R.id.desc_tv);
    this.codeInput = (EditText) view.findViewById(R.id.code_et);
    this.resendButton = (TextView) view.findViewById(R.id.resend_code_button);
    this.resendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Passes 113, the same value PhoneCodeInputFragment.getBizType returns.
        CountdownTimer.sendCode(countryCode, phoneNumber, 113).subscribe(new Consumer() {
          @Override
          public final void accept(Object obj) {
            try {
              // Start listening for the verification SMS where Play services support it
              if (isSmsRetrieverSupported()) {
                cs client = new cs(getActivity());
                com.google.android.gms.tasks.d<Void> task = client.a();
                task.a(new com.google.android.gms.tasks.c<Void>() {
                  @Override
                  public final void b() {
                    Log.e("jdoe", "SmsRetrieverClient onSuccess");
                  }
                });
                task.a(new com.google.android.gms.tasks.b() {
                  @Override
                  public final void a() {
                    Log.e("jdoe", "SmsRetrieverClient onFailure");
                  }
                });
              }
            } catch (Exception e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // On success the button stays disabled and the countdown runs, mirroring
            // SendCodeConsumer.
            resendButton.setEnabled(false);
            smsSender.startCountdown(AppPreferences.getPhonecodeInterval(), new CountdownTimer.CountdownCallback() {
              @Override
              public final void onTick(int leftSeconds) {
                resendButton.setText(GifshowApplication.getInstance().getString(R.string.account_wait_sms_seconds, Integer.valueOf(leftSeconds)));
              }

              @Override
              public final void onFinish() {
                resendButton.setText(R.string.account_send_verify_code);
                resendButton.setEnabled(true);
              }
            });
          }
        }, new ErrorToastConsumer() {
          // A failed request shows the toast and re-enables the button, so the user can retry at
          // once.
          @Override
          public final void showError(Throwable throwable) {
            super.showError(throwable);
            resendButton.setEnabled(true);
          }

          @Override
          public final void accept(Object obj) {
            showError((Throwable) obj);
          }
        });
        // Runs as soon as the click happens, before any response arrives.
        codeInput.setText("");
        resendButton.setEnabled(false);
        MercuryUiLogger.logUiEvent("login_resend_verify_code");
      }
    });
    this.descriptionView.setText(StringUtils.format(getContext(), R.string.account_code_send_success_format, this.countryCode + " " + this.phoneNumber));
    // The click listener above reads smsSender only when it runs, so creating it after the
    // listener is wired is enough.
    this.smsSender = new CountdownTimer();

    this.codeInput.requestFocus();
    UiUtils.showSoftInput2(getActivity(), this.codeInput, true);
    if (getContext() != null) {
      // The permission argument limits delivery to broadcasters holding that permission; the null
      // handler runs onReceive on the main thread.
      getContext().registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
          "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }
  }

  @Override
  public final void onDestroy() {
    // The countdown stops before the receiver is removed, so its callbacks no longer write to
    // resendButton.
    smsSender.cancel();
    try {
      if (getContext() != null) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch prints it so that super.onDestroy still runs.
        getContext().unregisterReceiver(smsReceiver);
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    super.onDestroy();
  }

  @Override
  public final Bundle collectInput() throws IllegalInfoException {
    // Only emptiness is checked; length and characters are left to the caller.
    String code = this.codeInput.getText().toString();
    checkNotEmpty(code, R.string.error_input_verify_code);
    Bundle params = new Bundle();
    params.putString("verify_code", code);
    return params;
  }

  @Override
  protected final void logPageEvent(int resId, boolean isCurrentPage) {
    PageEvent event = new PageEvent();
    // Same type as the other signup pages, with an action value of its own.
    event.type = 2;
    event.action = 2;
    event.page = resId;
    event.enabled = isCurrentPage;
    StatLogger.log(event);
  }

  // True when enabled and the installed Play services major version is above 11
  static boolean isSmsRetrieverSupported() {
    // Stays false when the config is off or on any failure, such as the package being absent or a
    // non-numeric version. Example: versionName "12.5.29" gives "12", and 12 > 11 is true; "11.9"
    // gives 11, which is false.
    boolean result = false;
    if (LoginConfig.isEnabled()) {
      try {
        PackageInfo info = GifshowApplication.getInstance().getPackageManager().getPackageInfo("com.google.android.gms", 0);
        if (info != null && !TextUtils.isEmpty(info.versionName) && Integer.parseInt(info.versionName.split("\\.")[0]) > 11) {
          result = true;
        }
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return result;
  }
}
