/*
 * Starts the app's chosen activity under Robolectric from a plain main method and records what it
 * shows. main first checks, from the manifest text, that the Application class and the activity to
 * start can be loaded. It then runs this class's one test through JUnitCore. That test builds the
 * intent, runs the activity, draws its window to a PNG and prints every visible text.
 */
package com.velbeno.gifshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does Android's part under Robolectric. Creates the manifest's Application, starts the
 * launcher activity (or -Dactivity=CLASS, or the activity that -Duri=URI resolves to through the
 * manifest's intent filters), lets the main looper run, writes target/screens/NAME.png and prints
 * the texts the screen shows. Run by the README's start command; not a surefire test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

  public static void main(String[] args) throws Exception {
    String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
    Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
    // The name must sit in the application start tag itself; if the tag has none, nothing is
    // checked.
    String missing = app.find() ? missingClass(app.group(1)) : null;
    String activity = System.getProperty("activity", "");
    if (missing == null && !activity.isEmpty()) missing = missingClass(activity);
    if (missing == null && activity.isEmpty() && System.getProperty("uri", "").isEmpty()) {
      // DOTALL lets the match span lines, and the negative look-ahead stops it at the first
      // </activity>, so the name taken belongs to the activity whose own element holds the
      // LAUNCHER category.
      Matcher launcher = Pattern.compile(
          "<activity[^>]*android:name=\"([^\"]+)\"[^>]*>(?:(?!</activity>).)*android.intent.category.LAUNCHER",
          Pattern.DOTALL).matcher(manifest);
      if (launcher.find()) missing = missingClass(launcher.group(1));
    }
    if (missing != null) {
      System.err.println("cannot start: class " + missing + " is not in the build (README, Out of the build)");
      System.exit(2);
    }
    Result r = new JUnitCore().run(Launcher.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  private static String missingClass(String name) {
    try {
      // initialize is false, so static initialisers do not run; LinkageError also counts a class
      // that is found but whose dependencies fail to load.
      Class.forName(name, false, Launcher.class.getClassLoader());
      return null;
    } catch (ClassNotFoundException | LinkageError e) {
      return name;
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void start() throws Exception {
    // Qualifiers are applied before the application and activity are fetched, so resources resolve
    // against them.
    String q = System.getProperty("qualifiers", "");
    if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
    android.content.Context context = RuntimeEnvironment.getApplication();
    String activity = System.getProperty("activity", "");
    String uri = System.getProperty("uri", "");
    Intent intent;
    // An explicit activity wins over a URI, and the manifest's launcher activity is used only when
    // neither is given.
    if (!activity.isEmpty()) {
      intent = new Intent().setClassName(context, activity);
    } else if (!uri.isEmpty()) {
      // setPackage limits resolution to this app's own intent filters; the resolved class is then
      // set so the intent is explicit.
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
      ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
      if (info == null) throw new IllegalArgumentException("no activity of the manifest handles " + uri);
      intent.setClassName(context, info.activityInfo.name);
    } else {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
    String name = intent.getComponent().getClassName();
    String missing = missingClass(name);
    // Checked again here because main skips this check for an activity resolved from a URI.
    if (missing != null) throw new ClassNotFoundException(missing + " is not in the build");
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    // Running the queued main-looper tasks lets work posted during start-up finish before the
    // window is drawn.
    shadowOf(Looper.getMainLooper()).idle();
    Activity a = c.get();
    // The file takes the simple class name: com.velbeno.gifshow.HomeActivity becomes
    // target/screens/HomeActivity.png.
    File out = new File("target/screens/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream f = new FileOutputStream(out)) {
      capture(a).compress(Bitmap.CompressFormat.PNG, 100, f);
    }
    System.out.println("screen: " + out.getPath());
    printTexts(a.getWindow().getDecorView());
  }

  private static Bitmap capture(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    int w = decor.getWidth(), h = decor.getHeight();
    // A window not yet laid out has zero size. It is then measured and laid out at exactly the
    // display's pixel size, for example 480 by 800, before drawing.
    if (w == 0 || h == 0) {
      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      w = dm.widthPixels;
      h = dm.heightPixels;
      decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, w, h);
    }
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    return bmp;
  }

  private static void printTexts(View v) {
    // isShown also checks every ancestor, so a hidden subtree is skipped whole. Empty texts are
    // not printed, and children are visited in order, depth first.
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) System.out.println("text: " + t);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
    }
  }
}
