/*
 * Runs as a dialog task that turns the image at source.name into a cropped JPEG and then opens the
 * share screen with it. In the background it decodes the image and turns it upright by its EXIF
 * orientation. It then crops out the part the photo view currently shows and scales that part to
 * the configured size limits. Next it writes the JPEG to a temp file and carries the source's
 * cached camera model over to it. On the main thread the result file starts ShareActivity. The
 * decode, crop and write steps each report failure by returning null, and a null result makes
 * onPostExecute skip the share launch.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.GuideLinePhotoView;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ClipResultHandler extends DialogUtil.DialogTask {
  private GifshowActivity activity;

  private GuideLinePhotoView photoView;

  private ItemSnapshot source;
  /**
   * Optional tag forwarded to the share screen; it is added to the intent only when non-empty.
   */
  String tag;

  public ClipResultHandler(GifshowActivity activity, GuideLinePhotoView photoView, ItemSnapshot source) {
    super(activity);
    this.source = source;
    this.activity = activity;
    this.photoView = photoView;
    this.cancelable = true;
  }

  /**
   * Maps the EXIF orientation tag to clockwise degrees (90, 180 or 270). A missing tag defaults to
   * 1 and gives 0. Every other orientation value, the mirrored ones included, also gives 0, and so
   * does a read failure.
   */
  private static int readExifRotation(String photoInputFileName) {
    int rotate = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(photoInputFileName);
      switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        default:
          return rotate;
      }

    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return rotate;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    File src = cropAndCompress();
    return src;

  }

  @Override
  protected final void onPostExecute(Object o) {
    File file = (File) o;
    // A null file here means the background step failed, and no navigation happens.
    super.onPostExecute(file);

    if (file != null) {
      Intent intent = new Intent(this.activity, ShareActivity.class);
      intent.putExtra("from_page", "photobeauty");
      intent.putExtra("SOURCE", "new");
      if (!TextUtils.isEmpty(tag))
      {
        intent.putExtra("tag", tag);
      }
      intent.setData(Uri.parse("ks://share/new"));
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
      // The share screen's result returns to the activity under request code 531.
      this.activity.startActivityForResult(intent, 531);
      this.activity.overridePendingTransition(2130837536, 2130837529);
    }
  }

  /**
   * Returns the written temp file, or null if decoding, cropping or writing fails. The source and
   * intermediate bitmaps are released before it returns.
   */
  private File cropAndCompress() {
    File desc = FileUtils.newTempFile(GifshowApplication.TMP_DIR);
    String model = null;
    // The name is parsed as a URI only to look up the camera model; the decode and EXIF reads
    // below use source.name directly as a file path.
    Uri uri = Uri.parse(source.name);
    if (uri != null) {
      String path = null;
      // For a content URI the real file path comes from the media store's _data column of the
      // first row. For any other URI it comes from the URI path.
      if ("content".equals(uri.getScheme())) {
        Cursor cursor = MediaStore.Images.Media.query(activity.getContentResolver(), uri, new String[]{
                "_data"
        });
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            path = cursor.getString(0);
          }
          cursor.close();
        }

      } else {
        path = uri.getPath();
      }
      if (path != null) {
        model = MediaCacheHelper.getExifModel(path);
      }
    }

    Bitmap src = null;

    try {
      int rotation = readExifRotation(source.name);
      // decodeFile returns null for an unreadable image, which the check below turns into a null
      // result. Throwable is caught so that an OutOfMemoryError on a large image is logged instead
      // of crashing.
      src = BitmapFactory.decodeFile(source.name);

      if (rotation != 0) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotation);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // Only the old bitmap is recycled, and only if createBitmap actually produced a new one,
        // so the result itself is never recycled.
        if (bmp != src) {
          src.recycle();
        }
        src = bmp;
      }
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ErrorLogger.logException("DecodeImageFail", e, "what", source.name, "where", "ClipResultHandler");
    }

    if (src == null) {
      return null;
    }

    Bitmap clipped;
    try {
      RectF displayRect = photoView.getDisplayRect();
      // ratio is bitmap pixels per on-screen pixel, measured by height. Negative display-rect
      // offsets mean the image is panned past the view edge, so they become the crop origin.
      // Example: a bitmap 4000 high shown 2000 high gives ratio 2. With left = -300 the crop
      // starts at x = 600, and a 1080-wide view gives a 2160-wide crop, capped at the bitmap
      // width.
      float ratio = 1.0f * src.getHeight() / displayRect.height();
      float clipLeft = Math.max(0.0f, -displayRect.left * ratio);
      float top = Math.max(0.0f, -displayRect.top * ratio);
      float width = Math.min(photoView.getWidth() * ratio, src.getWidth());
      float height = Math.min(photoView.getHeight() * ratio, src.getHeight());

      Matrix matrix = new Matrix();
      // Crops wider than the max image size are scaled down to exactly that width. Example: max
      // 1024 and width 2160 give s ≈ 0.474. A bitmap smaller than it appears on screen (ratio < 1)
      // is scaled up by 1/ratio instead. For example, ratio 0.5 doubles it.
      if (width > (float) AppPreferences.getImageMaxSize()) {
        float s = (float) AppPreferences.getImageMaxSize() / width;
        matrix.preScale(s, s);
      } else if (ratio < 1.0f) {
        matrix.preScale(1.0f / ratio, 1.0f / ratio);
      }

      clipped = Bitmap.createBitmap(src, (int) clipLeft, (int) top, (int) width, (int) height, matrix, true);

      if (src != clipped) {
        src.recycle();
      }
    } catch (Throwable ee) {
      ThrowableExtension.printStackTrace(ee);
      ErrorLogger.logException("CropImageFail", ee, "what", source.name, "where", "ClipResultHandler", "size", src.getByteCount());
      clipped = null;
    }

    if (clipped == null)
      return null;

    try {
      if (!desc.exists()) {
        desc.createNewFile();
      }
      FileOutputStream out = new FileOutputStream(desc);
      try {
        // A false return from compress is turned into an exception, so it takes the same failure
        // path as an I/O error. The finally block closes the stream either way.
        if (!clipped.compress(Bitmap.CompressFormat.JPEG, AppPreferences.getImageQuality(), out)) {
          throw new IOException("Bitmap compression failed");
        }
      } finally {
        out.close();
      }

      // The JPEG is written at the configured quality first and then reduced until it fits the
      // configured file-size limit.
      BitmapUtil.compressToFileSize(desc, AppPreferences.getImageFileMaxSize());
      // The camera model read from the source is stored against the new file's path, so the output
      // keeps it.
      if (!TextUtils.isEmpty(model)) {
        MediaCacheHelper.saveExifModel(desc.getPath(), model);
      }
      String cachedModel = MediaCacheHelper.getExifModel(desc.getPath());
      if (!TextUtils.isEmpty(cachedModel)) {
        MediaCacheHelper.saveExifModel(desc.getPath(), cachedModel);
      }

      FileUtil.addPhotoContext(desc, new File(source.name), null, -1);
    } catch (Throwable ee) {
      // Unlike decode and crop failures, a write failure also shows an alert toast to the user.
      ToastUtil.alert(2131165554, new Object[0]);
      ThrowableExtension.printStackTrace(ee);
      ErrorLogger.logException("ReduceImageFail", ee, "what", source.name, "where", "ClipResultHandler", "size", src.getByteCount());
      desc = null;
    } finally {
      // The isRecycled checks are needed because src may already have been recycled after the
      // crop. Calling recycle twice is avoided this way.
      if (!clipped.isRecycled()) {
        clipped.recycle();
      }
      if (!src.isRecycled()) {
        src.recycle();
      }
    }

    return desc;
  }
}
