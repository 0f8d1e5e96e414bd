/*
 * Checks the magic-emoji plugin that PluginLoader supplies. It checks which source a new panel
 * fragment takes from its callback params. It also checks that a panel attached to a bare
 * FragmentActivity lists the faces the test server offers, then downloads and selects one when
 * clicked. face searches the view tree by content description and returns the parent of the match,
 * which the tests treat as the list item.
 */
package com.velbeno.plugin.magicemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(AppTestRunner.class)
public class MagicEmojiPluginImplTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The started app hands out the magic-emoji plugin; its panel takes the first flag set, in order, and the screen's params. */
  @Test public void panelTakesTheFirstSourceFlagOfTheScreen() {
    MagicEmojiPlugin plugin = PluginLoader.getPlugin(MagicEmojiPlugin.class);
    assertTrue(plugin instanceof MagicEmojiPluginImpl);
    // The params come from a named session and are changed in place, so the second panel below
    // also sees the flags set for the first.
    MagicEmojiCallback params = MagicEmojiCallback.Session.of("test").getParams();
    params.cameraFullscreen = true;
    params.live = true;
    MagicEmojiFragment panel = (MagicEmojiFragment) plugin.newMagicEmojiFragment(params, true);
    // Both cameraFullscreen and live are set, and the panel takes CAMERA_FULLSCREEN.
    assertEquals(MagicEmojiFragment.Source.CAMERA_FULLSCREEN, panel.source);
    assertSame(params, panel.emojiParams);
    // The boolean passed to newMagicEmojiFragment comes back as the panel's arg_is_music_mode
    // argument.
    assertEquals(Boolean.TRUE, panel.getArguments().getSerializable("arg_is_music_mode"));
    params.cameraNoMusic = true;
    // With cameraNoMusic added and cameraFullscreen still set, the source becomes CAMERA_NO_MUSIC,
    // so that flag is checked ahead of cameraFullscreen.
    assertEquals(MagicEmojiFragment.Source.CAMERA_NO_MUSIC, ((MagicEmojiFragment) plugin.newMagicEmojiFragment(params, false)).source);
  }

  /** The camera's panel lists the server's magic faces under their group; picking one downloads its files and selects it. */
  @Test public void panelListsTheServersFacesAndPickingOneDownloadsAndSelectsIt() throws Exception {
    // A zip holding only an empty config.json is enough for a face's files. The final assertion
    // looks for that entry in the unpacked folder.
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("config.json"));
      out.write("{}".getBytes());
    }
    api.server.addMagicFace("Hot", "f21", "Cat ears", zip.toByteArray(), new byte[0]);
    api.server.addMagicFace("Hot", "f22", "Bunny", zip.toByteArray(), new byte[0]);
    // The download service is bound before the click, since picking a face has to download its
    // files.
    api.bindDownloadService();
    MagicEmojiPlugin plugin = PluginLoader.getPlugin(MagicEmojiPlugin.class);
    MagicEmojiCallback params = MagicEmojiCallback.Session.of("camera").getParams();
    params.cameraFullscreen = true;
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    // commitNow attaches the panel at once, so its views exist before the wait below starts
    // polling.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plugin.newMagicEmojiFragment(params, false)).commitNow();
    View screen = activity.getWindow().getDecorView();
    // The list fills in after the server answers, so both faces are awaited before the group title
    // is checked.
    AppTestSupport.waitFor(() -> face(screen, "Bunny") != null && face(screen, "Cat ears") != null);
    assertTrue(AppTestSupport.hasText(screen, "Hot"));
    face(screen, "Cat ears").performClick();
    // The downloader hands its events to the main thread 10 ms delayed: the wait lets that clock run.
    AppTestSupport.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      return face(screen, "Cat ears").isSelected();
    });
    // The selection is read back under the enum name of the source the panel was created with.
    MagicEmoji.MagicFace picked = plugin.getSelectedMagicFace(MagicEmojiFragment.Source.CAMERA_FULLSCREEN.name());
    assertEquals("f21", picked.faceId);
    assertTrue(new File(plugin.getMagicFaceFile(picked), "config.json").isFile());
  }

  /** The list item whose icon is described by the name. */
  private static View face(View v, String name) {
    // String.valueOf turns a missing description into the text "null", which matches none of the
    // names used here.
    if (name.contentEquals(String.valueOf(v.getContentDescription()))) return (View) v.getParent();
    // Searches depth-first and returns the first match; a view that is not a ViewGroup ends the
    // recursion with no children to visit.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = face(((ViewGroup) v).getChildAt(i), name);
      if (found != null) return found;
    }
    return null;
  }
}
