/*
 * An EditText that only adds setHintText, a second name for setHint; its three constructors pass
 * their arguments unchanged to EditText.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The input field of the login and sign-up forms. */
public class SafeEditText extends EditText {

  public SafeEditText(Context context) {
    super(context);
  }

  public SafeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setHintText(CharSequence hint) {
    setHint(hint);
  }
}
