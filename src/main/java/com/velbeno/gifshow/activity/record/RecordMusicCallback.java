package com.velbeno.gifshow.activity.record;

/**
 * Handed to a magic face that plays its own music while the camera records.
 */
public class RecordMusicCallback {
}
