/*
 * Represents a text message whose payload is a serialized MessageProto.Text. The public content
 * constructor builds and serializes the proto at once with an empty extra field. The other
 * constructors leave textInfo null until parseContent fills it.
 */
package com.kwai.imsdk.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

/**
 * 文本信息
 */

public class TextMessage extends BaseMessage {

    private MessageProto.Text textInfo;

    public TextMessage(KwaiMessage msg) {
        super(msg);
    }

    /**
     * @param category 会话类型
     * @param targetId 会话对象Id
     * @param content  消息内容
     */
    public TextMessage(int category, String targetId, String content) {
        this(category, targetId, content, "");
    }

    /**
     * Sets subType 0 and serializes textInfo straight into the payload, so payload matches
     * textInfo right after construction.
     */
    private TextMessage(int category, String targetId, String content, String extra) {
        super(category, targetId);
        textInfo = new MessageProto.Text();
        textInfo.content = content;
        textInfo.extra = extra;
        this.subType = 0;
        this.setPayload(MessageNano.toByteArray(textInfo));
    }

    public TextMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

    @Override
    public final String getSummary() {
        // Returns the built or parsed text, falling back to the base content field.
        return textInfo != null ? textInfo.content : content;
    }

    /**
     * 获取消息
     */
    @Override
    public final String getContent() {
        // Unlike getSummary, this returns an empty string rather than the base content field when
        // no Text proto exists.
        return textInfo != null ? textInfo.content : "";
    }


    /**
     * 解析本地的originContent,存到textInfo
     *
     * @param originContent byte protobuf
     */
    @Override
    public final void parseContent(byte[] originContent) {
        try {
            textInfo = MessageNano.mergeFrom(new MessageProto.Text(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
            // On a decode error textInfo keeps its previous value, which is null for messages not
            // built locally.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
