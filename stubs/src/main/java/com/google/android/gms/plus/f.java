// Stand-in for com.google.android.gms.plus.f, the scrambled name of play-services-plus's
// Plus.PlusOptions (play-services-plus is not served): the options of the Plus API, of which there are
// none here.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class f implements Api.ApiOptions.Optional {
}
