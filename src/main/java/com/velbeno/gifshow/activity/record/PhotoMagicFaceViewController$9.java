/*
 * Listens for resource download broadcasts and, when magic emoji track data finishes with SUCCESS
 * while a filter controller exists, hands the track data file to
 * CameraSdkTool.onFaceppModelFileDownloaded. A null intent, any other category or status, or a
 * missing filter controller is ignored.
 */
package com.velbeno.gifshow.activity.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiTrackData;
import com.velbeno.gifshow.util.resource.ResourceIntent;
import com.velbeno.gifshow.util.resource.ResourceManager;

class PhotoMagicFaceViewController$9 extends BroadcastReceiver {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$9(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra comes back as null, which fails the equality checks below instead of
            // throwing.
            ResourceManager.Category category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
            ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
            if (category == ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA && status == ResourceIntent.Status.SUCCESS && this.controller.filterController != null) {
                CameraSdkTool.onFaceppModelFileDownloaded(MagicEmojiTrackData.getTrackDataFile());
            }
        }
    }
}
