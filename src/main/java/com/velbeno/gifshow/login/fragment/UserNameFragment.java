/*
 * Login step that asks for a user name in the same layout as the password step and checks it with
 * the server before the step may finish. submit shows a progress dialog and subscribes to
 * checkUserName. On success it sets nameChecked and calls the callback. A name-taken error puts
 * the server's suggested name into the field, and any other error falls back to the toast
 * consumer. submit returns false until a check has succeeded, then true.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.client.log.event.proto.nano.ClientEvents.LoginStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;
import com.velbeno.gifshow.model.response.UserNameRepeatErrorResponse;
import com.velbeno.gifshow.widget.SafeEditText;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.UiUtils;

import io.reactivex.functions.Consumer;

public final class UserNameFragment extends BaseLoginFragment {

  SafeEditText inputField;

  TextView titleView;

  /**
   * Set only in the success consumer. After that, submit returns true without another server
   * check.
   */
  private boolean nameChecked;

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(2131689651, viewGroup, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.inputField = (SafeEditText) view.findViewById(2131494933);
    this.titleView = (TextView) view.findViewById(2131494928);
    this.inputField.setHintText(b(2131166147));
    this.titleView.setText(2131165820);
    this.inputField.requestFocus();
    UiUtils.showSoftInput(getActivity(), this.inputField, true);
  }

  @Override
  public final Bundle buildParams() throws IllegalInfoException {
    String obj = this.inputField.getText().toString();
    // Validation comes first, so an empty name neither reaches the bundle nor the server.
    checkNotEmpty(obj, 2131166146);
    Bundle bundle = new Bundle();
    bundle.putString("user_name", obj);
    return bundle;
  }

  @Override
  public final boolean submit(LoginCallback loginCallback) {
    boolean z = false;
    if (!this.nameChecked) {
      final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
      progressDialogFragment.setTitle(b(2131166350));
      // Shown under the tag "runner". Both the success and the error handler dismiss it, so each
      // outcome of the check closes it.
      progressDialogFragment.show(l(), "runner");
      // A final copy, so the anonymous consumer below can capture the callback.
      final LoginCallback loginCallback2 = loginCallback;
      // Sends the current field text, not the value from buildParams, so edits made after
      // validation are what gets checked.
      GifshowApplication.getApiService().checkUserName(this.inputField.getText().toString()).subscribe(new Consumer<Object>() {
        @Override
        public final void accept(Object obj) {
          progressDialogFragment.dismiss();
          UserNameFragment.this.nameChecked = true;
          loginCallback2.onSuccess();
        }
      }, new ErrorToastConsumer() {
        @Override
        public final void showError(Throwable th) {
          progressDialogFragment.dismiss();
          // Only a KwaiException whose response data is a UserNameRepeatErrorResponse counts as
          // "name taken". Every other failure goes to the default toast.
          if ((th instanceof KwaiException) && (((KwaiException) th).mResponse.data instanceof UserNameRepeatErrorResponse)) {
            UserNameRepeatErrorResponse userNameRepeatErrorResponse = (UserNameRepeatErrorResponse) ((KwaiException) th).mResponse.data;
            // The field is replaced by the suggested name, which may be empty. The user then
            // submits again, and the check runs again because nameChecked is still false.
            UserNameFragment.this.inputField.setText(userNameRepeatErrorResponse.mNewUserName);
            // Moves the cursor to the end of the suggestion. For example, "alex_2" puts it at 6.
            // The step is skipped for an empty suggestion.
            if (!TextUtils.isEmpty(userNameRepeatErrorResponse.mNewUserName)) {
              UserNameFragment.this.inputField.setSelection(userNameRepeatErrorResponse.mNewUserName.length());
            }
          } else {
            // Falls back to ErrorToastConsumer's own error handling.
            super.showError(th);
          }
        }
      });
    } else {
      z = true;
    }
    return z;
  }

  @Override
  protected final void logEvent(int i, boolean z) {
    LoginStat loginStat = new LoginStat();
    loginStat.type = 2;
    // Page 4 marks the user-name step, against page 3 for the password step.
    loginStat.page = 4;
    loginStat.step = i;
    loginStat.success = z;
    StatLogger.log(loginStat);
  }
}
