/*
 * Rebuilds an n from a parcel. Ids 1 to 6 are read as ints and id 7 as a list of m items through
 * m.CREATOR. All seven values then go to n's constructor in id order, which matches the order n
 * writes them.
 */
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.df;

import java.util.ArrayList;

public final class v implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = df.a(parcel);
        // Ints missing from the parcel stay 0. field7 stays null when id 7 is absent and is passed
        // to n as null.
        int field6 = 0;
        int field5 = 0;
        int field4 = 0;
        int field3 = 0;
        int field2 = 0;
        int field1 = 0;
        ArrayList field7 = null;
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
                case 3:
                    field3 = df.d(parcel, header);
                    break;
                case 4:
                    field4 = df.d(parcel, header);
                    break;
                case 5:
                    field5 = df.d(parcel, header);
                    break;
                case 6:
                    field6 = df.d(parcel, header);
                    break;
                case 7:
                    field7 = df.c(parcel, header, m.CREATOR);
                    break;
                default:
                    // Ids below 1 or above 7 go to df.b and never change any local.
                    df.b(parcel, header);
                    break;
            }
        }
        // df.u takes the same end value that bounded the loop.
        df.u(parcel, end);
        return new n(field1, field2, field3, field4, field5, field6, field7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new n[i];
    }
}
