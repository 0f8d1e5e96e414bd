package com.velbeno.plugin.magicemoji.filter.chain;

import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter that reaches the chain it is part of (set when the chain is built).
 */
public abstract class ChainAwareFilter extends GPUImageFilter {
    public MagicEmojiFilter2 filterChain;
}
