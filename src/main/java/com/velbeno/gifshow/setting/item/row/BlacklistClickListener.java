/*
 * Opens BlacklistActivity and logs a "blacklist" event when clicked, but only after the public
 * activity field has been set; with no activity the click does nothing.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.activity.BlacklistActivity;
import com.velbeno.gifshow.activity.GifshowActivity;

public final class BlacklistClickListener implements View.OnClickListener {
   /**
    * Set by the creator before clicks arrive; it is both the launch context and the logger.
    */
   public GifshowActivity activity;

   @Override
   public final void onClick(View view) {
      if(this.activity != null) {
         this.activity.startActivity(new Intent(this.activity, BlacklistActivity.class));
         this.activity.logEvent("blacklist");
      }

   }
}
