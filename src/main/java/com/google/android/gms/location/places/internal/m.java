/*
 * Holds two ints and writes them to a parcel as fields 1 and 2, between dg.a and the dg.b call
 * that takes its returned start. Its CREATOR, u, reads them back.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.de;
import com.google.android.gms.internal.dg;

public final class m extends de {
    public static final Parcelable.Creator<m> CREATOR = new u();
    private int a;
    private int b;

    m(int a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = dg.a(parcel, 20293);
        dg.b(parcel, 1, this.a);
        dg.b(parcel, 2, this.b);
        dg.b(parcel, start);
    }
}
