/*
 * Checks the draft flow. A file left in the app's folder must appear in the signed-in user's
 * drafts list on the me tab, open in the review page, and be deleted from disk through the review
 * page's menu. The review page is opened twice: once to check its back arrow and once to delete.
 * Each time it is built from the intent the home activity recorded.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.users.list.LoginManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ReviewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A picture left in the app's folder is a draft: the me tab's drafts list opens it in review, whose back arrow closes it and whose delete removes the file. */
  @Test public void draftOpensInReviewAndIsDeleted() throws Exception {
    // The draft holds only three bytes, and try-with-resources closes it before the home page is
    // built.
    File draft = new File(App.sdcardRootDir, "draft_1.jpg");
    try (FileOutputStream out = new FileOutputStream(draft)) {
      out.write(new byte[] {1, 2, 3});
    }
    api.post("o/user/register/mobile", "mobile", "5557601", "password", sha256Hex("pw"), "userName", "kim");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557601", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.profile_tab_drafts) != null);
    home.findViewById(R.id.profile_tab_drafts).performClick();
    // Each poll scrolls the list to its first row past the headers. The header is taller than the
    // test screen, so without this no row would be laid out.
    AppTestSupport.waitFor(() -> {
      android.widget.ListView list = listIn(home.profileFragment.getView());
      list.setSelection(list.getHeaderViewsCount());
      return home.findViewById(R.id.thumbnail) != null;
    });
    ((android.view.View) home.findViewById(R.id.thumbnail).getParent()).performClick();
    // Under Robolectric the click only records the started intent, so the review page is built
    // from it.
    ReviewActivity closed = Robolectric.buildActivity(ReviewActivity.class, AppTestSupport.nextStarted(home, ReviewActivity.class)).setup().get();
    AppTestSupport.tap(closed.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(closed.isFinishing());
    ((android.view.View) home.findViewById(R.id.thumbnail).getParent()).performClick(); // opened again
    Intent review = AppTestSupport.nextStarted(home, ReviewActivity.class);
    ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
    assertFalse(activity.isFinishing());
    // Opens the menu whose dialog holds the delete item.
    activity.findViewById(R.id.detail2_more).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166494)));
    // the delete asks once more
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166235)));
    AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166235));
    // Polls until the file is gone from disk, rather than expecting it to vanish at once.
    AppTestSupport.waitFor(() -> !draft.exists());
  }

  /** The list under the profile's header; the header is taller than the test screen, so the test scrolls it. */
  private static android.widget.ListView listIn(android.view.View v) {
    if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        android.widget.ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
