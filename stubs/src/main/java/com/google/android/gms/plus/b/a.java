// Stand-in for com.google.android.gms.plus.b.a, the scrambled name of play-services-plus's
// People.LoadPeopleResult in the newer build (play-services-plus is not served).
package com.google.android.gms.plus.b;

import com.google.android.gms.plus.d;

public interface a extends d {
}
