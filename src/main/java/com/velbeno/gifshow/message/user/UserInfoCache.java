/*
 * Keeps user profiles in an in-memory map in front of the persistent CacheManager, through one
 * shared instance. getUserInfo reads memory, then the persistent cache, and otherwise returns a
 * fresh placeholder that holds only the id. The two request methods fetch profiles in one batch
 * call, write each returned user to both stores, and then pass the list to the callback. Failures
 * go to ErrorToastConsumer, and the callback is not called.
 */
package com.velbeno.gifshow.message.user;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.UserSimpleInfo;
import com.velbeno.gifshow.model.response.MessageUsersResponse;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public final class UserInfoCache {
  private static final UserInfoCache instance = new UserInfoCache();
  private HashMap<String, UserSimpleInfo> pendingUsers = new HashMap<String, UserSimpleInfo>();
  public HashMap<String, UserSimpleInfo> userMap = new HashMap<String, UserSimpleInfo>();

  public static UserInfoCache getInstance() {
    return instance;
  }
  /**
   * @param userId id of the user
   */
  public final UserSimpleInfo getUserInfo(String userId) {
    // A persistent hit is not copied into userMap, and the placeholder is stored nowhere, so each
    // miss reads the cache again and builds a new object.
    UserSimpleInfo u = userMap.get(userId);
    if (u == null) {
      u = CacheManager.getInstance().get(cacheKey(userId), UserSimpleInfo.class);
      if (u == null) {
        u = new UserSimpleInfo(userId);
      }
    }
    return u;
  }

  /**
   * @param ids user ids separated by comma
   */
  public final void requestUsersByIds(final String ids, final UsersCallback callback) {
    // A null or empty ids string returns without a request, so the callback is never called for
    // it.
    if (!StringUtils.isEmpty((CharSequence) ids)) {
      GifshowApplication.getApiService().getUsersProfileBatch(ids)
          .map(new ModelDataMapper<>()).subscribe(new Consumer<MessageUsersResponse>() {
        @Override
        public final void accept(MessageUsersResponse response) {
          if (response != null && response.mUsers != null) {
            List<UserSimpleInfo> users = response.mUsers;
            if (users != null) {
              for (UserSimpleInfo user: users) {
                // A user already in the map is replaced by the fresh copy, keyed by mId.
                userMap.put(user.mId, user);
              }
              if (users != null) {
                for (final UserSimpleInfo user: users) {
                  CacheManager.getInstance()
                      .put(cacheKey(user.mId), user, UserSimpleInfo.class, Long.MAX_VALUE);
                }
              }
              if (callback != null) {
                callback.onUsersLoaded(users);
              }
            }
          }
        }
      }, new ErrorToastConsumer());
    }
  }

  /**
   * @param ids list containing user ids
   */
  public final void requestUsersByIdList(final UsersCallback callback, List<String> ids) {
    // An empty list returns without a request, and a null list throws at size().
    if (ids.size() == 0) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    // Every id gets a trailing comma, so ["a", "b"] becomes "a,b," and is sent without trimming.
    for (String id : ids) {
      sb.append(id).append(",");
    }
    GifshowApplication.getApiService().getUsersProfileBatch(sb.toString())
        .map(new ModelDataMapper<>()).subscribe(new Consumer<MessageUsersResponse>() {
      @Override
      public final void accept(MessageUsersResponse response) {
        if (response != null && response.mUsers != null) {
          List<UserSimpleInfo> users = response.mUsers;
          if (users != null) {
            for (UserSimpleInfo user: users) {
              userMap.put(user.mId, user);
            }
            if (users != null) {
              for (final UserSimpleInfo user: users) {
                CacheManager.getInstance().put(UserInfoCache.cacheKey(user.mId), user, UserSimpleInfo.class, Long.MAX_VALUE);
              }
            }
            if (callback != null) {
              callback.onUsersLoaded(users);
            }
          }
        }
      }
    }, new ErrorToastConsumer());
  }

  /**
   * Builds the cache key for a user
   * @param userId id of the user
   * @return string key for user cache
   */
  private static String cacheKey(String userId) {
    // The id from GifshowApplication.entityInfo is appended with no separator, so user "12" with
    // entity id "3" gives the key "123". Keys therefore differ for each entityInfo id.
    return userId + GifshowApplication.entityInfo.getId();
  }

  public interface UsersCallback {
    void onUsersLoaded(List<UserSimpleInfo> users);
  }

  private UserInfoCache() {
  }
}
