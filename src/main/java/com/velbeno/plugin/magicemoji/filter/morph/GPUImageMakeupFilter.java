package com.velbeno.plugin.magicemoji.filter.morph;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The make-up filter: needs the GL renderer this build does not have, so a plain stand-in that
 * draws the frame unchanged.
 */
public class GPUImageMakeupFilter extends GPUImageFilter {
}
