package com.velbeno.gifshow.activity;

import android.content.Intent;

/**
 * Gets the result of an activity started through GifshowActivity.startActivityForCallback.
 */
public interface ActivityResultCallback {
    void onResult(int resultCode, Intent data);
}
