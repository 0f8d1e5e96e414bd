package com.velbeno.gifshow.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.LocationAggregationActivity;
import com.velbeno.gifshow.widget.KwaiActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LocationAggregationActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  /**
   * The support object is stopped after every test, so its server's places and works do not carry
   * over to the next one.
   */
  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A place's link looks the place up by id, titles the page with it and lists only the works posted there; the back arrow closes it. */
  @Test public void placeLinkListsTheWorksPostedThere() throws Exception {
    // Place 77 is registered so the link's id resolves; the first published work carries no place,
    // so a list of exactly one item proves the filter.
    api.server.addPoi(77, "Old Pier", "1 Harbour Road");
    String token = api.publishAs("5550701", "lia", "at home");
    api.post("o/upload/video", "token", token, "caption", "sunset at the pier", "poiId", "77");
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://locationaggregation/77"));
    LocationAggregationActivity activity = Robolectric.buildActivity(LocationAggregationActivity.class, link).setup().get();
    // The adapter may still be null or empty while the fragment loads, so both are checked before
    // the list is read.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof LocationAggregationFragment && ((LocationAggregationFragment) f).adapter != null && !((LocationAggregationFragment) f).adapter.isEmpty()));
    LocationAggregationFragment list = (LocationAggregationFragment) activity.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof LocationAggregationFragment).findFirst().get();
    assertEquals("Old Pier", ((KwaiActionBar) activity.findViewById(R.id.title_root)).getTitleTextView().getText().toString());
    assertEquals(1, list.adapter.getItemCount());
    assertEquals("sunset at the pier", list.adapter.getItem(0).meta.caption);
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** A link to a place the server does not know closes the page. */
  @Test public void unknownPlaceCloses() throws Exception {
    // Id 404 was never added with addPoi, so the lookup finds nothing and the activity is expected
    // to finish itself.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://locationaggregation/404"));
    LocationAggregationActivity activity = Robolectric.buildActivity(LocationAggregationActivity.class, link).setup().get();
    AppTestSupport.waitFor(activity::isFinishing);
  }
}
