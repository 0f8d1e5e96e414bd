/*
 * Represents an emotion message whose payload decodes into MessageProto.Emotion. Once parsing has
 * filled a name, the summary is that name in brackets; otherwise IMClient supplies it.
 */
package com.kwai.imsdk.message;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.internal.IMClient;

/**
 * 表情消息
 */

public final class EmotionMessage extends BaseMessage {

    private MessageProto.Emotion emotionInfo;

    public EmotionMessage(KwaiMessage msg) {
        super(msg);
        // Forces subType 5 after the base constructor has copied the source's value, so the
        // subtype is 5 whatever the KwaiMessage or record held.
        subType = 5;
    }


    public EmotionMessage(Conversation.MessageRecordBase record) {
        super(record);
        subType = 5;
    }

    @Override
    public String getSummary() {
        // If parseContent has not succeeded, emotionInfo is null and the summary defers to
        // IMClient. A name of "smile" gives "[smile]"; an empty name defers to IMClient.
        return emotionInfo == null || TextUtils.isEmpty(emotionInfo.name) ? IMClient.getInstance().resolveDisplayText(this) : "[" + emotionInfo.name + "]";
    }

    /**
     * 解析本地的originContent,存到emotionInfo
     */
    @Override
    public void parseContent(byte[] originContent) {
        try {
            emotionInfo = MessageNano.mergeFrom(new MessageProto.Emotion(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
            // On a decode error emotionInfo keeps its previous value, so getSummary falls back to
            // IMClient.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 返回扩展的文件类型
     */
    @Override
    public String getMessageType() {
        return "emotion_msg";
    }
}
