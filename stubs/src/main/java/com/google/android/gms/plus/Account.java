// Stand-in for com.google.android.gms.plus.Account (play-services-plus, not served): the account API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    void clearDefaultAccount(GoogleApiClient client);

    String getAccountName(GoogleApiClient client);
}
