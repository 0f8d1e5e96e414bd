package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Finishes the share-to-PC action after the login started from MoreActionPresenter.
 */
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
    // -1 is Activity.RESULT_OK; a cancelled login does nothing.
    if (resultCode == -1) {
      presenter.actionHandler.handleShareAction(2131492969);
    }
  }
}
