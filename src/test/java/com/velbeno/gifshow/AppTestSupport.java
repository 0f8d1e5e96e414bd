package com.velbeno.gifshow;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velbeno.gifshow.debug.TestConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Points the app at a fresh ApiServer through its own host setting, seeds it over HTTP, and waits. */
public final class AppTestSupport {
  /** One server for the test run: the app keeps its routes in static state, as a process would. */
  private static ApiServer shared;
  public final ApiServer server;
  private org.robolectric.android.controller.ServiceController<?> downloadService;

  public AppTestSupport() throws IOException {
    if (shared == null) shared = new ApiServer();
    server = shared;
    // The app clears the debug hosts once, at its first trip to the background (10 s after home):
    // that reset is done here first, as on a device that has run before, so the hosts below stay.
    if (!TestConfig.isRestDebugServer()) TestConfig.resetDebugServer();
    TestConfig.setTestIdc(server.hostSetting());
    TestConfig.setUploadTestIdc(server.hostSetting());
    TestConfig.setHttpDnsIdc(server.hostSetting());
    TestConfig.setUseTestApi(true);
    // The device's storage has room (Robolectric's file systems report none free, and the start's disk
    // check would ask to clear the cache over every screen).
    org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
  }

  /** Posts a form to the server as another client would; returns the JSON it answers. */
  public String post(String path, String... pairs) throws IOException {
    StringBuilder form = new StringBuilder();
    for (int i = 0; i < pairs.length; i += 2) {
      if (form.length() > 0) form.append('&');
      form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
    }
    HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.hostSetting() + "/rest/" + path).openConnection();
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
      return s.useDelimiter("\\A").next();
    }
  }

  /** The value of a JSON string field (the last one of that name in the text). */
  public static String field(String json, String name) {
    return json.replaceAll(".*\"" + name + "\":\"([^\"]+)\".*", "$1");
  }

  /** Registers an account and signs in as the login screens do: its token and id kept in the current user; returns the id. */
  public String signIn(String mobile, String name) throws IOException {
    String json = post("o/user/register/mobile", "mobile", mobile, "password", "pw", "userName", name);
    GifshowApplication.entityInfo.apply().setToken(field(json, "token")).saveUserId(field(json, "user_id")).saveName(name).commitEdits();
    return field(json, "user_id");
  }

  /** The user id of the account holding the token. */
  public String uidOf(String token) throws IOException {
    return field(post("o/user/profile", "token", token), "user_id");
  }

  /** Token of a new account that posted one work with the caption. */
  public String publishAs(String mobile, String name, String caption) throws IOException {
    String json = post("o/user/register/mobile", "mobile", mobile, "password", "pw", "userName", name);
    String token = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    post("o/upload/video", "token", token, "caption", caption);
    return token;
  }

  /** Runs the main looper until the condition holds, letting the app's background threads answer (a minute at most: CI machines may be slow). */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; Thread.sleep(25)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
    }
    throw new AssertionError("timed out");
  }

  /** Waits for the first answer of a request (the app delivers answers on the main thread, which this runs). */
  public static void await(io.reactivex.Observable<?> request) throws InterruptedException {
    java.util.List<Object> answer = new java.util.concurrent.CopyOnWriteArrayList<>();
    request.take(1).subscribe(answer::add, answer::add);
    waitFor(() -> !answer.isEmpty());
    if (answer.get(0) instanceof Throwable) throw new AssertionError((Throwable) answer.get(0));
  }

  /**
   * Hands the downloader's service, which runs in its own process on a device and which Robolectric cannot
   * start, to the app as the system would bind it. Made in this one process, the service takes the
   * downloader's message flow for itself; the app's process keeps its own on a device, so it is given back.
   */
  public void bindDownloadService() {
    Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
    downloadService = org.robolectric.Robolectric.buildService(service).create();
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), service), downloadService.get().onBind(new Intent()));
    MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
  }

  /** A test that signed in signs out, and the server forgets the test's state, so the next test starts as a new install. */
  public void stop() throws InterruptedException {
    // Lets the answers to requests still under way land first: the app's background threads outlive the
    // test, and a late one (the hot-feed prefetch) would otherwise write into the next test's cache.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    // The start's one-thread executors finish their queue: a task there may wait for an answer that comes
    // on the main thread, whose queue is dropped when the test ends; it would wait for ever, and the
    // executor would run nothing in any later test.
    java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(2);
    com.velbeno.gifshow.init.AppInitTask.executor.submit(drained::countDown);
    com.velbeno.gifshow.init.InitModule.EXECUTOR.submit(drained::countDown);
    waitFor(() -> drained.getCount() == 0);
    if (GifshowApplication.entityInfo.hasToken()) GifshowApplication.entityInfo.logout();
    // The downloader's connection is static: left bound, the next test's App would send its tasks to this test's service.
    if (downloadService != null) {
      FileDownloader.getImpl().unBindService();
      downloadService.destroy();
    }
    server.reset();
  }

  /** Whether a shown TextView under v holds exactly the text. */
  public static boolean hasText(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v.isShown();
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
    }
    return false;
  }

  /** The shown TextView under v holding exactly the text, or null. */
  public static android.view.View textView(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isShown()) return v;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        android.view.View found = textView(((android.view.ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Fails unless a user sees each view (onScreen), as a tap needs. */
  public static void assertOnScreen(android.app.Activity activity, int... ids) {
    for (int id : ids) {
      android.view.View v = activity.findViewById(id);
      if (v == null || !onScreen(v)) {
        throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is not on screen");
      }
    }
  }

  /**
   * Whether a user sees the view: shown, with a part of some height inside the window, and, on a screen in SwipeLayout
   * (which paints black at rest), over a background that fills the screen.
   */
  public static boolean onScreen(android.view.View v) {
    android.graphics.Rect r = new android.graphics.Rect();
    if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.height() <= 0) return false;
    android.view.View content = v.getRootView().findViewById(android.R.id.content);
    boolean painted = false;
    for (android.view.ViewParent p = v.getParent(); p instanceof android.view.View; p = p.getParent()) {
      if (p instanceof com.velbeno.gifshow.widget.SwipeLayout) return painted;
      android.view.View a = (android.view.View) p;
      android.view.View under = a == content ? ((android.view.ViewGroup) a).getChildAt(0) : a; // a view added over the activity's layout (addContentView) lies over that layout
      painted |= under.getBackground() != null && under.getWidth() >= content.getWidth() && under.getHeight() >= content.getHeight();
    }
    return true;
  }

  /** The colour a user sees at the view's middle on its window. */
  public static int seen(android.view.View view) {
    android.view.View window = view.getRootView();
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    window.draw(new android.graphics.Canvas(drawn));
    android.graphics.Rect r = new android.graphics.Rect();
    view.getGlobalVisibleRect(r);
    return drawn.getPixel(r.centerX(), r.centerY());
  }

  /**
   * Taps the view as a finger does: a touch on its window at the middle of its visible part, taken by whatever lies
   * on top there. Fails when a user can't see the view (not onScreen, or see-through).
   */
  public static void tap(android.view.View v) {
    android.graphics.Rect r = new android.graphics.Rect();
    if (!onScreen(v) || !v.getGlobalVisibleRect(r)) throw new AssertionError(v + " is not on screen");
    for (android.view.ViewParent p = v.getParent(); p instanceof android.view.View; p = p.getParent()) {
      if (((android.view.View) p).getAlpha() == 0) throw new AssertionError(v + " is see-through");
    }
    if (v.getAlpha() == 0) throw new AssertionError(v + " is see-through");
    long now = android.os.SystemClock.uptimeMillis();
    android.view.View window = v.getRootView();
    window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
    window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps a list row as a finger does (tap): the row clicks once its press has shown, so the clock moves on 200 ms. */
  public static void tapRow(android.view.View row) {
    tap(row);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
  }

  /** Clicks the text's nearest clickable ancestor (or its list item); false when no such text. */
  public static boolean clickText(android.view.View v, String text) {
    if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
      for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
        if (p.hasOnClickListeners()) return p.performClick();
        if (p.getParent() instanceof android.widget.AdapterView) {
          android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
          return list.performItemClick(p, list.getPositionForView(p), list.getItemIdAtPosition(list.getPositionForView(p)));
        }
      }
    }
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
    }
    return false;
  }

  /**
   * The next activity of the class that was started, skipping others started before it. The app swaps the
   * Instrumentation, so a start is recorded by the activity's shadow or by the test's Instrumentation.
   */
  public static android.content.Intent nextStarted(android.app.Activity from, Class<?> cls) throws Exception {
    for (android.content.Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
      if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
    }
    for (android.content.Intent i = nextStartedActivity(); i != null; i = nextStartedActivity()) {
      if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
    }
    return null;
  }

  /** The next activity started through the test's Instrumentation: the app swaps in its own, which hands each start on to it. */
  public static android.content.Intent nextStartedActivity() throws Exception {
    java.lang.reflect.Method next = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
    next.setAccessible(true);
    return (android.content.Intent) next.invoke(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()));
  }
}
