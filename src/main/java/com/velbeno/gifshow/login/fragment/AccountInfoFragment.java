/*
 * Base screen for entering account details: a main text field with a clear button, a confirm
 * field, a password-confirm field, a gender picker and an error view, with subclasses supplying
 * submit(). onViewCreated binds the views, wires the clear button and its text watcher, restores
 * any preset main text, and sets up a three-column grid dialog whose picks set the gender code and
 * refresh the gender row through updateGenderView. The shared focusListener, if it is set before
 * the view is created, is attached to all three inputs; the password-confirm field wraps it so the
 * input type is switched first. checkNotEmpty reports an empty value as a toast followed by an
 * InvalidParameterException that callers must catch.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.QGridAlertDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.SimpleTextWatcher;
import com.velbeno.utility.UiUtils;

import java.security.InvalidParameterException;

public abstract class AccountInfoFragment extends Fragment implements View.OnClickListener {
    EditText mainInput;
    EditText confirmInput;
    EditText confirmPasswordInput;
    View clearButton;
    protected TextView errorView;
    /**
     * Text preloaded into mainInput when the view is created; null means the field starts empty
     * and takes focus itself.
     */
    private String initialText;
    /**
     * Must be assigned before onViewCreated runs, because the inputs get focus listeners only if
     * it is non-null at that point.
     */
    View.OnFocusChangeListener focusListener;
    /**
     * Gender code: null or empty while none is chosen, otherwise "F", "M" or "U" as set by the
     * picker.
     */
    String gender;
    private View genderPicker;
    private ImageView genderIcon;
    private TextView genderText;
    private TextView genderLabel;
    private ImageView genderImage;
    protected boolean lockedFlag;

    interface Callback {
        void onDone();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every id is looked up in the view passed in, so the subclass layout must contain them
        // all; the gender icon, text, label and image are used in updateGenderView without null
        // checks.
        this.mainInput = (EditText) view.findViewById(2131495773);
        this.confirmPasswordInput = (EditText) view.findViewById(2131495776);
        this.confirmInput = (EditText) view.findViewById(2131495778);
        this.genderPicker = view.findViewById(2131495626);
        this.genderIcon = (ImageView) view.findViewById(2131495780);
        this.genderText = (TextView) view.findViewById(2131495781);
        this.genderLabel = (TextView) view.findViewById(2131495782);
        this.genderImage = (ImageView) view.findViewById(2131495783);
        this.errorView = (TextView) view.findViewById(2131495775);
        this.clearButton = view.findViewById(2131494695);
        // The fragment handles the click itself, and onClick filters by the clear button's id.
        this.clearButton.setOnClickListener(this);
        this.mainInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                // Hidden as INVISIBLE, so the clear button keeps its space and the input does not
                // shift as text appears or is cleared.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    UiUtils.setVisibilityWithAnimation(AccountInfoFragment.this.clearButton, View.INVISIBLE, true);
                } else {
                    UiUtils.setVisibilityWithAnimation(AccountInfoFragment.this.clearButton, View.VISIBLE, true);
                }
            }
        });
        // A preset value is shown with the cursor after its last character, and focus moves on to
        // the password-confirm field because the main field is already filled.
        if (this.initialText != null) {
            this.mainInput.setText(this.initialText);
            try {
                this.mainInput.setSelection(this.initialText.length());
            } catch (Exception e) {
                e.printStackTrace();
                // If placing the cursor fails, the field is emptied rather than left holding the
                // preset text.
                this.mainInput.setText("");
            }
            this.confirmPasswordInput.requestFocus();
        } else {
            this.mainInput.requestFocus();
        }
        // The picker is optional in the layout; without it no dialog is offered, but the gender
        // row is still refreshed below.
        if (this.genderPicker != null) {
            this.genderPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    final FragmentActivity activity = AccountInfoFragment.this.getActivity();
                    if (activity != null) {
                        QGridAlertDialogBuilder.GridItemAdapter genderItemAdapter = new QGridAlertDialogBuilder.GridItemAdapter(activity);
                        QGridAlertDialogBuilder builder = new QGridAlertDialogBuilder(activity);
                        // Each item is {label string, text color, drawable}, and the order female,
                        // male, unspecified has to match the positions handled in onItemClick.
                        genderItemAdapter.add(new Integer[]{Integer.valueOf(R.string.gender_female), Integer.valueOf(R.color.account_gender_item_text),
                                Integer.valueOf(R.drawable.gender_option_female)});
                        genderItemAdapter.add(new Integer[]{Integer.valueOf(2131166034), Integer.valueOf(R.color.account_gender_item_text),
                                Integer.valueOf(R.drawable.gender_option_male)});
                        genderItemAdapter.add(new Integer[]{Integer.valueOf(R.string.gender_unspecified), Integer.valueOf(R.color.account_gender_item_text),
                                Integer.valueOf(R.drawable.gender_option_unknown)});
                        builder.numColumns = 3;
                        builder.adapter = genderItemAdapter;
                        builder.onItemClickListener = new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // Positions 0, 1 and 2 map to "F", "M" and "U"; any other position
                                // leaves gender unchanged, but the row is still refreshed.
                                switch (position) {
                                    case 0:
                                        AccountInfoFragment.this.gender = "F";
                                        break;
                                    case 1:
                                        AccountInfoFragment.this.gender = "M";
                                        break;
                                    case 2:
                                        AccountInfoFragment.this.gender = "U";
                                        break;
                                }
                                AccountInfoFragment.this.updateGenderView();
                            }
                        };
                        builder.create();
                    }
                }
            });
        }
        // Runs once during setup so the row reflects any gender assigned before the view existed.
        updateGenderView();
        if (this.focusListener != null) {
            this.mainInput.setOnFocusChangeListener(this.focusListener);
            this.confirmInput.setOnFocusChangeListener(this.focusListener);
            // This field gets its own listener rather than focusListener directly, so the input
            // type is switched and the shared listener still receives the event afterwards.
            this.confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    int inputType;
                    EditText input = AccountInfoFragment.this.confirmPasswordInput;
                    // The password is shown in plain text only while the field has focus.
                    if (hasFocus) {
                        // 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and 129 is
                        // the masked password variation.
                        inputType = 145;
                    } else {
                        inputType = 129;
                    }
                    input.setInputType(inputType);
                    if (AccountInfoFragment.this.focusListener != null) {
                        AccountInfoFragment.this.focusListener.onFocusChange(v, hasFocus);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached; clearing the text fires the watcher,
        // which then hides the clear button.
        if (!isDetached() && v.getId() == 2131494695) {
            this.mainInput.setText("");
        }
    }

    final void updateGenderView() {
        // With no gender the placeholder image and label are shown and the chosen icon and text
        // are hidden; with a gender it is the reverse.
        if (TextUtils.isEmpty(this.gender)) {
            this.genderImage.setVisibility(View.VISIBLE);
            this.genderLabel.setVisibility(View.VISIBLE);
            this.genderIcon.setVisibility(View.GONE);
            this.genderText.setVisibility(View.GONE);
            return;
        }
        this.genderImage.setVisibility(View.GONE);
        this.genderLabel.setVisibility(View.GONE);
        this.genderIcon.setVisibility(View.VISIBLE);
        this.genderText.setVisibility(View.VISIBLE);
        if ("F".equals(this.gender)) {
            this.genderIcon.setImageResource(R.drawable.gender_icon_female);
            this.genderText.setText(R.string.gender_female);
        } else if ("M".equals(this.gender)) {
            this.genderIcon.setImageResource(R.drawable.gender_icon_male);
            this.genderText.setText(2131166034);
        } else {
            this.genderIcon.setImageResource(R.drawable.gender_icon_unknown);
            this.genderText.setText(R.string.gender_unspecified);
        }
    }

    public abstract void submit();

    static void checkNotEmpty(String value, int error) {
        // The toast for the given string resource is shown before the throw, so a caller catching
        // InvalidParameterException only needs to undo its own state, not report the error again.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.info(error, new Object[0]);
            throw new InvalidParameterException();
        }
    }
}
