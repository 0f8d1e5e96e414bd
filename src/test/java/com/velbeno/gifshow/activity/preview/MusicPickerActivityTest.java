/*
 * The test runs the editor's local-music flow from end to end, using MusicActivityTest's helpers
 * to install songs, open the editor's music tab, return the picker's result to the editor and read
 * the editor's work. The picker is built from the intent that the "Local" click started, so it
 * gets whatever extras the editor put there. The test passes when the work's musicPath equals the
 * absolute path of the file that installSongs returned.
 */
package com.velbeno.gifshow.activity.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.music.MusicActivityTest;
import com.velbeno.gifshow.v3.EditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

@RunWith(AppTestRunner.class)
public class MusicPickerActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The editor's "Local" opens the picker on the device's songs; the one picked becomes the work's music. */
  @Test public void songPickedOnTheDeviceBecomesTheWorksMusic() throws Exception {
    // installSongs returns the file behind "Night Drive", whose absolute path the editor's work
    // must end up holding.
    File song = MusicActivityTest.installSongs();
    EditorActivity editor = MusicActivityTest.openMusicTab();
    assertTrue(AppTestSupport.clickText(editor.getWindow().getDecorView(), "Local"));
    // Takes the intent that the "Local" click started; checking its class first means the picker
    // is only built when the editor really aimed at it.
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(MusicPickerActivity.class.getName(), started.getComponent().getClassName());
    MusicPickerActivity picker = Robolectric.buildActivity(MusicPickerActivity.class, started).setup().get();
    View root = picker.getWindow().getDecorView();
    // Only files that are on the device are offered.
    assertTrue(AppTestSupport.hasText(root, "Night Drive") && !AppTestSupport.hasText(root, "Beep"));
    assertTrue(AppTestSupport.clickText(root, "Night Drive"));
    assertTrue(picker.isFinishing());
    // After the pick has finished the picker, handBack passes the picker's outcome to the editor;
    // without it, the editor's work is never updated.
    MusicActivityTest.handBack(editor, 257, picker);
    assertEquals(song.getAbsolutePath(), MusicActivityTest.workOf(editor).musicPath);
  }
}
