/*
 * Picks the screen for an image request from the page's source types, starts it with request code
 * 6 and registers SelectImageCallback for the result. An album source opens the media selector,
 * with a shoot option when camera is listed too. A camera-only request opens the camera plugin's
 * take-picture screen.
 */
package com.velbeno.gifshow.webview;

import android.content.Intent;

import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.webview.jsmodel.component.JsSelectImageParams;

import java.io.Serializable;

final class SelectImageTask extends JsTask {
    final JsBridge bridge;

    SelectImageTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsSelectImageParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        Intent intent = null;
        JsSelectImageParams params = (JsSelectImageParams) serializableParams;
        // Album takes precedence: sources album and camera give one selector with SHOW_SHOOT true,
        // while album alone sets SHOW_SHOOT false.
        if (params.mSourceTypes.contains("album")) {
            intent = new Intent(this.bridge.activity, MediaSelectorActivity.class);
            if (params.mSourceTypes.contains("camera")) {
                intent.putExtra("SHOW_SHOOT", true);
            } else {
                intent.putExtra("SHOW_SHOOT", false);
            }
            intent.putExtra("MODE", 1);
            intent.putExtra("TITLE", this.bridge.activity.getResources().getString(2131166584));
        } else if (params.mSourceTypes.contains("camera")) {
            intent = PluginLoader.getPlugin(CameraPlugin.class).getTakePicIntent(this.bridge.activity);
            intent.putExtra("TakePictureType", CaptureProject.TakePictureType.SHOOT_IMAGE);
        }
        // With neither album nor camera listed, no screen starts and the page receives no
        // callback.
        if (intent != null) {
            this.bridge.activity.startActivityForCallback(intent, 6, new SelectImageCallback(this, params));
        }
    }
}
