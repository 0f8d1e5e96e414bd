/*
 * Holds two read-only lists, one of m items and one of n items, and writes them to a parcel as
 * fields 1 and 2. Its CREATOR, o, reads those ids back.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.de;
import com.google.android.gms.internal.dg;

import java.util.Collections;
import java.util.List;

public final class l extends de {
    public static final Parcelable.Creator<l> CREATOR = new o();
    private List<m> a;
    private List<n> b;

    l(List<m> mItems, List<n> nItems) {
        // unmodifiableList wraps rather than copies, so changes to the lists passed in still show
        // through a and b.
        this.a = Collections.unmodifiableList(mItems);
        this.b = Collections.unmodifiableList(nItems);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = dg.a(parcel, 20293);
        dg.a(parcel, 1, this.a, false);
        dg.a(parcel, 2, this.b, false);
        dg.b(parcel, start);
    }
}
