/*
 * Sends a batch of messages for one KwaiChatManager. Every message is stored first without the
 * cache; then the whole batch is added to the cache and announced to the manager's listener as one
 * insert event. Only after that does each message get its own Observable. Each send builds a fresh
 * MessageRecord from the message's fields and sends uploadable messages through uploadMessage and
 * the rest through the static sendMessage, reporting to the shared SendListener through
 * MessageSendObserver.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.SendListener;
import com.kwai.imsdk.msg.KwaiMessage;
import com.kwai.imsdk.internal.util.ImSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 向cache中添加消息，并进行分发
 */

public final class PendingSendRunnable implements Runnable {
    final List<KwaiMessage> messages;
    final SendListener listener;
    final KwaiChatManager manager;

    public PendingSendRunnable(KwaiChatManager manager, List<KwaiMessage> messages, SendListener listener) {
        this.manager = manager;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public final void run() {
        for (KwaiMessage msg : messages) {
            if (msg instanceof UploadableMessage) {
                // insert2Cache is false because the batch is cached in one step below; a file over
                // the size limit throws here and ends run before any message is cached or sent.
                manager.prepareUpload((UploadableMessage) msg, false);
            } else {
                manager.insertMessage(msg, false);
            }
        }

        manager.cache.addAll(messages);
        // The listener gets the whole batch unfiltered, with type 1 as in onKwaiMessageChanged.
        if (manager.listener != null) {
            manager.listener.onKwaiMessageChanged(1, messages);
        }

        for (final KwaiMessage message : messages) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    // The record is built from the message's own fields, not taken from the insert
                    // above; its key is the message's key, the same key MessageSendObserver
                    // deletes by on error.
                    final MessageRecord record = new MessageRecord(message.getPayloadType());
                    record.setLocalId(message.getLocalId());
                    record.setSummary(message.getSummary());
                    record.setKey(message.getKey());
                    record.setCategory(message.getCategory());
                    record.setTimestamp(message.getTimestamp());
                    record.setSeqId(message.getSeqId());
                    record.setExtra(message.getExtra());
                    record.setSendStatus(message.getSendStatus());
                    record.setChatType(message.getChatType());
                    record.setTargetId(message.targetId);
                    record.setSenderId(message.getSenderId());
                    record.setServerId(message.getServerId());
                    if (message instanceof UploadableMessage) {
                        manager.uploadMessage((UploadableMessage) message, record, emitter);
                    } else if (message instanceof KwaiMessage) {
                        KwaiChatManager.sendMessage(message, record, emitter);
                    }
                }
            }).b(ImSchedulers.ioScheduler).a(ImSchedulers.mainScheduler).subscribe(
                    new KwaiChatManager.MessageSendObserver(message, listener));
        }
    }
}
