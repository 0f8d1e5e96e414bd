// Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension (the Android
// desugar runtime, on no registry): the printStackTrace calls that desugaring put in place of
// Throwable.printStackTrace; on Java 7+ they hand on to the Throwable itself.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
