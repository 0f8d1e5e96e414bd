package com.velbeno.httpdns;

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
   * HTTP DNS timeout when no HTTP DNS provider is asked.
   */
  @Test public void resolvesTheApiHostWithoutWaitingOutTheTimeout() throws Exception {
    HttpDnsManager dns = GifshowApplication.getHttpDnsManager();
    long start = System.currentTimeMillis();
    List<String> ips = new ArrayList<>();
    for (HostEntry entry : dns.resolve("localhost")) ips.add(entry.ip);
    assertTrue(ips.toString(), ips.contains("127.0.0.1"));
    assertTrue(System.currentTimeMillis() - start < 2500);
    assertTrue(dns.hosts.contains("localhost"));
  }
}
