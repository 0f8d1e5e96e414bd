package com.velbeno.download;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.download.KwaiDownloadListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    // The downloader's own process, which Robolectric cannot start: its service's binder is handed over as the system would.
    Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), service), Robolectric.setupService(service).onBind(new Intent()));
    int id = DownloadManager.getInstance().start(new DownloadTask.DownloadRequest(url).setDestinationDir(file.getParent())
        .setDestinationFileName(file.getName()), new KwaiDownloadListener());
    AppTestSupport.waitFor(() -> !DownloadManager.getInstance().isRunning(id) && file.length() == content.length);
    assertArrayEquals(content, Files.readAllBytes(file.toPath()));
  }
}
