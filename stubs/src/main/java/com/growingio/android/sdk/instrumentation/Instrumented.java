// Stand-in for com.growingio.android.sdk.instrumentation.Instrumented (GrowingIO analytics SDK, on no
// registry): the mark its build plugin put on the methods it hooked (see VdsAgent); it does nothing.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
