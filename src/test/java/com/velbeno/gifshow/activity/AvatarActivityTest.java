/*
 * Tests the avatar page reached from the signed-in user's own profile, with AppTestSupport running
 * a test server for each test. myAvatarPage registers and signs in a new account, opens the home
 * screen's profile, taps the avatar and builds AvatarActivity from the intent that tap started.
 * The change test walks the album pick and crop, feeding each started intent's result back through
 * the page's onActivityResult. It then reads the uploaded picture back from the URL the server
 * reports. nextForResult, head and imageIn are the lookups these steps share.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

@RunWith(AppTestRunner.class)
public class AvatarActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** On my profile the avatar opens the large avatar page as mine; a tap on it closes the page. */
  @Test public void myAvatarOpensLargeAndATapCloses() throws Exception {
    AvatarActivity avatar = myAvatarPage("5557801");
    View large = imageIn(avatar.getWindow().getDecorView());
    assertTrue(large.isShown());
    large.performClick();
    assertTrue(avatar.isFinishing());
  }

  /** Change -> album -> the picked picture is cropped square, uploaded as my avatar and shown on the page. */
  @Test public void changeCropsAndUploadsThePickedPicture() throws Exception {
    AvatarActivity avatar = myAvatarPage("5557802");
    // Granted before the change flow starts, so the album choice is not held up by a permission
    // request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    assertTrue(AppTestSupport.clickText(avatar.getWindow().getDecorView(), "Change avatar"));
    AppTestSupport.waitFor(() -> AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from the album"));
    ShadowActivity.IntentForResult pick = nextForResult(avatar);
    assertEquals(MediaSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
    // A 300 by 200 picture, wider than it is tall, so the 640 by 640 upload checked below shows
    // the crop made it square.
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Hands the file back to the page as an OK result from the media selector, carrying the file's
    // Uri as its data.
    shadowOf(avatar).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    ShadowActivity.IntentForResult crop = nextForResult(avatar);
    // The crop screen is run from the page's own crop intent, and its recorded result code and
    // intent are passed back to the page unchanged.
    ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
    shadowOf(avatar).callOnActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    String me = com.velbeno.gifshow.GifshowApplication.entityInfo.getId();
    // Polls the server until the user's headurl field is an http URL, which shows the upload has
    // finished.
    AppTestSupport.waitFor(() -> head(me).startsWith("http"));
    Bitmap uploaded = BitmapFactory.decodeStream(new URL(head(me)).openStream());
    assertEquals(640, uploaded.getWidth());
    assertEquals(640, uploaded.getHeight());
    // The page's image must now load a URL containing avatar.jpg, so the new avatar appears
    // without reopening the page.
    AppTestSupport.waitFor(() -> ((KwaiImageView) imageIn(avatar.getWindow().getDecorView())).getController().toString().contains("avatar.jpg"));
  }

  /**
   * Each caller passes a different mobile number so the registrations do not collide. The page is
   * built from the exact intent the avatar tap started, after checking that the intent marks it as
   * the user's own through isMe.
   */
  private AvatarActivity myAvatarPage(String mobile) throws Exception {
    api.post("o/user/register/mobile", "mobile", mobile, "password", sha256Hex("pw"), "userName", "noa");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", mobile, "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.profile_self_avatar) != null && home.findViewById(R.id.profile_self_avatar).isShown());
    home.findViewById(R.id.profile_self_avatar).performClick();
    Intent next = AppTestSupport.nextStarted(home, AvatarActivity.class);
    assertTrue(next.getBooleanExtra("isMe", false));
    return Robolectric.buildActivity(AvatarActivity.class, next).setup().get();
  }

  /** The next start for a result, recorded by the activity's shadow or, as the app swaps the Instrumentation, by the test's. */
  private static ShadowActivity.IntentForResult nextForResult(Activity from) throws Exception {
    java.lang.reflect.Method next = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
    next.setAccessible(true);
    ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
    // Falls back to the Instrumentation's shadow, whose method is reached by reflection and made
    // accessible above.
    return started != null ? started : (ShadowActivity.IntentForResult) next.invoke(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()));
  }

  private String head(String uid) {
    try {
      // An IOException becomes an AssertionError, so a failed request fails the test.
      return AppTestSupport.field(api.post("o/user/getInfo", "userIds", uid), "headurl");
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Depth-first search that returns the first KwaiImageView in child order, or null if the tree
   * has none; the tests treat that first one as the page's large avatar.
   */
  private static View imageIn(View v) {
    if (v instanceof KwaiImageView) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = imageIn(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
