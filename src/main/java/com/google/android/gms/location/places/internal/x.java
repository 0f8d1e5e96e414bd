/*
 * A client for the IGooglePlacesService descriptor. It passes 65, the settings and both callbacks
 * to the common c base class, and builds a q from the package name, the default locale and the
 * account name. a(IBinder) returns the local object when queryLocalInterface yields an ab, and
 * otherwise wraps the binder in ac.
 */
package com.google.android.gms.location.places.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.bb;

import java.util.Locale;

public final class x extends com.google.android.gms.common.internal.c {
    private final q a;

    private x(Context context, Looper looper, bb settings, com.google.android.gms.common.api.d.b callbacks,
            com.google.android.gms.common.api.d.c failedListener, String packageName) {
        super(context, looper, 65, settings, callbacks, failedListener);
        Locale locale = Locale.getDefault();
        // The account name is null when settings.a is null, and the locale is read only once, at
        // construction.
        this.a = new q(packageName, locale, settings.a != null ? settings.a.name : null);
    }

    // the byte parameter only tells this constructor apart from the private one
    x(Context context, Looper looper, bb settings, com.google.android.gms.common.api.d.b callbacks,
            com.google.android.gms.common.api.d.c failedListener, String packageName, byte marker) {
        this(context, looper, settings, callbacks, failedListener, packageName);
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        // A null binder yields null before any lookup is tried.
        if (iBinder == null) {
            return null;
        }
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.location.places.internal.IGooglePlacesService");
        return local instanceof ab ? (ab) local : new ac(iBinder);
    }

    @Override
    protected final String a() {
        return "com.google.android.gms.location.places.GeoDataApi";
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.location.places.internal.IGooglePlacesService";
    }
}
