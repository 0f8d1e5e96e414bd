package com.velbeno.gifshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;

/** The voice-over recorder (job 7.12), opened by the "Record" item of the editor's music tab. */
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
   * A photo movie's voice-over, held twice for different times: the clock counts down from the 140 s limit while held,
   * the length handed on is the time held, and the movie runs as long as the longer recording (two-second frames).
   */
  @Test public void aPhotoMoviesVoiceOverCountsDownAndSetsTheMoviesLength() throws Exception {
    PreviewActivity preview = PreviewActivityTest.openPhotos();
    ((RadioGroup) preview.findViewById(R.id.ey)).check(R.id.a19);
    shadowOf(Looper.getMainLooper()).idle();
    for (long hold : new long[] {300, 5000}) {
      assertTrue(AppTestSupport.clickText(preview.findViewById(R.id.a1a), "Recording voice"));
      shadowOf(Looper.getMainLooper()).idle();
      AudioRecorderFragment recorder = find(preview.getSupportFragmentManager(), "recorder");
      assertEquals("140s", recorder.timeText.getText().toString());
      View button = recorder.getView().findViewById(R.id.h9);
      long start = System.currentTimeMillis();
      button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
      AppTestSupport.waitFor(() -> System.currentTimeMillis() - start >= hold);
      int left = Integer.parseInt(recorder.timeText.getText().toString().replace("s", ""));
      button.dispatchTouchEvent(MotionEvent.obtain(0, hold, MotionEvent.ACTION_UP, 0, 0, 0));
      long held = System.currentTimeMillis() - start;
      assertTrue(left < 140 && left >= 139 - held / 1000); // counted down from the limit
      assertTrue(recorder.duration <= held && recorder.duration > held - 300); // the time held
      AppTestSupport.tap(recorder.getView().findViewById(R.id.h_));
      AppTestSupport.waitFor(() -> find(preview.getSupportFragmentManager(), "recorder") == null);
    }
    AppTestSupport.tap(preview.findViewById(R.id.kh));
    AppTestSupport.waitFor(preview::isFinishing);
    assertEquals(3, EncodeRequest.fromJson(AppTestSupport.nextStarted(preview, ShareActivity.class).getStringExtra("encode_request")).maxDuration);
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
