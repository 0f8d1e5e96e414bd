/*
 * A signup step in which the user picks one of three radio options, and the choice is handed to
 * the login flow as a Bundle. onViewCreated binds the RadioGroup and its buttons, registers the
 * fragment itself as the group's checked-change listener, and prefixes each label with a
 * character. onCheckedChanged records the selection in gender. collectInput later passes that
 * value through checkNotEmpty, which can throw IllegalInfoException, and then packs it under the
 * "gender" key.
 */
package com.velbeno.gifshow.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kuaishou.protobuf.client.log.stat.packages.event.PageEvent;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.activity.googlelogin.IllegalInfoException;

public final class GenderFragment extends BaseLoginFragment implements RadioGroup.OnCheckedChangeListener {
  /**
   * Null until the first checked-change callback; only onCheckedChanged writes it.
   */
  private String gender;
  RadioGroup genderGroup;
  RadioButton firstOption;
  RadioButton secondOption;
  RadioButton thirdOption;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.signup_gender_fragment, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.genderGroup = (RadioGroup) view.findViewById(R.id.gender_group);
    this.firstOption = (RadioButton) view.findViewById(R.id.option_female);
    this.secondOption = (RadioButton) view.findViewById(R.id.option_male);
    this.thirdOption = (RadioButton) view.findViewById(R.id.option_not_show);
    this.genderGroup.setOnCheckedChangeListener(this);
    // Prepends the character for the code point and a space to the label text from the layout; a
    // recreated view is re-inflated, so the prefix is not applied twice.
    firstOption.setText(emojiFromCodePoint(0x1F467) + " " + firstOption.getText().toString());
    secondOption.setText(emojiFromCodePoint(0x1F466) + " " + secondOption.getText().toString());
    thirdOption.setText(emojiFromCodePoint(0x1F47B) + " " + thirdOption.getText().toString());
  }

  /**
   * Character.toChars gives two chars, a surrogate pair, for code points above 0xFFFF, such as
   * 0x1F467, so each returned string here has length 2.
   */
  private static String emojiFromCodePoint(int codePoint) {
    return new String(Character.toChars(codePoint));
  }

  @Override
  public final Bundle collectInput() throws IllegalInfoException {
    checkNotEmpty(this.gender, R.string.error_select_gender);
    Bundle params = new Bundle();
    params.putString("gender", this.gender);
    return params;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other id, including -1 which RadioGroup passes when the selection is cleared, falls into
    // the final else branch.
    if (checkedId == R.id.option_female) {
      this.gender = "";
    } else if (checkedId == R.id.option_male) {
      this.gender = "";
    } else {
      this.gender = "";
    }
  }

  @Override
  protected final void logPageEvent(int resId, boolean isCurrentPage) {
    // Type and action are fixed; page is the caller's resource id and enabled says whether this
    // page is current.
    PageEvent event = new PageEvent();
    event.type = 2;
    event.action = 6;
    event.page = resId;
    event.enabled = isCurrentPage;
    StatLogger.log(event);
  }
}
