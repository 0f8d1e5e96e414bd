/*
 * Measures the feed's frame rate during user drags and reports it as a monitor event. When a drag
 * starts, the scroll listener starts the shared AutoSizeConfig frame counter, if this process is
 * sampled in and the report limit isn't reached. onScrolled sums the vertical distance. When
 * scrolling goes idle, the counter is stopped, fps is computed as frames over seconds, and the
 * result is sent only if the scroll was long enough and lasted a plausible time. isScrolling and
 * scrollDy are shared between these callbacks, and the frame counter is global to the app, not
 * owned by this monitor.
 */
package com.velbeno.gifshow.homepage.fps;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;

import com.kuaishou.performance.AutoSizeConfig;
import com.kuaishou.performance.config.PerformanceConfig;
import com.kuaishou.performance.fps.FrameCounter;
import com.kuaishou.performance.fps.FrameRateMonitor;
import com.kuaishou.performance.fps.FrameRateResult;
import com.kuaishou.proto.log.monitor.client.nano.MonitorEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.utils.NetworkUtils;

public final class FpsMonitor {
    /**
     * True only from a drag that started a measurement until the next idle state, so an idle with
     * no measurement running is ignored.
     */
    boolean isScrolling = false;
    private int pageId;
    FpsSampler sampler;
    public FpsScrollListener scrollListener;
    /**
     * Signed pixel sum of dy since the last drag start.
     */
    int scrollDy = 0;

    /**
     * The sampler is per monitor, so each monitor counts its reports separately. The
     * scrollListener is the object a RecyclerView attaches to feed it.
     */
    public FpsMonitor(int pageId) {
        this.pageId = pageId;
        this.sampler = new FpsSampler(this.pageId);
        this.scrollListener = new FpsScrollListener();
    }

    public final class FpsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            FrameRateResult result;
            boolean shortScroll;
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE.
            if (newState == 0 && FpsMonitor.this.isScrolling) {
                FpsMonitor.this.isScrolling = false;
                // Compares the absolute distance with 700 px. Example: scrollDy -650 gives 650,
                // which is short, so the counter is stopped with no report; 1200 goes on to be
                // measured.
                if (FpsMonitor.this.scrollDy < 0) {
                    shortScroll = -FpsMonitor.this.scrollDy < 700;
                } else {
                    shortScroll = FpsMonitor.this.scrollDy < 700;
                }
                if (shortScroll) {
                    // Too short a scroll to give a meaningful frame rate
                    AutoSizeConfig.getInstance().stopFrameRateMonitor();
                    result = null;
                } else {
                    AutoSizeConfig config = AutoSizeConfig.getInstance();
                    if (config.frameRateMonitor != null) {
                        FrameRateMonitor monitor = config.frameRateMonitor;
                        // Stopping removes pending handler messages and the Choreographer
                        // callback, then stamps the end time.
                        if (monitor.counter.running) {
                            if (monitor.handler != null) {
                                monitor.handler.removeCallbacksAndMessages(null);
                            }
                            FrameCounter counter = monitor.counter;
                            if (counter.running) {
                                counter.removeFrameCallback();
                                counter.endTime = System.nanoTime();
                                long elapsed = counter.endTime - counter.startTime;
                                // Fps is frames divided by seconds. Example: 90 frames over 1.5e9
                                // ns give 60 fps. A zero elapsed time yields 0 instead of dividing
                                // by zero.
                                double measuredFps = elapsed != 0 ? ((double) counter.frameCount) / (elapsed / 1.0E9d) : 0.0d;
                                FrameRateResult measured = new FrameRateResult();
                                measured.fps = measuredFps;
                                measured.endTime = counter.endTime;
                                measured.startTime = counter.startTime;
                                result = measured;
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                }
                if (result == null) {
                    result = null;
                } else {
                    double durationSeconds = ((double) (result.endTime - result.startTime)) / 1.0E9d;
                    // Keeps only windows of 0.2 to 3 seconds with non-negative timestamps.
                    // Example: a 3.4 s window or a 0.1 s window is dropped.
                    if (result.endTime < 0 || result.startTime < 0 || durationSeconds > 3.0d || durationSeconds < 0.2d) {
                        result = null;
                    }
                }
                if (result != null) {
                    FpsSampler fpsSampler = FpsMonitor.this.sampler;
                    double fps = result.fps;
                    // Converts nanoseconds to milliseconds, for example 1,500,000,000 to 1500.
                    long lastsMillis = (result.endTime - result.startTime) / 1000000;
                    if (FpsSampler.isDebugMode()) {
                        new StringBuilder("page id=").append(fpsSampler.pageId).append(", fps is: ").append(fps).append(", lasts time is:").append(lastsMillis);
                    }
                    // The check uses <= and the count starts at 0, so a sampler sends up to
                    // maxReportCount + 1 reports, 1001 with the default limit.
                    if (fpsSampler.reportCount <= FpsSampler.maxReportCount) {
                        fpsSampler.reportCount++;
                        MonitorEvent.FrameRatePackage frameRatePackage = new MonitorEvent.FrameRatePackage();
                        frameRatePackage.pageId = fpsSampler.pageId;
                        frameRatePackage.fps = fps;
                        MonitorEvent.MonitorPackage monitorPackage = new MonitorEvent.MonitorPackage();
                        monitorPackage.frameRatePackage = frameRatePackage;
                        GifshowApplication.getLogManager().logGenericEvent(monitorPackage);
                    }
                }
            } else if (newState == 1 && !FpsMonitor.this.isScrolling) {
                FpsMonitor.this.scrollDy = 0;
                boolean reachedLimit = FpsMonitor.this.sampler.reportCount > FpsSampler.maxReportCount;
                boolean isEnabled = FpsSampler.isEnabled();
                boolean supported = NetworkUtils.isAtLeast(15);
                AutoSizeConfig config = AutoSizeConfig.getInstance();
                boolean running;
                if (config.frameRateMonitor != null) {
                    FrameRateMonitor monitor = config.frameRateMonitor;
                    running = monitor.counter != null && monitor.counter.running;
                } else {
                    running = false;
                }
                // Starts only if this process is sampled in, the isAtLeast(15) check passes, no
                // counter is running and the report limit isn't reached.
                if (isEnabled && supported && !running && !reachedLimit) {
                    AutoSizeConfig.getInstance().stopFrameRateMonitor();
                    FrameRateMonitor monitor = AutoSizeConfig.getInstance().frameRateMonitor;
                    if (monitor != null) {
                        if (!monitor.counter.running) {
                            FrameCounter counter = monitor.counter;
                            if (!counter.running) {
                                // Resets the counter to zero frames with start and end both at
                                // now, marks it running and registers it with the Choreographer
                                // for the next frame.
                                counter.startTime = System.nanoTime();
                                counter.endTime = counter.startTime;
                                counter.frameCount = 0;
                                counter.running = true;
                                Choreographer.getInstance().postFrameCallback(counter);
                            }
                            // A new main-looper handler on each start; stopping clears its
                            // messages.
                            monitor.handler = new Handler(Looper.getMainLooper());
                        } else if (PerformanceConfig.getInstance().debug) {
                            throw new AssertionError("请不要再手动触发帧率检测， 因为已有fragment已经被配置为自动检测, 本次忽略");
                        }
                    }
                    // Set even when there is no frame monitor, so the next idle still passes
                    // through the stop path.
                    FpsMonitor.this.isScrolling = true;
                }
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The sum is signed, so scrolling down and back up cancels out. Example: +500 then
            // -300 leaves 200.
            FpsMonitor.this.scrollDy = FpsMonitor.this.scrollDy + dy;
        }
    }
}
