/*
 * Exercises WebViewActivity's JavaScript bridge without a real page. Each bridge test pulls the
 * JsBridge registered on the WebView under the name Kwai from the Robolectric shadow and calls it
 * with JSON strings, as a page would. Replies are read back as the last URL the WebView loaded,
 * which is a javascript: call of the callback the page named. A separate test reaches the web
 * screen from the settings page's feedback row and reads the started intent.
 */
package com.velbeno.gifshow.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A page reaches the app through the "Kwai" bridge: it sets the title, and asks for the device info through its callback; the back arrow closes the page. */
  @Test public void pageSetsTheTitleAndGetsTheDeviceInfo() throws Exception {
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
        new WebViewActivity.IntentBuilder(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page").buildIntent()).setup().get();
    // getJavascriptInterface returns the object added under that name, so the calls below bypass
    // JavaScript entirely.
    JsBridge bridge = (JsBridge) shadowOf(activity.mWebView).getJavascriptInterface("Kwai");
    bridge.setPageTitle("{\"title\":\"My wallet\"}");
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "My wallet"));
    bridge.getDeviceInfo("{\"callback\":\"onInfo\"}");
    // String.valueOf turns a null last URL into the text null, so the wait can start before
    // anything has loaded.
    AppTestSupport.waitFor(() -> String.valueOf(shadowOf(activity.mWebView).getLastLoadedUrl()).startsWith("javascript:onInfo("));
    // The device-info reply embeds the app version, checked as a substring of the call.
    assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().contains(GifshowApplication.appVersion));
    AppTestSupport.tap(activity.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** The settings page's feedback row opens the feedback form as a web page, marked as coming from settings. */
  @Test public void feedbackRowOpensTheFeedbackPage() throws Exception {
    com.velbeno.gifshow.activity.SettingsActivity settings = Robolectric.buildActivity(com.velbeno.gifshow.activity.SettingsActivity.class).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(settings.getWindow().getDecorView(), settings.getString(2131166624)));
    AppTestSupport.clickText(settings.getWindow().getDecorView(), settings.getString(2131166624));
    // web_url carries the page address; only the end of its path and its source parameter are
    // checked.
    android.net.Uri page = android.net.Uri.parse(AppTestSupport.nextStarted(settings, WebViewActivity.class).getStringExtra("web_url"));
    assertTrue(page.getPath().endsWith("/o/feedback"));
    assertEquals("1", page.getQueryParameter("source"));
  }

  /** Calls the page cannot be answered (no callback name) or whose params don't parse are dropped. */
  @Test public void unanswerableOrUnreadableCallsAreDropped() throws Exception {
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
        new WebViewActivity.IntentBuilder(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page").buildIntent()).setup().get();
    JsBridge bridge = (JsBridge) shadowOf(activity.mWebView).getJavascriptInterface("Kwai");
    // Snapshot taken before the bad calls; an unchanged value afterwards means neither call
    // answered the page.
    String loaded = shadowOf(activity.mWebView).getLastLoadedUrl();
    // {} parses but names no callback.
    bridge.getDeviceInfo("{}");
    // not json fails to parse at all.
    bridge.setPageTitle("not json");
    AppTestSupport.waitFor(() -> true);
    assertEquals(loaded, shadowOf(activity.mWebView).getLastLoadedUrl());
  }

  /** A picked image that cannot be read answers the page's selectImage call with an error. */
  @Test public void unreadablePickedImageAnswersThePageWithAnError() throws Exception {
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
        new WebViewActivity.IntentBuilder(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page").buildIntent()).setup().get();
    JsBridge bridge = (JsBridge) shadowOf(activity.mWebView).getJavascriptInterface("Kwai");
    bridge.selectImage("{\"sourceTypes\":[\"album\"],\"callback\":\"onPicked\"}");
    AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    // receiveResult hands the activity the picker's result as if the picker had returned, pointing
    // at a file URI that doesn't exist.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
        new android.content.Intent().setData(android.net.Uri.parse("file:///nowhere/missing.jpg")));
    AppTestSupport.waitFor(() -> String.valueOf(shadowOf(activity.mWebView).getLastLoadedUrl()).startsWith("javascript:onPicked("));
    // The error reply carries result 412 inside its JSON.
    assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().contains("\"result\":412"));
  }
}
