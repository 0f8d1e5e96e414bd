/*
 * Adds no behavior to s and only passes its holder and index up.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;

public final class t extends s {
    public t(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }
}
