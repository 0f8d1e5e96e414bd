// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilter of the app's fork of GPUImage for
// Android (the fork adds onFrame and the frame time), which no registry serves. A filter of a GL
// renderer: this one draws nothing. It keeps its state and runs the callbacks its subclasses rely on
// (onInit, onDestroy, onOutputSizeChanged, the queued runOnDraw tasks, onDrawArraysPre, onFrame), so a
// chain of filters can run.
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GPUImageFilter {
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean initialized;
    private long currentFrameTimeMillis;

    public GPUImageFilter() {
    }

    public final void init() {
        onInit();
        initialized = true;
    }

    public void onInit() {
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Runs the queued tasks, then, once initialized, the hook before the (absent) draw call. */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        onDrawArraysPre();
    }

    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable task;
            synchronized (runOnDraw) {
                task = runOnDraw.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** Queues a task for the start of the next onDraw, on the thread that draws. */
    public void runOnDraw(Runnable task) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(task);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    /** Called once a frame with the time since the previous frame. */
    public void onFrame(long deltaMillis) {
    }

    public void setCurrentFrameTimeMillis(long timeMillis) {
        currentFrameTimeMillis = timeMillis;
    }

    public long getCurrentFrameTimeMillis() {
        return currentFrameTimeMillis;
    }
}
