/*
 * Exercises FrescoImages and SaveDrawableCallback against pictures hosted by the AppTestSupport
 * server. Robolectric's native graphics mode makes bitmaps really encode, decode and scale. Each
 * test encodes an in-memory bitmap and publishes it with putFile. It then fetches the picture
 * through fetchDrawable with a SaveDrawableCallback that reports into an AtomicReference, polls
 * until that is set, and checks the memory cache and the file on disk.
 */
package com.velbeno.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoImagesTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * A picture the server offers, asked for at a size as the app's requests are, is fetched and scaled,
   * then found in the memory cache, then saved to a file, as a chat image is saved.
   */
  @Test public void fetchesLooksUpAndSavesAPicture() throws Exception {
    Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.RED);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    // The 400x200 picture is requested at 100x50, a quarter of each side, which is why the cached
    // bitmap is expected to be 100 wide.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(api.server.putFile("images/red.jpg", jpeg.toByteArray())))
        .setResizeOptions(new ResizeOptions(100, 50)).build();
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.jpg");
    // Stays null until the callback reports, so a non-null value marks that saving ended, whether
    // or not it succeeded.
    AtomicReference<Boolean> saved = new AtomicReference<>();
    FrescoImages.fetchDrawable(request, new SaveDrawableCallback(RuntimeEnvironment.getApplication(), file.getPath(), saved::set));
    AppTestSupport.waitFor(() -> saved.get() != null);
    assertTrue(saved.get());
    Bitmap cached = FrescoImages.getCachedBitmap(request);
    assertNotNull(cached);
    assertEquals(100, cached.getWidth());
    Bitmap written = BitmapFactory.decodeFile(file.getPath());
    // The drawable holds a copy one pixel larger than the picture.
    assertEquals(101, written.getWidth());
    // Samples the middle of the written image. JPEG blurs exact values, so red only has to stay
    // above 200 and green below 50.
    assertTrue(Color.red(written.getPixel(50, 25)) > 200 && Color.green(written.getPixel(50, 25)) < 50);
  }

  /** A picture the server lacks, or a file name that is neither JPEG nor PNG, is reported unsaved and no file is written. */
  @Test public void reportsUnsavedForAMissingPictureOrAnUnknownFileType() throws Exception {
    Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    String served = api.server.putFile("images/small.png", png.toByteArray());
    // Same server path with the file name swapped, so the request asks for a file the server never
    // received.
    ImageRequest missing = ImageRequest.fromUri(Uri.parse(served.replace("small", "gone")));
    File[] files = {new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"),
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.gif")};
    // Paired by index with files: the missing picture goes with a .png name, and the served PNG
    // goes with a .gif name. The second case can therefore fail on file type alone.
    ImageRequest[] requests = {missing, ImageRequest.fromUri(Uri.parse(served))};
    for (int i = 0; i < 2; i++) {
      // A new reference on every pass keeps the first result from satisfying the second wait.
      AtomicReference<Boolean> saved = new AtomicReference<>();
      FrescoImages.fetchDrawable(requests[i], new SaveDrawableCallback(RuntimeEnvironment.getApplication(), files[i].getPath(), saved::set));
      AppTestSupport.waitFor(() -> saved.get() != null);
      assertFalse(saved.get());
      assertFalse(files[i].exists());
    }
    // A failed fetch leaves nothing in the memory cache for its request.
    assertNull(FrescoImages.getCachedBitmap(missing));
  }
}
