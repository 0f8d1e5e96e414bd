/*
 * Turns the result of the certification video camera screen into a single answer for the page's
 * callback. A successful capture is answered with the snapshot file, named by the snapshot extra,
 * read as Base64. Any other result is mapped from the errorCode extra to an error result. Both
 * paths meet in one callJs at the end.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.webview.jsmodel.component.JsVideoCaptureParams;
import com.velbeno.gifshow.webview.jsmodel.component.JsVideoCaptureResult;

import java.io.File;

final class CaptureCertVideoCallback implements GifshowActivity.ActivityResultListener {
    final CaptureCertVideoTask task;
    final JsVideoCaptureParams params;

    CaptureCertVideoCallback(CaptureCertVideoTask captureCertVideoTask, JsVideoCaptureParams jsVideoCaptureParams) {
        this.task = captureCertVideoTask;
        this.params = jsVideoCaptureParams;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object result;
        if (resultCode == Activity.RESULT_OK) {
            JsVideoCaptureResult captureResult = new JsVideoCaptureResult();
            result = captureResult;
            // The snapshot extra holds a file path, and the file's bytes reach the page as a
            // Base64 string in mSnapshot.
            captureResult.mSnapshot = FileUtil.readFileBase64(new File(data.getStringExtra("snapshot")));
        } else {
            // Codes 0, 415 and 416 are passed through, each with its own message. Any other code,
            // or a missing extra (which defaults to 412), is reported as 412. For example,
            // errorCode 500 gives an error with code 412.
            switch (data.getIntExtra("errorCode", 412)) {
                case 0:
                    result = new JsErrorResult(0, GifshowApplication.getInstance().getString(2131166814));
                    break;
                case 415:
                    result = new JsErrorResult(415, GifshowApplication.getInstance().getString(2131165900));
                    break;
                case 416:
                    result = new JsErrorResult(416, GifshowApplication.getInstance().getString(2131165905));
                    break;
                default:
                    result = new JsErrorResult(412, GifshowApplication.getInstance().getString(2131166250));
                    break;
            }
        }
        this.task.callJs(this.params.mCallback, result);
    }
}
