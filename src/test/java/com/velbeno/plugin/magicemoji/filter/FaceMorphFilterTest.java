package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.magicemoji.MagicEmojiListener;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterRegistry;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FaceMorphFilterTest {
  /** A magic face's morph filter asked to morph draws its frame even before it has been told an output size. */
  @Test public void morphDrawsBeforeAnyOutputSize() {
    GPUImageFilter filter = FilterRegistry.getCreator("morph", false)
        .createFilter(RuntimeEnvironment.getApplication(), 720, 1280, "/data", "morph", new MagicEmojiConfig(), null);
    filter.init();
    ((MagicEmojiListener) filter).requestMorph();
    filter.onDraw(0, null, null);
    filter.destroy();
  }
}
