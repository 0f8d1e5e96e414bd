package com.velbeno.gifshow.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.advertisement.AdCache;
import com.velbeno.gifshow.advertisement.AdWebViewActivity;
import com.velbeno.gifshow.homepage.wiget.BannerViewPager;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(AppTestRunner.class)
public class HotFeedBannerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private static BannerViewPager banner(View v) {
    if (v instanceof BannerViewPager) return (BannerViewPager) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        BannerViewPager found = banner(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * The home screen fetches the booked ads, their images are fetched ahead, and the hot feed shows the
   * discovery ad as its banner; a tap on it opens the ad's landing page.
   */
  @Test public void bookedAdIsFetchedAndShownAsTheHotFeedBanner() throws Exception {
    api.publishAs("5550002", "ben_of_the_hot_feed", "morning fog");
    String url = api.server.putFile("ads/spring-" + System.nanoTime() + ".jpg", new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
    api.server.bookAd(Map.of("id", 77, "type", "DISCOVERY", "width", 600, "height", 200, "displayTimes", 5,
        "startTime", 0, "endTime", Long.MAX_VALUE, "image", Map.of("format", "jpg", "urls", List.of(url)),
        "actions", List.of(Map.of("type", "WEB", "url", "http://127.0.0.1/spring-sale"))));
    api.bindDownloadService();
    // The device is on Wi-Fi (the start pauses every download on mobile data).
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    // The ad is ready once its image is fetched: asked for as a banner would, then handed back.
    AdCache ads = GifshowApplication.getAdManager();
    // The downloader hands its events to the main thread in batches delayed by 10 ms, so the paused clock is let run.
    AppTestSupport.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      List<Advertisement> ready = ads.getAvailableAds(AdType.DISCOVERY);
      ready.forEach(ads::removeShownRecord);
      return !ready.isEmpty();
    });
    // Opened again, the home screen's hot feed has the ad from its start.
    home.finish();
    NewHomeActivity again = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    again.enterFeed();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(again.getWindow().getDecorView(), "ben_of_the_hot_feed"));
    BannerViewPager pager = banner(again.getWindow().getDecorView());
    assertNotNull(pager);
    assertEquals(1, pager.pageViews.size());
    pager.pageViews.get(0).findViewById(R.id.banner_image).performClick();
    assertEquals("http://127.0.0.1/spring-sale",
        AppTestSupport.nextStarted(again, AdWebViewActivity.class).getStringExtra("web_url"));
  }

  /** An ad shown once (snapshow) leaves the looping banner after its tap; the loop's edge page then shows a remaining ad. */
  @Test public void tappedSnapshowAdLeavesTheLoop() throws Exception {
    api.publishAs("5550003", "cy_of_the_hot_feed", "evening rain");
    for (int id = 81; id <= 83; id++) {
      String url = api.server.putFile("ads/loop-" + id + "-" + System.nanoTime() + ".jpg", new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
      api.server.bookAd(Map.of("id", id, "type", "DISCOVERY", "width", 600, "height", 200, "displayTimes", 5, "snapshow", true,
          "startTime", 0, "endTime", Long.MAX_VALUE, "image", Map.of("format", "jpg", "urls", List.of(url)),
          "actions", List.of(Map.of("type", "WEB", "url", "http://127.0.0.1/sale-" + id))));
    }
    api.bindDownloadService();
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    NewHomeActivity first = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    AdCache ads = GifshowApplication.getAdManager();
    AppTestSupport.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      List<Advertisement> ready = ads.getAvailableAds(AdType.DISCOVERY);
      ready.forEach(ads::removeShownRecord);
      return ready.size() == 3;
    });
    first.finish();
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(home.getWindow().getDecorView(), "cy_of_the_hot_feed"));
    BannerViewPager pager = banner(home.getWindow().getDecorView());
    assertEquals(5, pager.pageViews.size());
    AppTestSupport.tap(pager.pageViews.get(pager.getCurrentItem()).findViewById(R.id.banner_image));
    String removed = AppTestSupport.nextStarted(home, AdWebViewActivity.class).getStringExtra("web_url");
    assertEquals(4, pager.pageViews.size());
    // The loop reaches its trailing edge page, the copy of its first ad.
    pager.setCurrentItem(3, false);
    shadowOf(Looper.getMainLooper()).idle();
    AppTestSupport.tap(pager.pageViews.get(3).findViewById(R.id.banner_image));
    assertNotEquals(removed, AppTestSupport.nextStarted(home, AdWebViewActivity.class).getStringExtra("web_url"));
  }
}
