/*
 * Runs an ordered chain of GPU image filters as one filter, and decides each frame which of them
 * draw from trigger detectors, an optional script engine and per-filter toggle configs. onInit
 * initializes the chain, and onOutputSizeChanged then allocates the four frameBuffer fields that
 * onDraw relies on; before onInit both of them do nothing. Many setters do not touch filters
 * directly: they store a Runnable in pendingCalls under a fixed key, or queue one in
 * pendingRunnables, and onDraw runs these before it ticks the frame clock, evaluates triggers and
 * draws the active filters. The trigger manager, frame clock and audio buffer are shared state
 * that touch, face, gesture and lifecycle calls update between frames.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilter;
import com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilterWrapper;
import com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherCPUFilter;
import com.velbeno.gifshow.magicemoji.ActivationAware;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.FilterController;
import com.velbeno.gifshow.magicemoji.FilterHolder;
import com.velbeno.gifshow.magicemoji.FilterIntensityAdjustable;
import com.velbeno.gifshow.magicemoji.MagicListener;
import com.velbeno.gifshow.magicemoji.FrameCaptureSupport;
import com.velbeno.gifshow.magicemoji.Resettable;
import com.velbeno.gifshow.magicemoji.ThreeDSceneListener;
import com.velbeno.gifshow.magicemoji.TriggerStateListener;
import com.velbeno.gifshow.magicemoji.TriggerTypeProvider;
import com.velbeno.gifshow.magicemoji.face.FaceProcessor;
import com.velbeno.plugin.magicemoji.filter.group.FilterGroup;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.filter.camera.CameraParameterListener;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig.ToggleConfig;
import com.velbeno.gifshow.magicemoji.model.BadgeItem;
import com.velbeno.plugin.magicemoji.data.ComponentRegistry;
import com.velbeno.plugin.magicemoji.data.audio.AudioBuffer;
import com.velbeno.plugin.magicemoji.data.audio.AudioChunkListener;
import com.velbeno.plugin.magicemoji.data.audio.AudioStreamProvider;
import com.velbeno.plugin.magicemoji.data.camera.CameraInfoProvider;
import com.velbeno.plugin.magicemoji.data.face.FaceDataComponent;
import com.velbeno.plugin.magicemoji.data.face.FaceDataReceiver;
import com.velbeno.plugin.magicemoji.data.frame.FrameProvider;
import com.velbeno.plugin.magicemoji.data.frame.FrameHolder;
import com.velbeno.plugin.magicemoji.data.gesture.GestureListener;
import com.velbeno.plugin.magicemoji.data.gesture.IGestureProvider;
import com.velbeno.plugin.magicemoji.data.render.RenderTextureProvider;
import com.velbeno.plugin.magicemoji.data.resource.ResourceProvider;
import com.velbeno.plugin.magicemoji.data.timeline.Timeline;
import com.velbeno.plugin.magicemoji.data.timeline.TimelineProvider;
import com.velbeno.plugin.magicemoji.filter.FaceMorphFilter;
import com.velbeno.plugin.magicemoji.filter.morph.GPUImageMakeupFilter;
import com.velbeno.plugin.magicemoji.filter.trigger.clock.FrameClock;
import com.velbeno.plugin.magicemoji.filter.trigger.manager.FilterTrigger;
import com.velbeno.plugin.magicemoji.filter.trigger.manager.TriggerDetector;
import com.velbeno.plugin.magicemoji.filter.trigger.manager.TriggerManager;
import com.velbeno.plugin.magicemoji.filter.trigger.manager.TriggerScriptBridge;
import com.velbeno.plugin.magicemoji.filter.trigger.state.TriggerState;
import com.velbeno.plugin.magicemoji.filter.trigger.state.TriggerStateHistory;
import com.velbeno.plugin.magicemoji.sensor.MotionSource;
import com.velbeno.plugin.magicemoji.sensor.OrientationSensor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.VPOpenGlUtils;

public final class MagicEmojiFilter2 extends GPUImageFilter
        implements View.OnTouchListener, FilterIntensityAdjustable, FilterController, CameraParameterListener,
        FilterGroup, FrameCaptureSupport, ThreeDSceneListener, ConfigurableFilter, TriggerStateListener,
        Resettable, AudioStreamProvider, RenderTextureProvider, FaceDataReceiver, CameraInfoProvider,
        ResourceProvider, GestureListener, TimelineProvider, FrameProvider,
        com.velbeno.gifshow.magicemoji.filter.InteractiveFilter {
    /**
     * Four corner positions, x then y, spanning -1 to 1 in the order bottom-left, bottom-right,
     * top-left, top-right; inputFilter uses them when it copies textures in onDraw.
     */
    private static final float[] QUAD_VERTICES = new float[]{
            -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F
    };
    /**
     * Holds the last value given to setCameraParameter; onInit passes it to each
     * CameraParameterListener filter before that filter's own init.
     */
    private jp.co.cyberagent.android.gpuimage.a.b cameraParams;
    /**
     * Draws the input alone when renderChain has no active filter, so a frame with every filter
     * off still produces output.
     */
    private GPUImageFilter bypassFilter;
    /**
     * Alternating targets for renderChain; they are released and rebuilt on every output size
     * change and released in onDestroy.
     */
    private jp.co.cyberagent.android.gpuimage.k frameBufferA;
    private jp.co.cyberagent.android.gpuimage.k frameBufferB;
    /**
     * Holds the filters that were active on the previous frame; collectActiveFilters compares the
     * new set against it so that activation, deactivation and reset callbacks fire only on
     * changes.
     */
    private List<GPUImageFilter> lastActiveFilters = new ArrayList();
    /**
     * Wrappers created by addWrapper, in creation order; the int handles returned to callers index
     * this list, not filters.
     */
    List<FilterHolder> filterWrappers = new ArrayList();
    /**
     * Toggle config for each added filter, possibly null; it is read when choosing faces per
     * filter and when deciding whether to reset a filter as it turns on.
     */
    private Map<GPUImageFilter, ToggleConfig> toggleConfigs = new HashMap();
    public MagicListener listener;
    /**
     * Order here is draw order, and also the order in which faces pass through FaceProcessor
     * filters in dispatchFaces.
     */
    public List<GPUImageFilter> filters;
    private jp.co.cyberagent.android.gpuimage.k frameBufferC = null;
    /**
     * Used on the indirect path of onDraw to draw the incoming texture, and afterwards
     * frameBufferC's texture, using QUAD_VERTICES.
     */
    private GPUImageFilter inputFilter = null;
    private jp.co.cyberagent.android.gpuimage.k frameBufferD = null;
    /**
     * When true, onDraw hands the incoming texture straight to renderWithTriggers and skips the
     * frameBufferC and frameBufferD steps.
     */
    private boolean useDirectPath = false;
    /**
     * Set by onInit and resume and cleared by pause; setFaces ignores faces while it is false.
     */
    private boolean resumed = false;
    /**
     * Lets onInit and onDestroy each run their body once per cycle; onDraw, onTouch and
     * onOutputSizeChanged do nothing while it is false.
     */
    private boolean initialized = false;
    /**
     * Texture that last entered renderWithTriggers, reported by getLastTextureId; on the indirect
     * path this is frameBufferD's texture, not the caller's.
     */
    private int lastTextureId = -1;
    private FrameCaptureSupport.CaptureRequest pendingCapture = null;
    private int captureFlags = 0;
    public MotionSource motionSource;
    public boolean extraFrameEnabled;
    /**
     * Appended to the GL error check labels in onInit, onDestroy and onDraw.
     */
    String logTag = "";
    /**
     * Created in onInit and unregistered in onDestroy; count reports its orientation.
     */
    private OrientationSensor orientationSensor;
    /**
     * One-off tasks such as wrapper replacements; they run first-in first-out in onDraw and once
     * more in onDestroy, and every access locks the list itself.
     */
    private final LinkedList<Runnable> pendingRunnables;
    private Context context;
    /**
     * Owns detectors, labels, enabled states and the optional script bridge; the per-filter on or
     * off decisions are read from its filterEnabled map.
     */
    TriggerManager triggerManager;
    public MagicEmojiConfig config;
    /**
     * History of trigger snapshots keyed by frame clock time, written by onTriggerState.
     */
    TriggerStateHistory effectsManager;
    /**
     * Ticked once per drawn frame; its deltas feed onFrame, its time stamps trigger snapshots, and
     * its timeline is what getTimeline returns.
     */
    FrameClock frameClock;
    /**
     * Collects chunks queued by the chunk tasks, which onDraw releases to listeners once their
     * timestamps are due; getAudioStream returns this same object.
     */
    AudioBuffer eventBuffer = new AudioBuffer();
    String tag;
    String resourceDir;
    /**
     * Gates chunk delivery in onDraw and chunk queuing in the audio chunk task; recording gates
     * only the queuing.
     */
    public boolean enabled = true;
    public boolean recording = false;
    /**
     * Holds at most one deferred call per key, so a later registration under the same key replaces
     * the earlier one; onDraw runs and removes them in a fixed key order.
     */
    private final Map<String, Runnable> pendingCalls = new HashMap();
    String label;
    private List<Long> frameTimes;
    private List<Integer> frameTimesInt;

    /**
     * Creates the trigger manager, trigger state history, frame clock and task queue; all GL work
     * waits for onInit.
     */
    public MagicEmojiFilter2(Context context) {
        if (this.filters == null) {
            this.filters = new ArrayList();
        }

        this.context = context;
        this.triggerManager = new TriggerManager();
        this.effectsManager = new TriggerStateHistory();
        this.frameClock = new FrameClock();
        this.pendingRunnables = new LinkedList();
    }

    /**
     * Appends the filter with no toggle config, labelled by its simple class name; without a
     * config the filter is never face-filtered and never reset on activation.
     */
    public final void addFilter(GPUImageFilter filter) {
        this.addFilterWithLabel(filter, this.filters.size(), (ToggleConfig) null, filter.getClass().getSimpleName());
    }

    @Override
    public final void addFilter(GPUImageFilter filter, ToggleConfig toggleConfig) {
        this.addFilterWithLabel(filter, this.filters.size(), toggleConfig, filter.getClass().getSimpleName());
    }

    /**
     * The index follows List.add, so it must lie between 0 and the current size or an
     * IndexOutOfBoundsException is thrown.
     */
    public final void addFilterAt(GPUImageFilter filter, int index) {
        this.addFilterWithLabel(filter, index, (ToggleConfig) null, filter.getClass().getSimpleName());
    }

    public final void addFilterWithLabel(GPUImageFilter filter, ToggleConfig toggleConfig, String name) {
        this.addFilterWithLabel(filter, this.filters.size(), toggleConfig, name);
    }

    /**
     * Inserts the filter, records its toggle config and label, and registers trigger detectors for
     * the types it needs; a null filter is ignored. Detectors are tied to trigger types, not to
     * filters: a detector is created only when triggerTypes.add reports the type as new, so
     * filters sharing a type rely on the detector created for the first of them.
     */
    public final void addFilterWithLabel(GPUImageFilter filter, int index, ToggleConfig toggleConfig, String name) {
        if (filter != null) {
            this.filters.add(index, filter);
            this.toggleConfigs.put(filter, toggleConfig);
            TriggerManager manager = this.triggerManager;
            FilterTrigger trigger = FilterTrigger.of(filter, toggleConfig);
            // This label is what the script bridge later receives for the filter when
            // renderWithTriggers asks whether it is enabled.
            manager.filterLabels.put(trigger, name);
            if (toggleConfig != null) {
                int[] configTriggerTypes;
                // A config may list several trigger types; when the array is absent the single
                // mTriggerType is used, so an mTriggerType of 5 becomes the array {5}.
                if (toggleConfig.mTriggerTypes != null) {
                    configTriggerTypes = toggleConfig.mTriggerTypes;
                } else {
                    configTriggerTypes = new int[]{toggleConfig.mTriggerType};
                }

                for (int position = 0; position < configTriggerTypes.length; ++position) {
                    int triggerType = configTriggerTypes[position];
                    if (manager.triggerTypes.add(triggerType)) {
                        // create may return null, in which case no detector is added although the
                        // type is already recorded in triggerTypes.
                        TriggerDetector detector = TriggerDetector.create(triggerType, manager.startTime, manager.triggerContext);
                        if (detector != null) {
                            manager.detectors.add(detector);
                        }
                    }
                }
            }

            // Filters can also declare trigger types of their own; these go through the same
            // new-type check as the types from the config.
            if (filter instanceof TriggerTypeProvider) {
                int[] providedTypes = ((TriggerTypeProvider) filter).getTriggerTypes();
                if (providedTypes != null) {
                    int triggerType;
                    for (int position = 0; position < providedTypes.length; ++position) {
                        triggerType = providedTypes[position];
                        if (manager.triggerTypes.add(triggerType)) {
                            TriggerDetector detector = TriggerDetector.create(triggerType, manager.startTime, manager.triggerContext);
                            if (detector != null) {
                                manager.detectors.add(detector);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a wrapper that holds no filter yet, giving a slot that replaceFilterAt can fill later;
     * returns its wrapper handle.
     */
    public final int addEmptyWrapper(int index) {
        return this.addWrapper((GPUImageFilter) null, index, (ToggleConfig) null, "");
    }

    /**
     * The chain holds the wrapper, not the inner filter, so the toggle config, label and trigger
     * state stay attached to the wrapper when replaceFilterAt swaps what it holds. The returned
     * handle is the wrapper's position in filterWrappers, normally the last index.
     */
    public final int addWrapper(GPUImageFilter filter, int index, ToggleConfig toggleConfig, String name) {
        FilterWrapper wrapper = new FilterWrapper(filter);
        this.addFilterWithLabel(wrapper, index, toggleConfig, name);
        this.filterWrappers.add(wrapper);
        return this.filterWrappers.indexOf(wrapper);
    }

    /**
     * Returns the wrapper's former position in filters, or -1 when given -1; the wrapper is not
     * destroyed. Removal shifts later wrappers down, so handles held for them move: with wrappers
     * 0, 1 and 2, removing 1 makes handle 1 mean the former third wrapper and handle 2 mean
     * nothing.
     */
    public final int removeWrapper(int wrapperIndex) {
        int filterIndex = -1;
        if (wrapperIndex != -1) {
            FilterWrapper wrapper = (FilterWrapper) this.filterWrappers.get(wrapperIndex);
            filterIndex = this.filters.indexOf(wrapper);
            this.removeFilter(wrapper);
            this.filterWrappers.remove(wrapper);
        }

        return filterIndex;
    }

    /**
     * Does not swap at once but queues a ReplaceFilterTask, which runs during the next onDraw or
     * during onDestroy and destroys the old inner filter first; -1 is ignored.
     */
    public final void replaceFilterAt(int wrapperIndex, GPUImageFilter filter) {
        if (wrapperIndex != -1) {
            synchronized (this.pendingRunnables) {
                this.pendingRunnables.add(new ReplaceFilterTask(this, wrapperIndex, true, filter));
            }
        }

    }

    /**
     * -1 yields null, and any other index outside the list throws from List.get.
     */
    public final FilterWrapper getWrapper(int wrapperIndex) {
        return wrapperIndex == -1 ? null : (FilterWrapper) this.filterWrappers.get(wrapperIndex);
    }

    /**
     * Returns the first skin smoother held directly by a CGPUImageFilterWrapper at the top level
     * of the chain, or null; filters inside groups are not searched.
     */
    public final FCSkinSmootherCPUFilter getSkinSmootherFilter() {
        for (GPUImageFilter filter : this.filters) {
            if (!(filter instanceof CGPUImageFilterWrapper)) {
                continue;
            }

            CGPUImageFilter wrapped = ((CGPUImageFilterWrapper) filter).filter();
            if (wrapped != null && wrapped instanceof FCSkinSmootherCPUFilter) {
                return (FCSkinSmootherCPUFilter) wrapped;
            }
        }

        return null;
    }

    /**
     * Drops the filter from the chain and from the config and label maps; its detectors stay
     * registered and it is not destroyed. It locks the same object as onDraw and setFaces.
     */
    private synchronized void removeFilter(GPUImageFilter filter) {
        if (filter != null) {
            this.filters.remove(filter);
            this.toggleConfigs.remove(filter);
            TriggerManager manager = this.triggerManager;
            FilterTrigger trigger = FilterTrigger.of(filter, (ToggleConfig) null);
            manager.filterLabels.remove(trigger);
        }

    }

    /**
     * Runs queued tasks while holding the queue lock; a task that queues another from inside its
     * run re-enters the lock, so the new task runs in the same drain.
     */
    private void runPendingRunnables() {
        synchronized (this.pendingRunnables) {
            while (!this.pendingRunnables.isEmpty()) {
                try {
                    this.pendingRunnables.removeFirst().run();
                } catch (NoSuchElementException e) {
                    ThrowableExtension.printStackTrace(e);
                    // A NoSuchElementException thrown by a task discards every task still queued,
                    // which also ends the loop.
                    this.pendingRunnables.clear();
                }
            }
        }
    }

    @Override
    public final void onInit() {
        // Only the first call after construction or onDestroy does any work. Each filter receives
        // cameraParams before its own init, and inputFilter and bypassFilter are created here,
        // which is why onOutputSizeChanged must follow this call.
        if (!this.initialized) {
            super.onInit();
            // Paired with detach in onDestroy; setFaces looks up its FaceDataComponent through
            // this registry.
            ComponentRegistry.attach(this);
            this.orientationSensor = new OrientationSensor(this.context.getApplicationContext());
            this.inputFilter = new GPUImageFilter();
            this.inputFilter.init();
            this.bypassFilter = new GPUImageFilter();
            this.bypassFilter.init();
            Iterator<GPUImageFilter> iterator = this.filters.iterator();

            while (iterator.hasNext()) {
                GPUImageFilter filter = iterator.next();
                if (filter instanceof CameraParameterListener) {
                    CameraParameterListener parameterListener = (CameraParameterListener) filter;
                    parameterListener.setCameraParameter(this.cameraParams);
                }

                filter.init();
            }

            // Set here as well as in resume, so that faces are accepted straight after init.
            this.resumed = true;
            this.initialized = true;
            FilterChainFactory.checkGlError("onInit " + this.logTag);
        }

    }

    @Override
    public final void onDestroy() {
        // initialized is cleared first, so a draw, touch or resize arriving during teardown does
        // nothing. Queued tasks run before the filters are destroyed, so pending replacements
        // destroy the old inner filters while those are still live; deferred pendingCalls are
        // neither run nor cleared.
        if (this.initialized) {
            this.initialized = false;
            this.runPendingRunnables();
            super.onDestroy();
            ComponentRegistry.detach(this);
            this.toggleConfigs.clear();
            TriggerManager manager = this.triggerManager;
            Iterator<TriggerDetector> detectorIterator = manager.detectors.iterator();

            while (detectorIterator.hasNext()) {
                TriggerDetector detector = detectorIterator.next();
                detector.release();
            }

            // Restores the manager's defaults: running and trigger enabled, maxLevel 10,
            // cameraFacing 1 (the value setCameraFacing uses for the front camera), start time
            // zero, and no detectors, types or labels.
            manager.running = true;
            manager.triggerEnabled = true;
            manager.maxLevel = 10;
            manager.cameraFacing = 1;
            manager.filterLabels.clear();
            manager.triggerTypes.clear();
            manager.triggerContext = null;
            manager.startTime = 0L;
            manager.detectors.clear();
            if (manager.controller != null) {
                manager.controller.stop();
                manager.controller.release();
                manager.controller = null;
            }

            // The script engine is released, but the bridge itself stays on the manager.
            if (manager.scriptBridge != null) {
                TriggerScriptBridge bridge = manager.scriptBridge;
                if (bridge.engine != null) {
                    bridge.engine.release();
                }
            }

            this.frameClock.release();
            if (this.orientationSensor != null) {
                OrientationSensor sensor = this.orientationSensor;
                if (sensor.registered) {
                    // If getSystemService returns null, the listener stays registered and
                    // registered stays true.
                    SensorManager sensorManager = (SensorManager) sensor.context.getSystemService("sensor");
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(sensor);
                        sensor.registered = false;
                    }
                }
            }

            // Each filter is destroyed but filters keeps its entries, so the next onInit calls
            // init on the same filters again.
            Iterator<GPUImageFilter> iterator = this.filters.iterator();

            while (iterator.hasNext()) {
                GPUImageFilter filter = iterator.next();
                filter.destroy();
            }

            if (this.bypassFilter != null) {
                this.bypassFilter.destroy();
                this.bypassFilter = null;
            }

            if (this.frameBufferA != null) {
                this.frameBufferA.c();
                this.frameBufferA = null;
            }

            if (this.frameBufferB != null) {
                this.frameBufferB.c();
                this.frameBufferB = null;
            }

            if (this.inputFilter != null) {
                this.inputFilter.destroy();
                this.inputFilter = null;
            }

            if (this.frameBufferC != null) {
                this.frameBufferC.c();
                this.frameBufferC = null;
            }

            if (this.frameBufferD != null) {
                this.frameBufferD.c();
                this.frameBufferD = null;
            }

            FilterChainFactory.checkGlError("onDestroy " + this.logTag);
        }

    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // Ignored before onInit. Every call releases and reallocates all four buffers at the new
        // size, so textures taken from the old buffers must not be kept across a resize.
        if (this.initialized) {
            super.onOutputSizeChanged(width, height);
            int count = this.filters.size();

            for (int position = 0; position < count; ++position) {
                GPUImageFilter filter = this.filters.get(position);
                filter.onOutputSizeChanged(width, height);
            }

            this.inputFilter.onOutputSizeChanged(width, height);
            this.bypassFilter.onOutputSizeChanged(width, height);
            if (this.frameBufferA != null) {
                this.frameBufferA.c();
                this.frameBufferA = null;
            }

            if (this.frameBufferB != null) {
                this.frameBufferB.c();
                this.frameBufferB = null;
            }

            if (this.frameBufferC != null) {
                this.frameBufferC.c();
                this.frameBufferC = null;
            }

            if (this.frameBufferD != null) {
                this.frameBufferD.c();
                this.frameBufferD = null;
            }

            this.frameBufferA = new jp.co.cyberagent.android.gpuimage.k(width, height, jp.co.cyberagent.android.gpuimage.n.a());
            this.frameBufferA.a();
            this.frameBufferB = new jp.co.cyberagent.android.gpuimage.k(width, height, jp.co.cyberagent.android.gpuimage.n.a());
            this.frameBufferB.a();
            this.frameBufferC = new jp.co.cyberagent.android.gpuimage.k(width, height, jp.co.cyberagent.android.gpuimage.n.a());
            this.frameBufferC.a();
            this.frameBufferD = new jp.co.cyberagent.android.gpuimage.k(width, height, jp.co.cyberagent.android.gpuimage.n.a());
            this.frameBufferD.a();
        }

    }

    /**
     * Each frame runs in this order: release due audio chunks, run deferred setter calls, run
     * onDraw tasks and queued tasks, advance the frame clock and report the step to enabled
     * filters, render, then optionally read back pixels. Nothing happens before onInit, and the
     * whole frame holds the object lock that setFaces and removeFilter also take.
     */
    @Override
    @SuppressLint({"WrongCall"})
    public final synchronized void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (this.initialized) {
            if (this.enabled && this.eventBuffer != null) {
                AudioBuffer buffer = this.eventBuffer;
                long now = System.currentTimeMillis();
                // elapsed and lastTimestamp are fixed once per frame. A chunk is due when its gap
                // from lastTimestamp is below elapsed: with startTime 1000, now 1050 and last
                // delivered timestamp 0, a chunk stamped 40 is delivered because 40 < 50, and one
                // stamped 80 is held because 80 >= 50.
                long elapsed = now - buffer.startTime;
                long lastTimestamp = buffer.lastChunkTimestamp;
                if (!buffer.chunks.isEmpty()) {
                    synchronized (buffer.listeners) {
                        // Deliver every queued chunk whose time has come; keep the rest for later frames.
                        while (!buffer.chunks.isEmpty()) {
                            AudioBuffer.AudioChunk chunk = buffer.chunks.peek();
                            if (chunk == null || chunk.timestamp - lastTimestamp >= elapsed) {
                                if (chunk != null) {
                                    // A held chunk moves startTime back by its gap from the last
                                    // delivered chunk, and the loop stops because chunks leave
                                    // strictly from the head; continuing the example, after
                                    // delivering 40, holding 80 moves startTime from 1050 to 1010.
                                    buffer.startTime -= chunk.timestamp - buffer.lastChunkTimestamp;
                                    break;
                                }

                                continue;
                            }

                            buffer.chunks.remove();
                            // Each delivery resets the reference point, so the next frame measures
                            // elapsed time from now and gaps from this chunk's timestamp.
                            buffer.lastChunkTimestamp = chunk.timestamp;
                            buffer.startTime = now;
                            // Listeners are called inside onDraw while the listeners lock is held,
                            // so a listener must not wait on anything that needs that lock.
                            Iterator listenerIterator = buffer.listeners.iterator();

                            while (listenerIterator.hasNext()) {
                                AudioChunkListener chunkListener = (AudioChunkListener) listenerIterator.next();
                                chunkListener.onAudioChunk(chunk);
                            }
                        }
                    }
                }
            }

            synchronized (this.pendingCalls) {
                // Keys drain in this fixed order whatever order they were registered in, so reset
                // runs before trigger and face updates. Any key outside these sixteen names is
                // still present afterwards and makes the check below throw a RuntimeException.
                this.runPendingCall("reset");
                this.runPendingCall("trigger");
                this.runPendingCall("setFaces");
                this.runPendingCall("setCameraFacing");
                this.runPendingCall("setFilterRotation");
                this.runPendingCall("addLoop");
                this.runPendingCall("setTextureSize");
                this.runPendingCall("setCameraRotation");
                this.runPendingCall("setRecordingState");
                this.runPendingCall("setAllowSkip");
                this.runPendingCall("setOnExpressionTriggeredListener");
                this.runPendingCall("setAudioEnabled");
                this.runPendingCall("setCameraParameter");
                this.runPendingCall("setUserInfo");
                this.runPendingCall("setAllFiltersFaces");
                this.runPendingCall("setFilterIntensity");
                if (this.pendingCalls.size() > 0) {
                    throw new RuntimeException("非法的key!");
                }
            }

            // Tasks given to post go through the inherited runOnDraw queue and are drained here,
            // before the replacement queue.
            this.runPendingOnDrawTasks();
            this.runPendingRunnables();
            // Rewinds the texture coordinates so that every filter reads them from the start.
            textureBuffer.position(0);
            if (this.isInitialized()) {
                // Each enabled filter gets the clock advance for this frame; times 1000 then 1033
                // give onFrame(33). Enabled here means marked on by the previous frame's trigger
                // evaluation, because triggers are evaluated later in this frame.
                long previousTime = this.frameClock.getTime();
                this.frameClock.tick();
                long currentTime = this.frameClock.getTime();
                Iterator<GPUImageFilter> enabledIterator = this.getEnabledFilters().iterator();

                while (enabledIterator.hasNext()) {
                    GPUImageFilter filter = enabledIterator.next();
                    filter.onFrame(currentTime - previousTime);
                }

                if (this.filters != null) {
                    if (!this.useDirectPath) {
                        // The first filter of type m found in the chain gets forceFlipTransform,
                        // and needsFlipPass turns false; otherwise frameBufferC is bound up front,
                        // and after the chain runs on frameBufferD's texture, inputFilter draws
                        // frameBufferC's texture.
                        boolean needsFlipPass = true;
                        Iterator<GPUImageFilter> iterator = this.filters.iterator();

                        while (iterator.hasNext()) {
                            GPUImageFilter filter = iterator.next();
                            if (filter instanceof jp.co.cyberagent.android.gpuimage.m) {
                                jp.co.cyberagent.android.gpuimage.m flipFilter = (jp.co.cyberagent.android.gpuimage.m) filter;
                                flipFilter.forceFlipTransform();
                                needsFlipPass = false;
                                break;
                            }
                        }

                        if (needsFlipPass) {
                            VPOpenGlUtils.a();
                            this.frameBufferC.b();
                        }

                        VPOpenGlUtils.a();
                        this.frameBufferD.b();
                        this.inputFilter.onDraw(textureId, jp.co.cyberagent.android.gpuimage.a.f.a(QUAD_VERTICES),
                                jp.co.cyberagent.android.gpuimage.a.f.a(jp.co.cyberagent.android.gpuimage.a.f.b));
                        VPOpenGlUtils.b();
                        this.renderWithTriggers(this.frameBufferD.a[0], cubeBuffer, textureBuffer);
                        if (needsFlipPass) {
                            VPOpenGlUtils.b();
                            this.inputFilter.onDraw(this.frameBufferC.a[0], jp.co.cyberagent.android.gpuimage.a.f.a(QUAD_VERTICES),
                                    jp.co.cyberagent.android.gpuimage.a.f.a(jp.co.cyberagent.android.gpuimage.a.f.b));
                        }

                        // Every m filter, not only the first, has its c and d fields set back to b
                        // after the frame.
                        for (int position = 0; position < this.filters.size(); ++position) {
                            GPUImageFilter filter = this.filters.get(position);
                            if (filter instanceof jp.co.cyberagent.android.gpuimage.m) {
                                jp.co.cyberagent.android.gpuimage.m flipFilter = (jp.co.cyberagent.android.gpuimage.m) filter;
                                flipFilter.c = flipFilter.b;
                                flipFilter.d = flipFilter.b;
                            }
                        }
                    } else {
                        this.renderWithTriggers(textureId, cubeBuffer, textureBuffer);
                    }
                }

                // A readback happens only when a capture is pending and bit value 2 is set in
                // captureFlags, and both are cleared afterwards, so one request yields one bitmap.
                // The buffer holds width times height times 4 bytes of RGBA, so 720 by 1280 needs
                // 3,686,400 bytes.
                if (this.pendingCapture != null && (this.captureFlags & 2) != 0) {
                    int outputWidth = this.getOutputWidth();
                    int outputHeight = this.getOutputHeight();
                    ByteBuffer pixels = ByteBuffer.allocateDirect(outputWidth * outputHeight * 4).order(ByteOrder.nativeOrder());
                    GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels.position(0));
                    Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(pixels);
                    new FrameCaptureSupport.CaptureEvent(new FrameCaptureSupport.CaptureResult(2, bitmap));
                    this.pendingCapture = null;
                    this.captureFlags = 0;
                }

                FilterChainFactory.checkGlError("onDraw " + this.logTag);
            }
        }

    }

    /**
     * Evaluates triggers for this frame and then draws. While the manager is running, every
     * detector is polled, a script engine if present gets new triggers and the time and its
     * results are collected, and each labelled filter's on or off state is written to
     * filterEnabled; while paused the previous states stay. finishFrame runs either way.
     */
    private void renderWithTriggers(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        this.lastTextureId = textureId;
        TriggerManager manager = this.triggerManager;
        manager.frameStarted = true;
        if (manager.running) {
            // Results are rebuilt from scratch each frame, keyed by detector.
            manager.detectorResults.clear();
            Iterator<TriggerDetector> detectorIterator = manager.detectors.iterator();

            while (detectorIterator.hasNext()) {
                TriggerDetector detector = detectorIterator.next();
                boolean detected = detector.detect();
                manager.detectorResults.put(detector, detected);
                if (detected) {
                    manager.onTriggered(detector.getTriggerType());
                }
            }

            // New triggers reach the engine first; the time update then runs between startTrack
            // and endTrack.
            if (manager.scriptBridge != null) {
                Iterator<TriggerDetector> triggeredIterator = manager.detectors.iterator();

                while (triggeredIterator.hasNext()) {
                    TriggerDetector detector = triggeredIterator.next();
                    if (detector.hasNewTrigger()) {
                        int triggerType = detector.getTriggerType();
                        if (manager.scriptBridge != null) {
                            TriggerScriptBridge bridge = manager.scriptBridge;
                            if (bridge.engine != null) {
                                bridge.engine.onTriggerDetected(triggerType);
                            }
                        }
                    }
                }

                TriggerScriptBridge bridge = manager.scriptBridge;
                if (bridge.engine != null) {
                    bridge.engine.startTrack();
                }

                // The bridge clock value is divided by 1000 before updateTime, so 2500 becomes
                // 2.5f.
                float seconds = bridge.clock.getTime() / 1000.0F;
                if (bridge.engine != null) {
                    bridge.engine.updateTime(seconds);
                }

                if (bridge.engine != null) {
                    bridge.engine.endTrack();
                }

                if (bridge.engine != null) {
                    int filterSize;
                    int configLength;
                    if (bridge.engine != null) {
                        filterSize = bridge.engine.getManagerResultFilterSize();
                    } else {
                        filterSize = 0;
                    }

                    if (bridge.engine != null) {
                        configLength = bridge.engine.getManagerResultFilterConfigLength();
                    } else {
                        configLength = 0;
                    }

                    // If either count is zero, results become null, so readers must treat null as
                    // no engine output.
                    if (filterSize != 0 && configLength != 0) {
                        // Results come back as flat key/value pairs, configLength pairs per filter.
                        String[] flatResult = new String[filterSize * 2 * configLength];
                        // Slots the engine leaves unset stay empty strings rather than null.
                        Arrays.fill(flatResult, "");
                        if (bridge.engine != null) {
                            bridge.engine.getManagerResult(filterSize, configLength, flatResult);
                        }

                        List<Map<String, String>> results = new ArrayList();

                        for (int filterPosition = 0; filterPosition < filterSize; ++filterPosition) {
                            Map<String, String> entries = new HashMap();

                            // Pair j of filter i takes slot (i * configLength + j) * 2 for the key
                            // and the next slot for the value; with configLength 3, filter 1 pair
                            // 2 uses slots 10 and 11. A repeated key within one filter keeps its
                            // last value.
                            for (int configPosition = 0; configPosition < configLength; ++configPosition) {
                                entries.put(flatResult[(filterPosition * configLength + configPosition) * 2],
                                        flatResult[(filterPosition * configLength + configPosition) * 2 + 1]);
                            }

                            results.add(entries);
                        }

                        bridge.results = results;
                    } else {
                        bridge.results = null;
                    }
                } else {
                    bridge.results = null;
                }
            }

            // Each labelled filter is decided in this order: a filter that is not toggleable is
            // on, a level above maxLevel is off, otherwise the script bridge decides when one
            // exists, else the manager's own state logic does.
            Iterator<FilterTrigger> triggerIterator = manager.filterLabels.keySet().iterator();

            while (triggerIterator.hasNext()) {
                FilterTrigger trigger = triggerIterator.next();
                GPUImageFilter filter = trigger.filter;
                if (!trigger.toggleable) {
                    manager.filterEnabled.put(filter, true);
                } else if (trigger.level > manager.maxLevel) {
                    manager.filterEnabled.put(filter, false);
                } else if (manager.scriptBridge == null) {
                    manager.updateFilterState(trigger, filter);
                } else {
                    String filterLabel = manager.filterLabels.get(trigger);
                    boolean filterOn = manager.scriptBridge.isFilterEnabled(filter, filterLabel);
                    manager.filterEnabled.put(filter, filterOn);
                }
            }
        }

        manager.finishFrame();
        List<GPUImageFilter> activeFilters = this.collectActiveFilters();
        this.renderChain(textureId, cubeBuffer, textureBuffer, activeFilters);
    }

    /**
     * Builds this frame's draw list in chain order from filterEnabled, where a filter missing from
     * the map counts as off. Against lastActiveFilters it calls onActivated on filters that just
     * turned on and onDeactivated on those that just turned off, and when any filter turned on,
     * onTriggerState is called once to record a snapshot.
     */
    private List<GPUImageFilter> collectActiveFilters() {
        ArrayList<GPUImageFilter> activeFilters = new ArrayList();
        // Starts as last frame's set and is edited into this frame's, which becomes
        // lastActiveFilters at the end.
        ArrayList<GPUImageFilter> shownFilters = new ArrayList();
        shownFilters.addAll(this.lastActiveFilters);
        Map<GPUImageFilter, Boolean> enabledStates = this.triggerManager.filterEnabled;
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        boolean disabled;
        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            ToggleConfig toggleConfig = this.toggleConfigs.get(filter);
            Boolean enabledState = enabledStates.get(filter);
            if (enabledState != null && enabledState) {
                disabled = false;
            } else {
                disabled = true;
            }

            if (disabled) {
                if (shownFilters.contains(filter)) {
                    shownFilters.remove(filter);
                    if (filter instanceof ActivationAware) {
                        ((ActivationAware) filter).onDeactivated();
                    }
                }
            } else {
                activeFilters.add(filter);
                if (!this.lastActiveFilters.contains(filter)) {
                    shownFilters.add(filter);
                    // Reset runs before onActivated and only on the off-to-on change, so a filter
                    // that goes on, off and on across three frames is reset twice.
                    if (toggleConfig != null && toggleConfig.isReset == 1 && filter instanceof Resettable) {
                        ((Resettable) filter).reset();
                    }

                    if (filter instanceof ActivationAware) {
                        ((ActivationAware) filter).onActivated();
                    }
                }
            }
        }

        iterator = shownFilters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (!this.lastActiveFilters.contains(filter)) {
                this.onTriggerState((TriggerState) null);
                break;
            }
        }

        this.lastActiveFilters = shownFilters;
        return activeFilters;
    }

    // Draws the filters one after another, ping-ponging between two frame buffers; the last one draws to screen.
    private void renderChain(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, List<GPUImageFilter> activeFilters) {
        // With no active filter, bypassFilter draws the input instead. Each filter reads the
        // texture of the target the previous one drew into: with three filters, the first draws
        // into A, the second reads A and draws into B, and the last reads B and draws after
        // VPOpenGlUtils.b() rather than into a buffer.
        VPOpenGlUtils.a();
        int count = activeFilters.size();
        jp.co.cyberagent.android.gpuimage.k targetBuffer = this.frameBufferA;
        jp.co.cyberagent.android.gpuimage.k spareBuffer = this.frameBufferB;
        if (count == 0) {
            VPOpenGlUtils.b();
            this.bypassFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        } else {
            for (int position = 0; position < count; ++position) {
                boolean isLast;
                if (position == count - 1) {
                    isLast = true;
                } else {
                    isLast = false;
                }

                GPUImageFilter filter = activeFilters.get(position);
                if (isLast) {
                    VPOpenGlUtils.b();
                } else {
                    targetBuffer.b();
                    // Each buffer is reused every other step, so it is cleared first to drop the
                    // image from two steps back.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                }

                filter.onDraw(textureId, cubeBuffer, textureBuffer);
                textureId = targetBuffer.a[0];
                if (!isLast) {
                    // Unbinding after each intermediate draw leaves the default framebuffer bound
                    // between steps.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }

                jp.co.cyberagent.android.gpuimage.k swap = targetBuffer;
                targetBuffer = spareBuffer;
                spareBuffer = swap;
            }

        }
    }

    @Override
    public final List<GPUImageFilter> getAllFilters() {
        // Flattens one level: a group, or a holder whose inner filter is a group, adds that
        // group's getAllFilters, and a plain filter adds itself. A holder whose inner filter is
        // not a group adds nothing, so setUserInfo and shouldUseDynamicResolution do not see such
        // wrapped filters.
        ArrayList<GPUImageFilter> allFilters = new ArrayList();
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof FilterGroup) {
                allFilters.addAll(((FilterGroup) filter).getAllFilters());
            } else if (filter instanceof FilterHolder) {
                GPUImageFilter held = ((FilterHolder) filter).getFilter();
                if (held instanceof FilterGroup) {
                    allFilters.addAll(((FilterGroup) held).getAllFilters());
                }
            } else {
                allFilters.add(filter);
            }
        }

        return allFilters;
    }

    @Override
    public final List<GPUImageFilter> getFilters() {
        // Returns the live list, not a copy; changes made through it skip the toggle config and
        // label bookkeeping.
        return this.filters;
    }

    /**
     * The key must be one of the names onDraw drains. Registering again before the next frame
     * replaces the earlier call, so only the latest value per key is applied.
     */
    public void registerPendingCall(String key, Runnable call) {
        synchronized (this.pendingCalls) {
            this.pendingCalls.put(key, call);
        }
    }

    /**
     * Runs and removes the call for one key; the caller already holds the pendingCalls lock.
     */
    private void runPendingCall(String key) {
        Runnable call = this.pendingCalls.get(key);
        if (call != null) {
            call.run();
        }

        this.pendingCalls.remove(key);
    }

    /**
     * Returns a new list, in chain order, of filters marked true in the last trigger evaluation;
     * absent or false entries are skipped.
     */
    public final List<GPUImageFilter> getEnabledFilters() {
        ArrayList<GPUImageFilter> enabledFilters = new ArrayList();
        Map<GPUImageFilter, Boolean> enabledStates = this.triggerManager.filterEnabled;

        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            Boolean enabledState = enabledStates.get(filter);
            if (enabledState != null && enabledState) {
                enabledFilters.add(filter);
            }
        }

        return enabledFilters;
    }

    /**
     * Dispatches at once, without the resumed check or the deferral that setFaces uses.
     */
    @Override
    public final void applyFaces(final FaceData2[] faces) {
        this.dispatchFaces(faces);
    }

    /**
     * Dropped while paused. A FaceDataComponent registered for this filter receives the faces
     * directly; otherwise dispatch waits for the next onDraw, and only the latest faces per frame
     * are kept. pause calls this with null before clearing resumed, so filters receive null faces
     * when pausing.
     */
    @Override
    public final synchronized void setFaces(final FaceData2[] faces) {
        if (this.resumed) {
            FaceDataComponent component = ComponentRegistry.getComponent(this, FaceDataComponent.class);
            if (component != null) {
                component.applyFaces(faces);
            } else {
                this.registerPendingCall("setFaces", new Runnable() {
                    @Override
                    public final void run() {
                        MagicEmojiFilter2.this.dispatchFaces(faces);
                    }
                });
            }
        }

    }

    /**
     * Walks the chain in order and lets each FaceProcessor replace the faces seen by every filter
     * after it, so a processor at position 2 changes what positions 3 onward receive; the trigger
     * manager sees only the original faces.
     */
    private void dispatchFaces(FaceData2[] faces) {
        this.triggerManager.setFaces(faces);
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof BeautyParamsProvider) {
                ToggleConfig toggleConfig = this.toggleConfigs.get(filter);
                FaceData2[] selectedFaces;
                // A config's mFaces picks faces by index and skips indexes past the end, so mFaces
                // [0, 2] with two faces selects only face 0. Null or empty faces, or no list, pass
                // through unchanged.
                if (toggleConfig != null && toggleConfig.mFaces != null && faces != null && faces.length != 0) {
                    ArrayList selected = new ArrayList();

                    for (int position = 0; position < toggleConfig.mFaces.size(); ++position) {
                        if (toggleConfig.mFaces.get(position).intValue() < faces.length) {
                            selected.add(faces[toggleConfig.mFaces.get(position).intValue()]);
                        }
                    }

                    selectedFaces = new FaceData2[selected.size()];
                    selected.toArray(selectedFaces);
                } else {
                    selectedFaces = faces;
                }

                ((BeautyParamsProvider) filter).setFaces(selectedFaces);
            }

            if (filter instanceof FaceProcessor) {
                faces = ((FaceProcessor) filter).getProcessedFaces();
            }
        }

    }

    /**
     * The trigger manager and script engine learn the facing at once, as 1 for front and 2 for
     * back, a different scale from getCameraFacing's 1, 0 and -1; filters receive the boolean only
     * on the next onDraw.
     */
    @Override
    public final void setCameraFacing(final boolean frontCamera) {
        TriggerManager manager = this.triggerManager;
        int facing;
        if (frontCamera) {
            facing = 1;
        } else {
            facing = 2;
        }

        manager.cameraFacing = facing;
        if (manager.scriptBridge != null) {
            TriggerScriptBridge bridge = manager.scriptBridge;
            if (bridge.engine != null) {
                bridge.engine.onCameraChange(facing);
            }
        }

        this.registerPendingCall("setCameraFacing", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof BeautyParamsProvider) {
                        BeautyParamsProvider frameListener = (BeautyParamsProvider) filter;
                        frameListener.setFrontCamera(frontCamera);
                    }
                }

            }
        });
    }

    /**
     * Deferred to the next onDraw; only top-level BeautyParamsProvider filters receive the size,
     * and a later call before then wins.
     */
    @Override
    public final void setTextureSize(final int width, final int height) {
        this.registerPendingCall("setTextureSize", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof BeautyParamsProvider) {
                        BeautyParamsProvider frameListener = (BeautyParamsProvider) filter;
                        frameListener.setTextureSize(width, height);
                    }
                }

            }
        });
    }

    /**
     * Deferred in the same way as the texture size; only top-level BeautyParamsProvider filters
     * get the rotation.
     */
    @Override
    public final void setCameraRotation(final int rotation) {
        this.registerPendingCall("setCameraRotation", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof BeautyParamsProvider) {
                        BeautyParamsProvider frameListener = (BeautyParamsProvider) filter;
                        frameListener.setRotation(rotation);
                    }
                }

            }
        });
    }

    /**
     * Unlike the other deferred setters this walks getAllFilters, so MagicEmojiFilter instances
     * inside groups also receive the user model.
     */
    public final void setUserInfo(final BadgeItem userInfo) {
        this.registerPendingCall("setUserInfo", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.getAllFilters().iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof MagicEmojiFilter) {
                        ((MagicEmojiFilter) filter).setUserModel(userInfo);
                    }
                }

            }
        });
    }

    @Override
    public final String getResourceDir() {
        return this.resourceDir;
    }

    /** The face's tip for the user's language (FilterChainFactory keeps it in resourceDir). */
    @Override
    public final String getHintText() {
        return this.resourceDir;
    }

    // 1 for the front camera, 0 for the back one, -1 when the config does not say.
    @Override
    public final int getCameraFacing() {
        return this.config != null && this.config.mCameraConfig != null ? (this.config.mCameraConfig.mIsFrontCamera ? 1 : 0) : -1;
    }

    /**
     * The value is upper-cased with a fixed locale before the enum lookup, so lower-case text maps
     * on any device locale; a missing, empty or unknown value gives UNSPECIFIED.
     */
    public final MagicEmojiConfig.VideoLength getVideoLength() {
        if (this.config != null && !TextUtils.isEmpty(this.config.mVideoLength)) {
            try {
                return MagicEmojiConfig.VideoLength.valueOf(this.config.mVideoLength.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return MagicEmojiConfig.VideoLength.UNSPECIFIED;
            }
        } else {
            return MagicEmojiConfig.VideoLength.UNSPECIFIED;
        }
    }

    /**
     * True when both the face shader and audio configs exist, or soft encoding is on, or the
     * framework version field is 1; false without a config.
     */
    public final boolean isFaceProcessingNeeded() {
        return this.config != null && (this.config.mFaceShaderConfig != null && this.config.mAudioConfig != null
                || this.config.mUseSoftEncoding || this.config.mAndroidFrameworkVersion == 1);
    }

    /**
     * Any listed filter type anywhere getAllFilters reaches rules out dynamic resolution;
     * otherwise the config must support it and have no face shader config.
     */
    public final boolean shouldUseDynamicResolution() {
        Iterator<GPUImageFilter> iterator = this.getAllFilters().iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof FixedResolutionFilter || filter instanceof GPUImageMakeupFilter || filter instanceof FaceMorphFilter
                    || filter instanceof MagicEmojiThreeDFilter || filter instanceof AudioRecognitionLoader) {
                return false;
            }
        }

        return this.config != null && this.config.mSupportDynamicResolution && this.config.mFaceShaderConfig == null;
    }

    /**
     * Stores the value at once so that a later onInit hands it to filters, and defers delivery to
     * current listeners until the next onDraw.
     */
    @Override
    public final void setCameraParameter(final jp.co.cyberagent.android.gpuimage.a.b parameter) {
        this.cameraParams = parameter;
        this.registerPendingCall("setCameraParameter", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof CameraParameterListener) {
                        CameraParameterListener parameterListener = (CameraParameterListener) filter;
                        parameterListener.setCameraParameter(parameter);
                    }
                }

            }
        });
    }

    /**
     * Clicks go only to the trigger manager; filters receive touches through onTouch instead.
     */
    @Override
    public final void onClick() {
        this.triggerManager.onClick();
    }

    /**
     * Every touch-listening filter sees the event even after another has handled it, and the
     * result is true if any of them returned true; false before onInit.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (this.initialized) {
            boolean anyHandled = false;

            boolean current;
            for (Iterator<GPUImageFilter> iterator = this.filters.iterator(); iterator.hasNext(); anyHandled = current) {
                GPUImageFilter filter = iterator.next();
                current = anyHandled;
                if (filter instanceof View.OnTouchListener) {
                    boolean result = ((View.OnTouchListener) filter).onTouch(view, event);
                    if (!anyHandled) {
                        current = result;
                    } else {
                        current = result | anyHandled;
                    }
                }
            }

            handled = anyHandled;
        }

        return handled;
    }

    /**
     * Does nothing when a config exists with mResetWhenRecord off. Otherwise the trigger manager
     * and frame clock reset now, while Resettable filters reset on the next onDraw, ahead of that
     * frame's other deferred calls.
     */
    @Override
    public final void reset() {
        if (this.config == null || this.config.mResetWhenRecord) {
            this.registerPendingCall("reset", new Runnable() {
                @Override
                public final void run() {
                    Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                    while (iterator.hasNext()) {
                        GPUImageFilter filter = iterator.next();
                        if (filter instanceof Resettable) {
                            Resettable resettable = (Resettable) filter;
                            resettable.reset();
                        }
                    }

                }
            });
            this.triggerManager.reset();
            this.frameClock.reset();
        }
    }

    /**
     * 3D filters pause first; faces are then cleared through setFaces while still resumed, face
     * input is blocked, the trigger controller pauses, trigger evaluation stops so filterEnabled
     * keeps its last states, and the frame clock pauses.
     */
    @Override
    public final void pause() {
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof ThreeDSceneListener) {
                ThreeDSceneListener sceneListener = (ThreeDSceneListener) filter;
                sceneListener.pause();
            }
        }

        this.setFaces((FaceData2[]) null);
        this.resumed = false;
        TriggerManager manager = this.triggerManager;
        if (manager.controller != null) {
            manager.controller.pause();
        }

        manager.running = false;
        this.frameClock.pause();
    }

    /**
     * Mirrors pause but sends no faces, so filters see faces again only on the next setFaces.
     */
    @Override
    public final void resume() {
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof ThreeDSceneListener) {
                ThreeDSceneListener sceneListener = (ThreeDSceneListener) filter;
                sceneListener.resume();
            }
        }

        this.resumed = true;
        TriggerManager manager = this.triggerManager;
        if (manager.controller != null) {
            manager.controller.resume();
        }

        manager.running = true;
        this.frameClock.resume();
    }

    /**
     * Pauses only 3D filters and the frame clock; unlike pause, triggers keep being evaluated and
     * faces keep arriving.
     */
    @Override
    public final void pauseManually() {
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof ThreeDSceneListener) {
                ThreeDSceneListener sceneListener = (ThreeDSceneListener) filter;
                sceneListener.pauseManually();
            }
        }

        this.frameClock.pause();
    }

    @Override
    public final void resumeManually() {
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof ThreeDSceneListener) {
                ThreeDSceneListener sceneListener = (ThreeDSceneListener) filter;
                sceneListener.resumeManually();
            }
        }

        this.frameClock.resume();
    }

    @Override
    public final long getStartTime() {
        // The entry is read at the trigger manager's current index; a null list or an index of -1
        // returns 0 without a lookup.
        int currentIndex = this.triggerManager.getCurrentIndex();

        try {
            if (this.frameTimesInt != null && currentIndex != -1) {
                return (long) this.frameTimesInt.get(currentIndex);
            }
        } catch (Exception e) {
            // Any lookup failure falls back to 0.
        }

        return 0L;
    }

    @Override
    public final long getEndTime() {
        // Reads frameTimes at the trigger manager's current index, with the same 0 result as
        // getStartTime when there is nothing to read.
        int currentIndex = this.triggerManager.getCurrentIndex();

        try {
            if (this.frameTimes != null && currentIndex != -1) {
                return this.frameTimes.get(currentIndex);
            }
        } catch (Exception e) {
            // Any lookup failure falls back to 0.
        }

        return 0L;
    }

    @Override
    public final void setCurrentFrameTimeMillis(long timeMillis) {
        // Records the time on this filter, then forwards the same value to every top-level filter.
        super.setCurrentFrameTimeMillis(timeMillis);
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            filter.setCurrentFrameTimeMillis(timeMillis);
        }

    }

    /**
     * Ignores its argument and builds its own snapshot: the controller and every detector write
     * into separate state objects, copies of the manager's result maps go under three keys,
     * top-level listeners receive only the filter part, and the snapshot is stored under the
     * current frame clock time. The copies keep later frames from altering recorded results.
     */
    @Override
    public final void onTriggerState(TriggerState state) {
        TriggerManager manager = this.triggerManager;
        TriggerState snapshot = new TriggerState();
        TriggerState managerState = new TriggerState();
        TriggerState detectorState = new TriggerState();
        TriggerState filterState = new TriggerState();
        snapshot.managerState = managerState;
        snapshot.detectorState = detectorState;
        snapshot.filterState = filterState;
        HashMap externalResults = new HashMap();
        externalResults.putAll(manager.filterEnabled);
        HashMap innerResults = new HashMap();
        innerResults.putAll(manager.innerResults);
        HashMap combinedResults = new HashMap();
        combinedResults.putAll(manager.extraResults);
        if (manager.controller != null) {
            manager.controller.writeState(managerState);
        }

        Iterator<TriggerDetector> detectorIterator = manager.detectors.iterator();

        while (detectorIterator.hasNext()) {
            TriggerDetector detector = detectorIterator.next();
            detector.writeState(detectorState);
        }

        // The unsuffixed key holds extraResults, not a merge of the other two maps.
        filterState.put("trigger_manager_filter_result_external", externalResults);
        filterState.put("trigger_manager_filter_result_inner", innerResults);
        filterState.put("trigger_manager_filter_result", combinedResults);
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof TriggerStateListener) {
                TriggerStateListener stateListener = (TriggerStateListener) filter;
                stateListener.onTriggerState(snapshot.filterState);
            }
        }

        long time = this.frameClock.getTime();
        this.effectsManager.states.put(time, snapshot);
    }

    /**
     * Forwards the raw preview bytes to top-level ConfigurableFilter filters straight away,
     * whether or not they are enabled.
     */
    @Override
    public final void onPreviewFrame(byte[] data, int format, int width, int height, long timestamp) {
        Iterator<GPUImageFilter> iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if (filter instanceof ConfigurableFilter) {
                ConfigurableFilter configurable = (ConfigurableFilter) filter;
                configurable.onPreviewFrame(data, format, width, height, timestamp);
            }
        }

    }

    @Override
    public final int getLastTextureId() {
        // -1 until the first frame reaches renderWithTriggers.
        return this.lastTextureId;
    }

    @Override
    public final Timeline getTimeline() {
        return this.frameClock.timeline;
    }

    @Override
    public final FrameHolder getFrames() {
        return this.triggerManager.frames;
    }

    @Override
    public final void onGesture(IGestureProvider.GestureResult result) {
        // Only the gesture's index reaches the detectors, and each detector receives it.
        TriggerManager manager = this.triggerManager;
        int gestureIndex = result.gesture.idx;
        Iterator<TriggerDetector> detectorIterator = manager.detectors.iterator();

        while (detectorIterator.hasNext()) {
            TriggerDetector detector = detectorIterator.next();
            detector.onGesture(gestureIndex);
        }

    }

    /**
     * Returns the orientation sensor's current value, or 270 before onInit creates the sensor.
     */
    @Override
    public final int count() {
        return this.orientationSensor != null ? this.orientationSensor.orientation : 270;
    }

    @Override
    public final void post(Runnable task) {
        // Queues the task on the inherited draw queue, which the next onDraw drains after the
        // deferred setter calls.
        this.runOnDraw(task);
    }

    @Override
    public final void flush() {
        // Without a listener this does nothing.
        if (this.listener != null) {
            this.listener.flush();
        }

    }

    @Override
    public final void setFilterIntensity(final float intensity) {
        // Deferred; top-level FilterIntensityAdjustable filters get the value on the next frame,
        // and a later call before then wins.
        this.registerPendingCall("setFilterIntensity", new Runnable() {
            @Override
            public final void run() {
                Iterator<GPUImageFilter> iterator = MagicEmojiFilter2.this.filters.iterator();

                while (iterator.hasNext()) {
                    GPUImageFilter filter = iterator.next();
                    if (filter instanceof FilterIntensityAdjustable) {
                        FilterIntensityAdjustable adjustable = (FilterIntensityAdjustable) filter;
                        adjustable.setFilterIntensity(intensity);
                    }
                }

            }
        });
    }

    @Override
    public final AudioBuffer getAudioStream() {
        // Returns the shared buffer itself; chunks queued into it are delivered to listeners by
        // onDraw.
        return this.eventBuffer;
    }
}
