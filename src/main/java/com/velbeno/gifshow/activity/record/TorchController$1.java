/*
 * Click handler for the torch button. It flips the button's selected state and logs a
 * camera_flashlight event, with status 1 for on and 2 for off, tagged by login state. It then asks
 * the controller to apply the new state.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;

final class TorchController$1
  implements View.OnClickListener
{
  final TorchController controller;

  TorchController$1(TorchController torchController)
  {
    this.controller = torchController;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.torchView.setSelected(!this.controller.torchView.isSelected());
    boolean selected = this.controller.torchView.isSelected();
    ClientEventStat event = new ClientEventStat();
    event.action = "camera_flashlight";
    event.type = 0;
    int status;
    if (selected)
      status = 1;
    else
      status = 2;
    event.status = status;
    ErrorLogger.logEvent(GifshowApplication.entityInfo.isLogined() ? "login" : "logout", 1, event, null);
    // setTorch may undo the selection and turn the flash off when the camera has no torch mode.
    this.controller.setTorch(this.controller.torchView.isSelected());
  }
}
