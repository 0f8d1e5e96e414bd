/*
 * Reads typed values from the current row of a DataHolder through the data.d base class. Each
 * reader returns a caller-given default, null or -1 when a(column) is false or c(column) is true.
 * The list reader decodes a column's bytes into an na message and copies its int array into a new
 * list.
 */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.na;
import com.google.android.gms.internal.on;
import com.google.android.gms.internal.zzflr;

import java.util.ArrayList;
import java.util.List;

public class s extends com.google.android.gms.common.data.d {
    public s(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }

    protected final List<Integer> a(String column, List<Integer> defaultValue) {
        List<Integer> result;
        // d returns null under the same column checks, which sends control to the outer else.
        byte[] bytes = d(column);
        if (bytes != null) {
            try {
                // gives the catch below a visible source of zzflr
                if (false) {
                    throw (zzflr) null;
                }
                na message = on.a(new na(), bytes, bytes.length);
                // A message without a b array yields the default, while an empty b array yields an
                // empty list.
                if (message.b != null) {
                    result = new ArrayList<>(message.b.length);
                    for (int value : message.b) {
                        result.add(Integer.valueOf(value));
                    }
                } else {
                    result = defaultValue;
                }
            } catch (zzflr e) {
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    protected final int e(String column) {
        if (!a(column) || c(column)) {
            return -1;
        }
        DataHolder holder = this.a;
        int row = this.b;
        int windowIndex = this.c;
        // holder.a(column, row) runs before the read, and its return value is ignored.
        holder.a(column, row);
        return holder.b[windowIndex].getInt(row, holder.a.getInt(column));
    }

    protected final String a(String column, String defaultValue) {
        return !a(column) || c(column) ? defaultValue : b(column);
    }

    final byte[] d(String column) {
        if (!a(column) || c(column)) {
            return null;
        }
        return a.a(column, this.b, this.c);
    }
}
