/*
 * Signup step that shows which phone number a code goes to, lets the user request the code and
 * collects what they type. Phone and country code travel through the fragment arguments into
 * onCreate, and onViewCreated binds the views and creates the CountdownController. A click on the
 * get-code view calls sendVerifyCode with two listeners: on success the view stays disabled while
 * a countdown runs on its label, and on error it is enabled again. collectInput returns the typed
 * code under "verify_code".
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.CountdownController;
import com.velbeno.gifshow.activity.login.CountdownListener;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.error.ErrorReporter;

public class SignupPhoneVerifyItemFragment extends AccountItemFragment {
  /**
   * Created in onViewCreated, so it is null until the view exists; onDestroyView and getVerifyCode
   * both use it without a null check.
   */
  CountdownController verifyCodeSender;

  private String phone;
  private String countryCode;

  @Bind(R.id.lk)
  TextView mVerifyCodePromptView;
  @Bind(R.id.ld)
  EditText mVerifyCodeView;
  @Bind(R.id.lc)
  TextView mGetVerifyCodeView;


  public static AccountItemFragment newInstance(String phone, String countryCode) {
    AccountItemFragment fragment = new SignupPhoneVerifyItemFragment();
    Bundle args = new Bundle();
    // These keys must match the ones read back in onCreate.
    args.putString("phone", phone);
    args.putString("country_code", countryCode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    phone = getArguments().getString("phone");
    countryCode = getArguments().getString("country_code");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.by, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // With countryCode "+1" and phone "5550100", the argument is "+1 5550100", which is formatted
    // into the R.string.in prompt.
    mVerifyCodePromptView.setText(
        StringUtils.getString(R.string.in, countryCode + " " + phone));
    verifyCodeSender = new CountdownController();

    mVerifyCodeView.requestFocus();
    DisplayUtils.showKeyboard(getActivity(), mVerifyCodeView, true);
  }

  @Override
  public void onDestroyView() {
    // Stopping the countdown before the view goes away keeps its tick and finish callbacks from
    // writing to mGetVerifyCodeView after the views are unbound.
    verifyCodeSender.cancelCountdown();
    super.onDestroyView();
  }

  @Override
  public Bundle collectInput() throws IllegalInfoException {
    String verifyCodeText = mVerifyCodeView.getText().toString();
    checkNotEmpty(verifyCodeText, R.string.v3);

    Bundle data = new Bundle();
    data.putString("verify_code", verifyCodeText);
    return data;
  }

  private final Response.ErrorListener errorListener = new ErrorReporter() {
    @Override
    public void onErrorResponse(VolleyError error) {
      super.onErrorResponse(error);
      // A failed send enables the view that getVerifyCode disabled, so the user can ask for a code
      // again at once.
      mGetVerifyCodeView.setEnabled(true);
    }
  };

  private final Response.Listener<ActionResponse> successListener = new Response.Listener<ActionResponse>() {
    @Override
    public void onResponse(ActionResponse response) {
      mGetVerifyCodeView.setEnabled(false);
      // The view stays disabled for AppPreferences.getPhonecodeInterval() seconds with the seconds
      // left on its label; when the countdown finishes, the label resets and the view is enabled.
      verifyCodeSender.startCountdown(
          AppPreferences.getPhonecodeInterval(), new CountdownListener() {
            @Override
            public void onCountdownTick(int secondsLeft) {
              mGetVerifyCodeView.setText(
                  App.getInstance().getString(R.string.to, secondsLeft));
            }

            @Override
            public void onCountdownFinished() {
              mGetVerifyCodeView.setText(R.string.po);
              mGetVerifyCodeView.setEnabled(true);
            }
          });
    }
  };

  @OnClick(R.id.lc) void getVerifyCode() {
    verifyCodeSender.sendVerifyCode((GifshowActivity) getActivity(), countryCode, phone,
        1, successListener, errorListener);
    // The field is cleared and the button disabled right after sendVerifyCode, so no second send
    // can start while the first is pending.
    mVerifyCodeView.setText("");
    mGetVerifyCodeView.setEnabled(false);
  }
}
