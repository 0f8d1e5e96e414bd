/*
 * Keeps one conversation's in-memory MessageCache in step with the message database and drives
 * sending for it. Load and query methods read MessageDbHelper rows and turn them into KwaiMessage
 * objects through the converter; the load methods also add them to the cache. Change events for
 * this chat's messages update the cache and are passed on to listener. A send stores the message,
 * uploads file messages, then calls the static sendMessage, and progress and the final result go
 * through one ObservableEmitter of Integer percentages. The two observer classes turn those
 * emitter events into listener calls, and SendMsgThrowable carries the error code between them.
 */
package com.kwai.imsdk.internal;

import android.net.Uri;
import android.util.Pair;

import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.sdk.db.MessageDbHelper;
import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.chat.sdk.internal.data.SendResult;
import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.imsdk.MessageChangeListener;
import com.kwai.imsdk.MessageSendListener;
import com.kwai.imsdk.SendListener;
import com.kwai.imsdk.msg.KwaiMessage;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageKeyUtil;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.internal.util.Uploader;
import com.kwai.imsdk.message.BaseMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class KwaiChatManager implements MessageChangeListener {
    /**
     * PendingSendRunnable also adds to this cache directly; setEnabled keeps its enabled flag
     * equal to this object's.
     */
    public final MessageCache cache = new MessageCache();
    /**
     * Receives change events already filtered to this chat; while null, events only update the
     * cache.
     */
    MessageChangeListener listener;
    public String targetId;
    public int chatType;
    private String uploadToken;
    /**
     * Turns each MessageRecord read from the database into a KwaiMessage for the load and query
     * methods.
     */
    RecordConverter converter = new DefaultRecordConverter();

    public volatile boolean enabled = false;

    /**
     * Highest sequence onMessagesSynced has seen for this target; -1 until the first matching
     * message, and it only grows.
     */
    public long cursor = -1;

    public volatile boolean isLoading;
    /**
     * Set by loadOlderMessages when a page comes back empty or shorter than requested; nothing in
     * this class clears it.
     */
    public volatile boolean reachedEnd = false;

    public KwaiChatManager(String uploadToken, int chatType, String targetId) {
        this.targetId = targetId;
        this.uploadToken = uploadToken;
        this.chatType = chatType;
    }

    /**
     * Writes both flags together so the cache and the manager agree.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        cache.enabled = this.enabled;
    }

    /**
     * Reads up to count rows from start with category -1 and accepts them only as a gap-free run
     * reaching back to start; the Boolean says whether they were accepted and cached.
     */
    public final Pair<Boolean, List<KwaiMessage>> loadNewerMessages(long start, int count) {
        List<MessageRecord> records = MessageDbHelper.queryRecords(targetId, chatType, -1, start, count);
        if (!CollectionUtils.isEmpty(records)) {
            //避免出现seq有gap的情况
            long maxSeq = -1;
            long minSeq = records.get(0).getSeq();
            for (MessageRecord record : records) {
                minSeq = Math.min(minSeq, record.getSeq());
                // Each seq is compared with the one just before it in list order, so only a rise
                // of more than 1 rejects the page: seqs 5, 6, 8 fail at 8 because 8 - 6 = 2.
                if (maxSeq != -1) {
                    if (record.getSeq() - maxSeq > 1) {
                        return new Pair<>(false, Collections.<KwaiMessage>emptyList());
                    }
                }

                maxSeq = record.getSeq();
            }

            // A page that starts after start is rejected even without gaps: start 5 with seqs 6, 7
            // returns false.
            if (minSeq > start) {
                return new Pair<>(false, Collections.<KwaiMessage>emptyList());
            }

            List<KwaiMessage> messages = new ArrayList<>();
            for (MessageRecord record : records) {
                messages.add(converter.toMessage(record));
            }
            // Only an accepted page reaches the cache.
            cache.addAll(messages);
            return new Pair<>(true, messages);
        } else {
            return new Pair<>(false, Collections.<KwaiMessage>emptyList());
        }
    }

    /**
     * Pages back from anchorTime; the Boolean is true on every return, and an empty or short page
     * sets reachedEnd.
     */
    public final Pair<Boolean, List<KwaiMessage>> loadOlderMessages(long anchorTime, int packageSize) {
        // Sizes below 10 are raised to 10, so a request for 3 still reads up to 10 rows.
        if (packageSize < 10) {
            packageSize = 10;
        }
        List<MessageRecord> records = MessageDbHelper.queryOlderRecords(targetId, chatType, anchorTime, packageSize);

        if (records == null || records.isEmpty()) {
            //没有更多数据了
            reachedEnd = true;
            return new Pair<>(true, Collections.<KwaiMessage>emptyList());
        }
        // A negative anchorTime marks the first page, whose first row's send time becomes the
        // cache's oldestTime.
        if (anchorTime < 0) {
            cache.oldestTime = records.get(0).getSendTime();
        }

        // Example: packageSize 10 with 7 rows back means no older page remains.
        if (records.size() < packageSize) {
            //没有更多数据了
            reachedEnd = true;
        }

        List<KwaiMessage> messages = new ArrayList<>();
        for (MessageRecord record : records) {
            messages.add(converter.toMessage(record));
        }
        cache.addAll(messages);
        // isLoading is cleared only here, after a non-empty page has been cached.
        isLoading = false;

        return new Pair<>(true, messages);
    }

    /**
     * Caches every row before beforeTime that the query returns and reports true only when exactly
     * 10 came back; a null result returns false and caches nothing.
     */
    public final boolean loadMessagesBefore(long beforeTime) {
        List<MessageRecord> records = MessageDbHelper.queryRecordsBefore(targetId, chatType, beforeTime);
        if (records == null) {
            return false;
        }
        List<KwaiMessage> messages = new ArrayList<>();
        for (MessageRecord record : records) {
            messages.add(converter.toMessage(record));
        }
        cache.addAll(messages);

        return records.size() == 10;
    }

    /**
     * Reads rows of one category from startTime; unlike the load methods it leaves the cache
     * untouched, and it returns an empty list, never null, when nothing matches.
     */
    public final List<KwaiMessage> queryMessages(long startTime, int packageSize, int category) {
        final List<MessageRecord> records = MessageDbHelper.queryRecordsByType(targetId, chatType, category, startTime, packageSize);
        List<KwaiMessage> messages = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (MessageRecord record : records) {
                messages.add(converter.toMessage(record));
            }
        }
        return messages;
    }

    /**
     * Same conversion as queryMessages, but through queryRecords, the query loadNewerMessages
     * uses, with a category the caller picks.
     */
    public final List<KwaiMessage> queryMessagesDesc(long anchorTime, int packageSize, int category) {
        final List<MessageRecord> records = MessageDbHelper.queryRecords(targetId, chatType, category, anchorTime, packageSize);
        List<KwaiMessage> messages = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (MessageRecord record : records) {
                messages.add(converter.toMessage(record));
            }
        }
        return messages;
    }

    @Override
    public final void onKwaiMessageChanged(int type, List<KwaiMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<KwaiMessage> target = new ArrayList<>();
        for (KwaiMessage message : messages) {
            if (chatType == message.getChatType() && targetId.equals(message.targetId)) {
                target.add(message);
            }
        }

        for (KwaiMessage message : target) {
            Logger.error("messagelist : onKwaiMessageChanged " + type + " : " + message.getSummary());
        }
        // 1: 插入, 2: 更新, 3: 删除
        if (type == 1) {
            cache.addAll(target);
        } else if (type == 2) {
            cache.updateAll(target);
        } else if (type == 3) {
            cache.removeAll(target);
        } else {
            // Any other type leaves the cache alone and skips the listener.
            return;
        }
        // The listener receives only the messages of this conversation, and is not called when
        // target is empty.
        if (listener != null && !target.isEmpty()) {
            listener.onKwaiMessageChanged(type, target);
        }
    }

    /**
     * 上传前的准备工作
     */
    /**
     * Messages a sync brought: the cursor moves to the newest seq of this chat's messages.
     */
    public final void onMessagesSynced(int type, List<BaseMessage> messages) {
        // Only targetId is compared here, not chat type; null entries are skipped, and a null list
        // throws.
        for (BaseMessage message : messages) {
            if (message != null && targetId.equals(message.targetId)) {
                cursor = Math.max(cursor, message.getSequence());
            }
        }
    }

    /**
     * Resolves the local path, checks every file against the UploadManager limit, then inserts the
     * row; returns null when no uri resolves, and a file over the limit throws from here before
     * anything is inserted.
     */
    final MessageRecord prepareUpload(UploadableMessage msg, boolean insert2Cache) {
        msg.resolveLocalPath();
        if (msg.uri == null) {
            return null;
        }
        // A multi-file message has each file in its map checked, and then its main uri file too.
        if (msg instanceof MultiFileMessage) {
            for (File file : ((MultiFileMessage) msg).files.values()) {
                UploadManager.checkFileSize(file);
            }
        }
        File file = new File(Uri.parse(msg.uri).getPath());
        UploadManager.checkFileSize(file);

        return insertMessage(msg, insert2Cache);
    }

    /**
     * Inserts a row built from the category, seqId, send status, target and chat type, and
     * attaches the result to the message even when it is null; the cache gets the message only if
     * the row exists and insert2Cache is set.
     */
    final MessageRecord insertMessage(KwaiMessage msg, boolean insert2Cache) {
        MessageRecord record = MessageDbHelper.insert(msg.getCategory(), msg.getSeqId(), msg.getSendStatus(),
                msg.targetId, msg.getChatType(), insert2Cache);

        msg.setRecord(record);
        if (record != null && insert2Cache) {
            cache.save(msg, true, false);
        }

        return record;
    }

    /**
     * Uploads the message's file or files and then sends it; progress goes to UploadManager and to
     * the emitter and stays at 95 or below until sendMessage emits 100.
     */
    final void uploadMessage(final UploadableMessage msg, final MessageRecord record, final ObservableEmitter<Integer> emitter) {
        if (msg instanceof MultiFileMessage) {
            final MultiFileMessage multiFileMessage = (MultiFileMessage) msg;
            float nowPercent = 0;
            UploadManager.getInstance().setProgress(record, nowPercent);
            emitter.onNext(Integer.valueOf((int) nowPercent));

            int index = 1;
            final Map<String, File> files = multiFileMessage.files;
            // An empty file map completes the emitter at once, so the message is not sent.
            if (files.size() == 0) {
                emitter.onComplete();
                return;
            }
            // Counts finished uploads across callbacks so sendMessage runs once, after the last
            // success.
            final AtomicInteger doneCount = new AtomicInteger();
            for (final String key : files.keySet()) {
                final File file = files.get(key);
                // The weight grows with the file's position in the loop: with 3 files it is 1/3,
                // 2/3 and 1.
                final float progressWeight = (1.0f * index / files.size());
                // Each file's uri is cached under the record key followed by its map key.
                UriCache.getInstance().uris.put(MessageKeyUtil.buildKey(record) + key, Uri.fromFile(file));
                Uploader.upload(toSendStatus(multiFileMessage.getCategory()), file.getAbsolutePath(), ImEnvironment.getInstance().uploadHost, uploadToken, record,
                        ImEnvironment.getInstance().getUploadConfig(), new Uploader.UploadCallback() {
                            @Override
                            public void onCancel() {
                                UploadManager.getInstance().clearProgress(record);
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new SendMsgThrowable(-112, ""));
                                }
                            }

                            @Override
                            public void onProgress(long total, long uploaded) {
                                // 按当前文件的权重折算总进度
                                float newValue = uploaded * 100f / total * progressWeight * 0.95f;

                                UploadManager.getInstance().setProgress(record, newValue);
                                emitter.onNext(Integer.valueOf((int) newValue));
                                Logger.debug("KWaiChatManager", String.format("uploadMultiFileAndSend onProgress:%d/%d global: %s", uploaded, total, newValue));
                            }

                            @Override
                            public void onSuccess(String url) {
                                UploadManager.getInstance().clearProgress(record);

                                multiFileMessage.setFileUrl(key, url);
                                record.setSendStatus(msg.getSendStatus());
                                MessageDbHelper.updateRecord(record);
                                // After each file the emitted value is its weight times 95, so 63
                                // after the second of 3 files.
                                emitter.onNext(Integer.valueOf((int) (progressWeight * 100f * 0.95f)));

                                Logger.debug("KWaiChatManager", "uploadMultiFileAndSend one done:" + file.toString());
                                // 所有文件都上传成功了
                                if (doneCount.incrementAndGet() == files.size()) {
                                    sendMessage(msg, record, emitter);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                UploadManager.getInstance().clearProgress(record);
                                msg.markFailed();
                                // Status 2 is written to the row on failure, here and in the
                                // single-file branch, before the error goes out.
                                record.setSendStatus(2);
                                MessageDbHelper.updateRecord(record);
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new SendMsgThrowable(errorCode, ""));
                                }
                                Logger.error("KWaiChatManager", "uploadMultiFileAndSend fail:" + errorCode);
                            }
                        });
                index++;
            }
        } else {
            // A single file is keyed by the record key alone.
            UriCache.getInstance().uris.put(MessageKeyUtil.buildKey(record), Uri.parse(msg.getUri()));
            float nowPercent = 0;

            UploadManager.getInstance().setProgress(record, nowPercent);
            emitter.onNext(Integer.valueOf((int) nowPercent));
            Uploader.upload(toSendStatus(msg.getCategory()), msg.getUri(), ImEnvironment.getInstance().uploadHost, uploadToken, record,
                    ImEnvironment.getInstance().getUploadConfig(),
                    new Uploader.UploadCallback() {
                        @Override
                        public void onCancel() {
                            UploadManager.getInstance().clearProgress(record);
                            if (!emitter.isDisposed()) {
                                emitter.onError(new SendMsgThrowable(-112, ""));
                            }
                        }

                        @Override
                        public void onProgress(long total, long uploaded) {
                            // Example: 400 of 1000 bytes gives 40 * 0.95 = 38.
                            float newValue = uploaded * 100f / total * 0.95f;

                            UploadManager.getInstance().setProgress(record, newValue);
                            emitter.onNext(Integer.valueOf((int) newValue));
                        }

                        @Override
                        public void onSuccess(String url) {
                            UploadManager.getInstance().clearProgress(record);

                            msg.setUploadedUrl(url);
                            record.setSendStatus(msg.getSendStatus());
                            MessageDbHelper.updateRecord(record);

                            // 95 marks the upload as done; 100 comes only from a successful send.
                            float nowPer = 100f * 0.95f;
                            emitter.onNext(Integer.valueOf((int) nowPer));
                            sendMessage(msg, record, emitter);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            UploadManager.getInstance().clearProgress(record);
                            msg.markFailed();
                            record.setSendStatus(2);
                            MessageDbHelper.updateRecord(record);
                            emitter.onError(new SendMsgThrowable(errorCode, ""));
                        }
                    });
        }
    }

    /**
     * 将消息发送到Server!!
     */
    static void sendMessage(final KwaiMessage msg, MessageRecord record, ObservableEmitter<Integer> emitter) {
        SendResult sendResult = MessageDbHelper.getSendResult(record);
        if (sendResult == null) {
            emitter.onError(new SendMsgThrowable(-111, "message is sent Failedis"));
        } else if (sendResult.code == 0) {
            SendResult.MessageContent content = sendResult.content;
            if (content != null) {
                msg.setText(content.text);
                msg.setLocalId(content.localId);
                msg.setUrl(content.url);
                msg.setDuration(content.duration);
                msg.setExtra(content.extra);
                msg.setPayload(content.payload);
            }
            emitter.onNext(Integer.valueOf(100));
            emitter.onComplete();
        } else {
            // For code 24100 the text comes from errorBytes, decoded with the platform default
            // charset, or is empty when there are none; other codes use errorMessage.
            if (24100 == sendResult.code) {
                emitter.onError(new SendMsgThrowable(sendResult.code, sendResult.errorBytes == null ? "" : new String(sendResult.errorBytes)));
            } else {
                emitter.onError(new SendMsgThrowable(sendResult.code, sendResult.errorMessage));
            }
        }
    }

    /**
     * Sends a message of the public API: stored with its type, target and payload, then sent; the
     * stored copy's fields go back into it. Progress 100 and completion, or a SendMsgThrowable.
     */
    public final void sendMessage(BaseMessage message, ObservableEmitter<Integer> emitter) {
        // Resource messages are refreshed before their payload is read for storing.
        if (message instanceof ResourceEntry) {
            ((ResourceEntry) message).refresh();
        }
        com.kwai.chat.sdk.internal.model.KwaiMessage msg = MessageSDKClient.sendMessage(message.getSubType(),
                message.targetId, message.getPayload(), message.targetId, message.getCategory(), false);
        if (msg == null) {
            emitter.onError(new SendMsgThrowable(-111, "message is not stored"));
            return;
        }
        // This runs before the synchronous send, so the caller's object carries the stored copy's
        // fields even if the send then fails.
        message.fillFrom(msg);
        SendResult sendResult = MessageSDKClient.sendMessageSync(msg);
        if (sendResult == null) {
            emitter.onError(new SendMsgThrowable(-111, "message is sent Failedis"));
        } else if (sendResult.code == 0) {
            message.markSent();
            emitter.onNext(100);
            emitter.onComplete();
        } else {
            emitter.onError(new SendMsgThrowable(sendResult.code, sendResult.errorMessage));
        }
    }

    /**
     * Maps category 0 to 1 and 4 to 2 for the uploader; every other value gives 0.
     */
    private static int toSendStatus(int sendStatus) {
        int category = 0;
        switch (sendStatus) {
            case 0: {
                category = 1;
                break;
            }
            case 4: {
                category = 2;
                break;
            }
        }
        return category;
    }

    /**
     * Passes one KwaiMessage's progress, error and success to a SendListener; the disposable is
     * ignored, so this observer keeps no way to cancel.
     */
    public static final class MessageSendObserver implements Observer {
        final KwaiMessage msg;
        final SendListener listener;

        public MessageSendObserver(KwaiMessage msg, SendListener listener) {
            this.listener = listener;
            this.msg = msg;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(Object o) {
            // Items are the Integer percentages the send sources emit; progress reaches the
            // listener only for uploadable messages.
            Integer percent = (Integer) o;
            if (listener != null && msg instanceof UploadableMessage) {
                listener.onProgress((UploadableMessage) msg, percent);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // The stored row is deleted by key on every error before the listener hears of it,
            // even when there is no listener.
            MessageDbHelper.deleteByKey(msg.getKey());
            if (listener != null) {
                if (throwable instanceof SendMsgThrowable) {
                    SendMsgThrowable sendMsgThrowable = (SendMsgThrowable) throwable;
                    listener.onError(msg, sendMsgThrowable.mErrorCode, sendMsgThrowable.mErrorMessage);
                } else {
                    // Errors other than SendMsgThrowable are reported as -103 with the throwable's
                    // message.
                    listener.onError(msg, -103, throwable.getMessage());
                }
            }
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onSuccess(msg);
            }
        }
    }

    /**
     * Turns one public-API message's emitter events into MessageSendListener calls.
     */
    public static final class SendObserver implements Observer<Integer> {
        final BaseMessage msg;
        final MessageSendListener listener;

        public SendObserver(BaseMessage msg, MessageSendListener listener) {
            this.msg = msg;
            this.listener = listener;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(Integer percent) {
            if (listener != null) {
                listener.onProgress(msg, percent);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Unlike MessageSendObserver, an error here leaves the stored row in place.
            if (listener != null) {
                if (throwable instanceof SendMsgThrowable) {
                    listener.onError(msg, ((SendMsgThrowable) throwable).mErrorCode, ((SendMsgThrowable) throwable).mErrorMessage);
                } else {
                    listener.onError(msg, -103, throwable.getMessage());
                }
            }
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onSent(msg);
            }
        }
    }

    /**
     * Carries an error code and text from the send sources to the observers: -109 for a null
     * message, -110 for a failed insert, -111 for a missing send result or unstored message, -112
     * for a cancelled upload, otherwise a server or uploader code.
     */
    static class SendMsgThrowable extends Throwable {
        public final int mErrorCode;
        public final String mErrorMessage;

        SendMsgThrowable(int errorCode, String errorMessage) {
            this.mErrorCode = errorCode;
            this.mErrorMessage = errorMessage;
        }
    }
}
