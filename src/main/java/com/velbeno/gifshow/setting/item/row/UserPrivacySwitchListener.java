/*
 * Switch listener for the user privacy option; its activity and helper fields must be set before a
 * change arrives. Switching on shows a confirmation dialog: choosing its single item applies the
 * change, while cancelling flips the switch back. Switching off applies immediately.
 * updateUserPrivacy logs and calls PrivacySwitchHandler with the "privacy_user" key only when the
 * new value differs from entityInfo.isPrivateUser().
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.settings.PrivacySwitchHandler;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.utility.UiUtils;

public final class UserPrivacySwitchListener implements SlipSwitchButton.OnSwitchChangeListener {
   public GifshowActivity activity;
   public PrivacySwitchHandler helper;

   @Override
   public final void onSwitchChanged(final SlipSwitchButton button, final boolean isOn) {
      if(isOn) {
         // turning the option on needs a confirmation first
         OptionDialogBuilder builder = new OptionDialogBuilder(this.activity);
         builder.setTitle(2131166344);
         // The text size is read in pixels and converted to dp; the padding array holds 16.5 dp,
         // converted to pixels, in its second and fourth slots.
         builder.setTextStyle(UiUtils.pxToDp(button.getContext(), button.getResources().getDimension(2131231212)), ContextCompat.getColor(this.activity, 2131100061), new int[]{0, UiUtils.dpToPx(button.getContext(), 16.5F), 0, UiUtils.dpToPx(button.getContext(), 16.5F)});
         builder.addItem(new OptionDialogBuilder.OptionItem(2131166241, 2131099846));
         builder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // Only the one added item, matched by its string resource id, applies the change.
               if(which == 2131166241) {
                  UserPrivacySwitchListener.this.updateUserPrivacy(button, isOn);
               }

            }
         };
         builder.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
               // Inverting the current state undoes the user's switch to on, leaving the stored
               // option unchanged.
               button.setSwitch(button.getSwitch() ^ true);
            }
         };
         builder.create();
      } else {
         // No confirmation is asked when the option is turned off.
         this.updateUserPrivacy(button, isOn);
      }
   }

   final void updateUserPrivacy(SlipSwitchButton button, boolean isOn) {
      // Example: switching on while isPrivateUser() is already true does nothing; if it was false,
      // "privacy_true" is logged and the handler is called.
      if(isOn != GifshowApplication.entityInfo.isPrivateUser()) {
         this.activity.logEvent("privacy_" + Boolean.toString(isOn));
         this.helper.changePrivateOption(button, "privacy_user", isOn);
      }

   }
}
