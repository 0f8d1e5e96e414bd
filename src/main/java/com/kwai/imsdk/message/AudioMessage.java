/*
 * Wraps a voice message whose payload is a serialized MessageProto.Audio. parseContent decodes
 * received bytes into audioInfo, and refresh builds a new Audio from the local file named by the
 * inherited title field. setPath and refresh both write the re-serialized proto back with
 * setPayload, so payload and audioInfo stay in step. Until one of them has filled audioInfo,
 * getTitle returns null and setPath does nothing.
 */
package com.kwai.imsdk.message;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.ResourceEntry;

import java.io.File;

/**
 * 语音消息
 */
public final class AudioMessage extends ResourceEntry {
    private String fileName = "";//语音文件名
    /**
     * Starts at -1, and refresh copies it into the proto as it stands.
     */
    private int duration = -1;

    private MessageProto.Audio audioInfo;

    public AudioMessage(KwaiMessage msg) {
        super(msg);
    }

    public AudioMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

    /**
     * 设置语音的URL
     */
    @Override
    public void setPath(String path) {
        if (audioInfo != null) {
            audioInfo.url = path;
            setPayload(MessageNano.toByteArray(audioInfo));
        }
    }

    /**
     * 获取语音的URL
     */
    @Override
    public String getTitle() {
        return audioInfo != null ? audioInfo.url : null;
    }

    /**
     * 刷新path或者title 后调用以下，使其生效
     */
    @Override
    public void refresh() {
        final File file = new File(title);
        audioInfo = new MessageProto.Audio();

        audioInfo.url = Uri.fromFile(file).toString();
        audioInfo.duration = duration;
        audioInfo.fileName = TextUtils.isEmpty(fileName) ? FileUtils.getFileName(title)
                : fileName;
        audioInfo.path = path;

        setPayload(MessageNano.toByteArray(audioInfo));
    }

    @Override
    public String getSummary() {
        return IMClient.getInstance().resolveDisplayText(this);
    }

    /**
     * 解析本地的originContent,存到audioInfo
     */
    @Override
    public void parseContent(byte[] originContent) {
        try {
            audioInfo = MessageNano.mergeFrom(new MessageProto.Audio(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
            // A malformed payload is only logged, and audioInfo keeps its previous value, which is
            // null if nothing was parsed or built before.
            Logger.logException(e);
        }
    }

    /**
     * 返回扩展的文件类型
     */
    @Override
    public String getMessageType() {
        return "audio_msg";
    }
}
