package com.velbeno.gifshow.util;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velbeno.gifshow.GifshowApplication;

import java.io.File;

/**
 * Where downloads land: one folder under the app's sdcard root, each file named by its url key,
 * with FileDownloader's temp file beside it while it loads.
 */
public final class DownloadPathUtil {

  private DownloadPathUtil() {}

  public static void init() {
    GifshowApplication.downloadDir = new File(GifshowApplication.sdcardRootDir, ".download");
    GifshowApplication.downloadDir.mkdirs();
  }

  public static String getFinalPath(String urlKey) {
    return new File(GifshowApplication.downloadDir, urlKey).getAbsolutePath();
  }

  public static String getTempPath(String urlKey) {
    return FileDownloadUtils.getTempPath(getFinalPath(urlKey));
  }
}
