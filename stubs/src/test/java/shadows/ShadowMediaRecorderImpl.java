package shadows;

import com.kwai.camerasdk.mediarecorder.CaptureOneVideoFrameListener;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.FrameBuffer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the camera SDK's native recorder (the daenerys engine, not in the tree and served by no
 * registry): a Robolectric shadow of MediaRecorderImpl's natives. A recording runs on the engine's own
 * thread and reports its progress every 40 ms by the clock, as the engine does per frame (no frame is
 * rendered); the segment's file is made at the start, as an encoder opens its output (it holds no video:
 * there is no encoder), and a stop reports the recording finished. A capture of the preview hands back one plain grey frame of the size asked.
 */
@Implements(className = "com.kwai.camerasdk.mediarecorder.MediaRecorderImpl", isInAndroidSdk = false)
public class ShadowMediaRecorderImpl {
  private static final String LISTENER = "com.kwai.camerasdk.mediarecorder.MediaRecorderImpl$InternalListener";
  private volatile boolean stopped = true;

  @Implementation
  protected int nativeStartRecording(long daenerys, String videoPath, long timestampMs, float speed, int pixelWritingSpeed,
      boolean enableAudio, @ClassName(LISTENER) Object listener) {
    if (!stopped) {
      return -1;
    }
    try {
      new File(videoPath).createNewFile();
    } catch (IOException e) {
      return -1;
    }
    stopped = false;
    new Thread(() -> {
      long start = System.nanoTime();
      while (!stopped) {
        call(listener, "onProgress", Math.max(1, timestampMs) + (System.nanoTime() - start) / 1000000, false, null);
        try {
          Thread.sleep(40);
        } catch (InterruptedException e) {
          stopped = true;
        }
      }
      call(listener, "onFinished", 0, new byte[0]);
    }, "daenerys-recorder").start();
    return 0;
  }

  @Implementation
  protected void nativeStopRecording(long daenerys, long timestampMs) {
    stopped = true;
  }

  @Implementation
  protected boolean nativeCaptureOneVideoFrame(long daenerys, CaptureOneVideoFrameListener listener, int outputWidth,
      int outputHeight, int displayLayout, int imageMode) {
    int width = outputWidth > 0 ? outputWidth : 720;
    int height = outputHeight > 0 ? outputHeight : 1280;
    byte[] grey = new byte[width * height * 4];
    Arrays.fill(grey, (byte) 0x80);
    for (int alpha = 3; alpha < grey.length; alpha += 4) {
      grey[alpha] = (byte) 0xff;
    }
    VideoFrame frame = VideoFrame.fromCpuFrame(new FrameBuffer(ByteBuffer.wrap(grey)), width, height, VideoFrame.RGBA, System.nanoTime() / 1000000);
    new Thread(() -> listener.onCaptureOneVideoFrame(frame), "daenerys-capture").start();
    return true;
  }

  private static void call(Object listener, String name, Object... args) {
    try {
      for (Method method : Class.forName(LISTENER).getDeclaredMethods()) {
        if (method.getName().equals(name)) {
          method.setAccessible(true);
          method.invoke(listener, args);
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
