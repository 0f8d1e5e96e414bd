package com.velbeno.plugin.magicemoji.filter.render.state;

import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The user's beauty, morph, deform and colour settings, kept apart from any one filter chain so a
 * newly built chain gets them back (FilterChainFactory.applyRenderStates). Each slot remembers its
 * position in the chain; -1 means the chain has none.
 */
public class RenderState {
    public SkinState skinFilter = new SkinState();
    public MorphState morphFilter = new MorphState();
    public DeformState faceDeformFilter = new DeformState();
    public LookupState colorFilter = new LookupState();
    public TargetState targetFilter = new TargetState();

    /** A copy for a chain built on another thread; filters are shared, value arrays copied. */
    public RenderState copy() {
        RenderState copy = new RenderState();
        copy.skinFilter.index = skinFilter.index;
        copy.skinFilter.overridden = skinFilter.overridden;
        copy.skinFilter.bright = skinFilter.bright;
        copy.skinFilter.soften = skinFilter.soften;
        copy.skinFilter.fastMode = skinFilter.fastMode;
        copy.morphFilter.index = morphFilter.index;
        copy.morphFilter.filter = morphFilter.filter;
        copy.faceDeformFilter.index = faceDeformFilter.index;
        copy.faceDeformFilter.path = faceDeformFilter.path;
        copy.faceDeformFilter.modeValues = faceDeformFilter.modeValues == null ? null : faceDeformFilter.modeValues.clone();
        copy.faceDeformFilter.baseValues = faceDeformFilter.baseValues == null ? null : faceDeformFilter.baseValues.clone();
        copy.colorFilter.index = colorFilter.index;
        copy.colorFilter.filterId = colorFilter.filterId;
        copy.colorFilter.filterPath = colorFilter.filterPath;
        copy.colorFilter.filterType = colorFilter.filterType;
        copy.colorFilter.dimension = colorFilter.dimension;
        copy.colorFilter.intensity = colorFilter.intensity;
        copy.targetFilter.index = targetFilter.index;
        copy.targetFilter.filter = targetFilter.filter;
        return copy;
    }

    public static class SkinState {
        public int index = -1;
        public boolean overridden;
        public int bright;
        public int soften;
        public boolean fastMode;
    }

    public static class MorphState {
        public int index = -1;
        public GPUImageFilter filter;
    }

    public static class DeformState {
        public int index = -1;
        /** The deform resource (mode) the deform filter loads. */
        public String path;
        /** One value per GPUImageFaceDeformFilter2.DeformMode2, in enum order. */
        public float[] modeValues;
        public float[] baseValues;
    }

    public static class LookupState {
        public int index = -1;
        public int filterId = -1;
        public String filterPath;
        public int filterType;
        public int dimension;
        public float intensity;
    }

    public static class TargetState {
        public int index = -1;
        public MagicEmojiFilter2 filter;
    }
}
