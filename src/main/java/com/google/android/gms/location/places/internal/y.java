/*
 * Builds a new x for each call, passing the context's own package name and a 0 marker byte to
 * reach x's package-level constructor.
 */
package com.google.android.gms.location.places.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.bb;

public final class y extends com.google.android.gms.common.api.a.b {
    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper, bb settings, Object options,
            com.google.android.gms.common.api.d.b callbacks, com.google.android.gms.common.api.d.c failedListener) {
        if ((com.google.android.gms.location.places.j) options == null) {
            // When options are null, a j.a builder's a() is called, but its result is not kept and
            // options never reach x.
            new com.google.android.gms.location.places.j.a().a();
        }
        return new x(context, looper, settings, callbacks, failedListener, context.getPackageName(), (byte) 0);
    }
}
