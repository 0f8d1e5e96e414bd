/*
 * Logs a UI event and opens TagDetailActivity for "offline_video_cache" when clicked; the activity
 * field must be set first, as it is used without a null check.
 */
package com.velbeno.gifshow.setting.item.row;

import android.view.View;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;

public final class OfflineCacheClickListener implements View.OnClickListener {
   public GifshowActivity activity;

   @Override
   public final void onClick(View view) {
      MercuryUiLogger.logUiEvent("hot_nonet_tip_offline_cash_setting");
      TagDetailActivity.start(this.activity, "offline_video_cache", false, "");
   }
}
