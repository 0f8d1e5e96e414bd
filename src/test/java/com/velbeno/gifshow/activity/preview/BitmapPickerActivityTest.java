/*
 * These tests write a three-frame 16x16 FrameBuffer to the cache directory and open
 * BitmapPickerActivity on it, passing the buffer's path and an int array of frame indices as the
 * filter. Frames are tapped through the grid's item-click path, and the result is read from the
 * activity's shadow. One test starts with an empty filter and gets {1} back after tapping frame 1;
 * the other starts with {2}, taps frame 2 and ends with RESULT_CANCELED.
 */
package com.velbeno.gifshow.activity.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.media.FrameBuffer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BitmapPickerActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The varargs filter is the starting list of left-out frames: pick() passes an empty array,
   * while pick(2) passes {2}.
   */
  private static BitmapPickerActivity pick(int... filter) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frames.buf");
    FrameBuffer frames = FrameBuffer.create(file, 16, 16, 3);
    // The blank bitmaps match the 16x16 size the buffer was created with.
    for (int i = 0; i < 3; i++) frames.appendFrame(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
    // The buffer is closed before the picker is built; the picker opens the same file through the
    // path in the "buffer_file" extra.
    frames.close();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapPickerActivity.class)
        .putExtra("buffer_file", file.getPath()).putExtra("filter", filter);
    // visible() attaches the window so the grid lays out its children, which tapFrame and the
    // alpha check then fetch with getChildAt.
    return Robolectric.buildActivity(BitmapPickerActivity.class, intent).setup().visible().get();
  }

  private static void tapFrame(BitmapPickerActivity activity, int index) {
    GridView grid = (GridView) activity.findViewById(R.id.media_selector_grid);
    // Position and id are both given as the index.
    grid.performItemClick(grid.getChildAt(index), index, index);
  }

  @Test public void framesTappedAwayComeBackAsTheFilter() throws Exception {
    BitmapPickerActivity activity = pick();
    tapFrame(activity, 1);
    activity.findViewById(R.id.kh).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // Starting from an empty filter, tapping frame 1 leaves exactly that frame out, so the filter
    // handed back is {1}.
    assertArrayEquals(new int[] {1}, shadowOf(activity).getResultIntent().getIntArrayExtra("filter"));
  }

  /** At least one frame stays left out, and handing back the filter it came with gives no result. */
  @Test public void oneFrameStaysOutAndAnUnchangedFilterGivesNoResult() throws Exception {
    BitmapPickerActivity activity = pick(2);
    tapFrame(activity, 2);
    // A delta of 0 demands exactly 0.3 on frame 2's view after it has been tapped.
    assertEquals(0.3f, ((GridView) activity.findViewById(R.id.media_selector_grid)).getChildAt(2).findViewById(R.id.qs).getAlpha(), 0f);
    activity.findViewById(R.id.kh).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }
}
