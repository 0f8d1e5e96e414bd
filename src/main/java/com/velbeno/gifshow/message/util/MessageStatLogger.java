/*
 * Builds and logs one client event for each sent chat message. logMessageSent fills a stat model
 * with the user id, client sequence, message subtype and a network code from getNetworkType. It
 * wraps the model in an event tagged with a session id fixed for the process, adds the image path
 * for subtype 1 and the chat target id, and hands the event to the app log manager.
 */
package com.velbeno.gifshow.message.util;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ChatTarget;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.proto.log.element.client.image.model.ImageElement;
import com.kuaishou.proto.log.stat.client.message.packages.model.MessageStatModel;
import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.utility.utils.NetworkUtil;

import java.util.List;

public abstract class MessageStatLogger {
  public static List<String> pendingIds;
  public static List<String> cachedIds;
  /**
   * Created once at class initialization, so every event in a process carries the same id.
   */
  private static final String SESSION_ID = LogSession.newSessionId();

  /**
   * One id for all the send stats of this process.
   */
  public static String getSessionId() {
    return SESSION_ID;
  }

  public static void logMessageSent(long clientSeq, BaseMessage message) {
    MessageStatModel messageAdvantageStatModel = new MessageStatModel();
    messageAdvantageStatModel.userId = GifshowApplication.entityInfo.getId();
    messageAdvantageStatModel.clientSeq = clientSeq;
    messageAdvantageStatModel.subType = message.getSubType();
    messageAdvantageStatModel.networkType = getNetworkType();

    LogSession.ClientLogEvent chatSendMessageEvent = new LogSession.ClientLogEvent(1, 880);
    chatSendMessageEvent.page = 202;
    chatSendMessageEvent.sessionId = getSessionId();
    chatSendMessageEvent.statPackage = messageAdvantageStatModel;

    // Subtype 1 is cast to ImageMessage; a message with that subtype of another class would throw
    // ClassCastException here.
    if (message.getSubType() == 1) {
      ImageElement imageElement = new ImageElement();
      imageElement.imagePath = ((ImageMessage) message).getPath();
      chatSendMessageEvent.elementPackage = imageElement;
    }

    ChatTarget chatTarget = new ChatTarget();
    // The target id is logged in its string form.
    chatTarget.targetId = String.valueOf(message.targetId);
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.chatTarget = chatTarget;
    chatSendMessageEvent.contentPackage = contentPackage;
    GifshowApplication.getLogManager().log(chatSendMessageEvent);
  }

  /**
   * 无网络返回 1,聊天SDK连接状态为 2 时返回 3,否则返回 2
   */
  public static int getNetworkType() {
    // Device connectivity is checked first, so the SDK connection status only matters while
    // online.
    if (NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
      if (2 == MessageSDKClient.getConnectionStatus()) {
        return 3;
      } else {
        return 2;
      }
    } else {
      return 1;
    }
  }
}
