package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.df;

public final class r implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int field7 = 0;
        int end = df.a(parcel);
        int field6 = 0;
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
                case 6:
                    field6 = df.d(parcel, header);
                    break;
                case 7:
                    field7 = df.d(parcel, header);
                    break;
                default:
                    df.b(parcel, header);
                    break;
            }
        }
        df.u(parcel, end);
        return new q(field1, field2, field3, field4, field6, field7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new q[i];
    }
}
