package com.kwai.camerasdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or field the native camera engine reads; kept by name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ReadFromNative {
}
