package shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Fresco 1.0.1's native JPEG transcoder (in libimagepipeline.so, built for Android only):
 * a Robolectric shadow of JpegTranscoder that scales by scaleNumerator/8, rotates and re-encodes through
 * android.graphics, and whose class start skips the native library's load.
 */
@Implements(className = "com.facebook.imagepipeline.nativecode.JpegTranscoder", isInAndroidSdk = false)
public class ShadowJpegTranscoder {
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator, int quality)
      throws IOException {
    Bitmap source = BitmapFactory.decodeStream(in);
    if (source == null) {
      throw new IOException("not a JPEG");
    }
    Matrix transform = new Matrix();
    transform.setScale(scaleNumerator / 8f, scaleNumerator / 8f);
    transform.postRotate(rotationAngle);
    Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true)
        .compress(Bitmap.CompressFormat.JPEG, quality, out);
  }
}
