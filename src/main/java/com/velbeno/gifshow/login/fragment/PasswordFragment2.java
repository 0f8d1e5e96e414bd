/*
 * Login step that asks for a password in a single-field layout, checks that it is not empty and
 * puts it in the parameter bundle under "password". submit returns false while the step has not
 * yet succeeded. On that call it shows progress and runs a success listener that sets loggedIn and
 * calls the callback. Once loggedIn is set, submit does nothing more and returns true.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.log.event.proto.nano.ClientEvents.LoginStat;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.login.LoginTask;
import com.velbeno.gifshow.widget.SafeEditText;
import com.velbeno.utility.UiUtils;

public final class PasswordFragment2 extends BaseLoginFragment {

  SafeEditText passwordField;

  TextView titleView;

  /**
   * Set only by the success listener in submit. Once it is true, submit skips the login work and
   * reports the step as complete.
   */
  private boolean loggedIn;

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(2131689651, viewGroup, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.passwordField = (SafeEditText) view.findViewById(2131494933);
    this.titleView = (TextView) view.findViewById(2131494928);
    this.passwordField.setHintText(b(2131165821));
    // Obscures the typed characters. The hint is set just before and the title text just after.
    this.passwordField.setInputType(129);
    this.titleView.setText(2131165822);
    this.passwordField.requestFocus();
    UiUtils.showSoftInput(getActivity(), this.passwordField, true);
  }

  @Override
  public final Bundle buildParams() throws IllegalInfoException {
    // Validation comes first, with the given string resource as its message, so an empty password
    // never reaches the bundle.
    checkNotEmpty(this.passwordField.getText().toString(), 2131166275);
    Bundle bundle = new Bundle();
    bundle.putString("password", this.passwordField.getText().toString());
    return bundle;
  }

  @Override
  public final boolean submit(final LoginCallback loginCallback) {
    boolean z = false;
    // The first call starts the login and returns false, even though the listener below has
    // already fired by the time it returns.
    if (!this.loggedIn) {
      showProgress();
      this.passwordField.getText().toString();
      // onSuccess is called directly on the new listener. It runs synchronously, so loggedIn is
      // set and loginCallback.onSuccess has run before submit returns.
      new LoginTask.LoginTaskListener() {
        @Override
        public final void onSuccess() {
          PasswordFragment2.this.loggedIn = true;
          loginCallback.onSuccess();
        }
      }.onSuccess();
    } else {
      z = true;
    }
    return z;
  }

  @Override
  protected final void logEvent(int i, boolean z) {
    LoginStat loginStat = new LoginStat();
    loginStat.type = 2;
    // The page number tells this step apart from the user-name step, which logs page 4 with the
    // same type.
    loginStat.page = 3;
    loginStat.step = i;
    loginStat.success = z;
    StatLogger.log(loginStat);
  }
}
