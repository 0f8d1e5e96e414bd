package com.velbeno.plugin.magicemoji.filter.touch;

import android.view.View;

import com.velbeno.gifshow.magicemoji.filter.feature.MusicHintFilter;
import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * An effect of the chain driven by touches on the preview, named by its effect.
 */
public abstract class TouchFilter extends GPUImageFilter implements EffectFilter, MusicHintFilter, View.OnTouchListener {
    public String mEffectName;
}
