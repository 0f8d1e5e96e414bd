package com.velbeno.gifshow.util;

import android.net.Uri;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velbeno.gifshow.GifshowApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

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

  /** The download url's host, or "" when it has none. */
  public static String getHost(String url) {
    String host = url == null ? null : Uri.parse(url).getHost();
    return host == null ? "" : host;
  }

  /** The address the download url's host resolves to, or "" when it does not resolve. */
  public static String getIp(String url) {
    String host = getHost(url);
    try {
      return host.isEmpty() ? "" : InetAddress.getByName(host).getHostAddress();
    } catch (UnknownHostException e) {
      return "";
    }
  }
}
