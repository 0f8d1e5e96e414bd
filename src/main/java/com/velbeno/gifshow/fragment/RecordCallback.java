/*
 * Forwards recorder events to the owning MusicPickerFragment. Start and end go to its listener
 * when one is attached. Each progress report selects the record item and replaces the clip with a
 * RECORD clip spanning 0 to recordTime of the recorded file.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.MusicClipInfo;

final class RecordCallback implements PlaybackCallback {
    final MusicPickerFragment fragment;

    RecordCallback(MusicPickerFragment musicPickerFragment) {
        this.fragment = musicPickerFragment;
    }

    @Override
    public final void onStart() {
        if (this.fragment.listener != null) {
            this.fragment.listener.onRecordStarted();
        }
    }

    @Override
    public final void onEnd() {
        if (this.fragment.listener != null) {
            this.fragment.listener.onRecordStopped();
        }
    }

    @Override
    public final void onProgress(String recordFilePath, long recordTime) {
        int recordPosition = this.fragment.findItemPosition(2131166072);
        this.fragment.adapter.select(recordPosition).notifyDataSetChanged();
        this.fragment.updateMusicInfo(new MusicClipInfo(MusicClipInfo.MusicSource.RECORD, GifshowApplication.getInstance().getString(2131166072), recordFilePath, false).withAudio(recordFilePath, recordTime).withClipRange(recordFilePath, 0, recordTime));
    }

    /**
     * Cancellation leaves the selection and the clip info unchanged.
     */
    public final void onRecordCancelled() {
    }
}
