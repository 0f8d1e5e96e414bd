/*
 * Holds the fields and behaviour shared by the message classes. A message is filled in one of
 * three ways: from a KwaiMessage through fillFrom, from a stored MessageRecordBase, or from a
 * category and target for a new message. Subclasses then decode the raw payload in parseContent
 * and supply getSummary. getSendStatus combines the login user id, syncState and the SDK's sending
 * and upload registries into one status code. equals and hashCode compare the identifying and
 * content fields by value.
 */
package com.kwai.imsdk.message;

import android.text.TextUtils;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.chat.sdk.internal.data.PendingInfo;
import com.kwai.chat.sdk.internal.sync.SendingMessageSet;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.util.MessageKeyUtil;

import java.util.Arrays;

/**
 * 消息实体的基类
 */
public abstract class BaseMessage {

    /**
     * 会话类型
     */
    protected int category = Integer.MIN_VALUE;

    /**
     * SDK生成的消息id
     */
    protected long msgId = Integer.MIN_VALUE;

    /**
     * 会话id
     */
    public String targetId;

    /**
     * 发送者id
     */
    protected String senderId;

    /**
     * 发送时间
     */
    protected long timestamp = Integer.MIN_VALUE;

    /**
     * sdk生成的seq
     */
    protected long sequence = Integer.MIN_VALUE;
    /**
     * 版本号
     */
    protected long version = Integer.MIN_VALUE;

    /**
     * Numeric fields start at Integer.MIN_VALUE (-2147483648, widened for the long ones) until a
     * constructor or setter fills them. EmotionMessage, ImageMessage and TextMessage overwrite
     * subType after the base constructor runs.
     */
    protected int subType = Integer.MIN_VALUE;
    /**
     * 服务器seq
     */
    protected long serverSeq = Integer.MIN_VALUE;
    /**
     * 消息状态码
     */
    protected int status = Integer.MIN_VALUE;
    /**
     * 客户端状态
     */
    protected int syncState = Integer.MIN_VALUE;
    /**
     * 文本文字描述
     */
    protected String content;


    /**
     * summary
     */
    protected String displayName;
    /**
     * 实际内容
     */
    protected byte[] payload;
    /**
     * 消息变体 标记位
     */
    protected int filterFlag;
    /**
     * 传输进度
     */
    protected int uploadProgress;
    /**
     * 下载进度
     */
    protected int downloadProgress;
    /**
     * 输入状态
     */
    protected int inputKind;

    /**
     * Only fillFrom sets this; the other two constructors leave it null.
     */
    protected PendingInfo conversation;
    /**
     * 消息是否已经读过
     */
    protected boolean read = false;
    /**
     * 是否下载
     */
    protected boolean downloaded = false;

    /**
     * Only category and targetId are set here, and every other field keeps its initial value until
     * setters or subclass constructors fill it.
     */
    public BaseMessage(int category, String targetId) {
        this.category = category;
        this.targetId = targetId;
    }

    /**
     * Copies the stored record's fields, but category, targetId, serverSeq and conversation stay
     * at their initial values; version is taken from the record's timestamp.
     */
    public BaseMessage(Conversation.MessageRecordBase record) {
        msgId = record.msgId;
        senderId = record.senderId;
        timestamp = record.timestamp;
        sequence = record.sequence;
        subType = record.subType;
        status = record.status;
        syncState = record.syncState;
        content = record.content;
        displayName = record.displayName;
        payload = record.payload;
        version = record.timestamp;
    }

    public BaseMessage(KwaiMessage msg) {
        fillFrom(msg);
    }

    /**
     * Being final, it runs no subclass code when called from the constructor. A null message sets
     * msgId to -1 and leaves every other field untouched.
     */
    public final void fillFrom(KwaiMessage msg) {

        if (msg == null) {
            msgId = -1;
            return;
        }

        msgId = msg.getMsgId();

        senderId = msg.getSenderId();

        timestamp = msg.getTimestamp();

        sequence = msg.getSequence();

        subType = msg.getSubType();

        status = msg.getStatus();

        syncState = msg.getSyncState();

        content = msg.getContent();

        displayName = msg.getDisplayName();

        payload = msg.getPayload();

        category = msg.getCategory();

        targetId = msg.getTargetId();

        serverSeq = msg.getServerSeq();

        inputKind = msg.getInputKind();

        filterFlag = msg.getFilterFlag();

        uploadProgress = msg.getUploadProgress();

        downloadProgress = msg.getDownloadProgress();

        conversation = msg.getConversation();

        version = msg.getVersion();
    }


    public final long getVersion() {
        return version;
    }

    public final int getSubType() {
        return subType;
    }

    public final String getSenderId() {
        return senderId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final long getSequence() {
        return sequence;
    }

    public final long getServerSeq() {
        return serverSeq;
    }

    /**
     * 获取消息的文字描述
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 消息摘要
     */
    public abstract String getSummary();

    /**
     * 获取消息摘要
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * 发送的状态
     * 0 发送成功,1在发送中,2失败可重试,3未发送
     */
    public final int getSendStatus() {
        IMClient client = IMClient.getInstance();
        // A null or empty appId (the login user id) becomes "". Messages whose senderId is not it
        // report 3 (not sent).
        String myUid = TextUtils.isEmpty(client.appId) ? "" : client.appId;
        if (!myUid.equals(senderId)) {
            return 3;
        }
        // For the user's own messages the checks run in order and the first match wins. A
        // syncState of 0 or 1, or a sequence the MessageSDKClient reports as sending, gives 1. A
        // sequence absent from SendingMessageSet with no upload-progress entry under its upload
        // key gives 2. Anything left gives 0; for example, syncState 2 with the sequence still in
        // SendingMessageSet gives 0.
        if (syncState == 1 || syncState == 0) {
            return 1;
        }

        if (MessageSDKClient.isMessageSending(sequence)) {
            return 1;
        }

        if (!SendingMessageSet.getInstance().contains(sequence)
                && !UploadManager.getInstance().uploadProgress.containsKey(MessageKeyUtil.getUploadKey(this))) {
            return 2;
        }

        return 0;
    }


    /**
     * 设置消息为已读状态
     */
    public final void setRead(boolean read) {
        this.read = read;
    }

    /**
     * 设置消息为已下载状态
     */
    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * 返回conversation 类型: 单聊，群聊
     */
    public final int getCategory() {
        return category;
    }

    /**
     * 唯一id
     */
    public final long getMsgId() {
        return msgId;
    }

    /**
     * 标记为已发送
     */
    public final void markSent() {
        // After this, syncState 2 no longer matches the syncState check in getSendStatus, so the
        // result there depends on the SDK's sending and upload registries.
        syncState = 2;
    }

    /**
     * 客户端消息发送状态
     */
    public final int getSyncState() {
        return syncState;
    }

    /**
     * 关联的会话信息
     */
    public final PendingInfo getConversation() {
        return conversation;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public final void setServerSeq(long serverSeq) {
        this.serverSeq = serverSeq;
    }

    public final void setFilterFlag(int filterFlag) {
        this.filterFlag = filterFlag;
    }

    public final void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public final void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Stores the array reference itself, so later changes to that array show through here and in
     * equals.
     */
    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] getPayload() {
        return payload;
    }

    /**
     * Subclasses decode the bytes into their own proto field and catch decode errors;
     * UnknownMessage ignores the bytes.
     */
    public abstract void parseContent(byte[] originContent);

    /**
     * 返回扩展的文件类型
     */
    public String getMessageType() {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, an ImageMessage never equals an AudioMessage, even with
        // identical fields. displayName, filterFlag, inputKind, the progress values, conversation
        // and the read and downloaded flags are left out, and payload is compared by content.
        if (o == null || getClass() != o.getClass()) return false;

        final BaseMessage that = (BaseMessage) o;

        return category == that.category
                && TextUtils.equals(targetId, that.targetId)
                && TextUtils.equals(senderId, that.senderId)
                && timestamp == that.timestamp
                && sequence == that.sequence
                && msgId == that.msgId
                && version == that.version
                && subType == that.subType
                && serverSeq == that.serverSeq
                && status == that.status
                && syncState == that.syncState
                && TextUtils.equals(content, that.content)
                && Arrays.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages hash equal. Numbers go
        // through their decimal strings; a category of 1 contributes "1".hashCode(), which is 49.
        int result = String.valueOf(category).hashCode();
        result = 31 * result + (targetId != null ? targetId.hashCode() : 0);
        result = 31 * result + (senderId != null ? senderId.hashCode() : 0);
        result = 31 * result + String.valueOf(timestamp).hashCode();
        result = 31 * result + String.valueOf(sequence).hashCode();
        result = 31 * result + String.valueOf(msgId).hashCode();
        result = 31 * result + String.valueOf(version).hashCode();
        result = 31 * result + String.valueOf(subType).hashCode();
        result = 31 * result + String.valueOf(serverSeq).hashCode();
        result = 31 * result + String.valueOf(status).hashCode();
        result = 31 * result + String.valueOf(syncState).hashCode();
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(payload);
        return result;
    }

    /**
     * Returns the raw status field copied from the source message or record, unlike the derived
     * getSendStatus.
     */
    public final int getStatusCode() {
        return status;
    }

}
