/*
 * Supplies the friend list used when mentioning users, fetched from its own endpoint and stored
 * apart from the base cache. The namespace suffix gives it separate preference files for both
 * saved contacts and friends, and fetchFriends replaces the base request with a different blocking
 * call.
 */
package com.velbeno.gifshow.account;

import android.content.Context;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;

import java.util.Collection;

public final class AtUserContactCache extends ContactCache {
  public AtUserContactCache(Context context) {
    super(context);
  }

  @Override
  public final String getNamespace() {
    return super.getNamespace() + "_at_user";
  }

  @Override
  protected final boolean fetchFriends(Collection<User> collection) {
    try {
      collection.addAll(((UsersResponse) GifshowApplication.getApiService()
                            .getAtUsers(GifshowApplication.entityInfo.getId(), 1).map(new ModelDataMapper()).doOnNext(new io.reactivex.functions.Consumer() {
                        @Override
                        public final void accept(Object response) {
                          for (User user : ((UsersResponse) response).mUsers) {
                            user.followStatus = 0;
                          }
                        }
                      }).blockingFirst()).getItems());
    } catch (Throwable e) {
      ErrorLogger.logException("getfriendstoat", e);
      return false;
    }
    return true;
  }
}
