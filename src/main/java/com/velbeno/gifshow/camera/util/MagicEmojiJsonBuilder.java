package com.velbeno.gifshow.camera.util;

import com.velbeno.gifshow.camera.model.MagicEmoji;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry a magic face leaves in a work's VideoContext: its name and id, of type "normal".
 */
public final class MagicEmojiJsonBuilder {

  private MagicEmojiJsonBuilder() {}

  /** Null when the entry cannot be written. */
  public static JSONObject build(MagicEmoji.MagicFace magicFace) {
    try {
      JSONObject json = new JSONObject();
      json.put("name", magicFace.name);
      json.put("magicEmojiId", magicFace.faceId);
      json.put("type", "normal");
      return json;
    } catch (JSONException e) {
      return null;
    }
  }
}
