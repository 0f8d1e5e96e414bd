package com.velbeno.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.UriRouterActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class HttpDnsManagerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The stand-in's host name resolves to its address (pinged, so reachable) without waiting out the
   * resolve timeout (3 s) while the HTTP DNS service, asked beside the system resolver, knows no record of it.
   */
  @Test public void resolvesTheApiHostWithoutWaitingOutTheTimeout() throws Exception {
    HttpDnsManager dns = GifshowApplication.getHttpDnsManager();
    long start = System.currentTimeMillis();
    List<String> ips = new ArrayList<>();
    for (HostEntry entry : dns.resolve("localhost")) ips.add(entry.ip);
    assertTrue(ips.toString(), ips.contains("127.0.0.1"));
    assertTrue(System.currentTimeMillis() - start < 3000);
    assertTrue(dns.hosts.contains("localhost"));
  }

  /**
   * A work whose video host only the HTTP DNS service knows plays from its host while the service has no record of it
   * (no address without a host), and from the address the service answers once it has one.
   */
  @Test public void videoHostOnlyHttpDnsKnowsPlaysFromItsAnswer() throws Exception {
    String url = api.server.putFile("clips/tide.mp4", new byte[] {0, 0, 0, 24}).replace("127.0.0.1", "video.cdn.invalid");
    String token = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5552701", "password", "pw", "userName", "ula"), "token");
    String photoId = AppTestSupport.field(api.post("o/upload/video", "token", token, "caption", "tide", "fileUrl", url), "photoId");
    assertEquals(url, playUrl(photoId));
    api.post("admin/host", "host", "video.cdn.invalid", "ip", "127.0.0.1");
    assertEquals(url.replace("video.cdn.invalid", "127.0.0.1"), playUrl(photoId));
  }

  private static String playUrl(String photoId) throws Exception {
    Robolectric.buildActivity(UriRouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://work/" + photoId))).setup();
    PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.waitFor(() -> detail.photoParams.photo != null && detail.getPlayerController().url != null);
    return detail.getPlayerController().url;
  }
}
