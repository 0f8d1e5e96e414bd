/*
 * A task runs once: run starts one worker thread that copies bytes in 64 KiB chunks and checks the
 * cancelled flag between chunks. Every listener call goes through post, which hops to the main
 * looper and drops the event if release has cleared the listener by then.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the native editor engine's export (no engine library is shipped): the project's
 * first track is written to the output path as it is, without the project's effects, on a
 * background thread; progress and the end are told to the listener on the main thread.
 */
public class ExportTask {
    private final EditorSdk2.VideoEditorProject project;
    private final String outputPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExportEventListener listener;
    /**
     * Written by cancel on any thread and read by the worker on each chunk, hence volatile.
     */
    private volatile boolean cancelled;
    private Thread thread;

    public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath, EditorSdk2.ExportOptions options) {
        this.project = project;
        this.outputPath = outputPath;
    }

    public void setExportEventListener(ExportEventListener listener) {
        this.listener = listener;
    }

    public synchronized void run() {
        // Later calls, even after the export ends, do nothing, because thread is never reset.
        if (thread != null) {
            return;
        }
        thread = new Thread(this::export, "export-task");
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }

    private void export() {
        File source = project.trackAssets == null || project.trackAssets.length == 0 || project.trackAssets[0].assetPath == null
                ? null : new File(project.trackAssets[0].assetPath);
        boolean ok = false;
        if (source != null && source.isFile()) {
            // Taking the max with 1 keeps the division defined for an empty file, which copies
            // nothing and still finishes without progress events.
            long total = Math.max(1, source.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputPath)) {
                int read;
                while (!cancelled && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    // A 200 KiB source reports 0.32, 0.64, 0.96 and then 1.0.
                    final double progress = (double) done / total;
                    post(() -> listener.onProgress(this, progress));
                }
                ok = !cancelled;
            } catch (IOException e) {
                ok = false;
            }
        }
        // A cancel that lands after the last chunk still counts here, and the written output is
        // deleted.
        if (cancelled) {
            new File(outputPath).delete();
            post(() -> listener.onCancelled(this));
        } else if (ok) {
            post(() -> listener.onFinished(this, new EditorSdk2.RenderRange[0]));
        } else {
            // A missing source, a project with no first track, or an IOException all end here.
            post(() -> listener.onError(this));
        }
    }

    private void post(Runnable call) {
        mainHandler.post(() -> {
            // The listener is checked on the main thread at delivery time, so events queued before
            // release are dropped.
            if (listener != null) {
                call.run();
            }
        });
    }
}
