package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.AppPreferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(AppTestRunner.class)
public class TakePictureActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    Camera.Parameters lens = Camera.open(0).getParameters(); // the device's back lens, as a camera reports it
    lens.set("horizontal-view-angle", "60");
    lens.set("focal-length", "4");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    AppPreferences.setCameraBeautifyEnabled(false); // the user's beauty switch off: no beautify preset is loaded
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * The album's camera tile (MediaSelectorActivity) asks the camera plugin for the take-picture screen, which opens on
   * the camera. With the timer on, a tap on the bottom bar hides the controls and counts 3, 2, 1; then the controls come
   * back and the shot is taken: the camera's frame is saved as a JPEG, whose path the screen hands back.
   */
  @Test public void timerCountsDownThenTheShotIsSaved() throws Exception {
    Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getTakePicIntent(RuntimeEnvironment.getApplication())
        .putExtra("TakePictureType", CaptureProject.TakePictureType.SHOOT_IMAGE);
    ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class, intent).setup();
    TakePictureActivity activity = controller.get();
    TakePictureFragment fragment = (TakePictureFragment) activity.getSupportFragmentManager().getFragments().get(0);
    AppTestSupport.waitFor(() -> fragment.cameraController.isCameraOpened());
    android.widget.ImageView timer = activity.findViewById(R.id.timer_button);
    int off = CameraActivityTest.stateColour(timer.getDrawable());
    AppTestSupport.tap(timer);
    assertTrue(timer.isSelected() && CameraActivityTest.stateColour(timer.getDrawable()) != off); // its picture tells on from off
    activity.findViewById(R.id.bottom_bar).performClick();
    View topBar = activity.findViewById(R.id.top_bar);
    TextView countdown = activity.findViewById(R.id.countdown);
    assertEquals(View.GONE, topBar.getVisibility());
    AppTestSupport.waitFor(() -> topBar.getVisibility() == View.VISIBLE);
    assertEquals("1", countdown.getText().toString());
    assertEquals(View.GONE, countdown.getVisibility());
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertNotNull(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath()));
    controller.pause().stop().destroy();
  }

  /** The take-picture screen's bar shows its close; a finger's tap on it closes the screen. */
  @Test public void closeInTheBarClosesTheScreen() throws Exception {
    Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getTakePicIntent(RuntimeEnvironment.getApplication())
        .putExtra("TakePictureType", CaptureProject.TakePictureType.SHOOT_IMAGE);
    ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class, intent).setup();
    assertFalse(controller.get().isFinishing());
    AppTestSupport.tap(controller.get().findViewById(R.id.close_button));
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
  }

  /** Without a network the screen closes at once, and leaving it closes it without a crash. */
  @Test public void withoutNetworkTheScreenCloses() throws Exception {
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getTakePicIntent(RuntimeEnvironment.getApplication())
        .putExtra("TakePictureType", CaptureProject.TakePictureType.SHOOT_IMAGE);
    ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class, intent).setup();
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
  }
}
