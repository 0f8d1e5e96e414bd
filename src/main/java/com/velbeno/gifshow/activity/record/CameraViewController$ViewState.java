/*
 * The display states that CameraViewController.setViewState switches the recording controls
 * between.
 */
package com.velbeno.gifshow.activity.record;

enum CameraViewController$ViewState {
    RECORD_INIT,
    RECORD_ING,
    RECORD_PAUSE;
}
