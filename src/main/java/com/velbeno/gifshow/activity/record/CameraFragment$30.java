/*
 * Table from MusicType ordinals to case numbers: KARA 1, LIP 2 and BGM 3, with any other type left
 * at 0. Each entry is guarded so that a missing constant leaves its slot at 0 instead of failing.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.model.MusicType;

final class CameraFragment$30
{
  static final int[] $SwitchMap$com$velbeno$gifshow$model$MusicType = new int[MusicType.values().length];

  static
  {
    try
    {
      $SwitchMap$com$velbeno$gifshow$model$MusicType[MusicType.KARA.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$velbeno$gifshow$model$MusicType[MusicType.LIP.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$velbeno$gifshow$model$MusicType[MusicType.BGM.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
