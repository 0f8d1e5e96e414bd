/*
 * Opens PrivateSettingsActivity when clicked, but only once the public activity field has been
 * set; with no activity the click does nothing.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.PrivateSettingsActivity;

public final class PrivateSettingsClickListener implements View.OnClickListener {
   public GifshowActivity activity;

   @Override
   public final void onClick(View view) {
      if(this.activity != null) {
         this.activity.startActivity(new Intent(this.activity, PrivateSettingsActivity.class));
      }

   }
}
