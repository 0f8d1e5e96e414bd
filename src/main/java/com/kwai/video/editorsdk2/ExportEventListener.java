package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * What an ExportTask tells about its export, on the main thread.
 */
public interface ExportEventListener {
    void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges);

    void onProgress(ExportTask task, double progress);

    void onError(ExportTask task);

    void onCancelled(ExportTask task);
}
