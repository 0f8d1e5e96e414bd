package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Kwai ID: the profile editor's id row opens the editor, which claims the typed id on the server. */
@RunWith(AppTestRunner.class)
public class KwaiIDEditActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** An id another user holds is refused with the server's message in the hint; a free one is kept by both sides. */
  @Test public void takenIdIsRefusedAndAFreeOneClaimed() throws Exception {
    String other = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5558001", "password", "pw", "userName", "tina"), "token");
    api.post("o/user/createKwaiId", "token", other, "kwaiId", "tina_2001");
    String uid = api.signIn("5558002", "ulla");
    AppPreferences.setEnableKwaiId(true); // the flag the editor's own success sets; no other part of the tree sets it
    UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profilesetting"))).setup().get();
    edit.findViewById(R.id.user_id_row).performClick();
    KwaiIDEditActivity editor = Robolectric.buildActivity(KwaiIDEditActivity.class,
        AppTestSupport.nextStarted(edit, KwaiIDEditActivity.class)).setup().get();
    EditText input = editor.findViewById(R.id.kwai_id_input);
    input.setText("7ulla_2001");
    assertFalse(editor.findViewById(R.id.kh).isEnabled());
    claim(editor, "tina_2001");
    AppTestSupport.waitFor(() -> "This Kwai ID is taken.".contentEquals(((TextView) editor.findViewById(R.id.kwai_id_hint)).getText()));
    claim(editor, "ulla_2001");
    AppTestSupport.waitFor(editor::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    assertTrue(api.post("o/user/getInfo", "userIds", uid).contains("\"kwaiId\":\"ulla_2001\""));
  }

  private void claim(KwaiIDEditActivity editor, String id) throws Exception {
    ((EditText) editor.findViewById(R.id.kwai_id_input)).setText(id);
    assertTrue(editor.findViewById(R.id.kh).isEnabled());
    editor.findViewById(R.id.kh).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK")); // it read "Follow all"
  }
}
