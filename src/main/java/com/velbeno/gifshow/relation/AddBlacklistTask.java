package com.velbeno.gifshow.relation;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.networking.request.callback.ModelDataMapper;

/**
 * Adds the user to the signed-in account's block list (or takes them off it), on the thread that
 * runs it; on success the user is marked blocked or not, on failure the error is shown.
 */
public class AddBlacklistTask implements Runnable {
  private final User user;
  private final boolean block;
  private final String referer;
  private final String preReferer;

  public AddBlacklistTask(User user, String referer, String preReferer) {
    this(user, true, referer, preReferer);
  }

  public AddBlacklistTask(User user, boolean block, String referer, String preReferer) {
    this.user = user;
    this.block = block;
    this.referer = referer;
    this.preReferer = preReferer;
  }

  @Override
  public void run() {
    String ownerId = GifshowApplication.entityInfo.getId();
    try {
      if (block) {
        GifshowApplication.getApiService().blockUserAdd(ownerId, user.getId(), referer, preReferer).map(new ModelDataMapper()).blockingFirst();
      } else {
        GifshowApplication.getApiService().blockUserDelete(ownerId, user.getId(), referer, preReferer).map(new ModelDataMapper()).blockingFirst();
      }
      user.blocked = block;
    } catch (Exception e) {
      ErrorHandler.handleErrorInPendingActivity(GifshowApplication.getAppContext(), e);
    }
  }
}
