package com.velbeno.gifshow.detail;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.TextInputFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CommentDialogFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  static TextInputFragment input(PhotoDetailActivity detail) {
    for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof TextInputFragment) return (TextInputFragment) f;
    return null;
  }

  /** Signed in, the comment sheet (opened by the work's comment button) posts the typed comment to the work. */
  @Test public void typedCommentReachesTheServer() throws Exception {
    PhotoDetailActivityTest.publishVideo(api, "5550711", "ed_of_comments", "harbour at night");
    String json = api.post("o/user/register/mobile", "mobile", "5550712", "password", "pw", "userName", "cy");
    GifshowApplication.entityInfo.apply().setToken(json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).setName2("cy").commitEdits();
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ed_of_comments");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null);
    assertTrue(detail.findViewById(R.id.comment_count_text_view).performClick());
    AppTestSupport.waitFor(() -> input(detail) != null && input(detail).getView() != null);
    TextInputFragment input = input(detail);
    ((EditText) input.getView().findViewById(R.id.edit_tv)).setText("lovely lights");
    assertTrue(input.getView().findViewById(R.id.send_btn).performClick());
    String photoId = detail.photoParams.photo.getTitle();
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/photo/comment/list", "photo_id", photoId).contains("\"content\":\"lovely lights\"");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }
}
