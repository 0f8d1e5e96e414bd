/*
 * Opens the camera SDK controller on a CameraView's surface, with the cameras registered through
 * Robolectric's ShadowCamera. It checks that resuming opens the front camera and that releasing
 * closes it. The opening is awaited by polling; the release is checked straight away.
 */
package com.velbeno.gifshow.camerasdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.camerasdk.widget.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

@RunWith(AppTestRunner.class)
public class CameraSdkToolTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The camera screen's view makes the SDK's surface, on which the app opens the front camera: its preview starts, and released it stops. */
  @Test public void cameraViewOpensThePreview() throws Exception {
    Camera.CameraInfo back = new Camera.CameraInfo();
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // Camera 0 keeps the default facing and camera 1 is marked front, so the only front camera is
    // at index 1.
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    Camera.Parameters lens = Camera.open(1).getParameters(); // the device's front lens, as a camera reports it
    // The view angle and the focal length are set as strings, the form in which Camera.Parameters
    // holds its values.
    lens.set("horizontal-view-angle", "60");
    lens.set("focal-length", "4");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CameraView view = new CameraView(activity);
    CameraSdkController camera = CameraSdkTool.open2(activity, view.getSurfaceView(), 720, 1280, true, true, false, true);
    camera.resume();
    // The camera may open after resume returns, so the test polls isCameraOpened before checking
    // which camera it got.
    AppTestSupport.waitFor(camera::isCameraOpened);
    assertTrue(camera.isFrontCamera());
    camera.release();
    assertFalse(camera.isCameraOpened());
  }
}
