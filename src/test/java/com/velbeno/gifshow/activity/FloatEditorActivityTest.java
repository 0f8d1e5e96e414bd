/*
 * Tests the floating text editor activity through the fragment it shows under the tag
 * "float_editor". Options go in as intent extras, and the tests read back the result code and the
 * RESULT_TEXT extra that Robolectric's shadow records. editor looks the fragment up again on each
 * call rather than holding on to its view.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.fragment.FloatEditorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FloatEditorActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Returns the fragment's view. It throws a NullPointerException if no fragment with that tag is
   * attached, so a wrong tag fails the test at once.
   */
  private static android.view.View editor(FloatEditorActivity activity) {
    return ((FloatEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("float_editor")).getView();
  }

  /** The editor opens with the caller's text; Done hands the edited text back as RESULT_TEXT. */
  @Test public void doneReturnsTheText() {
    Intent intent = new Intent().putExtra("TEXT", "old words").putExtra("ENABLE_AT_FRIENDS", false);
    FloatEditorActivity activity = Robolectric.buildActivity(FloatEditorActivity.class, intent).setup().get();
    EditText text = editor(activity).findViewById(R.id.kp);
    assertEquals("old words", text.getText().toString());
    text.setText("new words");
    editor(activity).findViewById(R.id.ks).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("new words", shadowOf(activity).getResultIntent().getStringExtra("RESULT_TEXT"));
  }

  /** Blank text keeps Done disabled unless ENABLE_EMPTY; back leaves with RESULT_CANCELED. */
  @Test public void blankTextCannotBeSubmittedAndBackCancels() {
    Intent intent = new Intent().putExtra("CANCEL_WHEN_KB_HIDEN", true);
    FloatEditorActivity activity = Robolectric.buildActivity(FloatEditorActivity.class, intent).setup().get();
    ((EditText) editor(activity).findViewById(R.id.kp)).setText("   ");
    assertFalse(editor(activity).findViewById(R.id.ks).isEnabled());
    FloatEditorFragment fragment = (FloatEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("float_editor");
    // Sent to the fragment's dialog rather than to the activity, because the editor's window is
    // that dialog.
    fragment.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }
}
