package com.velbeno.gifshow.magicemoji.filter;

/**
 * A magic face that follows the recording: its start, finish and reset.
 */
public interface FilterRecordCallback {
    void onRecordStart();

    void onRecordFinish();

    void onRecordReset();
}
