package shadows;

import android.media.MediaMetadataRetriever;

import com.velbeno.gifshow.media.util.MediaInfoReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native media library (libvideoprocessor, not in the tree and served by no
 * registry): a Robolectric shadow of MediaUtility's natives that the jobs call. A clip's video and sound
 * lengths are read through android.media; an audio clip is the source file copied whole (no codec cuts
 * it). The other natives answer 0, false or null.
 */
@Implements(className = "com.velbeno.gifshow.media.util.MediaUtility", isInAndroidSdk = false)
public class ShadowMediaUtility {
  @Implementation
  protected static int nativeGetVideoDuration(String path) {
    MediaInfoReader info = new MediaInfoReader(path).read();
    return info.width > 0 ? (int) info.duration : 0;
  }

  @Implementation
  protected static int nativeGetAudioDuration(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))
          ? (int) new MediaInfoReader(path).read().duration : 0;
    } catch (RuntimeException e) {
      return 0;
    } finally {
      try {
        retriever.release();
      } catch (IOException e) {
        // nothing more to free
      }
    }
  }

  @Implementation
  protected static int clipAudio(String source, String target, long start, long end) {
    try {
      Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
      return 0;
    } catch (IOException e) {
      return -1;
    }
  }
}
