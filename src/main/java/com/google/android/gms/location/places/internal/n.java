/*
 * Holds six ints and a read-only list of m items, written to a parcel as fields 1 to 6 and field
 * 7. Its CREATOR, v, rebuilds it in the same id order.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.de;
import com.google.android.gms.internal.dg;

import java.util.Collections;
import java.util.List;

public final class n extends de {
    public static final Parcelable.Creator<n> CREATOR = new v();
    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private int f;
    private List<m> g;

    n(int a, int b, int c, int d, int e, int f, List<m> list) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        // The list is wrapped rather than copied, so later changes to the list passed in show
        // through g.
        this.g = Collections.unmodifiableList(list);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = dg.a(parcel, 20293);
        dg.b(parcel, 1, this.a);
        dg.b(parcel, 2, this.b);
        dg.b(parcel, 3, this.c);
        dg.b(parcel, 4, this.d);
        dg.b(parcel, 5, this.e);
        dg.b(parcel, 6, this.f);
        dg.a(parcel, 7, this.g, false);
        dg.b(parcel, start);
    }
}
