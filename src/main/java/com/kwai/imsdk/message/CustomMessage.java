/*
 * Carries an application-defined message whose payload decodes into MessageProto.Custom. Its
 * summary always comes from IMClient.resolveDisplayText, and its type tag is custom_msg.
 */
package com.kwai.imsdk.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.internal.IMClient;

public final class CustomMessage extends BaseMessage {

    /**
     * Only parseContent fills it, and nothing in this class writes it back into the payload.
     */
    protected MessageProto.Custom customInfo;

    public CustomMessage(KwaiMessage msg) {
        super(msg);
    }

    public CustomMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

    @Override
    public String getSummary() {
        return IMClient.getInstance().resolveDisplayText(this);
    }

    /**
     * 解析本地的originContent,存到customInfo
     */
    @Override
    public void parseContent(byte[] originContent) {
        try {
            customInfo = MessageNano.mergeFrom(new MessageProto.Custom(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
            // A payload that fails to decode is only printed, and customInfo keeps its previous
            // value, which is null on a fresh message.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 返回扩展的文件类型
     */
    @Override
    public String getMessageType() {
        return "custom_msg";
    }
}
