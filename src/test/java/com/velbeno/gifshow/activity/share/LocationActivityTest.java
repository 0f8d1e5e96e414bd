/*
 * Robolectric tests of the place picker against the fake server in AppTestSupport, seeded with two
 * points of interest, ids 71 and 72. The map plugin and the map component's last location are held
 * in static fields, so setUp and tearDown reset them by reflection. Each test then either lets the
 * real plugin get a fix from the shadow LocationManager or installs a proxy plugin whose
 * getLocation returns a fixed value. The list is read by searching the window's views for place
 * names and clicking them.
 */
package com.velbeno.gifshow.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;
import com.velbeno.plugin.google.map.LocationHelper;
import com.velbeno.plugin.google.map.location.LocationProvider;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The place picker lists places near the user and places found by a search, and hands the chosen one back. */
@RunWith(AppTestRunner.class)
public class LocationActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // Id 71 is the one checked later as the place handed back.
    api.server.addPoi(71, "Pier Cafe", "1 Harbour Road");
    api.server.addPoi(72, "Old Lighthouse", "Cape Point");
    forgetLocation();
  }

  @After public void tearDown() throws Exception {
    // Drops any proxy plugin installed by locatedAt so the next test does not see it.
    ReflectionHelpers.setStaticField(PluginProvider.class, "mapPlugin", null);
    forgetLocation();
    api.stop();
  }

  /** The map component's location state is static, as in a process: each test starts as a device that never had a fix. */
  private static void forgetLocation() {
    // All three fields are cleared: a cached location or client left in any of them would let a
    // test see an earlier test's fix.
    ReflectionHelpers.setStaticField(LocationProvider.class, "lastLocation", null);
    ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocation", null);
    ReflectionHelpers.setStaticField(LocationHelper.class, "client", null);
  }

  /** The device's position, as the map plugin (a device service, not here) would know it; null for none. */
  private static void locatedAt(MapLocation location) {
    // The proxy answers getLocation with the given value and every other method with null, so any
    // plugin method with a primitive result would throw NullPointerException through it.
    ReflectionHelpers.setStaticField(PluginProvider.class, "mapPlugin", Proxy.newProxyInstance(MapPlugin.class.getClassLoader(),
        new Class<?>[] {MapPlugin.class}, (proxy, method, args) -> method.getName().equals("getLocation") ? location : null));
  }

  /** The app's map plugin asks the device (Robolectric's location manager) for a fix; once it comes, a search lists the places found. */
  @Test public void searchAfterTheDeviceFixListsPlaces() throws Exception {
    // Permission is granted before the activity is built, so the plugin can register for gps
    // updates when the screen starts.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
    LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    // simulateLocation reaches only listeners already registered, so the fix is sent only after a
    // gps request exists.
    AppTestSupport.waitFor(() -> !shadowOf(locations).getLocationRequests("gps").isEmpty());
    Location fix = new Location("gps");
    fix.setLatitude(22.3);
    fix.setLongitude(114.2);
    shadowOf(locations).simulateLocation(fix);
    // The search starts only once the plugin reports the fix, so the server query has a position.
    AppTestSupport.waitFor(() -> PluginProvider.getMapPlugin().getLocation() != null);
    activity.findViewById(R.id.search_edit).performClick();
    ((EditText) activity.findViewById(R.id.search_edit)).setText("cape");
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Old Lighthouse"));
    // Confirms the plugin's location is the simulated fix, not a default.
    assertEquals(22.3, PluginProvider.getMapPlugin().getLocation().getLatitude(), 1e-9);
  }

  @Test public void searchedPlaceIsHandedBack() throws Exception {
    // A fixed position whose address update does nothing, so no address lookup runs in the test.
    locatedAt(new MapLocation(22.3, 114.2) {
      @Override public void updateAddress() {}
    });
    LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
    // Old Lighthouse is listed before any search, as a nearby place for the fixed position.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Old Lighthouse"));
    activity.findViewById(R.id.search_edit).performClick();
    ((EditText) activity.findViewById(R.id.search_edit)).setText("harbour");
    // The wait also needs Old Lighthouse gone, so it passes only when the search result has
    // replaced the nearby list, not been added to it.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Pier Cafe")
        && !AppTestSupport.hasText(activity.getWindow().getDecorView(), "Old Lighthouse"));
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "Pier Cafe"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The handed-back location carries the id given to Pier Cafe in setUp.
    assertEquals(71, ((LocationResponse.Location) shadowOf(activity).getResultIntent().getSerializableExtra("location")).getId());
  }

  /** Without a known position nothing is asked of the server and no place is listed; "no location" still answers OK, with no place. */
  @Test public void unknownPositionListsNothing() throws Exception {
    locatedAt(null);
    LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
    // Nothing appears in this case, so there is no condition to wait for: a fixed pause gives
    // background work time, then the main looper runs the queued callbacks before the check.
    Thread.sleep(300);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertFalse(AppTestSupport.hasText(activity.getWindow().getDecorView(), "Pier Cafe"));
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.ry)));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result is OK, but there is no result intent and so no place.
    assertEquals(null, shadowOf(activity).getResultIntent());
  }
}
