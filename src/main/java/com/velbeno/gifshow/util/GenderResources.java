/*
 * Maps a gender code to one of three drawable resources, with both lookups sharing one generic
 * picker.
 */
package com.velbeno.gifshow.util;

import com.velbeno.gifshow.R;

/**
 * 根据性别类型获取相应的资源
 */
public final class GenderResources {

  public static int getGenderLabelRes(String gender) {
    return pickByGender(gender,
        R.drawable.gender_male,
        R.drawable.gender_female,
        R.drawable.gender_other
    );
  }

  public static int getGenderIconRes(String gender) {
    return pickByGender(gender,
        R.drawable.userinfo_picture_gender_male,
        R.drawable.userinfo_picture_gender_female,
        R.drawable.userinfo_picture_gender
    );
  }

  /**
   * Matches only the exact strings "M" and "F"; null, lowercase or any other value gets the
   * fallback, e.g. "m" returns other.
   */
  private static <T> T pickByGender(String gender, T male, T female, T other) {
    if ("M".equals(gender)) {
      return male;
    } else if ("F".equals(gender)) {
      return female;
    } else {
      return other;
    }
  }

}
