package com.velbeno.gifshow.activity.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.velbeno.gifshow.util.AppPreferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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

  /** Job 17.2: a user who posted today claims the photo task's reward, at the value the campaign set; the Koin reach the wallet. */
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
    page.acquireRamadan("photo");
    AppTestSupport.waitFor(() -> rows.response.mPhotoBean.mStatus == 2);
    assertTrue(AppTestSupport.hasText(page.getWindow().getDecorView(), "+" + new java.text.DecimalFormat("#.##").format(0.5) + " Koin"));
    assertEquals(2, rows.response.mPhotoBean.mDay1.mStatus);
    assertTrue(api.post("o/p/user/myKwaiPoint", "token", token).contains("\"totalKoin\":500"));
  }
}
