/*
 * Combines three results into one. The users of the second and third arguments are joined in that
 * order and stored as mFriends on the first argument, which is returned. An item list that
 * CollectionUtils counts as empty adds nothing, so two empty inputs leave mFriends as an empty
 * list, never null.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

final class FriendsMerger implements Function3 {
  @Override
  public final Object apply(Object obj, Object obj2, Object obj3) {
    RecommendUserResponse recommendUserResponse = (RecommendUserResponse) obj;
    UsersResponse usersResponse = (UsersResponse) obj2;
    UsersResponse usersResponse2 = (UsersResponse) obj3;
    List<User> arrayList = new ArrayList<>();
    if (!CollectionUtils.isEmpty(usersResponse.getItems())) {
      arrayList.addAll(usersResponse.getItems());
    }
    if (!CollectionUtils.isEmpty(usersResponse2.getItems())) {
      arrayList.addAll(usersResponse2.getItems());
    }
    // The recommend response is changed in place. Any earlier mFriends value is replaced, not
    // appended to.
    recommendUserResponse.mFriends = arrayList;
    return recommendUserResponse;
  }
}
