/*
 * Logs magic-emoji usage as a client event whose action embeds the emoji name, tagged with the
 * user's login state. MagicFaceBody renders a face name as a JSON object.
 */
package com.velbeno.gifshow.activity.record;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.BaseLogger;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.retrofit.GsonHolder;

/**
 * 魔法表情使用打点。
 */
public final class MagicEmojiLogger extends BaseLogger {

  /**
   * 记录表情被使用的次数。
   *
   * @param name 表情名
   */
  public static void logEmojiUse(String name) {
    ClientEventStat event = new ClientEventStat();

    // For example, the name "cat" gives the action "camera_magic_emoji_use_cat".
    event.action = "camera_magic_emoji_use_" + name;
    event.type = 0;

    ErrorLogger.logEvent(GifshowApplication.entityInfo.isLogined() ? "login" : "logout", 1, event, null);
  }

  static final class MagicFaceBody {
    @SerializedName("magic_face")
    String magicFace;

    public MagicFaceBody(String emoji) {
      magicFace = emoji;
    }

    @Override
    public final String toString() {
      // Produces JSON of the form {"magic_face": "..."} using the shared Gson instance.
      return GsonHolder.GSON.toJson(this);
    }
  }
}
