package com.velbeno.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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

  /** A host only the HTTP DNS service knows resolves through it (the service's host set to the stand-in). */
  @Test public void hostTheSystemCannotResolveIsAnsweredByHttpDns() throws Exception {
    api.post("admin/host", "host", "video.cdn.invalid", "ip", "127.0.0.1");
    List<HostEntry> entries = GifshowApplication.getHttpDnsManager().resolve("video.cdn.invalid");
    assertEquals(1, entries.size());
    assertEquals("127.0.0.1", entries.get(0).ip);
    assertEquals(ResolverType.HTTP.mValue, entries.get(0).type);
  }
}
