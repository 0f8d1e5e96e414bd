package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.db.MessageDbHelper;
import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.msg.KwaiMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ResendMessageSource implements ObservableOnSubscribe<Integer> {
    final KwaiChatManager manager;
    final KwaiMessage message;

    public ResendMessageSource(KwaiChatManager manager, KwaiMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        // A null message fails with -109 without touching the database.
        if (message == null) {
            emitter.onError(new KwaiChatManager.SendMsgThrowable(-109, "msg is null"));
        } else if (message instanceof UploadableMessage) {
            // 删除已经存在的数据库纪录
            MessageDbHelper.deleteMessage(message.targetId, message.getChatType(), message.getKey());
            UploadableMessage msg = (UploadableMessage) this.message;
            // A resend inserts directly instead of going through prepareUpload, so no path
            // resolution or file-size check runs, and getUri must not return null here.
            if (msg.getUri().startsWith("ks://")) {
                // 图片已经上传了不需要重新上传
                MessageRecord record = manager.insertMessage(msg, true);
                // A failed insert ends with -110, and nothing is sent.
                if (record == null) {
                    emitter.onError(new KwaiChatManager.SendMsgThrowable(-110, "message is inserted Failedis"));
                } else {
                    KwaiChatManager.sendMessage(msg, record, emitter);
                }
            } else {
                MessageRecord record = manager.insertMessage(msg, true);
                if (record == null) {
                    emitter.onError(new KwaiChatManager.SendMsgThrowable(-110, "message is inserted Failedis"));
                } else {
                    manager.uploadMessage(msg, record, emitter);
                }
            }

        } else if (message instanceof KwaiMessage) {
            // Every other non-null message is deleted, reinserted with caching on, and sent
            // directly.
            MessageDbHelper.deleteMessage(message.targetId, message.getChatType(), message.getKey());
            MessageRecord record = manager.insertMessage(message, true);
            if (record == null) {
                emitter.onError(new KwaiChatManager.SendMsgThrowable(-110, "message is inserted Failedis"));
            } else {
                KwaiChatManager.sendMessage(message, record, emitter);
            }
        }
    }
}
