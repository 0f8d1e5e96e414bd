/*
 * Receives install referrer broadcasts, saves the referrer extra to AppPreferences, then passes
 * the same intent on to the Google Analytics CampaignTrackingReceiver. A null intent is ignored.
 */
package com.velbeno.gifshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.velbeno.gifshow.util.AppPreferences;

public class GSCampaignTrackingReceiver extends BroadcastReceiver
{

    public GSCampaignTrackingReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            // The referrer is saved before the intent is forwarded, and a missing extra passes
            // null.
            AppPreferences.setInstallReferrer(intent.getStringExtra("referrer"));
            (new CampaignTrackingReceiver()).onReceive(context, intent);
        }
    }
}
