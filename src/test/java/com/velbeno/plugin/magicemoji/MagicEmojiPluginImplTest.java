package com.velbeno.plugin.magicemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
    MagicEmojiCallback params = MagicEmojiCallback.Session.of("test").getParams();
    params.cameraFullscreen = true;
    params.live = true;
    MagicEmojiFragment panel = (MagicEmojiFragment) plugin.newMagicEmojiFragment(params, true);
    assertEquals(MagicEmojiFragment.Source.CAMERA_FULLSCREEN, panel.source);
    assertSame(params, panel.emojiParams);
    assertEquals(Boolean.TRUE, panel.getArguments().getSerializable("arg_is_music_mode"));
    params.cameraNoMusic = true;
    assertEquals(MagicEmojiFragment.Source.CAMERA_NO_MUSIC, ((MagicEmojiFragment) plugin.newMagicEmojiFragment(params, false)).source);
  }
}
