// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (play-services-analytics; its
// -impl is not served): analytics reporting is not rebuilt, so the install referrer it is handed goes
// nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
