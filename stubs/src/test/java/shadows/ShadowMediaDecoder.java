package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;

import com.velbeno.gifshow.media.util.MediaInfoReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native video decoder of libvideoprocessor (not in the tree and served by no
 * registry): a Robolectric shadow of MediaDecoder's natives. A handle reads its video through
 * android.media: size (fitted to the largest side asked for), rotation and length from the metadata,
 * and one RGBA frame each delay (the one asked for, else 40 ms) from the frame at that time. A file
 * with no video does not open.
 */
@Implements(className = "com.velbeno.gifshow.media.MediaDecoder", isInAndroidSdk = false)
public class ShadowMediaDecoder {
  private static final Map<Integer, Decoder> decoders = new HashMap<>();
  private static int next = 1;

  private static final class Decoder {
    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int width;
    int height;
    int rotation;
    long duration;
    int delay;
    long position;
  }

  @Implementation
  protected static synchronized int open(String path, int maxDimension, int delay) throws IOException {
    MediaInfoReader info = new MediaInfoReader(path).read();
    if (info.width <= 0 || info.height <= 0) {
      throw new IOException("no video in " + path);
    }
    Decoder decoder = new Decoder();
    decoder.retriever.setDataSource(path);
    float scale = maxDimension > 0 ? Math.min(1f, maxDimension / (float) Math.max(info.width, info.height)) : 1f;
    decoder.width = Math.max(2, Math.round(info.width * scale / 2) * 2);
    decoder.height = Math.max(2, Math.round(info.height * scale / 2) * 2);
    decoder.rotation = info.rotation;
    decoder.duration = info.duration;
    decoder.delay = delay > 0 ? delay : 40;
    decoders.put(next, decoder);
    return next++;
  }

  @Implementation
  protected static synchronized int getWidth(int handle) {
    return decoders.get(handle).width;
  }

  @Implementation
  protected static synchronized int getHeight(int handle) {
    return decoders.get(handle).height;
  }

  @Implementation
  protected static synchronized int getPixelFormat(int handle) {
    return PixelFormat.RGBA_8888;
  }

  @Implementation
  protected static synchronized int getRotation(int handle) {
    return decoders.get(handle).rotation;
  }

  @Implementation
  protected static synchronized long getDuration(int handle) {
    return decoders.get(handle).duration;
  }

  @Implementation
  protected static synchronized long getVideoDuration(int handle) {
    return decoders.get(handle).duration;
  }

  @Implementation
  protected static synchronized int getDelay(int handle) {
    return decoders.get(handle).delay;
  }

  @Implementation
  protected static synchronized long getPosition(int handle) {
    return decoders.get(handle).position;
  }

  @Implementation
  protected static synchronized void seekByTime(int handle, long position) {
    decoders.get(handle).position = position;
  }

  @Implementation
  protected static synchronized boolean nextBitmap(int handle, Bitmap bitmap) {
    Bitmap frame = nextFrame(decoders.get(handle));
    if (frame == null) {
      return false;
    }
    new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
    return true;
  }

  @Implementation
  protected static synchronized boolean nextFrame(int handle, byte[] data, int length, int format, int width, int height) {
    Bitmap frame = nextFrame(decoders.get(handle));
    if (frame == null || width * height * 4 > length) {
      return false;
    }
    Bitmap.createScaledBitmap(frame, width, height, true).copyPixelsToBuffer(ByteBuffer.wrap(data, 0, length));
    return true;
  }

  @Implementation
  protected static synchronized void close(int handle) throws IOException {
    decoders.remove(handle).retriever.release();
  }

  /** The frame at the decoder's position, which then moves on by one delay; null past the end. */
  private static Bitmap nextFrame(Decoder decoder) {
    if (decoder.position >= decoder.duration) {
      return null;
    }
    Bitmap frame = decoder.retriever.getFrameAtTime(decoder.position * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
    decoder.position += decoder.delay;
    return frame;
  }
}
