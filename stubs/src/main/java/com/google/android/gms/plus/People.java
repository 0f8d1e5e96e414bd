// Stand-in for com.google.android.gms.plus.People (play-services-plus, not served): the people API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;

public interface People {
    Person getCurrentPerson(GoogleApiClient client);

    PendingResult<LoadPeopleResult> loadConnected(GoogleApiClient client);

    /** The answer to a people load. */
    interface LoadPeopleResult extends Result {
        void release();
    }
}
