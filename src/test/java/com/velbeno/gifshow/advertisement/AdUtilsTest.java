/*
 * Pins down when AdUtils.hasImage accepts an ad: the image needs a non-empty URL list and a format
 * of gif or jpg. One ad object is reused, with one field changed between assertions.
 */
package com.velbeno.gifshow.advertisement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.Action;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.Image;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AdUtilsTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private static Advertisement ad(String url) {
    Advertisement ad = new Advertisement();
    ad.mAction = new Action();
    ad.mAction.mUrl = url;
    return ad;
  }

  /** Only gif and jpg images with at least one URL count as an ad's image (the cache file is named from the first). */
  @Test public void adImageRules() {
    Advertisement ad = ad("x");
    ad.mImage = new Image();
    ad.mImage.mFormat = "jpg";
    // An empty list fails even with the jpg format. One URL makes it pass. Switching to png then
    // fails again while the URL stays.
    ad.mImage.mUrls = Collections.emptyList();
    assertFalse(AdUtils.hasImage(ad));
    ad.mImage.mUrls = Arrays.asList("ad.jpg");
    assertTrue(AdUtils.hasImage(ad));
    ad.mImage.mFormat = "png";
    assertFalse(AdUtils.hasImage(ad));
  }
}
