/*
 * Turns SDK messages, either live KwaiMessage objects or stored MessageRecordBase records, into
 * typed BaseMessage subclasses. Both entry points follow the same steps. First they pick a class
 * from the message type. Types that IMClient does not allow and that are 999 or below go to the
 * pluggable MessageConverter. If the converter returns null, UnknownMessage is used. Finally the
 * payload is parsed into the new object. setFactory replaces the converter; the default one yields
 * UnknownMessage.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.Conversation.MessageRecordBase;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.Marker;
import com.kwai.imsdk.MessageConverter;
import com.kwai.imsdk.message.AudioMessage;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.CustomMessage;
import com.kwai.imsdk.message.EmotionMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.kwai.imsdk.message.PlainTextMessage;
import com.kwai.imsdk.message.TextMessage;
import com.kwai.imsdk.message.UnknownMessage;
import com.kwai.imsdk.message.VideoMessage;

public final class MessageFactory {

  private static final Marker DEFAULT_CALLBACK = new Marker() {

  };

  private static Marker currentCallback = DEFAULT_CALLBACK;

  private static final MessageConverter DEFAULT_FACTORY = new MessageConverter() {
    @Override
    public final BaseMessage convert(MessageRecordBase messageRecordData) {
      return new UnknownMessage(messageRecordData);
    }

    @Override
    public final BaseMessage convert(KwaiMessage kwaiMessageData) {
      return new UnknownMessage(kwaiMessageData);
    }
  };
  /**
   * Static, so a converter set through setFactory applies to every later conversion.
   */
  private static MessageConverter currentFactory = DEFAULT_FACTORY;

  public static void setFactory(MessageConverter factory) {
    currentFactory = factory;
  }

  public static BaseMessage createMessage(KwaiMessage message) {
    BaseMessage result;
    // A null message gives null without consulting IMClient.
    if (message == null) {
      result = null;
    } else {
      if (message.getMsgType() == 2) {
        // A type-2 message is parsed once into a separate CustomMessage whose result is discarded.
        // The object that is returned is built in the switch below.
        flushPending(new CustomMessage(message));
      }
      int type = message.getMsgType();
      // unsupported built-in types go to the custom factory
      if (!IMClient.getInstance().isSupportedType(message.getMsgType()) && type <= 999) {
        // -1 matches no case, so the message reaches default. Example: type 3 not in allowedTypes
        // becomes -1 and goes to the converter. Type 1000 keeps its value but also lands in
        // default, because no case matches it.
        type = -1;
      } else {
        type = message.getMsgType();
      }
      switch (type) {
        case 2:
          result = new CustomMessage(message);
          break;
        case 0:
          result = new TextMessage(message);
          break;
        case 1:
          result = new ImageMessage(message);
          break;
        case 3:
          result = new AudioMessage(message);
          break;
        case 4:
          result = new VideoMessage(message);
          break;
        case 5:
          result = new EmotionMessage(message);
          break;
        case 10:
          result = new PlainTextMessage(message);
          break;
          default:
          // The converter may return null, and UnknownMessage keeps result non-null for the
          // payload check below.
          result =  currentFactory.convert(message);
                  if (result == null) {
            result = new UnknownMessage(message);
            }
            break;
      }
      // Messages without a payload are returned unparsed.
      if (result.getPayload() != null) {
        result.parseContent(result.getPayload());
      }
    }
    return result;
  }

  private static boolean flushPending(CustomMessage customMessage) {
    if (customMessage.getPayload() != null) {
      customMessage.parseContent(customMessage.getPayload());
    }
    return false;
  }

  /**
   * Mirrors createMessage for stored records and reads the msgType field directly.
   */
  public static BaseMessage createMessageFromRecord(MessageRecordBase message) {
    BaseMessage result;
    if (message == null) {
      result = null;
    } else {
      if (message.msgType == 2) {
        flushPending(new CustomMessage(message));
      }
      int type;
      // Same rule as createMessage. Example: msgType 0 that is not allowed becomes -1 and goes to
      // the converter instead of becoming a TextMessage.
      if (!IMClient.getInstance().isSupportedType(message.msgType) && message.msgType <= 999) {
        type = -1;
      } else {
        type = message.msgType;
      }
      switch (type) {
        case 2:
          result = new CustomMessage(message);
          break;
        case 0:
          result = new TextMessage(message);
          break;
        case 1:
          result = new ImageMessage(message);
          break;
        case 3:
          result = new AudioMessage(message);
          break;
        case 4:
          result = new VideoMessage(message);
          break;
        case 5:
          result = new EmotionMessage(message);
          break;
        case 10:
          result = new PlainTextMessage(message);
          break;
        default:
          result = currentFactory.convert(message);
          if (result == null) {
            result = new UnknownMessage(message);
          }
            break;
        }
      if (result.getPayload() != null) {
        result.parseContent(result.getPayload());
      }
    }
    return result;
  }
}
