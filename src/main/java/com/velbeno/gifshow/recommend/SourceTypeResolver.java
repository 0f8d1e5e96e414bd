/*
 * Classifies an action URL by checking it against a profile action and then two fixed prefixes.
 */
package com.velbeno.gifshow.recommend;

import com.velbeno.utility.StringUtils;

public final class SourceTypeResolver {

  /* 获取链接类型
   * returns 0 不匹配, 1 匹配 profileAction, 2 profile 链接, 3 photo 链接
   */
  public static int getLinkType(String profileAction, String actionUrl) {
    // This check comes first, so a profile link that contains profileAction returns 1, not 2.
    if (StringUtils.contains(actionUrl, profileAction)) {
      return 1;
    } else if (actionUrl.startsWith("ks://profile")) {
      return 2;
    } else if (actionUrl.startsWith("ks://photo")) {
      return 3;
    } else {
      return 0;
    }
  }

}
