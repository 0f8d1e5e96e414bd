/*
 * Receives the image picker's result and either starts compressing the picked image to the page's
 * width, height and file size limits, or reports failure. The compressed file is written under the
 * app cache directory, and SelectImageCompressListener carries the outcome to the page.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.webview.jsmodel.component.JsSelectImageParams;
import com.velbeno.utility.FileCompressor;

final class SelectImageCallback implements GifshowActivity.ActivityResultListener {
    final SelectImageTask task;
    final JsSelectImageParams params;

    SelectImageCallback(SelectImageTask selectImageTask, JsSelectImageParams jsSelectImageParams) {
        this.task = selectImageTask;
        this.params = jsSelectImageParams;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the one SelectImageTask uses. A cancel, another code, or a missing or
        // empty data URI all yield an error with code 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 6 && data != null && !TextUtils.isEmpty(data.getDataString())) {
            // This start time travels to the compress listener, which logs how long compression
            // took.
            long startTime = System.currentTimeMillis();
            FileCompressor.Lock.acquire();
            FileCompressor.compress(this.task.bridge.activity, GifshowApplication.cacheDir, data.getDataString(), this.params.mMaxWidth, this.params.mMaxHeight, this.params.mMaxFileSize, new SelectImageCompressListener(this, startTime));
            return;
        }
        this.task.callJs(this.params.mCallback, new JsErrorResult(0, 2131166814));
    }
}
