package com.velbeno.gifshow.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 13.5: the place picker lists places near the user and places found by a search, and hands the chosen one back. */
@RunWith(AppTestRunner.class)
public class LocationActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    api.server.addPoi(71, "Pier Cafe", "1 Harbour Road");
    api.server.addPoi(72, "Old Lighthouse", "Cape Point");
  }

  @After public void tearDown() throws Exception {
    ReflectionHelpers.setStaticField(PluginProvider.class, "mapPlugin", null);
    api.stop();
  }

  /** The device's position, as the map plugin (a device service, not here) would know it; null for none. */
  private static void locatedAt(MapLocation location) {
    ReflectionHelpers.setStaticField(PluginProvider.class, "mapPlugin", Proxy.newProxyInstance(MapPlugin.class.getClassLoader(),
        new Class<?>[] {MapPlugin.class}, (proxy, method, args) -> method.getName().equals("getLocation") ? location : null));
  }

  @Test public void searchedPlaceIsHandedBack() throws Exception {
    locatedAt(new MapLocation(22.3, 114.2) {
      @Override public void updateAddress() {}
    });
    LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Old Lighthouse"));
    activity.findViewById(R.id.search_edit).performClick();
    ((EditText) activity.findViewById(R.id.search_edit)).setText("harbour");
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Pier Cafe")
        && !AppTestSupport.hasText(activity.getWindow().getDecorView(), "Old Lighthouse"));
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "Pier Cafe"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(71, ((LocationResponse.Location) shadowOf(activity).getResultIntent().getSerializableExtra("location")).getId());
  }

  /** Without a known position nothing is asked of the server and no place is listed; "no location" still answers OK, with no place. */
  @Test public void unknownPositionListsNothing() throws Exception {
    locatedAt(null);
    LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
    Thread.sleep(300);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertFalse(AppTestSupport.hasText(activity.getWindow().getDecorView(), "Pier Cafe"));
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.ry)));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(null, shadowOf(activity).getResultIntent());
  }
}
