/*
 * Runs UpdateManager.startUpdate against a test server that publishes a fake APK. A live
 * MoreRecommendUserActivity hosts the run so dialogs can show, and the tests follow those dialogs
 * through ShadowDialog.getLatestDialog. The flow checked is a prompt, then a progress dialog
 * during the download, then an install prompt, with the bytes landing in App.filesDir. App.channel
 * is static and one test changes it, so setUp saves it and tearDown puts it back.
 */
package com.velbeno.gifshow.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.MoreRecommendUserActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A forced update is downloaded from the server into the app's files and offered for install. */
@RunWith(AppTestRunner.class)
public class UpdateManagerTest {
  private AppTestSupport api;
  private String channel;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    channel = App.channel;
  }

  @After public void tearDown() throws Exception {
    App.channel = channel;
    api.stop();
  }

  /**
   * A running activity serves as the window for the update dialogs; it is built from an explicit
   * intent and taken through setup().
   */
  private static MoreRecommendUserActivity host() {
    return Robolectric.buildActivity(MoreRecommendUserActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MoreRecommendUserActivity.class)).setup().get();
  }

  @Test public void forcedUpdateIsDownloadedAndOfferedForInstall() throws Exception {
    // The bytes are only compared back after the download, so any content works.
    byte[] apk = "PK new build 5.8.0".getBytes("UTF-8");
    api.server.publishApk("5.8.0", apk);
    UpdateManager.startUpdate(host(), 580000, "5.8.0", false, false, "", "",
        "http://" + api.server.hostSetting() + "/app/5.8.0.apk");
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(AppTestSupport.hasText(prompt.getWindow().getDecorView(), "A new version is ready. Update now?"));
    assertTrue(AppTestSupport.clickText(prompt.getWindow().getDecorView(), "OK"));
    // The file name is expected to be built from the version name passed in, here 5.8.0.
    File file = new File(App.filesDir, "gifshow-android-5.8.0.apk");
    // The install dialog is a new dialog, so the wait first requires it to differ from the prompt
    // and only then reads its text.
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != prompt
        && AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Install"));
    // Byte-for-byte match: the saved file holds exactly what the server served.
    assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
  }

  /** The in-app download's progress dialog stays up from its start until the install prompt takes its place. */
  @Test public void progressStaysUpWhileTheUpdateDownloads() throws Exception {
    api.server.publishApk("5.8.0", "PK new build 5.8.0".getBytes("UTF-8"));
    UpdateManager.startUpdate(host(), 580000, "5.8.0", false, false, "", "",
        "http://" + api.server.hostSetting() + "/app/5.8.0.apk");
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
    // 60_000_000_000 ns is a 60 s deadline. Each pass runs one main-looper task so download
    // callbacks reach the UI, and the loop ends once a newer dialog replaces the progress dialog.
    for (long end = System.nanoTime() + 60_000_000_000L; ShadowDialog.getLatestDialog() == progress; Thread.sleep(5)) {
      assertTrue(System.nanoTime() < end);
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
      // Between tasks the progress dialog must not be dismissed while it is still the latest
      // dialog.
      assertTrue(progress.isShowing() || ShadowDialog.getLatestDialog() != progress);
    }
  }

  /** The Play-store build never updates itself: no prompt, nothing downloaded. */
  @Test public void googlePlayBuildOffersNoUpdate() throws Exception {
    App.channel = "GOOGLE_PLAY";
    UpdateManager.startUpdate(host(), 580000, "5.8.0", true, false, "", "", "http://" + api.server.hostSetting() + "/app/5.8.0.apk");
    // The sleep gives background work time to post, then the main looper is drained, so any prompt
    // would exist before the null check.
    Thread.sleep(300);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertNull(ShadowDialog.getLatestDialog());
  }
}
