/*
 * Handles a tap on the fragment's koin area by logging a client event named
 * my_profile_kwai_koin_btn_click with type 1 and then opening KwaiKoinActivity from the fragment
 * that the installing consumer belongs to.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;
import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.KwaiKoinActivity;

class KwaiKoinClickListener implements View.OnClickListener {
    /**
     * Only the consumer's fragment is read, to start the activity.
     */
    final KwaiPointConsumer consumer;

    KwaiKoinClickListener(KwaiPointConsumer kwaiPointConsumer) {
        this.consumer = kwaiPointConsumer;
    }

    @Override
    public void onClick(View v) {
        ClientEvent.ClientEventStat clientEventStat = new ClientEvent.ClientEventStat();
        clientEventStat.name = "my_profile_kwai_koin_btn_click";
        clientEventStat.type = 1;
        GifshowApplication.getLogManager().logEvent(1, clientEventStat, null);
        this.consumer.fragment.startActivity(new Intent(this.consumer.fragment.getActivity(), KwaiKoinActivity.class));
    }
}
