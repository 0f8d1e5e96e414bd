/*
 * Encodes an Intent as Base64 text of its parceled bytes, which PostWorkManager$1 turns back into
 * an Intent.
 */
package com.velbeno.gifshow.postwork;

import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;

import com.google.gson.l;
import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;

final class PostWorkManager$3 implements r {
    @Override
    public final l a(final Object src, final q context) {
        // src must be an Intent, otherwise this cast throws ClassCastException.
        final Intent intent = (Intent) src;
        final Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        final byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new p(Base64.encodeToString(bytes, 2));
    }
}
