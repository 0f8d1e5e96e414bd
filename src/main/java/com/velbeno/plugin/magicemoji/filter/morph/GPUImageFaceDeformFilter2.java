package com.velbeno.plugin.magicemoji.filter.morph;

public class GPUImageFaceDeformFilter2 {
}
