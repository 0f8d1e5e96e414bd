/*
 * Click handler for the album title. It posts RecordStubB when mAlbumIndicator's rotation is 0 and
 * ApiRequest otherwise. The rotation becomes -180 on RecordStubD and returns to 0 on
 * AlbumPanelClosedEvent, and isBackBlocked posts the same ApiRequest whenever the rotation is
 * non-zero.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

final class VideoPickFragment$12 implements View.OnClickListener {
    final VideoPickFragment fragment;

    VideoPickFragment$12(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
      VdsAgent.onClick(this,v);
        if (fragment.mAlbumIndicator.getRotation() == 0) {
            EventBus.getDefault().post(new RecordStubB());
        } else {
            EventBus.getDefault().post(new ApiRequest());
        }
    }
}
