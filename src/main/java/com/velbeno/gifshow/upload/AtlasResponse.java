package com.velbeno.gifshow.upload;

import com.google.gson.annotations.SerializedName;

/**
 * The key the server hands out for an atlas (o/upload/atlas/key) or its music
 * (o/upload/atlas/music); each picture and the publish call send it back.
 */
public class AtlasResponse {

  @SerializedName("key")
  public String mKey;
}
