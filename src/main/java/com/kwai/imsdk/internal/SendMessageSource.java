/*
 * Sends a new message when subscribed: it is stored and cached, file messages are uploaded first,
 * and progress, completion or a SendMsgThrowable goes to the emitter.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.msg.KwaiMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class SendMessageSource implements ObservableOnSubscribe<Integer> {
    final KwaiChatManager manager;
    final KwaiMessage message;

    public SendMessageSource(KwaiChatManager manager, KwaiMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        if (message == null) {
            emitter.onError(new KwaiChatManager.SendMsgThrowable(-109, "msg is null"));
        } else if (message instanceof UploadableMessage) {
            // 先在数据库实例化一条新的纪录
            UploadableMessage msg = (UploadableMessage) this.message;
            // prepareUpload returns null both when no uri resolves and when the insert fails, so
            // both end as -110; an oversized file throws here instead, which RxJava's create
            // passes on as onError and the observers report as -103.
            MessageRecord record = manager.prepareUpload(msg, true);
            if (record == null) {
                emitter.onError(new KwaiChatManager.SendMsgThrowable(-110, "message is inserted Failedis"));
            } else {
                manager.uploadMessage(msg, record, emitter);
            }
        } else if (message instanceof KwaiMessage) {
            // Any other non-null message is inserted with caching on and sent without an upload.
            MessageRecord record = manager.insertMessage(message, true);
            if (record == null) {
                emitter.onError(new KwaiChatManager.SendMsgThrowable(-110, "message is inserted Failedis"));
            } else {
                KwaiChatManager.sendMessage(message, record, emitter);
            }
        }
    }
}
