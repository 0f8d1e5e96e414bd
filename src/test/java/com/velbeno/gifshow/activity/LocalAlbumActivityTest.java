/*
 * Tests the local album screen against pictures written into the app's folder, App.sdcardRootDir.
 * Storage write permission is granted in setUp before any activity is built. picture writes an 8
 * by 8 PNG there, and indexOf finds its grid position by path, so other files in the folder do not
 * shift the checks. A single test walks from opening review through edit mode to deleting the file
 * and leaving the screen.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.GridView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.util.ShareJsonHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LocalAlbumActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private static File picture(String name) throws Exception {
    // Overwrites any file of the same name; only a valid PNG is needed, not any particular
    // content.
    File file = new File(App.sdcardRootDir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** The local album lists the pictures in the app's folder; a tap opens them in review, and edit mode deletes the chosen one. */
  @Test public void listsLocalWorksOpensReviewAndDeletesInEditMode() throws Exception {
    File work = picture("album_work.png");
    // visible() attaches the window so the grid lays out child views, which performItemClick
    // needs; hence the wait on the child count as well as the adapter count.
    LocalAlbumActivity activity = Robolectric.buildActivity(LocalAlbumActivity.class).setup().visible().get();
    GridView grid = (GridView) activity.findViewById(R.id.grid_view);
    AppTestSupport.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
    int index = indexOf(grid, work);
    assertTrue(index >= 0);
    // Position and id are both the index. The same child is clicked again later in edit mode,
    // where the click selects the item instead of opening it.
    grid.performItemClick(grid.getChildAt(index), index, index);
    android.content.Intent review = AppTestSupport.nextStarted(activity, ReviewActivity.class);
    assertNotNull(review);
    ShareProject[] projects = (ShareProject[]) ShareJsonHelper.load(review.getStringExtra("PHOTOS"));
    // INDEX points into the PHOTOS array; if the extra were missing, -1 would throw
    // ArrayIndexOutOfBoundsException and fail the test.
    assertEquals(work.getPath(), projects[review.getIntExtra("INDEX", -1)].getPath());

    activity.findViewById(R.id.right_btn).performClick();
    // Edit mode starts with nothing chosen, so delete stays disabled until the next item click.
    AppTestSupport.waitFor(() -> !activity.findViewById(R.id.btn_delete).isEnabled());
    grid.performItemClick(grid.getChildAt(index), index, index);
    assertTrue(activity.findViewById(R.id.btn_delete).isEnabled());
    activity.findViewById(R.id.btn_delete).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166235));
    // the album scans again and the work leaves the grid
    AppTestSupport.waitFor(() -> !work.exists() && indexOf(grid, work) < 0);
    // back in edit mode leaves edit mode, not the screen
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    // then the bar's back arrow closes it
    AppTestSupport.tap(activity.findViewById(R.id.kg));
    assertTrue(activity.isFinishing());
  }

  /**
   * A linear scan by path over the adapter rather than the visible children. It returns -1 when
   * the file is absent, which the wait after deletion relies on.
   */
  private static int indexOf(GridView grid, File work) {
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      if (work.getPath().equals(((ShareProject) grid.getAdapter().getItem(i)).getPath())) return i;
    }
    return -1;
  }
}
