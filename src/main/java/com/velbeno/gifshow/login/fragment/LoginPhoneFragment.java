/*
 * Runs the phone step of login. The user picks a country code or has one detected, enters a
 * number, and the next button either offers a login-or-signup dialog or asks the server about the
 * number before opening signup or login. A CountryCodeDetector started in onViewCreated reports
 * through CountryCodeListener, which fills the country fields only while no code is set, so a
 * country chosen in SelectCountryActivity is kept. countryCode, countryName and countryFlagName
 * are shared state read by each login and signup launch. When the hint picker is enabled,
 * prefillAccount launches it through the parent LoginTabsFragment, and onActivityResult splits a
 * picked number into a country and a local part before clicking next.
 */
package com.velbeno.gifshow.login.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.follow.CountryCodeDetector;
import com.velbeno.gifshow.log.LogHelper;
import com.velbeno.gifshow.fragment.FragmentVisibility;
import com.velbeno.gifshow.login.LoginMoreOptionActivity;
import com.velbeno.gifshow.login.LoginPhoneActivity;
import com.velbeno.gifshow.login.SignupPhoneActivity;
import com.velbeno.gifshow.login.pymk.SignupPymkAuthorizationActivity;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.DrawableTextView;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.gifshow.util.DisplayUtils;

import java.util.Locale;

public class LoginPhoneFragment extends BaseRecyclerFragment implements FragmentVisibility {
    DrawableTextView nextButton;

    EditText phoneEditText;
    TextView countryAbbrView;
    TextView countryCodeView;

    private View rootView;
    /**
     * Set by casting getActivity() in onCreateView. Its source field is passed to signup.
     */
    LoginMoreOptionActivity hostActivity;

    /**
     * 0 means no flag resource is known. showCountry builds the display from countryFlagName, not
     * from this id.
     */
    int countryFlagId;
    String countryFlagName;

    /**
     * The selector stores it as "+" followed by the digits. While it is empty or null,
     * CountryCodeListener may fill it, and the value "+86" switches the next button to the choice
     * dialog.
     */
    String countryCode;
    String countryName;

    /**
     * Its cancelled field is set when the country selector opens and in onDestroyView.
     * onActivityResult may replace it with a detector for a picked number.
     */
    CountryCodeDetector countryLookupTask;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.login_phone_fragment, container, false);
        }

        this.hostActivity = (LoginMoreOptionActivity) getActivity();
        View view = rootView;
        nextButton = (DrawableTextView) view.findViewById(R.id.login_next);

        phoneEditText = (EditText) view.findViewById(R.id.login_phone_input);
        countryAbbrView = (TextView) view.findViewById(R.id.login_country_abbr);
        countryCodeView = (TextView) view.findViewById(R.id.login_country_code);
        view.findViewById(R.id.login_country_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Sets the pending detection's cancelled flag, then opens the selector with
                // request code 2 and a listener for its result.
                LoginPhoneFragment.this.countryLookupTask.cancelled = true;
                ((GifshowActivity) LoginPhoneFragment.this.getActivity())
                        .startActivityForCallback(new Intent(LoginPhoneFragment.this.getActivity(), SelectCountryActivity.class), 2, new GifshowActivity.ActivityResultListener() {
                            @Override
                            public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    try {
                                        final String countryCodeStr = data.getStringExtra("COUNTRY_CODE");

                                        countryName = data.getStringExtra("COUNTRY_NAME");
                                        countryFlagName = data.getStringExtra("COUNTRY_FLAG_DRAWABLE_NAME");
                                        // The "+" is added here, so an extra of "44" gives "+44".
                                        countryCode = "+" + countryCodeStr;
                                        // Defaults to 0 when the extra is absent, which triggers
                                        // the lookup below.
                                        countryFlagId = data.getIntExtra("COUNTRY_FLAT_DRAWABLE_ID", 0);

                                        // Without a flag id, the drawable is found by name: the
                                        // area name from lookupCountry, lower-cased, then "_",
                                        // then the code. For example, area "XX" and code "44" look
                                        // up the drawable "xx_44". getIdentifier gives 0 when no
                                        // such drawable exists.
                                        if (countryFlagId <= 0 && !TextUtils.isEmpty(countryCodeStr)) {
                                            String areaName = CountryCodeDetector.lookupCountry(countryCodeStr.toUpperCase(), false);
                                            if (!TextUtils.isEmpty(areaName)) {
                                                countryFlagId = getResources().getIdentifier(
                                                        areaName.toLowerCase() + '_' + countryCodeStr,
                                                        "drawable",
                                                        GifshowApplication.getInstance().getPackageName());
                                            }
                                        }

                                        // Shows the chosen country. The fields are already set, so
                                        // later detector results see a non-empty code and leave
                                        // them alone.
                                        showCountry(countryFlagName, countryCode);

                                    } catch (Exception e) {
                                        // If anything above throws, the fields assigned before the
                                        // failure keep their new values, and the display is not
                                        // updated.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                // Logged on every click, whether or not a country is then chosen.
                MercuryUiLogger.logUiEvent("login_select_country_code");
            }
        });
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Detection starts as soon as the view exists. Its result goes to CountryCodeListener,
        // which skips it if a code is already set.
        countryLookupTask = new CountryCodeDetector(getActivity(), new CountryCodeListener());
        countryLookupTask.start();

        phoneEditText.requestFocus();
        DisplayUtils.showSoftInput(getActivity(), phoneEditText, true);

        nextButton.setOnClickListener(view1 -> {
            String phoneNumber = phoneEditText.getText().toString();
            // The field must hold digits only, so "020-1" or "+44 20" is rejected. The country
            // code is kept apart in countryCode.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.info(2131166284);
                return;
            }
            if (!phoneNumber.matches("[0-9]+")) {
                ToastUtil.info(2131166286);
                return;
            }

            // +86 numbers let the user choose between login and signup instead of checking the number
            if ("+86".equals(countryCode)) {
                // Both buttons read the field again when tapped. Login finishes the host with OK
                // on success. Signup passes hostActivity.source and, on OK, starts
                // SignupPymkAuthorizationActivity and finishes the host with the result data.
                DialogUtil.createBuilder((GifshowActivity) getActivity())
                        .setMessage(R.string.login_option_message)
                        .setPositiveButton(R.string.login_option_login, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                LoginPhoneActivity.startForResult(hostActivity, countryCode, phoneEditText.getText().toString(), countryFlagName, countryName, new GifshowActivity.ActivityResultListener() {
                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            hostActivity.finishWithOk();
                                        }
                                    }
                                });
                                LogHelper.logLoginOption(null, 2, 1);
                            }
                        })
                        .setNegativeButton(R.string.login_option_signup, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                SignupPhoneActivity.start(hostActivity, hostActivity.source, countryCode, phoneEditText.getText().toString(), countryFlagName, countryName, new GifshowActivity.ActivityResultListener() {
                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            hostActivity.startActivity(SignupPymkAuthorizationActivity.newIntent(LoginConfig.getLoginSource(2131492980)));
                                            hostActivity.finishWithResult(data);
                                        }
                                    }
                                });
                                LogHelper.logLoginOption(null, 2, 2);
                            }
                        })
                        .show();
                // The return skips the server check for this country code.
                return;
            }

            final String phone = phoneEditText.getText().toString();
            final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            progressDialogFragment.setTitle(getString(2131166350));
            progressDialogFragment.show(getFragmentManager(), "runner");

            // Called with the stored code, the digits, an empty string and 113. A successful
            // response opens signup.
            GifshowApplication.getApiService().checkMobile(countryCode, phone, "", 113).subscribe(response -> {
                // Reads the field again rather than using phone.
                SignupPhoneActivity.start(hostActivity, hostActivity.source, countryCode, phoneEditText.getText().toString(), countryFlagName, countryName, new GifshowActivity.ActivityResultListener() {
                    @Override
                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            hostActivity.startActivity(SignupPymkAuthorizationActivity.newIntent(LoginConfig.getLoginSource(2131492980)));
                            hostActivity.finishWithResult(data);
                        }
                    }
                });
                LogHelper.logLoginOption(null, 2, 2);
                // Dismissed only after signup is started and the option is logged.
                progressDialogFragment.dismiss();
            }, new ErrorToastConsumer() {
                @Override
                public final void accept(Object throwable) {
                    // Forwards to showError, so every error gets the same dismissal and handling
                    // for code 503.
                    showError((Throwable) throwable);
                }

                @Override
                public final void showError(Throwable throwable) {
                    progressDialogFragment.dismiss();
                    // Any other code, and any throwable that is not a KwaiException, falls through
                    // to the base showError.
                    if (throwable instanceof KwaiException) {
                        switch (((KwaiException) throwable).mErrorCode) {
                            // the number is already registered, so log in instead
                            case 503:
                                LoginPhoneActivity.startForResult(hostActivity, countryCode, phoneEditText.getText().toString(), countryFlagName, countryName, new GifshowActivity.ActivityResultListener() {
                                    @Override
                                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            hostActivity.finishWithOk();
                                        }
                                    }
                                });
                                LogHelper.logLoginOption(null, 2, 1);
                                // The return skips the base error handling for code 503.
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
        // Unlike the email tab, nothing is prefilled when the picker is disabled or the parent is
        // not a LoginTabsFragment.
        if (LoginConfig.isHintPickerEnabled() && getParentFragment() instanceof LoginTabsFragment) {
            LoginTabsFragment loginTabsFragment = (LoginTabsFragment) getParentFragment();
            // Cleared first, so a failed launch leaves no child waiting for the forwarded result.
            loginTabsFragment.resultFragment = null;
            try {
                if (loginTabsFragment.getContext() != null) {
                    HintRequest.Builder hintRequestBuilder = new HintRequest.Builder();
                    // Asks only for phone numbers, not email addresses.
                    hintRequestBuilder.setPhoneNumberIdentifierSupported(true);
                    hintRequestBuilder.setEmailAddressIdentifierSupported(false);
                    HintRequest hintRequest = hintRequestBuilder.build();
                    GoogleApiClient googleApiClient = new GoogleApiClient.Builder(loginTabsFragment.getContext())
                            .addApi(Auth.CREDENTIALS_API)
                            .build();

                    PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
                    // Uses request code 1 from the parent, which then forwards the result here.
                    loginTabsFragment.startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0, null);

                    // the tabs fragment forwards the picked hint back to this fragment
                    loginTabsFragment.resultFragment = this;
                }
            } catch (Exception e) {
                // Failures are printed and ignored, and the field stays empty.
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result or a missing intent is ignored, whatever the request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Credential credential = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    final String phone = credential.getId();
                    // A number starting with "+" carries its own country code, so a second
                    // detection runs on it. A number without "+" goes straight into the field and
                    // keeps the current country.
                    if (phone.startsWith("+")) {
                        // Replaces countryLookupTask, so onDestroyView() cancels this detection rather than
                        // the first one.
                        countryLookupTask = new CountryCodeDetector(getActivity(), phone, new CountryCodeListener() {
                            @Override
                            public void onCountryDetected(String countryName, String countryCode, int countryFlagDrawableId, String countryFlagDrawableName) {
                                // Clearing the stored code makes the inherited onCountryDetected
                                // pass its empty-code check and take the detected values.
                                LoginPhoneFragment.this.countryCode = null;
                                super.onCountryDetected(countryName, countryCode, countryFlagDrawableId, countryFlagDrawableName);
                                // The detected code is stripped, and the hint's country replaces
                                // any country set earlier. For example,
                                // "+441234" with "+44" gives "1234".
                                String number = phone.replace(countryCode, "");
                                phoneEditText.setText(number);
                                phoneEditText.setSelection(number.length());

                                // Auto-submits only while the fragment is shown and its activity
                                // is live, because the click can open a dialog, a progress dialog
                                // and other activities.
                                if (isVisible() && getActivity() != null && !getActivity().isFinishing()) {
                                    nextButton.performClick();
                                }
                            }
                        });
                        countryLookupTask.start();

                    } else {
                        phoneEditText.setText(phone);
                        phoneEditText.setSelection(phone.length());
                        if (isVisible() && getActivity() != null && !getActivity().isFinishing()) {
                            nextButton.performClick();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Sets the cancelled flag on the latest detector before the view goes away.
        countryLookupTask.cancelled = true;
        super.onDestroyView();
    }

    @Override
    public final void onUnselected() {
    }

    @Override
    public final String getPageName() {
        return "ks://login_more_option_email_other";
    }

    private void showCountry(String flagName, String countryCode) {
        // Takes the first two characters of the flag name, upper-cased with Locale.US so the
        // device language cannot change the letters. For example, a name starting with "gb" shows
        // "GB".
        String abbr = flagName.substring(0, 2).toUpperCase(Locale.US);
        countryAbbrView.setText(abbr);
        this.countryCodeView.setText(countryCode);
    }

    /**
     * Applies a detected country only while no code is set. The anonymous subclass in
     * onActivityResult clears the code first so that a picked number's country always wins.
     */
    class CountryCodeListener implements CountryCodeDetector.Callback {
        private CountryCodeListener() {
        }

        @Override
        public void onCountryDetected(String countryName, String countryCode, int countryFlagDrawableId, String countryFlagDrawableName) {
            // keep a country the user already picked
            if (TextUtils.isEmpty(LoginPhoneFragment.this.countryCode)) {
                LoginPhoneFragment.this.countryName = countryName;
                LoginPhoneFragment.this.countryFlagName = countryFlagDrawableName;
                LoginPhoneFragment.this.countryFlagId = countryFlagDrawableId;
                LoginPhoneFragment.this.countryCode = countryCode;
                showCountry(LoginPhoneFragment.this.countryFlagName, LoginPhoneFragment.this.countryCode);
            }
        }
    }
}
