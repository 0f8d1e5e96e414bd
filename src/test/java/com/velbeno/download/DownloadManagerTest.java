package com.velbeno.download;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.download.KwaiDownloadListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DownloadManagerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A file the server offers lands where the request says, as the music player and magic faces ask for theirs. */
  @Test public void downloadsTheFileToItsDestination() throws Exception {
    byte[] content = "a song's bytes".getBytes(StandardCharsets.UTF_8);
    String url = api.server.putFile("files/song.mp3", content);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
    api.bindDownloadService();
    int id = DownloadManager.getInstance().start(new DownloadTask.DownloadRequest(url).setDestinationDir(file.getParent())
        .setDestinationFileName(file.getName()), new KwaiDownloadListener());
    // The manager lets the task go once the downloader hands it the completion, on the main thread 10 ms delayed.
    AppTestSupport.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      return DownloadManager.getInstance().getTask(id) == null;
    });
    assertArrayEquals(content, Files.readAllBytes(file.toPath()));
  }
}
