package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Receives the performance samples a PreviewPlayer reports.
 */
public interface PerfEntryConsumer {
    void accept(EditorSdk2.PerfEntry entry);
}
