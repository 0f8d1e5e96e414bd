package com.velbeno.gifshow.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.preview.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The voice-over recorder (job 7.12) over the preview it serves. MusicFragment opens it for its "Recording voice"
 * entry, which MusicAdapter's presets (of another version) do not hold, so the test shows it as that handler does.
 */
@RunWith(AppTestRunner.class)
public class AudioRecorderFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // The device's microphone: 10 ms of a constant level a read.
    ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
      @Override public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          return 0;
        }
        int n = Math.min(sizeInBytes, 882);
        Arrays.fill(audioData, offsetInBytes, offsetInBytes + n, (byte) 40);
        return n;
      }
    });
  }

  @After public void tearDown() throws Exception {
    ShadowAudioRecord.clearSource();
    api.stop();
  }

  @Test public void aHeldRecordingIsHandedOnAsAFile() throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "still.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
        .putExtra("PHOTOS", new String[] {photo.getPath()}).putExtra("DELAY", 2000).putExtra("SOURCE", "photo")).setup().get();
    String[] recorded = new String[1];
    AudioRecorderFragment recorder = new AudioRecorderFragment();
    recorder.recordListener = new PlaybackCallback() {
      @Override public void onStart() {}
      @Override public void onEnd() {}
      @Override public void onProgress(String path, long duration) {
        recorded[0] = path;
      }
    };
    recorder.show(preview.getSupportFragmentManager(), "recorder");
    shadowOf(Looper.getMainLooper()).idle();
    View button = recorder.getView().findViewById(R.id.h9);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    Thread.sleep(300);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
    recorder.getView().findViewById(R.id.h_).performClick();
    AppTestSupport.waitFor(() -> recorded[0] != null);
    assertTrue(new File(recorded[0]).length() > 44 + 882);
  }
}
