package com.kwai.camerasdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that runs on the camera thread.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CameraThread {
}
