// Stand-in for com.google.android.gms.plus.d, the scrambled name of play-services-plus's
// People.LoadPeopleResult (play-services-plus is not served): the answer to a people load.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;

public interface d extends Result {
}
