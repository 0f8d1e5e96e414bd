/*
 * Checks that the application's storage root follows the external storage state. After the
 * unmounted broadcast, App.sdcardRootDir is the private gdata directory; after the mounted one, it
 * is the app folder on external storage.
 */
package com.velbeno.gifshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class MediaMountReceiverTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** When the card goes away the app's folders move to private storage, and back to the card when it is mounted again. */
  @Test public void foldersFollowTheCard() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Advancing the main looper's clock by six seconds runs start-up work posted with delays up to
    // that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    // the start registers the receiver on its background executor
    AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
        .anyMatch(r -> r.getBroadcastReceiver() instanceof MediaMountReceiver));
    // The state is set before each broadcast so that Environment reports the same state the action
    // announces.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
    // Broadcasts are delivered on the main looper, so idling runs the receiver before the
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getDir("gdata", Context.MODE_PRIVATE), App.sdcardRootDir);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(new File(Environment.getExternalStorageDirectory(), App.appFolderName), App.sdcardRootDir);
  }
}
