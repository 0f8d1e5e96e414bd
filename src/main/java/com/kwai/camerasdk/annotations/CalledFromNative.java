package com.kwai.camerasdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method the native camera engine calls; kept by name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CalledFromNative {
}
