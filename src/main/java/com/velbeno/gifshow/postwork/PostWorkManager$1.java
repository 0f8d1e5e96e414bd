/*
 * Rebuilds an Intent from Base64 text by loading the decoded bytes into a pooled Parcel and
 * reading them back, reversing the encoding done in PostWorkManager$3.
 */
package com.velbeno.gifshow.postwork;

import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;

import java.lang.reflect.Type;

final class PostWorkManager$1 implements k {
    @Override
    public final Object a(l json, Type type, j context) {
        final byte[] bytes = Base64.decode(json.b(), 2);
        final Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is rewound before the
        // Intent is read.
        parcel.setDataPosition(0);
        final Intent intent = new Intent();
        try {
            intent.readFromParcel(parcel);
        } catch (Exception ex) {
            // an unreadable parcel leaves the intent empty
        } finally {
            // The parcel goes back to the pool whether or not reading succeeded.
            parcel.recycle();
        }
        return intent;
    }
}
