package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Finishes the share-to-PC action after the login started from MoreActionPresenter.
 */
final class MoreResultListener
  implements GifshowActivity.ActivityResultListener
{
  private final MoreActionPresenter listener;
  
  MoreResultListener(MoreActionPresenter paramMoreActionPresenter)
  {
    this.listener = paramMoreActionPresenter;
  }
  
  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    MoreActionPresenter localMoreActionPresenter = this.listener;
    // -1 is Activity.RESULT_OK; a cancelled login does nothing.
    if (paramInt2 == -1) {
      localMoreActionPresenter.actionHandler.handleShareAction(2131492969);
    }
  }
}
