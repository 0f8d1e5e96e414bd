// Stand-in for com.google.android.gms.plus.Plus (play-services-plus, not served), with the member names
// of the newer build: b = API, c_3 = SCOPE_PLUS_LOGIN, e = PeopleApi, f = AccountApi. The same API as
// com.google.android.gms.plus.e: nobody is signed in, so there is no person and no account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public final class Plus {
    public static final Api<f> b = com.google.android.gms.plus.e.c;

    public static final Scope c_3 = com.google.android.gms.plus.e.d;

    public static final People e = new People();

    public static final com.google.android.gms.plus.e.Account f = com.google.android.gms.plus.e.h;

    private Plus() {
    }

    /** PeopleApi: a(client) = getCurrentPerson, b(client) = load the people of the signed-in user. */
    public static final class People {
        People() {
        }

        public com.google.android.gms.plus.a.a.a a(GoogleApiClient client) {
            return null;
        }

        public PendingResult<com.google.android.gms.plus.b.a> b(GoogleApiClient client) {
            return PendingResults.immediatePendingResult((com.google.android.gms.plus.b.a) new com.google.android.gms.plus.b.a() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
                }
            });
        }
    }
}
