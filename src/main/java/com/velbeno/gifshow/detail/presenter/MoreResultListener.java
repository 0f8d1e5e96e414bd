/*
 * Login result callback that runs the share-to-PC action for MoreActionPresenter's controller once
 * login returns RESULT_OK.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class MoreResultListener
  implements GifshowActivity.ActivityResultListener
{
  private final MoreActionPresenter presenter;
  
  MoreResultListener(MoreActionPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    MoreActionPresenter presenter = this.presenter;
    // A cancelled login does nothing.
    if (resultCode == Activity.RESULT_OK) {
      presenter.actionHandler.handleShareAction(2131492969);
    }
  }
}
