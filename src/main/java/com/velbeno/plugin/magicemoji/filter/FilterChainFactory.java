/*
 * Builds and reconfigures the GPU filter chain (a MagicEmojiFilter2) for one effect directory.
 * createFilterChain parses the config, calls buildFilterChain to place the built-in skin, morph,
 * deform and colour stages at the front, appends one stage per configured file name, wires shared
 * texture and chain references, and finishes with applyRenderStates. RenderState is shared across
 * these calls: the two builders record where each built-in stage sits, and applyRenderStates reads
 * those indices to push current settings into the stages. The static lookupIds array, when set,
 * turns on the colour-stage handling in createFilterChain and needsLookupFilter.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilter;
import com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilterWrapper;
import com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherCPUFilter;
import com.velbeno.gifshow.magicemoji.ResourceChecker;
import com.velbeno.gifshow.magicemoji.ResourceIncompleteException;
import com.velbeno.gifshow.magicemoji.resource.ResourceLoader;
import com.velbeno.gifshow.magicemoji.parser.ConfigParser;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.filter2.FilterFactory;
import com.velbeno.plugin.magicemoji.filter2.FilterRegistry;

import com.velbeno.plugin.magicemoji.util.GlLog;
import com.velbeno.plugin.magicemoji.filter.chain.ChainAwareFilter;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;
import com.velbeno.plugin.magicemoji.filter.smoothing.SmoothingFilterGroup;
import com.velbeno.plugin.magicemoji.filter.smoothing.SmoothingParamFilter;
import com.velbeno.plugin.magicemoji.filter.texture.TextureConsumer;
import com.velbeno.plugin.magicemoji.filter.texture.TextureManager;
import com.velbeno.plugin.magicemoji.filter.morph.DefaultMorphFilter;
import com.velbeno.plugin.magicemoji.filter.morph.GPUImageFaceDeformFilter2;
import com.velbeno.plugin.magicemoji.filter.morph.MorphStateFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class FilterChainFactory {
    /**
     * Ids matched against the config's lookup id in needsLookupFilter; while null, colour-filter
     * names are not folded in createFilterChain and needsLookupFilter returns false.
     */
    public static int[] lookupIds;

    /**
     * Euclidean distance between two points, e.g. (0,0) and (3,4) give 5.
     */
    public static float distance(PointF p1, PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Converts interleaved x,y pixel coordinates into GL clip space: even indices are x mapped
     * from [0,width] to [-1,1], odd indices are y mapped from [0,height] to [1,-1] because the GL
     * y axis points up. With width 720 and height 1280, the pair (360, 0) becomes (0, 1) and (720,
     * 1280) becomes (1, -1). Null or empty input yields an empty array; a zero width or height
     * gives infinite or NaN values, since float division does not throw.
     */
    public static float[] toNormalizedCoords(float[] pointsWithResolution, int width, int height) {
        float[] points;
        if (pointsWithResolution == null || pointsWithResolution.length == 0) {
            points = new float[0];
        } else {
            points = new float[pointsWithResolution.length];
            for (int i = 0; i < pointsWithResolution.length; i++) {
                if (i % 2 == 0) {
                    points[i] = ((pointsWithResolution[i] / width) * 2.0f) - 1.0f;
                } else {
                    points[i] = 1.0f - ((pointsWithResolution[i] / height) * 2.0f);
                }
            }
        }
        return points;
    }

    /**
     * Drains GL's error queue after the named operation, logging each code under the filter_draw
     * tag with a readable name and its hex value; codes other than the five listed are logged as
     * unknown error.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        // Reports at most 32 queued errors
        for (int i = 0; i < 32 && error != 0; error = GLES20.glGetError(), i++) {
            String errorText = "unknown error";
            switch (error) {
                case 1280:
                    errorText = "invalid enum";
                    break;
                case 1281:
                    errorText = "invalid value";
                    break;
                case 1282:
                    errorText = "invalid operation";
                    break;
                case 1285:
                    errorText = "out of memory";
                    break;
                case 1286:
                    errorText = "invalid framebuffer operation";
                    break;
            }
            GlLog.error("filter_draw", String.format("After tag \"%s\" glGetError %s(0x%x) ", op, errorText, Integer.valueOf(error)));
        }
    }

    /**
     * Gives the colour flag used by applyRenderStates. With no lookupIds it is false; with no
     * lookup config in the effect the sentinel -2 stays and it is true; otherwise it is true only
     * when the config's id is absent from lookupIds. For lookupIds {3, 7}, an id of 7 gives false
     * and an id of 5 gives true.
     */
    private static boolean needsLookupFilter(MagicEmojiFilter2 filter) {
        int configurationId = -2;
        if (lookupIds == null) {
            return false;
        }
        if (filter.config != null && filter.config.mLookupConfig != null) {
            configurationId = filter.config.mLookupConfig.mId;
        }
        if (configurationId == -2) {
            return true;
        }
        int[] iArr = lookupIds;
        int length = iArr.length;
        for (int i = 0; i < length; i++) {
            if (iArr[i] == configurationId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks a tip text for the default locale, trying the language-REGION key first, then the bare
     * language, then en; empty values count as missing at the first two steps. For a zh_CN locale
     * it tries zh-CN, zh and en in turn. A null map gives null, and the en lookup's value,
     * possibly null, is returned when the first two have no text.
     */
    private static String getLocalizedTip(Map<String, String> tips) {
        String language = Locale.getDefault().getLanguage();
        String region = Locale.getDefault().getCountry().toUpperCase();
        String result = null;
        if (tips != null) {
            String localized = tips.get(language + "-" + region);
            if (TextUtils.isEmpty(localized)) {
                localized = tips.get(language);
            }
            result = localized;
            if (TextUtils.isEmpty(result)) {
                result = tips.get("en");
            }
        }
        return result;
    }

    /**
     * Throws ResourceIncompleteException when the config cannot be parsed, or when any created
     * filter reports missing resources; in the latter case the message lists every failing filter
     * name, one per line.
     */
    public static MagicEmojiFilter2 createFilterChain(String rawDir, Context context, int width, int height, BeautifyStrategy beautifyStrategy, RenderState renderState, boolean disableCustomGLASS) throws ResourceIncompleteException {
        MagicEmojiConfig config = ConfigParser.parse(rawDir, width, height);
        if (config == null) {
            throw new ResourceIncompleteException("can't parse filter config");
        }
        // w is the shorter side, h the longer one
        int w = width;
        int h = height;
        if (w > h) {
            w = height;
            h = width;
        }
        // rawDir is passed as buildFilterChain's logTag, so it becomes the base path for the audio
        // recognition and trigger resources.
        MagicEmojiFilter2 result = buildFilterChain(context, config, rawDir, beautifyStrategy, w, h, renderState, false);
        // buildFilterChain copies the non-null parsed config into result.config, so this branch
        // runs for every parsed effect.
        if (result.config != null) {
            // With no names the chain gets a single animation.glsl stage; when the config's list
            // exists but is empty, that name is added to the same list.
            List<String> filterFileNames = result.config.mFilterFileNames != null ? result.config.mFilterFileNames : new ArrayList<>();
            if (filterFileNames.isEmpty()) {
                filterFileNames.add("animation.glsl");
            }
            // One default toggle per name keeps mToggleConfigs.get(i) in range. A toggle list
            // supplied by the config must have at least as many entries as there are names.
            if (result.config.mToggleConfigs == null) {
                result.config.mToggleConfigs = new ArrayList<>();
                for (int i = 0; i < filterFileNames.size(); i++) {
                    MagicEmojiConfig.ToggleConfig defaultToggle = new MagicEmojiConfig.ToggleConfig();
                    defaultToggle.mTriggerType = 0;
                    defaultToggle.mNot = 0;
                    result.config.mToggleConfigs.add(defaultToggle);
                }
            }
            int appliedCustomMakeUpFilter = 0;
            int appliedCustomBeautyFilter = 0;
            int appliedColorFilter = 0;
            StringBuilder errorFiles = new StringBuilder();
            ResourceLoader resourceLoader = new ResourceLoader();
            // Each name becomes a stage appended after the built-in ones, in list order. Unless
            // custom GLASS is disabled, make-up, beautify and colour names (colour only while
            // lookupIds is set) are folded into one built-in stage each, placed at their first
            // occurrence; later names of the same kind are skipped by the continue.
            for (int i = 0; i < filterFileNames.size(); i++) {
                String filterName = filterFileNames.get(i);
                MagicEmojiConfig.ToggleConfig toggleConfig = result.config.mToggleConfigs.get(i);
                if (!disableCustomGLASS) {
                    if (!result.config.mDisableCustomMakeUp && FilterRegistry.isMakeUpFilter(filterName)) {
                        if (appliedCustomMakeUpFilter == 0) {
                            // The morph filter kept in renderState is reused so its state survives
                            // a rebuild of the chain; a DefaultMorphFilter is created only when
                            // none is stored yet.
                            GPUImageFilter filter = renderState.morphFilter.filter != null ? renderState.morphFilter.filter : new DefaultMorphFilter();
                            renderState.morphFilter.filter = filter;
                            result.addFilter(new MorphStateFilter(filter));
                            // Points at the stage just appended, which applyRenderStates uses to
                            // swap in the current morph filter.
                            renderState.morphFilter.index = result.filters.size() - 1;
                            appliedCustomMakeUpFilter = 1;
                        }
                        continue;
                    } else if (!result.config.mDisableCustomBeautify && FilterRegistry.isBeautifyFilter(filterName)) {
                        if (appliedCustomBeautyFilter == 0) {
                            result.addFilter(new GPUImageFaceDeformFilter2(h, w, null));
                            // Recorded so applyRenderStates can push the deform path and mode
                            // values into this stage.
                            renderState.faceDeformFilter.index = result.filters.size() - 1;
                            appliedCustomBeautyFilter = 1;
                        }
                        continue;
                    } else if (FilterRegistry.isColorFilter(filterName) && lookupIds != null) {
                        if (appliedColorFilter == 0) {
                            GPUImageFilter filter2 = FilterRegistry.getCreator(filterName, false).createFilter(context, w, h, rawDir, filterName, config, resourceLoader);
                            // The colour stage goes in as a wrapper at the current end of the
                            // chain; the returned index is what applyRenderStates later hands to
                            // removeWrapper when it replaces the lookup.
                            renderState.colorFilter.index = result.addWrapper(filter2, result.filters.size(), toggleConfig, filterName);
                            appliedColorFilter = 1;
                        }
                        continue;
                    }
                }
                // Names are matched by prefix, so every name starting with smoothing takes this
                // branch, each reading its own SmoothingConfig section keyed by the full name.
                if (filterName.startsWith("smoothing")) {
                    jp.co.cyberagent.android.gpuimage.c ccdFilter = new jp.co.cyberagent.android.gpuimage.c();
                    MagicEmojiConfig.SmoothingConfig smoothingConfig = result.config.getConfig(filterName, MagicEmojiConfig.SmoothingConfig.class);
                    // The bitmap is read from rawDir/filterName/<mFileName>.png.
                    ccdFilter.a(new ResourceLoader().loadBitmap(rawDir + "/" + filterName + "/" + smoothingConfig.mFileName + ".png"));
                    result.addFilter(ccdFilter, config.mToggleConfigs.get(i));
                    // The smoothing group follows the first stage and receives only the parameters
                    // the config sets; absent values leave the group's defaults.
                    SmoothingFilterGroup group = new SmoothingFilterGroup();
                    if (smoothingConfig.mTexelSpacing != null) {
                        float texelSpacing = smoothingConfig.mTexelSpacing.floatValue();
                        final SmoothingParamFilter paramFilter = group.paramFilter;
                        paramFilter.texelSpacing = texelSpacing;
                        // Texel offsets are recomputed inside runOnDraw, so the update runs on the
                        // GL thread at the next draw, with the new spacing already stored.
                        paramFilter.runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                paramFilter.updateTexelOffsets();
                            }
                        });
                    }
                    if (smoothingConfig.mDistanceNormalizationFactor != null) {
                        float distanceNormalizationFactor = smoothingConfig.mDistanceNormalizationFactor.floatValue();
                        group.paramFilter.setDistanceNormalizationFactor(distanceNormalizationFactor);
                    }
                    if (smoothingConfig.mWeight != null) {
                        float weight = smoothingConfig.mWeight.floatValue();
                        group.blendFilter.setWeight(weight);
                    }
                    result.addFilter(group, config.mToggleConfigs.get(i));
                } else if (filterName.startsWith("3d")) {
                    result.addFilterWithLabel(MagicEmojiThreeDFilter.create(context, rawDir, result.config.getConfig(filterName, MagicEmojiConfig.ThreeDConfig.class)), toggleConfig, filterName);
                    // A plain GPUImageFilter pass is appended right after every 3D stage.
                    result.addFilter(new GPUImageFilter());
                } else if (filterName.startsWith("fakear")) {
                    result.addFilterWithLabel(Face3dLoader.load(context, rawDir, result.config, result.config.getConfig(filterName, MagicEmojiConfig.ThreeDConfig.class)), toggleConfig, filterName);
                } else if (filterName.equals("body_detect")) {
                    SalientFrameFilter salientFrameFilter = new SalientFrameFilter(context);
                    result.addFilter(salientFrameFilter);
                } else {
                    // Remaining names go to the registry, which picks legacy implementations when
                    // the config asks for them; a name with no creator, or a creator returning
                    // null, adds nothing and raises no error.
                    FilterCreator creator = FilterRegistry.getCreator(filterName, result.config.mUseLegacyFilters);
                    if (creator != null) {
                        GPUImageFilter filter3 = creator.createFilter(context, w, h, rawDir, filterName, result.config, resourceLoader);
                        if (filter3 != null) {
                            result.addFilterWithLabel(filter3, toggleConfig, filterName);
                            // Only filters implementing ResourceChecker are checked; failures are
                            // collected rather than thrown so one exception can name them all.
                            if ((filter3 instanceof ResourceChecker) && !((ResourceChecker) filter3).checkResource()) {
                                errorFiles.append(filterName).append(" check resource failed\n");
                            }
                        }
                    }
                }
            }
            String s = errorFiles.toString();
            if (TextUtils.isEmpty(s)) {
                // One TextureManager is shared by every TextureConsumer in the chain, and prepare
                // runs only after all of them have been handed it.
                TextureManager textureManager = new TextureManager();
                for (GPUImageFilter filter4 : result.getAllFilters()) {
                    if (filter4 instanceof TextureConsumer) {
                        ((TextureConsumer) filter4).setTextureManager(textureManager);
                    }
                    // ChainAwareFilter stages get a back reference to the finished chain.
                    if (filter4 instanceof ChainAwareFilter) {
                        ((ChainAwareFilter) filter4).filterChain = result;
                    }
                }
                textureManager.prepare();
            } else {
                throw new ResourceIncompleteException(s);
            }
        }
        // The beautify flag drives both the skin and deform stages in applyRenderStates, the
        // make-up flag the morph stage, and the colour lookup is replaced only when
        // needsLookupFilter agrees; disableCustomGLASS turns all three off.
        applyRenderStates(result, renderState, !disableCustomGLASS && !config.mDisableCustomBeautify, !disableCustomGLASS && !config.mDisableCustomMakeUp, !disableCustomGLASS && !config.mDisableCustomColorFilter && needsLookupFilter(result));
        return result;
    }

    /**
     * Creates a chain holding only the built-in stages, front to back as skin smoother, morph,
     * face deform and an empty colour wrapper, each added only when needed, and copies the
     * config's tips, audio, trigger and effect setup into it. index tracks the last placed stage:
     * without VP_BEAUTIFY it starts at -1, so the morph stage lands at 0; with it the skin stage
     * is at 0, morph at 1 and deform at 2.
     */
    public static MagicEmojiFilter2 buildFilterChain(Context context, MagicEmojiConfig config, String logTag, BeautifyStrategy beautifyStrategy, int w, int h, RenderState renderState, boolean buildCustomLoggingFilterChain) {
        MagicEmojiFilter2 result = new MagicEmojiFilter2(context);
        boolean applyDeformFilter = true;
        int index = -1;
        boolean applyMorphFilter = true;
        boolean applyColorFilter = true;
        // Index -1 marks a stage as absent; applyRenderStates skips any stage still at -1.
        renderState.skinFilter.index = -1;
        renderState.faceDeformFilter.index = -1;
        renderState.colorFilter.index = -1;
        renderState.targetFilter.index = -1;
        if (beautifyStrategy == BeautifyStrategy.VP_BEAUTIFY) {
            boolean vpSkinEnabled = config != null && config.mBeautify != null && config.mBeautify.mEnabled;
            float bright = 0.0f;
            float whiten = 0.0f;
            // Values come from the config only when beautify is enabled and the skin settings are
            // not overridden; otherwise the smoother starts at zero and applyRenderStates sets it
            // later. A config mBright of 50 and mSoften of 80 give bright 0.5 and whiten 0.48.
            if (!renderState.skinFilter.overridden && vpSkinEnabled) {
                bright = config.mBeautify.mBright / 100.0f;
                whiten = 0.6f * (config.mBeautify.mSoften / 100.0f);
            }
            FCSkinSmootherCPUFilter skinFilter = FCSkinSmootherCPUFilter.create(bright, whiten, true, "lookup_fc.png");
            result.addFilterAt(new CGPUImageFilterWrapper(skinFilter), 0);
            renderState.skinFilter.index = 0;
            index = 0;
        }
        // The default morph filter is skipped when the effect brings its own make-up filter
        if (config != null && config.mDisableCustomMakeUp) {
            applyMorphFilter = false;
        } else if (config != null && config.mFilterFileNames != null) {
            Iterator<String> it = config.mFilterFileNames.iterator();
            while (it.hasNext()) {
                if (FilterRegistry.isMakeUpFilter(it.next())) {
                    applyMorphFilter = false;
                    break;
                }
            }
        }
        if (applyMorphFilter) {
            GPUImageFilter filter = renderState.morphFilter.filter != null ? renderState.morphFilter.filter : new DefaultMorphFilter();
            renderState.morphFilter.filter = filter;
            MorphStateFilter wrapper = new MorphStateFilter(filter);
            int index2 = index + 1;
            result.addFilterAt(wrapper, index2);
            renderState.morphFilter.index = index2;
            index = index2;
        }
        // The built-in deform stage is skipped when custom beautify is disabled, or when a
        // beautify name is present, in which case createFilterChain places a deform stage at that
        // name's position.
        if (config != null && config.mDisableCustomBeautify) {
            applyDeformFilter = false;
        } else if (config != null && config.mFilterFileNames != null) {
            Iterator<String> it = config.mFilterFileNames.iterator();
            while (it.hasNext()) {
                if (FilterRegistry.isBeautifyFilter(it.next())) {
                    applyDeformFilter = false;
                    break;
                }
            }
        }
        if (applyDeformFilter) {
            GPUImageFaceDeformFilter2 faceDeformFilter = GPUImageFaceDeformFilter2.create(w, h, null);
            int index3 = index + 1;
            result.addFilterAt(faceDeformFilter, index3);
            renderState.faceDeformFilter.index = index3;
            index = index3;
        }
        // Same rule for the colour wrapper; for a colour name, createFilterChain adds its colour
        // stage only while lookupIds is set, and otherwise the name goes to the registry.
        if (config != null && config.mDisableCustomColorFilter) {
            applyColorFilter = false;
        } else if (config != null && config.mFilterFileNames != null) {
            Iterator<String> it = config.mFilterFileNames.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (FilterRegistry.isColorFilter(it.next())) {
                    applyColorFilter = false;
                    break;
                }
            }
        }
        if (applyColorFilter) {
            // The empty wrapper reserves the colour position right after the last built-in stage;
            // addEmptyWrapper's return value is kept as the colour index.
            renderState.colorFilter.index = result.addEmptyWrapper(index + 1);
        }
        if (!TextUtils.isEmpty(logTag)) {
            result.logTag = logTag;
        }
        if (config != null) {
            // Each tip map fills one field: mLocaleTips into resourceDir, mFrontCameraLocaleTips
            // into tag and mBackCameraLocaleTips into label.
            result.resourceDir = getLocalizedTip(config.mLocaleTips);
            result.tag = getLocalizedTip(config.mFrontCameraLocaleTips);
            result.label = getLocalizedTip(config.mBackCameraLocaleTips);
            result.config = config;
            if (config != null) {
                result.enabled = config.mEnableAudioBeatControl;
            }
            if (result.config != null && result.config.mAudioRecognitionConfig != null) {
                // The audio model is loaded from logTag/audioRecognization, which for
                // createFilterChain lies under the effect directory.
                result.motionSource = AudioRecognitionLoader.load(result.logTag + "/audioRecognization", config.mAudioRecognitionConfig);
            }
            // The trigger manager is reset before loading the config's trigger and script setup,
            // then bound to the chain's frame clock; previously held effects are cleared.
            result.triggerManager.reset();
            result.triggerManager.load(result.logTag, result.config.mTriggerActionConfig, result.config.mScriptManagerConfig);
            result.triggerManager.setFrameClock(result.frameClock);
            result.effectsManager.effects.clear();
        }
        return result;
    }

    /**
     * Pushes the current renderState settings into the stages whose indices the build recorded,
     * then appends the target filter. A stage is updated only when its index is not -1 and its
     * flag allows it; a stage of an unexpected type at that index is left alone.
     */
    public static void applyRenderStates(MagicEmojiFilter2 chain, RenderState renderState, boolean applyVPSkinFilter, boolean applyMorphFilter, boolean applyColorFilter) {
        if (renderState.skinFilter.index != -1 && applyVPSkinFilter) {
            GPUImageFilter filter = chain.filters.get(renderState.skinFilter.index);
            if (filter != null && (filter instanceof CGPUImageFilterWrapper)) {
                CGPUImageFilter cfilter = ((CGPUImageFilterWrapper) filter).filter();
                // Same scaling as buildFilterChain: a renderState bright of 50 becomes 0.5 and a
                // soften of 80 becomes 0.48.
                if (cfilter instanceof FCSkinSmootherCPUFilter) {
                    ((FCSkinSmootherCPUFilter) cfilter).setBright(renderState.skinFilter.bright / 100.0f);
                    ((FCSkinSmootherCPUFilter) cfilter).setSoften((renderState.skinFilter.soften / 100.0f) * 0.6f);
                    ((FCSkinSmootherCPUFilter) cfilter).setFastMode(renderState.skinFilter.fastMode);
                }
            }
        }
        if (renderState.morphFilter.index != -1 && applyMorphFilter) {
            GPUImageFilter defaultFilter = chain.filters.get(renderState.morphFilter.index);
            if (defaultFilter instanceof MorphStateFilter) {
                ((MorphStateFilter) defaultFilter).filter = renderState.morphFilter.filter;
            }
        }
        // The deform stage is gated by the beautify flag too, and only when a resource path is
        // set; each deform mode except the DeformMode_TotalNum entry gets modeValues at its
        // ordinal, so modeValues needs at least that many entries.
        if (renderState.faceDeformFilter.index != -1 && applyVPSkinFilter) {
            GPUImageFilter deformFilter = chain.filters.get(renderState.faceDeformFilter.index);
            if (deformFilter != null && (deformFilter instanceof GPUImageFaceDeformFilter2) && !TextUtils.isEmpty(renderState.faceDeformFilter.path)) {
                ((GPUImageFaceDeformFilter2) deformFilter).setResourcePath(renderState.faceDeformFilter.path);
                for (GPUImageFaceDeformFilter2.DeformMode2 type : GPUImageFaceDeformFilter2.DeformMode2.values()) {
                    if (type != GPUImageFaceDeformFilter2.DeformMode2.DeformMode_TotalNum) {
                        ((GPUImageFaceDeformFilter2) deformFilter).setDeformValue(renderState.faceDeformFilter.modeValues[type.ordinal()], type);
                    }
                }
            }
        }
        // Replaces the colour stage: the old wrapper is removed, and a wrapper around a freshly
        // created filter goes back at the chain position removeWrapper reports and at the same
        // spot in filterWrappers, after which the index is re-read with indexOf. If FilterFactory
        // returns null the wrapper holds null and its label is empty.
        if (renderState.colorFilter.index != -1 && applyColorFilter) {
            GPUImageFilter filter = FilterFactory.createFilter(renderState.colorFilter.filterPath, renderState.colorFilter.filterId, renderState.colorFilter.filterType, renderState.colorFilter.dimension, renderState.colorFilter.intensity);
            int removeWrapperAt = chain.removeWrapper(renderState.colorFilter.index);
            int wrapperIndex = renderState.colorFilter.index;
            String simpleName = filter == null ? "" : filter.getClass().getSimpleName();
            FilterWrapper newWrapper = new FilterWrapper(filter);
            chain.addFilterWithLabel(newWrapper, removeWrapperAt, null, simpleName);
            chain.filterWrappers.add(wrapperIndex, newWrapper);
            renderState.colorFilter.index = chain.filterWrappers.indexOf(newWrapper);
        }
        MagicEmojiFilter2 filter2 = renderState.targetFilter.filter;
        int size = chain.filters.size();
        String simpleName2 = filter2 == null ? "" : filter2.getClass().getSimpleName();
        // The target filter is wrapped at the current end of the chain, after every other stage,
        // and its wrapper index is recorded; a null target gets an empty label.
        renderState.targetFilter.index = chain.addWrapper(filter2, size, null, simpleName2);
    }
}
