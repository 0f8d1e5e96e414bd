package com.velbeno.gifshow.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.SearchActivity;
import com.velbeno.gifshow.search.tag.SearchTagFragment;
import com.kwai.mercury.R;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(AppTestRunner.class)
public class SearchActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The app swaps the Instrumentation; starts reach the one Robolectric installed, which keeps them. */
  static Intent nextStartedActivity() throws Exception {
    Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
    next.setAccessible(true);
    return (Intent) next.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()));
  }

  /** The feed's search button opens tag search; a keyword lists the tags the server's works name. */
  @Test public void homeSearchButtonFindsTagsOnTheServer() throws Exception {
    api.publishAs("5550701", "sam", "swim #seaside");
    api.publishAs("5550702", "sue", "run #seaside and #sun");
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    AppTestSupport.waitFor(() -> home.homeTabHostFragment.getView() != null);
    home.homeTabHostFragment.getView().findViewById(com.kwai.mercury.R.id.kg).performClick();
    Intent search = nextStartedActivity();
    assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    EditText input = activity.findViewById(com.kwai.mercury.R.id.search_edit);
    input.performClick();
    input.setText("sea");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchFragment page = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    SearchTagFragment tags = (SearchTagFragment) page.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.search_tab_container);
    AppTestSupport.waitFor(() -> tags.adapter.getItemCount() > 0);
    assertEquals(1, tags.adapter.getItemCount());
    assertEquals("seaside", tags.adapter.getItem(0).tagName);
    assertEquals(2, tags.adapter.getItem(0).photoCount);
  }
}
