package com.velbeno.gifshow.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.nearby.NearbyReUserActivity;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.plugin.google.map.LocationHelper;
import com.velbeno.plugin.google.map.location.LocationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class NearbyHomeFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    AppPreferences.setHiddenNearbyTab(true); // AppPreferences keeps its preferences object across the run's apps
    // the map component's location state is static, as in a process: the next test starts as a device that never had a fix
    ReflectionHelpers.setStaticField(LocationProvider.class, "lastLocation", null);
    ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocation", null);
    ReflectionHelpers.setStaticField(LocationHelper.class, "client", null);
    api.stop();
  }

  /** The local tab asks for the location permission; once granted and a fix arrives, it shows the nearby works, each labelled with its caption. */
  @Test public void localTabLoadsAfterPermissionAndLocation() throws Exception {
    api.publishAs("5552301", "jon", "a tram nearby");
    for (int i = 3; i <= 5; i++) api.post("o/user/register/mobile", "mobile", "555230" + i, "password", "pw", "userName", "near" + i);
    String json = api.post("o/user/register/mobile", "mobile", "5552302", "password", "pw", "userName", "kim");
    GifshowApplication.entityInfo.apply().setToken(json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("kim").commitEdits();
    AppPreferences.setHiddenNearbyTab(false);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    HomeTabHostFragment host = home.homeTabHostFragment;
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof DiscoveryFragment);
    assertEquals(3, host.pagerAdapter.getCount());
    host.tabStrip.getTabsContainer().getChildAt(2).performClick();
    AppTestSupport.waitFor(() -> home.getFragmentManager().findFragmentByTag("RxPermissions") != null);
    NearbyHomeFragment nearby = (NearbyHomeFragment) host.getCurrentFragment();
    assertEquals(0, nearby.adapter.getItemCount());
    // The user allows it: the platform grants it and answers the asking fragment (its first request code).
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    home.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
    LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
    AppTestSupport.waitFor(() -> !shadowOf(locations).getLocationRequests("gps").isEmpty());
    Location fix = new Location("gps");
    fix.setLatitude(52.52);
    fix.setLongitude(13.40);
    shadowOf(locations).simulateLocation(fix);
    AppTestSupport.waitFor(() -> nearby.adapter.getItemCount() > 0);
    assertEquals("a tram nearby", nearby.adapter.getItem(0).meta.caption);
    // the card's label reads the work's caption
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(nearby.getView(), "a tram nearby"));
    // 2.4: its people header shows those near me I don't follow (the newest first, the last three on its "more" card), and "more" opens the nearby people
    AppTestSupport.waitFor(() -> nearby.getView().findViewById(2131495450) != null && AppTestSupport.hasText(nearby.getView().findViewById(2131495450), "near5"));
    nearby.getView().findViewById(2131495449).performClick();
    assertNotNull(AppTestSupport.nextStarted(home, NearbyReUserActivity.class));
  }

  /** With fewer than three people near me, each of them still shows as a card in the people header. */
  @Test public void fewPeopleNearbyShowAsCards() throws Exception {
    api.publishAs("5552311", "quill", "a boat nearby");
    String json = api.post("o/user/register/mobile", "mobile", "5552312", "password", "pw", "userName", "bo");
    GifshowApplication.entityInfo.apply().setToken(json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("bo").commitEdits();
    AppPreferences.setHiddenNearbyTab(false);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    HomeTabHostFragment host = home.homeTabHostFragment;
    AppTestSupport.waitFor(() -> host.getCurrentFragment() instanceof DiscoveryFragment);
    AppTestSupport.tap(host.tabStrip.getTabsContainer().getChildAt(2));
    AppTestSupport.waitFor(() -> home.getFragmentManager().findFragmentByTag("RxPermissions") != null);
    NearbyHomeFragment nearby = (NearbyHomeFragment) host.getCurrentFragment();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    home.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
    LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
    AppTestSupport.waitFor(() -> !shadowOf(locations).getLocationRequests("gps").isEmpty());
    Location fix = new Location("gps");
    fix.setLatitude(52.52);
    fix.setLongitude(13.40);
    shadowOf(locations).simulateLocation(fix);
    AppTestSupport.waitFor(() -> nearby.getView().findViewById(2131495450) != null && AppTestSupport.hasText(nearby.getView().findViewById(2131495450), "quill"));
  }
}
