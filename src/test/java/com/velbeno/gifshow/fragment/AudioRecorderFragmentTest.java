package com.velbeno.gifshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivityTest;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.music.MusicActivityTest;
import com.velbeno.plugin.activity.record.VideoClipActivityTest;
import com.velbeno.gifshow.v3.EditorActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

/** The voice-over recorder, opened by the "Record" item of the editor's music tab. */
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

  /** With the home shown for more than 5 s, a recording held and finished becomes the work's music. */
  @Test public void aHeldRecordingBecomesTheWorksMusic() throws Exception {
    VideoClipActivityTest.showTheHomeForMoreThanFiveSeconds();
    EditorActivity editor = MusicActivityTest.openMusicTab();
    assertTrue(AppTestSupport.clickText(editor.getWindow().getDecorView(), "Record"));
    shadowOf(Looper.getMainLooper()).idle();
    AudioRecorderFragment recorder = find(editor.getSupportFragmentManager(), "recorder");
    View button = recorder.getView().findViewById(R.id.h9);
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    AppTestSupport.waitFor(() -> recorder.levelDrawable.getLevel() > 0); // held until the level bar shows the microphone heard
    button.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
    recorder.getView().findViewById(R.id.h_).performClick();
    AppTestSupport.waitFor(() -> MusicActivityTest.workOf(editor).musicPath != null);
    assertTrue(new File(MusicActivityTest.workOf(editor).musicPath).length() >= 44 + 882);
  }

  /**
   * A photo movie's voice-over on Robolectric's clock: after a take of 1 s and after one to the limit, Redo gives
   * the whole 140 s again, and a take held past it ends at 0 s left as a lift ends it; held twice with a pause, it
   * counts only the time held, and the movie runs that long (two-second frames).
   */
  @Test public void aPhotoMoviesVoiceOverCountsTheTimeHeldUpToTheLimit() throws Exception {
    PreviewActivity preview = PreviewActivityTest.openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a19);
    shadowOf(Looper.getMainLooper()).idle();
    AudioRecorderFragment past = openRecorder(preview);
    press(past);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    lift(past);
    for (int take = 0; take < 2; take++) {
      shadowOf(Looper.getMainLooper()).idle(); // Redo shown since the press
      AppTestSupport.tap(past.stopButton);
      assertEquals("140s", past.timeText.getText().toString());
      press(past);
      ShadowSystemClock.advanceBy(Duration.ofSeconds(141));
      AppTestSupport.waitFor(() -> !past.isRecording()); // ended with the finger still down
      assertEquals("0s", past.timeText.getText().toString());
      assertEquals(140_000, past.duration);
      lift(past);
    }
    finish(preview, past);
    AudioRecorderFragment voice = openRecorder(preview);
    press(voice);
    ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
    lift(voice);
    ShadowSystemClock.advanceBy(Duration.ofMillis(2400));
    press(voice);
    ShadowSystemClock.advanceBy(Duration.ofMillis(2300));
    lift(voice);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("135s", voice.timeText.getText().toString());
    assertEquals(4300, voice.duration, 100); // give or take the frames the touches draw, each of which moves the clock on
    finish(preview, voice);
    AppTestSupport.tap(preview.findViewById(R.id.kh));
    AppTestSupport.waitFor(preview::isFinishing);
    assertEquals(3, EncodeRequest.fromJson(AppTestSupport.nextStarted(preview, ShareActivity.class).getStringExtra("encode_request")).maxDuration);
  }

  private static AudioRecorderFragment openRecorder(PreviewActivity preview) throws Exception {
    assertTrue(AppTestSupport.clickText(preview.findViewById(R.id.a1a), "Recording voice"));
    shadowOf(Looper.getMainLooper()).idle();
    AudioRecorderFragment recorder = find(preview.getSupportFragmentManager(), "recorder");
    assertEquals("140s", recorder.timeText.getText().toString());
    return recorder;
  }

  /** A finger on the record control, until the recorder's clock runs and the microphone is heard. */
  private static void press(AudioRecorderFragment recorder) throws Exception {
    touch(recorder.recordButton, MotionEvent.ACTION_DOWN);
    until(() -> recorder.recordThread.getState() == Thread.State.TIMED_WAITING && recorder.recorder.getAmplitude() > 0);
  }

  /** The finger lifted, until the recorder's clock waits for the next press. */
  private static void lift(AudioRecorderFragment recorder) throws Exception {
    touch(recorder.recordButton, MotionEvent.ACTION_UP);
    until(() -> recorder.recordThread.getState() == Thread.State.WAITING);
  }

  private static void touch(View v, int action) {
    Rect r = new Rect();
    assertTrue(AppTestSupport.onScreen(v) && v.getGlobalVisibleRect(r));
    long now = SystemClock.uptimeMillis();
    v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, r.exactCenterX(), r.exactCenterY(), 0));
  }

  /** Waits without running the main looper, whose frames would move the clock on while the finger is down. */
  private static void until(BooleanSupplier condition) throws InterruptedException {
    for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); Thread.sleep(5)) {
      if (System.nanoTime() > end) throw new AssertionError("timed out");
    }
  }

  private static void finish(PreviewActivity preview, AudioRecorderFragment recorder) throws Exception {
    AppTestSupport.tap(recorder.getView().findViewById(R.id.h_));
    AppTestSupport.waitFor(() -> find(preview.getSupportFragmentManager(), "recorder") == null);
  }

  /** The fragment under the tag in the manager or in its fragments' child managers. */
  private static AudioRecorderFragment find(FragmentManager manager, String tag) {
    if (manager.findFragmentByTag(tag) != null) return (AudioRecorderFragment) manager.findFragmentByTag(tag);
    for (Fragment child : manager.getFragments()) {
      AudioRecorderFragment found = child == null ? null : find(child.getChildFragmentManager(), tag);
      if (found != null) return found;
    }
    return null;
  }
}
