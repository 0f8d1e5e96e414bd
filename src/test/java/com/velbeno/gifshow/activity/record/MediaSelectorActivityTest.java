/*
 * Robolectric tests of the media picker in mode 1. A stub ContentProvider registered under the
 * "media" authority stands in for the device's media store and returns one row pointing at a
 * temporary file, so the picker's grid fills with that single photo. setUp creates the file,
 * registers the provider, mounts external storage and grants the storage permissions before any
 * activity is built. Each test then waits for the grid's adapter to fill and clicks item 0.
 */
package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class MediaSelectorActivityTest {
  private AppTestSupport api;
  /**
   * Static because the provider instance is created by Robolectric and reads the path from here in
   * query; each setUp points it at a new temporary file.
   */
  private static File photo;

  /** The device's media store: one photo on external storage. */
  public static class DeviceMedia extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The columns follow the caller's projection. The row's four values are placed by position,
      // so the picker's projection must have four columns in that order, and MatrixCursor rejects
      // a row of a different length. Other URIs get an empty cursor with the same columns.
      MatrixCursor cursor = new MatrixCursor(projection);
      if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
        cursor.addRow(new Object[] {1L, photo.getAbsolutePath(), 1500000000L, 1500000000000L});
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    photo = new File(Files.createTempDirectory("dcim").toFile(), "beach.jpg");
    Files.write(photo.toPath(), new byte[] {1, 2, 3});
    // Registering under "media", the media store's authority, sends the picker's queries for
    // MediaStore URIs to this stub.
    Robolectric.buildContentProvider(DeviceMedia.class).create("media");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE");
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Picking one photo for an avatar (mode 1, as AvatarSourceListener starts it) returns its path. */
  @Test public void pickingAPhotoReturnsItsPath() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSelectorActivity.class)
        .putExtra("MODE", 1).putExtra("TITLE", "Choose a picture");
    MediaSelectorActivity activity = Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
    GridView grid = activity.gridView;
    // The grid's adapter is set asynchronously, so the click waits until it exists and holds the
    // photo.
    AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    grid.performItemClick(null, 0, 0);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(photo.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().toString());
  }

  /** A photo deleted since the grid loaded is dropped from it on a tap, and nothing is handed back. */
  @Test public void aPhotoGoneSinceLoadingIsDroppedNotPicked() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSelectorActivity.class).putExtra("MODE", 1);
    MediaSelectorActivity activity = Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
    GridView grid = activity.gridView;
    AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    // The file is deleted only after the grid has loaded, so the row is still listed but the file
    // is gone at tap time.
    assertTrue(photo.delete());
    grid.performItemClick(null, 0, 0);
    assertEquals(0, grid.getAdapter().getCount());
    assertFalse(activity.isFinishing());
  }
}
