/*
 * Rebuilds an m from a parcel by reading ints for ids 1 and 2 and passing them to m's constructor
 * in that order.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.df;

public final class u implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = df.a(parcel);
        // An id missing from the parcel leaves its int at 0, and for a repeated id the last read
        // wins.
        int field2 = 0;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    field1 = df.d(parcel, header);
                    break;
                case 2:
                    field2 = df.d(parcel, header);
                    break;
                default:
                    // Other ids go to df.b and are never stored.
                    df.b(parcel, header);
                    break;
            }
        }
        df.u(parcel, end);
        return new m(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new m[i];
    }
}
