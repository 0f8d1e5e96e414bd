package com.velbeno.gifshow.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.FloatEditorActivity;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.fragment.FloatEditorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TagEditActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Opens the tag's edit page, writes a new introduction in the float editor and hands its result back. */
  private TagEditActivity editIntroduction(String text) throws Exception {
    TagResponse tag = new Gson().fromJson("{\"tag\":{\"tag\":\"sunset\",\"description\":\"old words\",\"coverUrls\":[{\"cdn\":\"cover\",\"url\":\"http://"
        + api.server.hostSetting() + "/sunset.png\"}]}}", TagResponse.class);
    TagEditActivity.start(RuntimeEnvironment.getApplication(), tag);
    TagEditActivity activity = Robolectric.buildActivity(TagEditActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    assertEquals("old words", ((TextView) activity.findViewById(R.id.yt)).getText().toString());
    activity.findViewById(R.id.a5t).performClick();
    Intent toEditor = AppTestSupport.nextStarted(activity, FloatEditorActivity.class);
    assertEquals("old words", toEditor.getStringExtra("TEXT"));
    FloatEditorActivity editor = Robolectric.buildActivity(FloatEditorActivity.class, toEditor).setup().get();
    FloatEditorFragment fragment = (FloatEditorFragment) editor.getSupportFragmentManager().findFragmentByTag("float_editor");
    ((EditText) fragment.getView().findViewById(R.id.kp)).setText(text);
    fragment.getView().findViewById(R.id.ks).performClick();
    activity.onActivityResult(23, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent()); // the request code the page starts the editor with
    return activity;
  }

  /** The new introduction is saved on the server, then shown. */
  @Test public void newIntroductionIsSavedAndShown() throws Exception {
    api.signIn("5550901", "tess");
    TagEditActivity activity = editIntroduction("walks at dusk");
    TextView description = activity.findViewById(R.id.yt);
    AppTestSupport.waitFor(() -> description.getText().toString().equals("walks at dusk"));
    assertEquals("walks at dusk", api.server.tagDescription("sunset"));
  }

  /** An emptied introduction is sent to the server, and the page shows it emptied too. */
  @Test public void emptiedIntroductionIsSentAndShown() throws Exception {
    api.signIn("5550902", "tom");
    TagEditActivity activity = editIntroduction("");
    // The save runs behind a progress dialog ("runner") that goes once the server has answered.
    AppTestSupport.waitFor(() -> "".equals(api.server.tagDescription("sunset"))
        && activity.getSupportFragmentManager().findFragmentByTag("runner") == null);
    assertEquals("", ((TextView) activity.findViewById(R.id.yt)).getText().toString());
  }

  /** A page opened without a named tag closes at once. */
  @Test public void pageWithoutATagCloses() {
    Activity activity = Robolectric.buildActivity(TagEditActivity.class, new Intent()).setup().get();
    assertEquals(true, activity.isFinishing());
  }
}
