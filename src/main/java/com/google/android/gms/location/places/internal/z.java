/*
 * A binder interface that takes a places.f request, a q client description and an ad callback.
 */
package com.google.android.gms.location.places.internal;

import android.os.IInterface;

public interface z extends IInterface {
    void a(com.google.android.gms.location.places.f request, q clientInfo, ad callback);
}
