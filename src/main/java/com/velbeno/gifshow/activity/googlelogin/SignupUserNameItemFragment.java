/*
 * Signup step for the user name; its isValid asks the server to check the name before the flow
 * continues. The first check, and any check after the text changes, posts userName to
 * ApiEndpoints.userCheckUserName and returns false. Only a successful response records the name
 * and calls callback.onAction. collectInput separately rejects an empty name and returns it under
 * "user_name".
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.gifshow.widget.SafeEditText;

import java.util.HashMap;
import java.util.Map;

public class SignupUserNameItemFragment extends AccountItemFragment {
  /**
   * Set only in the request's success callback. Once true, isValid no longer contacts the server
   * while the name still equals verifiedName.
   */
  boolean nameVerified;
  /**
   * The exact text the server last accepted, compared with equals in isValid.
   */
  private String verifiedName;

  @Bind(R.id.lj)
  SafeEditText mContentView;
  @Bind(R.id.le)
  TextView mContentPromptView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bw, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    mContentView.setHintText(getString(R.string.ml));
    mContentPromptView.setText(R.string.ih);

    mContentView.requestFocus();
    DisplayUtils.showKeyboard(getActivity(), mContentView, true);
  }

  @Override
  public Bundle collectInput() throws IllegalInfoException {
    String userNameText = mContentView.getText().toString();
    checkNotEmpty(userNameText, R.string.mk);
    Bundle data = new Bundle();
    data.putString("user_name", userNameText);
    return data;
  }

  @Override
  public boolean isValid(final Callback callback) {
    // Captured once, so the success callback records the name that was sent even if the field
    // changes while the request runs.
    final String userName = mContentView.getText().toString();

    // Example: after "abc" passes, isValid on "abc" returns true at once, while editing to "abcd"
    // fails equals and sends a new check.
    if (!nameVerified || !userName.equals(verifiedName)) {
      GsonRequestRunner requestRunner = new GsonRequestRunner((GifshowActivity) getActivity());
      Map<String, String> params = new HashMap<>();
      params.put("userName", userName);
      requestRunner.sendRequest(ApiEndpoints.userCheckUserName, ActionResponse.class, params,
          new Response.Listener<ActionResponse>() {
            @Override
            public void onResponse(ActionResponse response) {
              verifiedName = userName;
              nameVerified = true;
              callback.onAction();
            }
          }, new ErrorReporter());
      return false;
    } else {
      return true;
    }
  }
}
