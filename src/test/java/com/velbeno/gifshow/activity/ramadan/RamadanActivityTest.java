package com.velbeno.gifshow.activity.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.module.ColdStartConfigInitModule;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.util.AppPreferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class RamadanActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    AppPreferences.setHomeRamadan(0);
    api.stop();
  }

  /** With the campaign turned on in the server's cold-start config, the create tab's entrance opens the campaign page, which loads the user's state. */
  @Test public void homeEntranceOpensTheCampaignPage() throws Exception {
    api.post("admin/config", "homeRamadan", "1");
    int[] polls = {0}; // the start's request, now to the stand-in, each second: the app's own, sent before the switch, may land later
    AppTestSupport.waitFor(() -> {
      if (polls[0]++ % 40 == 0) new ColdStartConfigInitModule().onAppCreate(GifshowApplication.getInstance());
      return AppPreferences.getHomeRamadan() == 1;
    });
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterHome();
    AppTestSupport.waitFor(() -> home.findViewById(R.id.new_home_ramadan_entrance) != null);
    home.findViewById(R.id.new_home_ramadan_entrance).performClick();
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(RamadanActivity.class.getName(), started.getComponent().getClassName());
    RamadanActivity page = Robolectric.buildActivity(RamadanActivity.class, started).setup().get();
    RecyclerView rows = page.findViewById(R.id.recycler_view);
    // newbie check, then the state: a user the server does not count as new gets the five rows without the newbie task
    AppTestSupport.waitFor(() -> page.findViewById(R.id.ramadan_loading) == null || page.findViewById(R.id.ramadan_loading).getVisibility() != View.VISIBLE);
    assertEquals(5, rows.getAdapter().getItemCount());
    assertFalse(((RamadanAdapter) rows.getAdapter()).isPreRamadan);
  }

  /** A user who posted today claims the photo task's reward, at the value the campaign set; the Koin reach the wallet. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
  @Test public void postingTodayEarnsThePhotoTaskReward() throws Exception {
    api.post("admin/config", "campaignReward", "0.5");
    api.signIn("5552401", "noor");
    String token = GifshowApplication.entityInfo.getToken();
    api.post("o/upload/video", "token", token, "caption", "iftar lanterns");
    RamadanActivity page = Robolectric.buildActivity(RamadanActivity.class).setup().get();
    RamadanAdapter rows = (RamadanAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
    AppTestSupport.waitFor(() -> rows.response.mPhotoBean != null);
    assertEquals(1, rows.response.mPhotoBean.mDay1.mStatus); // done, its reward waiting
    assertEquals(0.5, rows.response.mPhotoBean.mDay1.mRewardCount, 1e-9);
    // the seven days' texts stand apart ("Day 1Day 2" ran together)
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(page.getWindow().getDecorView(), "Day 7"));
    java.util.List<View> days = new java.util.ArrayList<>();
    shown(page.getWindow().getDecorView(), R.id.ramadan_day_text, days);
    for (int i = 1; i < days.size(); i++) {
      View before = (View) days.get(i - 1).getParent(), day = (View) days.get(i).getParent();
      if (before.getParent() != day.getParent()) continue; // another row
      assertTrue("day texts run together", textLeft(day) - textRight(before) >= 4 * page.getResources().getDisplayMetrics().density);
    }
    page.acquireRamadan("photo");
    AppTestSupport.waitFor(() -> rows.response.mPhotoBean.mStatus == 2);
    assertTrue(AppTestSupport.hasText(page.getWindow().getDecorView(), "+" + new java.text.DecimalFormat("#.##").format(0.5) + " Koin"));
    assertEquals(2, rows.response.mPhotoBean.mDay1.mStatus);
    assertTrue(api.post("o/p/user/myKwaiPoint", "token", token).contains("\"totalKoin\":500"));
  }

  /** With the campaign off, a new user's task row offers to log in, and the nearby row asks for the location. */
  @Test public void statusWordsStartLoginAndTheLocationPrompt() throws Exception {
    api.signIn("5552402", "zaid"); // has posted nothing: the newbie task shows
    RamadanActivity page = Robolectric.buildActivity(RamadanActivity.class).setup().get();
    RecyclerView rows = page.findViewById(R.id.recycler_view);
    AppTestSupport.waitFor(() -> page.findViewById(R.id.ramadan_loading) == null || page.findViewById(R.id.ramadan_loading).getVisibility() != View.VISIBLE);
    AppTestSupport.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ramadan_status_text));
    assertNotNull(AppTestSupport.nextStarted(page, LoginActivity.class));
    rows.scrollToPosition(4);
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    AppTestSupport.tap(rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ramadan_status_text));
    Intent prompt = AppTestSupport.nextStartedActivity(); // the platform's permission prompt
    assertEquals("android.permission.ACCESS_FINE_LOCATION", prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
  }

  /** With the campaign on, the new user's task row, and the nearby row once the location is granted, show their status picture where the words were. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows drawn as a user sees them
  @Test public void statusPicturesShowWithTheCampaignOn() throws Exception {
    AppPreferences.setHomeRamadan(1); // as the server's cold-start config turns the campaign on
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    api.signIn("5552403", "huda"); // has posted nothing: the newbie task shows
    RamadanActivity page = Robolectric.buildActivity(RamadanActivity.class).setup().get();
    RecyclerView rows = page.findViewById(R.id.recycler_view);
    AppTestSupport.waitFor(() -> page.findViewById(R.id.ramadan_loading) == null || page.findViewById(R.id.ramadan_loading).getVisibility() != View.VISIBLE);
    for (int position : new int[] {1, 4}) {
      rows.scrollToPosition(position);
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      View status = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ramadan_status_image);
      assertTrue(AppTestSupport.onScreen(status));
      assertNotEquals("a blank gap on the white page", android.graphics.Color.WHITE, AppTestSupport.seen(status));
    }
  }

  /** Where a day's texts (its name and reward) start and end in the window. */
  private static int textLeft(View day) {
    return Math.min(at(day.findViewById(R.id.ramadan_day_text)), at(day.findViewById(R.id.ramadan_day_reward)));
  }

  private static int textRight(View day) {
    View name = day.findViewById(R.id.ramadan_day_text), reward = day.findViewById(R.id.ramadan_day_reward);
    return Math.max(at(name) + name.getWidth(), at(reward) + reward.getWidth());
  }

  private static int at(View v) {
    int[] xy = new int[2];
    v.getLocationInWindow(xy);
    return xy[0];
  }

  /** The shown views under v with the id. */
  private static void shown(View v, int id, java.util.List<View> out) {
    if (v.getId() == id && v.isShown()) out.add(v);
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shown(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }
  }
}
