/*
 * Rebuilds a j from a parcel by reading one int header per field and switching on its id, looping
 * until dataPosition reaches the bound returned by df.a. Ids 1 to 4 fill strings and id 5 fills a
 * string list, then all five values go to the j constructor in id order.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.df;

import java.util.ArrayList;

public final class k implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = df.a(parcel);
        // A field missing from the parcel stays null and reaches j as null, and for a repeated id
        // the last value read wins.
        ArrayList<String> field5 = null;
        String field4 = null;
        String field3 = null;
        String field2 = null;
        String field1 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    field1 = df.k(parcel, header);
                    break;
                case 2:
                    field2 = df.k(parcel, header);
                    break;
                case 3:
                    field3 = df.k(parcel, header);
                    break;
                case 4:
                    field4 = df.k(parcel, header);
                    break;
                case 5:
                    field5 = df.r(parcel, header);
                    break;
                default:
                    // Ids other than 1 to 5 go to df.b and are never stored in any local.
                    df.b(parcel, header);
                    break;
            }
        }
        df.u(parcel, end);
        return new j(field1, field2, field3, field4, field5);
    }

    @Override
    public final Object[] newArray(int i) {
        return new j[i];
    }
}
