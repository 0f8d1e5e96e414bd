/*
 * Gives every user in a UsersResponse that lacks a recommend reason one made of reasonPrefix
 * followed by the user's id, or by the map's value for that id when a map is given. Existing
 * reasons are kept, and a user without extraInfo gets a new one first. For example, prefix "P" and
 * id "42" give "P42" without a map, and "Px" with the map {"42": "x"}.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserExtraInfo;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.util.Map;

public final class PymkHelper {
  static void fillExtraInfo(UsersResponse usersResponse, String reasonPrefix, Map<String, String> map) {
    if (!CollectionUtils.isEmpty(usersResponse.getItems())) {
      for (User user : usersResponse.getItems()) {
        if (user.extraInfo == null) {
          user.extraInfo = new UserExtraInfo();
        }
        if (StringUtils.isEmpty((CharSequence) user.extraInfo.recommendReason)) {
          String reasonValue = user.getId();
          if (map != null) {
            reasonValue = map.get(reasonValue);
          }
          user.extraInfo.recommendReason = reasonPrefix + reasonValue;
        }
      }
    }
  }
}
