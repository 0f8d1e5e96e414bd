/*
 * Rebuilds an l from a parcel. Field 1 becomes a list of m items through m.CREATOR, and field 2
 * becomes a list of n items through n.CREATOR, which matches the ids l writes.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.df;

import java.util.ArrayList;

public final class o implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = df.a(parcel);
        ArrayList field1 = null;
        ArrayList field2 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    field1 = df.c(parcel, header, m.CREATOR);
                    break;
                case 2:
                    field2 = df.c(parcel, header, n.CREATOR);
                    break;
                default:
                    // Ids other than 1 and 2 go to df.b and are never stored.
                    df.b(parcel, header);
                    break;
            }
        }
        // df.u takes the same end value that bounded the loop above.
        df.u(parcel, end);
        return new l(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new l[i];
    }
}
