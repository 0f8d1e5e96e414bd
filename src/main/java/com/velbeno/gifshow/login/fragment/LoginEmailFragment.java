/*
 * Runs the email step of login. The user types an address or gets one prefilled, and the next
 * button checks it, asks the server about it through checkEmail, and then opens either signup or
 * login. onCreateView inflates the layout once and reuses it when the view is recreated, and
 * onViewCreated prefills the field and wires the button. The prefill comes from device accounts
 * or, when the hint picker is enabled, from a Google hint picker launched through the parent
 * LoginTabsFragment, which passes the result back to onActivityResult here. A picked address fills
 * the field and, while the fragment is shown, clicks next so the same check runs.
 */
package com.velbeno.gifshow.login.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.FragmentVisibility;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.login.LoginEmailActivity;
import com.velbeno.gifshow.login.LoginMoreOptionActivity;
import com.velbeno.gifshow.login.SignupEmailActivity;
import com.velbeno.gifshow.login.pymk.SignupPymkAuthorizationActivity;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.DrawableTextView;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.KwaiException;

import java.util.regex.Pattern;

public class LoginEmailFragment extends Fragment implements FragmentVisibility {
    static Pattern EMAIL_PATTERN =
            Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    private Unbinder unbinder;
    private View rootView;

    /**
     * Set by casting getActivity(), so the host must be a LoginMoreOptionActivity. The signup and
     * login flows use it to start activities and to finish with a result.
     */
    LoginMoreOptionActivity hostActivity;

    EditText emailEditText;
    DrawableTextView nextButton;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.login_email_fragment, container, false);
        }
        // Bound on every onCreateView; onDestroyView() releases it.
        unbinder = ButterKnife.bind(this, rootView);
        this.hostActivity = (LoginMoreOptionActivity) getActivity();

        // Assigned from rootView on every call. onViewCreated and prefillAccount read these
        // fields, so onCreateView must run before them.
        emailEditText = (EditText) rootView.findViewById(R.id.login_email_input);
        nextButton = (DrawableTextView) rootView.findViewById(R.id.login_next);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText.setHint(2131165813);
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Runs before the click listener is attached. A hint-picker result arrives later and calls
        // performClick, and by then the button has this listener.
        prefillAccount();

        nextButton.setOnClickListener(view1 -> {
            String email = emailEditText.getText().toString();
            // An empty field and a pattern mismatch each show their own toast and return before
            // any request is sent.
            if (TextUtils.isEmpty(email)) {
                ToastUtil.info(2131165542);
                return;
            } else if (!EMAIL_PATTERN.matcher(email).find()) {
                ToastUtil.info(2131165544);
                return;
            }

            // Shown under the tag "runner". Both the success and the error callbacks dismiss it
            // before doing anything else.
            final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            progressDialogFragment.setTitle(getString(2131166350));
            progressDialogFragment.show(getFragmentManager(), "runner");
            GifshowApplication.getApiService().checkEmail(email)
                    .map(new ModelDataMapper())
                    .subscribe(response -> {
                        progressDialogFragment.dismiss();
                        // Reads the field again instead of using email, so the text present when
                        // the response arrives is what gets validated and sent to signup. An empty
                        // field here shows a different toast from the one shown before the
                        // request.
                        CharSequence inputEmail = emailEditText.getText();
                        if (TextUtils.isEmpty(inputEmail)) {
                            ToastUtil.info(2131166664);
                        } else if (!EMAIL_PATTERN.matcher(inputEmail).find()) {
                            ToastUtil.info(2131165544);
                        } else {
                            // Only RESULT_OK from signup starts SignupPymkAuthorizationActivity
                            // and finishes the host with the signup's result data.
                            SignupEmailActivity.start(hostActivity, inputEmail.toString(), new GifshowActivity.ActivityResultListener() {
                                @Override
                                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        hostActivity.startActivity(SignupPymkAuthorizationActivity.newIntent(LoginConfig.getLoginSource(2131492971)));
                                        hostActivity.finishWithResult(data);
                                    }
                                }
                            });
                        }
                        // Logged even when the re-check above failed and no signup screen was
                        // opened.
                        LogHelper.logLoginOption(null, 1, 2);
                    }, new ErrorToastConsumer() {
                        @Override
                        public final void accept(Object throwable) {
                            // Forwards to showError, so every error dismisses the dialog and gets
                            // the same handling for code 103.
                            showError((Throwable) throwable);
                        }

                        @Override
                        public final void showError(Throwable throwable) {
                            progressDialogFragment.dismiss();
                            // Any other code, and any throwable that is not a KwaiException, falls
                            // through to the base showError.
                            if (throwable instanceof KwaiException) {
                                switch (((KwaiException) throwable).mErrorCode) {
                                    // the email is already registered, so log in instead
                                    case 103:
                                        final CharSequence inputEmail = emailEditText.getText();
                                        LoginEmailActivity.start(hostActivity, inputEmail.toString(), new GifshowActivity.ActivityResultListener() {
                                            @Override
                                            public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                if (resultCode == Activity.RESULT_OK) {
                                                    hostActivity.finishWithOk();
                                                }
                                            }
                                        });
                                        LogHelper.logLoginOption(null, 1, 1);
                                        // The return skips the base error handling for code 103.
                                        return;

                                    default:
                                        break;
                                }
                            }
                            super.showError(throwable);
                        }
                    });
        });
    }

    @Override
    public final void prefillAccount() {
        // With the hint picker disabled, the first device account whose name is a valid email
        // address fills the field and moves the cursor to the end.
        if (!LoginConfig.isHintPickerEnabled()) {
            Account[] accounts = AccountManager.get(hostActivity).getAccounts();

            for (Account account : accounts) {
                if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    emailEditText.setText(account.name);
                    emailEditText.setSelection(account.name.length());
                    break;
                }
            }

        } else if (getParentFragment() instanceof LoginTabsFragment) {
            LoginTabsFragment loginTabsFragment = (LoginTabsFragment) getParentFragment();
            // Cleared before the attempt, so if the picker cannot be launched, the tabs fragment
            // has no child to forward a result to.
            loginTabsFragment.resultFragment = null;
            // Any failure while building the client or launching the picker is printed and
            // ignored, and the field keeps its current text.
            try {
                if (loginTabsFragment.getContext() != null) {
                    HintRequest.Builder hintRequestBuilder = new HintRequest.Builder();
                    hintRequestBuilder.setPhoneNumberIdentifierSupported(false);
                    hintRequestBuilder.setEmailAddressIdentifierSupported(true);
                    HintRequest hintRequest = hintRequestBuilder.build();
                    GoogleApiClient googleApiClient = new GoogleApiClient.Builder(loginTabsFragment.getContext())
                            .addApi(Auth.CREDENTIALS_API)
                            .build();

                    PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
                    // Launched from the parent with request code 1, so the result reaches
                    // LoginTabsFragment.onActivityResult first.
                    loginTabsFragment.startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0, null);

                    // the tabs fragment forwards the picked hint back to this fragment
                    loginTabsFragment.resultFragment = this;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs after either branch, so a non-empty last-login email replaces an address taken from
        // the accounts. A hint picked later can still replace it.
        String lastEmail = UserPrefs.getLastLoginEmail();
        if (!TextUtils.isEmpty(lastEmail)) {
            emailEditText.setText(lastEmail);
            emailEditText.setSelection(lastEmail.length());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK, or has no intent, is ignored. The request code is not checked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The hint picker returns a Credential in this extra, and its id is the picked
                // address.
                Credential credential = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    emailEditText.setText(credential.getId());
                    emailEditText.setSelection(credential.getId().length());

                    // Auto-submits the picked address only when the fragment is visible and getActivity() is non-null and
                    // not finishing, since the click opens dialogs and activities.
                    if (isVisible() && getActivity() != null && !getActivity().isFinishing()) {
                        nextButton.performClick();
                    }
                }
            } catch (Exception e) {
                // Failures are printed, and the field keeps whatever was already set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onUnselected() {
    }
}
