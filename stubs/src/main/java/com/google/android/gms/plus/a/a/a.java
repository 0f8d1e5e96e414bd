// Stand-in for com.google.android.gms.plus.a.a.a, the scrambled name of play-services-plus's
// model.people.Person in the newer build (play-services-plus is not served).
package com.google.android.gms.plus.a.a;

import com.google.android.gms.plus.model.people.Person;

public interface a extends Person {
}
