/*
 * Connects to the install referrer service, keeping the caller's marker and passing this object as
 * the state listener that receives the connection result; a failing startConnection is logged, not
 * thrown.
 */
package com.appsflyer;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

final class InstallReferrerFetcher implements InstallReferrerStateListener {

    private InstallReferrerClient referrerClient;
    private EventMarker mBadges;

    protected final void connectReferrerClient(Context appContext, EventMarker marker) {
        this.mBadges = marker;
        referrerClient = InstallReferrerClient.newBuilder(appContext).build();
        try {
            referrerClient.startConnection(this);
        } catch (Exception e) {

            AFLogger.logError("referrerClient -> startConnection", e);
        }
    }
}
