/*
 * Public subclass of CompatibilityTool whose constructor throws AndroidRuntimeException unless the
 * given context's runtime class has exactly one fixed fully qualified name.
 */
package com.kwai.camerasdk.videoCapture.compatibility;

import android.content.Context;
import android.util.AndroidRuntimeException;

// 只为CameraDemo暴露的api
public class CompatibilityToolOnlyForDemoTest extends CompatibilityTool {
    public CompatibilityToolOnlyForDemoTest(Context context) {
        super(context);
        new StringBuilder("context : ").append(context.getClass().getName());
        // Compares the exact runtime class name, so even a subclass of the accepted activity is
        // rejected.
        if (!context.getClass().getName().equals("com.kwai.camerademo.KwaiCompatibilityActivity")) {
            throw new AndroidRuntimeException("CompatibilityToolOnlyForDemoTest only be used by camerasdk demo");
        }
    }
}
