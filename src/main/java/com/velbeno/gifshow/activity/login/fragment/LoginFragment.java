/*
 * Shared base of the login and sign-up form fragments. onViewCreated looks up the form views and
 * wires the account clear button, the gender picker and optional focus listeners; LoginFragment$2
 * opens the picker grid, and LoginFragment$4 stores the choice and calls refreshGenderView.
 * Subclasses implement submit; the ones shown check each field with ensureNotEmpty and pass the
 * password through confirmPassword, whose dialog reports back via a ContinueCallback. Lifecycle
 * and click events are also forwarded to VdsAgent hooks.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.PasswordValidator;
import com.velbeno.gifshow.util.StringUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * 登录、注册的公共基类。
 */
@Instrumented
public abstract class LoginFragment extends Fragment implements View.OnClickListener {

    public EditText accountEdit;
    EditText passwordEdit;
    EditText captchaEdit;
    private View genderRow;
    private TextView genderText;
    private ImageView genderIcon;
    private TextView hintText;
    private ImageView hintIcon;
    /**
     * Gender code picked in the grid: F, M or U, or null/empty while nothing is picked; getGender
     * and refreshGenderView treat null and empty alike.
     */
    String gender;
    /**
     * Read once in onViewCreated, so it must be set before the view is created. When it is null,
     * no focus listeners are installed and the password field's input type is never switched.
     */
    public View.OnFocusChangeListener focusChangeListener;
    public String initialText;
    protected TextView tipText;
    View clearButton;
    /**
     * In RetrievePsdByPhoneFragment, true means the weak-password check has already been passed
     * for the next submit.
     */
    protected boolean retrying;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        accountEdit = (EditText) v.findViewById(R.id.edit);
        passwordEdit = (EditText) v.findViewById(R.id.password);
        captchaEdit = (EditText) v.findViewById(R.id.signup_captcha);
        genderRow = v.findViewById(R.id.gender_row);
        genderIcon = (ImageView) v.findViewById(R.id.gender_icon);
        genderText = (TextView) v.findViewById(R.id.gender);
        hintText = (TextView) v.findViewById(R.id.gender_hint);
        hintIcon = (ImageView) v.findViewById(R.id.gender_hint_icon);
        tipText = (TextView) v.findViewById(R.id.signup_hint);
        clearButton = v.findViewById(R.id.btn_edit_clear);

        clearButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new LoginFragment$1(this));

        // With a prefilled account, the cursor goes to the end of the text and focus moves on to
        // the password. If setSelection throws, the account text is cleared again.
        if (initialText != null) {
            accountEdit.setText(initialText);
            try {
                accountEdit.setSelection(initialText.length());
            } catch (Exception e) {
                e.printStackTrace();
                accountEdit.setText("");
            }
            passwordEdit.requestFocus();
        } else {
            accountEdit.requestFocus();
        }
        // Only the gender row is optional in the layout; refreshGenderView below uses the hint and
        // gender views without null checks.
        if (genderRow != null) {
            genderRow.setOnClickListener(new LoginFragment$2(this));
        }
        refreshGenderView();
        if (focusChangeListener != null) {
            accountEdit.setOnFocusChangeListener(focusChangeListener);
            captchaEdit.setOnFocusChangeListener(focusChangeListener);
            passwordEdit.setOnFocusChangeListener(new LoginFragment$3(this));
        }
    }

    public abstract void submit();

    public abstract void onFileChosen(String s, File file);

    /**
     * Falls back to U when no gender was picked, so callers never get null or empty.
     */
    public final String getGender() {
        return StringUtil.isEmpty(gender) ? "U" : gender;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (K) {
            return;
        }

        // The clear button is the only view handled here. Emptying the account field in turn hides
        // the button through LoginFragment$1.
        switch (v.getId()) {
            case R.id.btn_edit_clear:
                accountEdit.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Shows either the hint (no gender yet) or the icon and label for the picked code. Any code
     * other than F or M, including U, gets the third icon and label.
     */
    final void refreshGenderView() {
        if (StringUtil.isEmpty(gender)) {
            hintIcon.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            genderIcon.setVisibility(View.GONE);
            genderText.setVisibility(View.GONE);
        } else {
            hintIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            genderIcon.setVisibility(View.VISIBLE);
            genderText.setVisibility(View.VISIBLE);
            if ("F".equals(gender)) {
                genderIcon.setImageResource(R.drawable.a8g);
                genderText.setText(R.string.go);
            } else if ("M".equals(gender)) {
                genderIcon.setImageResource(R.drawable.a8h);
                genderText.setText(R.string.l1);
            } else {
                genderIcon.setImageResource(R.drawable.a8i);
                genderText.setText(R.string.ru);
            }
        }
    }

    /**
     * Shows the toast and then throws InvalidParameterException, so a submit that calls it stops
     * at the first empty field; the shown submit methods do not catch it.
     */
    static void ensureNotEmpty(String text, int msgId) {
        if (StringUtil.isEmpty(text)) {
            ToastUtil.info(msgId, new Object[0]);
            throw new InvalidParameterException();
        }
    }

    // A password that fails the check needs the user's confirmation before going on.
    protected final void confirmPassword(BaseActivity activity, String pageUri, String password,
                                         final ContinueCallback callback) {
        // A valid password continues at once, synchronously. With an invalid password and a null
        // activity, neither callback method is called.
        if (PasswordValidator.isValid(password)) {
            callback.onContinue();
        } else if (activity != null) {
            AlertDialogBuilder alertDialogBuilder = DialogHelper.newBuilder(activity);
            alertDialogBuilder.setTitle((CharSequence) null).setMessage(R.string.nx);
            alertDialogBuilder.setCancelable(true);
            // The positive button cancels (LoginFragment$5) and the negative one continues
            // (LoginFragment$6); both also log the choice with pageUri.
            alertDialogBuilder.setPositiveButton(R.string.nw, new LoginFragment$5(this, callback, pageUri));
            alertDialogBuilder.setNegativeButton(R.string.nt, new LoginFragment$6(this, callback, pageUri));
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
