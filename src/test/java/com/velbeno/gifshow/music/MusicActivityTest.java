package com.velbeno.gifshow.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class MusicActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The device's media store: two songs on the card (one too short to offer) and a ringtone in the phone. */
  public static class DeviceAudio extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
        cursor.addRow(row(projection, 1, "Night Drive", "<unknown>", "/sdcard/Music/night.mp3", 185000));
        cursor.addRow(row(projection, 2, "Beep", "Ana", "/sdcard/Music/beep.mp3", 2000));
      } else if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
        cursor.addRow(row(projection, 3, "Chime", "Phone", "/system/media/chime.ogg", 4000));
      }
      return cursor;
    }
    private static Object[] row(String[] projection, long id, String title, String artist, String path, long duration) {
      Object[] row = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        switch (projection[i]) {
          case "_id": row[i] = id; break;
          case "title": row[i] = title; break;
          case "artist": row[i] = artist; break;
          case "album_id": row[i] = -1L; break;
          case "_data": row[i] = path; break;
          case "duration": row[i] = duration; break;
          default: row[i] = null;
        }
      }
      return row;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** The library opened as the editor's music tab opens it lists the device's songs; a picked song is the result. */
  @Test public void songPickedInTheLibraryIsHandedBack() throws Exception {
    Robolectric.buildContentProvider(DeviceAudio.class).create("media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
        MusicActivity.buildIntent(host, new File(host.getFilesDir(), "music_background.png").getPath(), 16000)).setup().get();
    View root = activity.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(root, "Night Drive"));
    // Clips under three seconds are not offered; an unknown artist shows as none.
    assertTrue(AppTestSupport.hasText(root, "Chime"));
    assertTrue(!AppTestSupport.hasText(root, "Beep") && !AppTestSupport.hasText(root, "<unknown>"));
    assertTrue(AppTestSupport.clickText(root, "Night Drive"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("/sdcard/Music/night.mp3", result.getData().getPath());
    Music music = result.getParcelableExtra("music");
    assertEquals(MusicType.LOCAL, music.type);
    assertEquals(185000, music.duration);
  }
}
