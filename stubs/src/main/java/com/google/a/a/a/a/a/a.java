// Stand-in for com.google.a.a.a.a.a.a, the scrambled name of the desugar runtime's ThrowableExtension
// (on no registry) that most callers use: a(t) is printStackTrace(t).
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a {
    private a() {
    }

    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
