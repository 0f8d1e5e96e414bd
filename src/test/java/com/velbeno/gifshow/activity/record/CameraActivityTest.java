package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.record.view.CaptureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class CameraActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The home's record button starts the camera (record mode 1): its panel shows the preview surface and the record button. */
  @Test public void homeRecordOpensTheCamera() throws Exception {
    api.signIn("13800000071", "cam");
    Camera.CameraInfo back = new Camera.CameraInfo();
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
        "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = CameraActivity.startCameraActivity(home, 1, System.currentTimeMillis(), -1);
    CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    View preview = camera.findViewById(2131494909);
    AppTestSupport.waitFor(() -> preview.isShown());
    assertTrue(preview instanceof CameraView);
    assertTrue(camera.findViewById(2131495482) instanceof CaptureView && camera.findViewById(2131495482).isShown());
  }
}
