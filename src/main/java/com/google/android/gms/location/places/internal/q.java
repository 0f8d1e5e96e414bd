/*
 * Describes a calling client: a package name, a locale string, optional account and client names,
 * and two ints. It gives these value equality, a hash, a readable form and parcel writing, and r
 * reads them back. The field ids skip 5, with strings on ids 1 to 4 and the ints on ids 6 and 7.
 */
package com.google.android.gms.location.places.internal;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.de;
import com.google.android.gms.internal.dg;

import java.util.Arrays;
import java.util.Locale;

public final class q extends de {
    public static final Parcelable.Creator<q> CREATOR = new r();
    /**
     * Built once at class load, so it keeps whatever Locale.getDefault() returned then, even if
     * the default locale later changes.
     */
    private static q a = new q("com.google.android.gms", Locale.getDefault());
    private String b;
    private String c_3;
    private String d;
    private String e;
    private int f;
    private int g;

    public q(String clientPackageName, String locale, String accountName, String gCoreClientName, int f, int g) {
        this.b = clientPackageName;
        this.c_3 = locale;
        this.d = accountName;
        this.e = gCoreClientName;
        this.f = f;
        this.g = g;
    }

    /**
     * Both Locale-based constructors store locale.toString() and leave the client name null. They
     * take f from com.google.android.gms.common.c.a and set g to 0.
     */
    private q(String packageName, Locale locale) {
        this(packageName, locale.toString(), null, null, com.google.android.gms.common.c.a, 0);
    }

    public q(String packageName, Locale locale, String accountName) {
        this(packageName, locale.toString(), accountName, null, com.google.android.gms.common.c.a, 0);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && (object instanceof q)) {
            q other = (q) object;
            // The ints are compared first, then b and c_3 with String.equals. d and e go through
            // af.a instead.
            if (this.f == other.f && this.g == other.g && this.c_3.equals(other.c_3) && this.b.equals(other.b)
                    && com.google.android.gms.common.internal.af.a(this.d, other.d)
                    && com.google.android.gms.common.internal.af.a(this.e, other.e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.b, this.c_3, this.d, this.e, Integer.valueOf(this.f), Integer.valueOf(this.g)});
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public final String toString() {
        // f and g are left out of this text, although equals and hashCode use them.
        return com.google.android.gms.common.internal.af.a(this).a("clientPackageName", this.b).a("locale", this.c_3)
                .a("accountName", this.d).a("gCoreClientName", this.e).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = dg.a(parcel, 20293);
        dg.a(parcel, 1, this.b, false);
        dg.a(parcel, 2, this.c_3, false);
        dg.a(parcel, 3, this.d, false);
        dg.a(parcel, 4, this.e, false);
        dg.b(parcel, 6, this.f);
        dg.b(parcel, 7, this.g);
        dg.b(parcel, start);
    }
}
