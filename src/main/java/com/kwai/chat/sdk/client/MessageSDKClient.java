/*
 * Static entry point to the messaging SDK: it wires up the app context and log upload settings in
 * `init`, starts a user session in `login`, and exposes conversation queries, local message
 * paging, sending, deletion and listener registration on top of `ConversationDao`, `MessageDao`,
 * `MsgSeqCache`, `SendingMessageSet` and `SyncManager`. `init` must run before `login`, and most
 * queries return empty results while the session config says the user is not logged in. A send is
 * two steps: `sendMessage` stores a local record and starts a delayed timer, then
 * `sendMessageSync` pushes it through the link and reconciles the per-conversation seq cache with
 * the server's answer. `logoff` undoes what `login` set up by clearing listeners, caches and
 * EventBus registrations.
 */
package com.kwai.chat.sdk.client;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.common.ClientHelper;
import com.kuaishou.im.proto.message.SyncResponse;
import com.kwai.chat.components.clogic.base.NetworkContext;
import com.kwai.chat.components.mylogger.LogControl;
import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.LinkService;
import com.kwai.chat.kwailink.base.LinkBase;
import com.kwai.chat.kwailink.client.LinkClient;
import com.kwai.chat.kwailink.data.LinkResponse;
import com.kwai.chat.sdk.core.ClientConfig;
import com.kwai.chat.sdk.core.ListenerRegistry;
import com.kwai.chat.sdk.core.SdkSession;
import com.kwai.chat.sdk.executor.TaskExecutor;
import com.kwai.chat.sdk.internal.dao.ConversationDao;
import com.kwai.chat.sdk.internal.dao.MessageDao;
import com.kwai.chat.sdk.internal.data.MsgSeqInfo;
import com.kwai.chat.sdk.internal.data.SendResult;
import com.kwai.chat.sdk.internal.event.ConversationChangedEvent;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.chat.sdk.internal.model.MessageListener;
import com.kwai.chat.sdk.internal.model.MessageObserver;
import com.kwai.chat.sdk.internal.sync.ForegroundEvent;
import com.kwai.chat.sdk.internal.sync.MsgSeqCache;
import com.kwai.chat.sdk.internal.sync.SendingMessageSet;
import com.kwai.chat.sdk.internal.sync.SeqRangeHelper;
import com.kwai.chat.sdk.internal.sync.SyncManager;
import com.kwai.chat.sdk.internal.task.ForegroundStatusTask;
import com.kwai.chat.sdk.logreport.config.LogUploadConfig;
import com.kwai.chat.sdk.logreport.config.LogUploadConfig$1;
import com.kwai.chat.sdk.logreport.config.UploadParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息sdk接口
 *
 * 这里面包括了conversation相关、消息查询、发送消息、删除消息、同步消息以及监听相关接口
 *
 */
public final class MessageSDKClient {
    // 登录时传入的app token
    public static String appToken = "";
    /**
     * Set by `init` and checked by `login`. It is volatile so that a `login` on another thread
     * sees the flag once `init` has returned.
     */
    private static volatile boolean inited = false;
    private static ClientHelper clientConfig = null;

    /**
     * 初始化im sdk
     * @param context
     * @param clientConfig
     */
    public static final void init(final Context context, ClientConfig clientConfig, UploadParams uploadParams) {

        // A null context is rejected before anything is stored, so `NetworkContext` is never given
        // a null.
        if (context == null) {
            throw new IllegalArgumentException("Ary you kidding me ? context is null");
        }
        NetworkContext.setContext(context);

        LogUploadConfig logUploadConfig = LogUploadConfig.getInstance();
        logUploadConfig.uploadParams = uploadParams;
        // The process scan runs on `AsyncTask`'s shared executor, so `init` returns at once and
        // `inited` is set before the foreground registration below has happened.
        AsyncTask.execute(new Runnable() {

            @Override
            public final void run() {
                if (context != null) {
                    Context mContext = context.getApplicationContext();
                    // 只有在主进程中，才注册前台事件
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    boolean isInMainProcess = false;

                    if (am != null) {
                        int pid = android.os.Process.myPid();
                        String mainProcessName = mContext.getPackageName();
                        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                        if (processInfos != null) {
                            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                                // The main process is the one whose name equals the package name,
                                // matched against this process's pid; secondary processes skip
                                // registration here.
                                if (info.pid == pid && mainProcessName.equals(info.processName)) {
                                    isInMainProcess = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isInMainProcess) {
                        // `login` also calls `registerForegroundEvent`, and the registration is
                        // guarded there against duplicates, so either one may run first.
                        registerForegroundEvent();
                    }
                }
                Logger.log("MessageSDKClient init end sdk version:1615,link version:"
                        + LinkBase.getVersion());
            }
        });
        inited = true;
    }

    /**
     * 登录
     * @param userId
     * @param token
     * @param deviceId
     */
    public static final void login(String userId, String token, String deviceId, String clientKey) {
        // Calling `login` before `init` is rejected here, before any session state changes.
        if (!inited) {
            throw new IllegalArgumentException("Not inited, have your call 'MessageSDKClient.init()' in your App ? ");
        }
        appToken = token;
        // `userId` must be a numeric string: `Long.parseLong` throws `NumberFormatException` for
        // other text, and a value of 0 or below is rejected on the next line.
        long id = Long.parseLong(userId);
        if (id <= 0) {
            throw new IllegalArgumentException("Ary you kidding me ? appUserId <= 0");
        }
        // The session starts before the log upload task and the foreground registration, so both
        // of them run with the new user's session already in place.
        SdkSession.getInstance().startSession(userId, deviceId, clientKey, false, null);

        LogUploadConfig logUploadConfig = LogUploadConfig.getInstance();
        TaskExecutor.execute(new LogUploadConfig$1(logUploadConfig));

        registerForegroundEvent();
    }
    /**
     * 登出
     * 相关参数以及操作也全部清理
     */
    public static final void logoff() {
        // Listeners are detached before the link is told to log off, so callbacks fired during
        // teardown have no app listener to reach.
        clearStatusListener();
        SdkSession.getInstance().sessionCallback = null;
        ListenerRegistry.getInstance().sessionListener = null;
        ListenerRegistry.getInstance().messageListener = null;
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (registry.messageObservers != null) {
            registry.messageObservers.clear();
        }

        SdkSession session = SdkSession.getInstance();
        // Clearing `loggedIn` first makes the guarded queries and `sendImMessageSync` return their
        // not-logged-in results from this point on.
        session.getConfig().loggedIn = false;
        LinkClient linkClient = session.getLinkClient();
        if (LogControl.isEnabled("log_control_link_mylog")) {
            Logger.info("KLClient", "logoff");
        }
        try {
            // If the remote service is not bound, only a log line is written and local cleanup
            // still goes ahead. A `RemoteException` is caught and logged in the same way.
            LinkService linkService = linkClient.serviceHolder.getService();
            if (linkService != null) {
                linkService.logoff();
            } else if (LogControl.isEnabled("log_control_link_mylog")) {
                Logger.info("KLClient", "logoff but remote service = null");
            }
        } catch (RemoteException e) {
            if (LogControl.isErrorEnabled("log_control_link_mylog")) {
                Logger.error("KLClient", "error when logoff " + e.getMessage());
            }
        }

        ForegroundEvent foregroundEvent = ForegroundEvent.getInstance();
        // Both unregistrations are guarded because EventBus reports an error when unregistering a
        // subscriber it does not hold.
        if (EventBus.getDefault().isRegistered(foregroundEvent)) {
            EventBus.getDefault().unregister(foregroundEvent);
        }
        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        if (EventBus.getDefault().isRegistered(listenerRegistry)) {
            EventBus.getDefault().unregister(listenerRegistry);
        }
        // Cached max and read seqs belong to the logged-out user, so they are dropped; the next
        // session rebuilds them from sync results.
        MsgSeqCache.getInstance().cache.evictAll();

        SyncManager.getInstance();
        SyncManager.reset();
    }

    public static final void releaseSession() {
        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        ListenerRegistry.clearListeners();
    }

    /**
     * 根据targetId和targetType获取Conversation
     *
     * @param targetId
     * @param targetType
     * @return
     */
    public static final Conversation getConversation(String targetId, int targetType) {
        Conversation conversation = ConversationDao.getConversation(targetId, targetType);

        return conversation;
    }

    /**
     * 根据id列表获取conversation列表
     * @param idList
     * @param targetType
     * @return
     */
    public static final Map<String, Conversation> getConversations(Set<String> idList, int targetType) {

        // The set is copied into a list for the DAO; a null set throws `NullPointerException` in
        // the `ArrayList` constructor.
        List<String> items = new ArrayList<String>(idList);
        return ConversationDao.getConversations(items, targetType);
    }

    /**
     * 获取的会话信息列表，按更新时间排序
     * @param curTimestamp
     * @param offset
     * @param limit
     * @return 第一个参数表示取到的会话是否多于limit条
     */
    public static final Pair<Boolean, List<Conversation>>
    getConversationsOrderByTime(long curTimestamp, int offset, int limit) {

        Pair<Boolean, List<Conversation>> resultPair = null;

        // Not logged in returns the flag false together with an empty list.
        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient getConversationsOrderByTime cancel id <=0");
            resultPair = new Pair<Boolean, List<Conversation>>(false, new ArrayList<Conversation>());
            return resultPair;
        }

        // One row more than `limit` is requested so that the extra row shows whether more pages
        // exist. For example, with limit 20 a result of 21 rows is cut to 20 and flagged true,
        // while 20 or fewer rows are returned as they are and flagged false.
        List<Conversation> conversationList =
                    ConversationDao.queryConversationsByTime(0, curTimestamp, offset, limit + 1, true);

        if (conversationList != null && conversationList.size() > limit) {
            // `subList` returns a view backed by the DAO's list, not a copy.
            conversationList = conversationList.subList(0, limit);
            resultPair = new Pair<Boolean, List<Conversation>>(true, conversationList);
        } else {
            // When the DAO returns null, the pair carries false and a null list rather than an
            // empty one.
            resultPair = new Pair<Boolean, List<Conversation>>(false, conversationList);
        }
        return resultPair;
    }

    /**
     * 通过优先级获取conversation列表
     * @param leastPriority
     * @return
     */
    public static final List<Conversation> getHigherPriorityConversations(int leastPriority) {

        List<Conversation> conversationList = new ArrayList<>();

        // Not logged in returns an empty, mutable list without touching the database.
        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient getGePriorityConversations cancel id <=0");
        } else {
            conversationList =
                    ConversationDao.queryGePriorityConversations(1, leastPriority, Integer.MAX_VALUE);
        }

        return conversationList;
    }

    /**
     * 获取同等优先级的会话信息
     * @param limit
     * @param lessOrEqualthanPriority
     * @return
     */
    public static final List<Conversation> getEqualPriorityConversations(int lessOrEqualthanPriority, int limit, int offset) {

        List<Conversation> conversationList = new ArrayList<>();

        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient getEqualPriorityConversations cancel id <=0");
        } else {
            conversationList =
                    ConversationDao.queryEqualPriorityConversations(lessOrEqualthanPriority, limit, offset);
        }

        return conversationList;
    }

    /**
     * 写库失败时返回null
     *
     * @param messageType
     * @param target
     * @param content
     * @param targetId
     * @param targetType
     * @return
     */
    public static final KwaiMessage sendMessage(
            int messageType, String target, byte[] content,
            String targetId, int targetType, boolean sentToAllDevices) {

        // The new record gets a fresh client id, the current user as sender and the current time
        // before it is stored.
        KwaiMessage msg = new KwaiMessage(MessageDao.newRecord());
        msg.setCategory(messageType);
        msg.setClientId(msg.createClientId());
        msg.setTarget(target);
        msg.setSender(SdkSession.getInstance().getConfig().userId);
        msg.setTargetId(targetId);
        msg.setTargetType(targetType);
        msg.setStatus(0);
        msg.setSendType(2);
        msg.setRetry(0);
        msg.setContent(content);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setSeqStatus(-1);

        long maxSeq = -1L;
        // The local seq is one past the cached max seq of this conversation, or 0 when nothing is
        // cached (-1 + 1). For example, a cached max of 41 gives seq 42.
        MsgSeqInfo localSeqInfo = MsgSeqCache.getInstance().getInfo(targetId, targetType);
        if (localSeqInfo != null) {
            maxSeq = localSeqInfo.getMaxSeq();
        }

        msg.setSeq(maxSeq + 1);

        // The client id is marked as sending before the insert; if the insert fails it is removed
        // again below, so a failed write leaves no entry behind.
        SendingMessageSet.getInstance().add(msg.getClientId());

        // A local seq is set only when a positive max seq was cached; with no cache entry, or a
        // cached max of 0, it stays unset.
        if (maxSeq > 0) {
            msg.setLocalSeq(msg.getSeq());
        }

        //写数据库
        long rowCount = MessageDao.insertMessage(msg, sentToAllDevices);

        if (rowCount > 0) {
            // 开启一个定时器判断发送消息超时
            SyncManager syncManager = SyncManager.getInstance();
            long messageClientId = msg.getClientId();
            // The delayed message carries the client id (boxed as `Long`) so that the handler can
            // find this send 15 seconds later. It is posted only after a successful insert.
            Message message = Message.obtain();
            message.what = 9;
            message.obj = messageClientId;
            syncManager.appHandler.sendMessageDelayed(message, 15000L);
        } else {
            SendingMessageSet.getInstance().remove(msg.getClientId());
            // Returning null here is how callers learn that the database write failed.
            msg = null;
        }

        return msg;
    }

    public static final boolean submitMessage(KwaiMessage msg) {
        return MessageDao.updateMessage(msg);
    }

    public static final SendResult sendMessageSync(KwaiMessage msg) {
        SendResult sendResult = null;

        // Sends with the message's own category as its type and `sentToAllDevices` false; the
        // database record must already exist, because the result paths update it.
        sendResult = sendImMessageSync(msg, msg.getCategory(), false);
        return sendResult;
    }

    public static final boolean removeSendingMessage(String targetId, int targetType, long clientId) {
        KwaiMessage message = MessageDao.getMessage(targetId, targetType, clientId);
        boolean removeSuccess = false;
        if (message != null) {
            // Only the current user's own message with status 2, and not currently being sent, is
            // removed locally without asking the server. In every other case the server must
            // confirm with error code 0 before the local row is deleted.
            if (message.getSender().equals(SdkSession.getInstance().getConfig().userId)
                    && message.getStatus() == 2
                    && !SendingMessageSet.getInstance().isSending(clientId)) {
                removeSuccess = true;
                MessageDao.deleteMessage(targetId, message.getCategory(), clientId, message.getSeq());
            } else {
                SyncManager syncManager = SyncManager.getInstance();
                LinkResponse responseFromLink = syncManager.requestDeleteMessage(targetId, targetType, message.getSeq());

                if (responseFromLink != null && responseFromLink.getErrorCode() == 0) {
                    removeSuccess = true;
                    MessageDao.deleteMessage(targetId, message.getCategory(), clientId, message.getSeq());
                }
            }
        }

        return removeSuccess;
    }

    /**
     * Deletes a conversation and its messages from the local store; true when it was there.
     */
    public static final boolean deleteConversation(String targetId, int targetType, int priority) {
        // Messages are cleared before the conversation row is deleted. The result reflects only
        // the conversation delete, and `priority` plays no part.
        MessageDao.clearMessages(targetId, targetType);
        return ConversationDao.deleteConversation(targetId, targetType);
    }

    /**
     * Deletes one message, found by its seq, from the local store; true when it was there.
     */
    public static final boolean deleteMessage(String targetId, int targetType, long seq) {
        return MessageDao.deleteMessageBySeq(targetId, targetType, seq) > 0;
    }

    public static final boolean syncMessageStatus(String targetId, int targetType, int type) {

        SyncManager syncManager = SyncManager.getInstance();
        // This call blocks on the link. Local messages and the conversation are cleared only when
        // the server answers with error code 0, so on failure local data is left as it was.
        LinkResponse responseFromLink = syncManager.requestClearMessages(targetId, targetType, type);

        boolean syncSuccess = false;
        if (responseFromLink != null && responseFromLink.getErrorCode() == 0) {
            syncSuccess = true;
            MessageDao.clearMessages(targetId, targetType);
            List<Pair<Integer, String>> idPairList = new ArrayList<>();
            idPairList.add(Pair.create(targetType, targetId));
            ConversationDao.clearConversations(idPairList);
        }
        return syncSuccess;
    }

    /**
     * 更新conversation状态
     * @param targetId
     * @param targetType
     * @param alwaysTop
     */
    public static final void updateConversationState(String targetId, int targetType, boolean alwaysTop) {
        ConversationChangedEvent event = new ConversationChangedEvent(targetId, targetType);
        // The change event is posted before the read state is updated, so subscribers are notified
        // even if the update that follows does not complete.
        EventBus.getDefault().post(event);

        SyncManager sync = SyncManager.getInstance();
        sync.updateReadState(targetId, targetType, alwaysTop);
    }

    public static final List<KwaiMessage> getLocalMessagesAsc(String target, int targetType, int type, long seq, int limit) {
	    List<KwaiMessage> messageList = null;

        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient getLocalKwaiMessageDataObjOrderBySeqAsc cancel id <=0");
            messageList = new ArrayList<>();
            return messageList;
        }

        // A seq of 0 or below means no anchor: either the newest `limit` rows of the given type,
        // or, for type -1, the seq-based query with no lower bound.
        if (seq <= 0) {
            messageList = type != -1 ?
                    MessageDao.queryMessagesByType(target, targetType, type, "seq ASC , _id ASC ", String.valueOf(limit)) :
                    MessageDao.queryMessagesBySeq(target, targetType, seq, "seq ASC , _id ASC ", limit, false);
        } else {
            StringBuilder selectionBuilder = new StringBuilder(55);
            // Seq and type are numbers appended directly to the selection, while the target and
            // target type go in as bound `?` arguments, in the same order as the placeholders.
            selectionBuilder.append("targetType =? AND target =?  AND seq>=")
                    .append(seq);

            // The type filter is appended to the shared builder, so it also carries into the
            // follow-up query further down.
            if (type != -1) {
                selectionBuilder.append(" AND msgType=")
                        .append(type);

                String selection = selectionBuilder.toString();
                messageList = MessageDao.queryMessages(selection,
                        new String[]{String.valueOf(targetType), String.valueOf(target)},
                        "seq ASC , _id ASC ", String.valueOf(limit));
            } else {
                messageList = MessageDao.queryMessagesBySeq(target, targetType, seq, "seq ASC , _id ASC ", limit, false);
            }

            // The follow-up query runs only when the last (largest) row still has the anchor seq,
            // so every row returned equals it and rows sharing that seq may have been cut off by
            // `limit`.
            if (messageList == null || messageList.isEmpty() ||
                messageList.get(messageList.size() - 1).getSeq() != seq) {
                return messageList;
            }

            StringBuilder selectionBuilder2 = new StringBuilder(75);
            // The follow-up reuses the first selection and adds an upper bound with no limit. For
            // example, anchor seq 100 fetches every matching row with seq 100 or 101.
            selectionBuilder2.append(selectionBuilder)
                    .append(" AND seq<=")
                    .append(seq + 1);

            String selection = selectionBuilder2.toString();

            messageList = MessageDao.queryMessages(selection,
                    new String[]{String.valueOf(targetType), String.valueOf(target)},
                    "seq ASC , _id ASC ", null);
        }

		return messageList;
    }

    /**
     * 获取最新的消息
     * @param target
     * @param targetType
     * @param limit
     * @param minSeq
     * @return
     */
    public static final List<KwaiMessage> getLatestMessages(String target, int targetType,
                                                                 long minSeq, int limit) {
        // Type -1 means any type. `minSeq` becomes the descending anchor, so a positive value
        // limits results to seq <= `minSeq`.
        return getLocalMessagesDesc(target, targetType, -1, minSeq, limit);
    }

    public static final List<KwaiMessage> getLocalMessagesDesc(String target, int targetType, int type,
                                                               long seq, int limit) {

        List<KwaiMessage> messageList = null;

        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient getLocalKwaiMessageDataObjOrderBySeqDesc cancel id <=0");
            messageList = new ArrayList<>();
            return messageList;
        }

        if (seq <= 0) {
            messageList = type != -1 ?
                    MessageDao.queryMessagesByType(target, targetType, type, "seq DESC , _id DESC ", String.valueOf(limit)) :
                    MessageDao.queryMessagesBySeq(target, targetType, seq, "seq DESC , _id DESC ", limit, true);
        } else {
            StringBuilder selectionBuilder = new StringBuilder(55);
            // This mirrors the ascending query, with seq <= anchor and a descending order.
            selectionBuilder.append("targetType =? AND target =?  AND seq<=")
                    .append(seq);

            if (type != -1) {
                selectionBuilder.append(" AND msgType=")
                        .append(type);

                String selection = selectionBuilder.toString();

                messageList = MessageDao.queryMessages(selection,
                        new String[]{String.valueOf(targetType), String.valueOf(target)},
                        "seq DESC , _id DESC ", String.valueOf(limit));
            } else {
                messageList = MessageDao.queryMessagesBySeq(target, targetType, seq, "seq DESC , _id DESC ", limit, true);
            }

            // Here the last row is the smallest, so equality with the anchor means the page holds
            // only anchor-seq rows and may be truncated.
            if (messageList == null || messageList.isEmpty() ||
                messageList.get(messageList.size() - 1).getSeq() != seq) {
                return messageList;
            }

            StringBuilder selectionBuilder2 = new StringBuilder(75);
            // The widened range reaches one seq below the anchor with no limit. For example,
            // anchor 100 returns every matching row with seq 99 or 100.
            selectionBuilder2.append(selectionBuilder)
                    .append(" AND seq>=")
                    .append(seq - 1);

            String selection = selectionBuilder2.toString();
            messageList = MessageDao.queryMessages(selection,
                    new String[]{String.valueOf(targetType), String.valueOf(target)},
                    "seq DESC , _id DESC ", null);
        }

        return messageList;
    }

    /**
     * 请求失败返回-1，否则根据返回结果返回1或0
     * @param messageDbId
     * @param messageServerSeq
     * @param targetType
     * @param target
     * @param messageSeq
     * @return
     */
    public static final int getReadStatus(long messageDbId, long messageServerSeq, int targetType, String target, int messageSeq) {
        int readStatus = -1;
        SyncManager syncManager = SyncManager.getInstance();
        // This is a blocking link request. A null response gives -1, and otherwise the pulled data
        // is saved and its boolean result is mapped to 1 or 0.
        LinkResponse responseFromLink = syncManager.pullMessages(messageDbId, messageServerSeq, targetType, target, messageSeq);

        if (responseFromLink != null) {
            boolean isRead = SeqRangeHelper.savePulledMessages(responseFromLink.getData(), target, messageSeq);
            if (isRead) {
                readStatus = 1;
            } else {
                readStatus = 0;
            }
        }
        return readStatus;
    }

    public static final List<KwaiMessage> getMessagesBySeq(String target, int targetType, long seq) {
        List<KwaiMessage> messageList = null;
        SyncManager syncManager = SyncManager.getInstance();
        LinkResponse responseFromLink = syncManager.fetchMessagesBySeq(seq, 10, target, targetType);

        // A null response gives a null list, not an empty one.
        if (responseFromLink != null) {
            messageList = SeqRangeHelper.parsePulledMessages(responseFromLink.getData(), target, targetType);
        }

        return messageList;
    }

    /**
     * 拉取该会话消息历史记录
     */
    public static final void syncMessageHistory(String target, int targetType) {
        Conversation conversation = ConversationDao.getConversation(target, targetType);
        // The newest ten local rows are read newest first, so index 0 holds the highest seq and
        // the last index the lowest.
        List<KwaiMessage> localLastFewMessages =
                MessageDao.queryTargetMessages(target, targetType, "seq DESC , _id DESC ", "10");

        if (conversation != null && conversation.getUnreadCount() > 0) {
            if (localLastFewMessages != null && localLastFewMessages.size() > 1) {
                // A gap among the local rows triggers a fetch between the oldest and newest local
                // seq. For example, local seqs 50, 49, 47 fetch the range 47 to 50.
                if (!MessageDao.isSeqContinuous(localLastFewMessages)) {
                    SyncManager.getInstance().syncHistory(localLastFewMessages.get(localLastFewMessages.size() - 1).getSeq(), localLastFewMessages.get(0).getSeq(), 10, target, targetType);
                } else if (MsgSeqCache.getInstance().getInfo(target, targetType) != null &&
                        MsgSeqCache.getInstance().getInfo(target, targetType).getMaxSeq() > localLastFewMessages.get(0).getSeq()) {
                    // With continuous local rows, the fetch runs only if the cache knows a higher
                    // seq. For example, newest local 50 and cached max 55 fetch the range 50 to
                    // 55.
                    SyncManager.getInstance().syncHistory(localLastFewMessages.get(0).getSeq(), MsgSeqCache.getInstance().getInfo(target, targetType).getMaxSeq(), 10, target, targetType);
                }
            } else {
                // Unread messages with one local row or none lead to a full-range fetch.
                SyncManager.getInstance().syncHistory(0, Long.MAX_VALUE, 10, target, targetType);
            }
        } else {
            if (localLastFewMessages != null && localLastFewMessages.size() > 1) {
                // With no unread messages, more than one local row is enough and nothing is
                // fetched.
                return;
            }
            SyncManager.getInstance().syncHistory(0, Long.MAX_VALUE, 10, target, targetType);
        }
    }

    public static final void setAppForegroundStatus(boolean isForeground) {
        Logger.log("MessageSDKClient setAppForegroundStatus:" + isForeground);
        // The flag is stored first, so the check below reads the value just set.
        ListenerRegistry.getInstance().setAppForeground(isForeground);

        // The foreground task is queued only when the app comes to the foreground with a logged-in
        // session; going to the background only records the flag.
        if (ListenerRegistry.getInstance().isAppForeground() && SdkSession.getInstance().getConfig().loggedIn) {
            TaskExecutor.execute(new ForegroundStatusTask());
        }
    }

    public static final void setSessionListener(ClientStatusListenerHolder lis) {
        ListenerRegistry.getInstance().sessionListener = lis;
    }
    public static final void clearSessionListener() {
        ListenerRegistry.getInstance().sessionListener = null;
    }
    public static final void setMessageListener(MessageListener lis) {
        ListenerRegistry.getInstance().messageListener = lis;
    }
    public static final void setSyncListener(SyncListener lis) {
        ListenerRegistry.getInstance().syncListener = lis;
    }
    public static final void addMessageObserver(MessageObserver observer) {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        // The observer list is created on first use, and observers are added once each, by
        // `equals`.
        if (registry.messageObservers == null) {
            registry.messageObservers = new ArrayList<>(2);
        }
        if (!registry.messageObservers.contains(observer)) {
            registry.messageObservers.add(observer);
        }
    }
    public static final void removeMessageObserver(MessageObserver observer) {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (registry.messageObservers != null) {
            registry.messageObservers.remove(observer);
        }
    }
    public static final void setStatusListener(ClientStatusListener lis) {
        ListenerRegistry.getInstance().setStatusListener(lis);
    }
    public static final void clearStatusListener() {
        ListenerRegistry.getInstance().setStatusListener(null);
    }
    public static final void clearDelegates() {
        ListenerRegistry.getInstance().delegate = null;
        SdkSession.getInstance().setClientStatusListener(null);
    }
    public static final void removeSendingMessage(long key) {
        SendingMessageSet.getInstance().remove(key);
    }
    public static final boolean isMessageSending(long key) {
        return SendingMessageSet.getInstance().isSending(key);
    }
    public static final long getReadSeq(String target, int targetType) {
        MsgSeqInfo seqInfo = MsgSeqCache.getInstance().getInfo(target, targetType);

        // A conversation with no cached seq info reports read seq 0.
        return seqInfo == null ? 0 : seqInfo.getReadSeq();
    }

    public static final int getConnectionStatus() {
        int status = ListenerRegistry.getInstance().getStatus();
        // A connecting status is reported as 0 unless the registry records a foreground
        // connection; every other status passes through unchanged.
        if (LinkClient.isConnecting(status)) {
            if (!ListenerRegistry.getInstance().isForegroundConnected()) {
                status = 0;
            }
        }
        return status;
    }

    private static SendResult sendImMessageSync(KwaiMessage msg, int messageType, boolean sentToAllDevices) {
        SendResult sendResult = null;
        // When not logged in, this returns early without marking the message as sending or
        // changing its stored record.
        if (!SdkSession.getInstance().getConfig().loggedIn) {
            Logger.warn("MessageSDKClient sendImMessageSync cancel id <=0");
            sendResult = new SendResult(1000, "");
            return sendResult;
        }

        SendingMessageSet.getInstance().add(msg.getClientId());

        // With no network the message is unmarked, its send type is reset to 2 and saved, and the
        // link is never called.
        if (!NetworkUtils.isNetworkAvailable(NetworkContext.getContext())) {
            SendingMessageSet.getInstance().remove(msg.getClientId());
            msg.setSendType(2);
            MessageDao.updateMessage(msg);
            sendResult = new SendResult(1002, "");
        } else {
            SyncManager syncManager = SyncManager.getInstance();
            LinkResponse responseFromLink = syncManager.sendMessage(msg, messageType);
            SendResult.SendResultDetail resultDetail = null;
            boolean sendSucceeded = false;

            // Success needs a non-null response with data, error code 0, and a body that parses as
            // `SyncResponse`. A parse failure is only logged, so `sendSucceeded` stays false.
            if (responseFromLink != null && responseFromLink.getData() != null && responseFromLink.getErrorCode() == 0) {
                try {
                    SyncResponse syncResponse = MessageNano.mergeFrom(new SyncResponse(), responseFromLink.getData());
                    if (syncResponse != null) {

                        MsgSeqInfo seqInfo = MsgSeqCache.getInstance().getInfo(msg.getTargetId(), msg.getTargetType());
                        // A conversation with no cache entry gets a fresh info object, which is
                        // stored by `putInfo` below.
                        if (seqInfo == null) {
                            seqInfo = new MsgSeqInfo(msg.getTargetId(), msg.getTargetType());
                        }

                        // If earlier messages are unread, the read state is pushed before the seqs
                        // advance past them.
                        if (seqInfo.getMaxSeq() > seqInfo.getReadSeq()) {
                            syncManager.updateReadState(seqInfo.getTarget(), seqInfo.getTargetType(), false);
                        }
                        if (syncResponse.curSeq > seqInfo.getMaxSeq()) {
                            // 补拉本地最大seq与返回seq之间缺失的消息
                            if (seqInfo.getMaxSeq() > 0 && syncResponse.curSeq - seqInfo.getMaxSeq() - 1 > 0) {
                                // The gap between the cached max and the server's seq is pulled
                                // before the max is raised. For example, max 10 and curSeq 14 pull
                                // seqs 10 to 13; a max of 0 or below skips the pull.
                                LinkResponse syncResult = syncManager.pullMessages(seqInfo.getMaxSeq(), syncResponse.curSeq - 1, 20, msg.getTargetId(), msg.getTargetType());
                                if (syncResult != null) {
                                    SeqRangeHelper.savePulledMessages(syncResult.getData(), msg.getTargetId(), msg.getTargetType());
                                }
                            }
                            seqInfo.setMaxSeq(syncResponse.curSeq);
                        }

                        if (syncResponse.curSeq > seqInfo.getReadSeq()) {
                            // A successful send also moves the read seq up to the new seq, since
                            // the user's own message counts as read.
                            seqInfo.setReadSeq(syncResponse.curSeq);
                        }
                        MsgSeqCache.getInstance().putInfo(seqInfo);

                        // The local row is updated with the server task id, seq, message id,
                        // create time, result state and client seq from the response.
                        MessageDao.updateSentMessage(msg.getTargetId(),
                                messageType, syncResponse.iTaskId, syncResponse.curSeq, syncResponse.curMsgId, syncResponse.createTime, syncResponse.resultState, syncResponse.clientSeq);

                        resultDetail = new SendResult.SendResultDetail(
                                syncResponse.iTaskId, syncResponse.curSeq, syncResponse.curMsgId, syncResponse.createTime, syncResponse.resultState, syncResponse.clientSeq);
                        sendSucceeded = true;
                    } else {
                        sendSucceeded = false;
                        resultDetail = null;
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    Logger.logException(e);
                }
            }

            if (!sendSucceeded) {
                SendingMessageSet.getInstance().remove(msg.getClientId());
                msg.setSendType(2);
                MessageDao.updateMessage(msg);
            } else {
                // 记录最近发送成功的消息，最多保留约50条
                SendingMessageSet sendingSet = SendingMessageSet.getInstance();
                long clientId = msg.getClientId();
                // `remove(0)` removes by index, dropping the oldest id. Trimming runs only above
                // 50 entries and before each add, so the list grows to 51 and then stays at 51.
                if (sendingSet.sentClientIds.size() > 50) {
                    sendingSet.sentClientIds.remove(0);
                }
                sendingSet.sentClientIds.add(Long.valueOf(clientId));
                // The id leaves the sending set only after it has been recorded as sent.
                sendingSet.remove(clientId);
            }

            if (responseFromLink != null) {
                // With any link response, the code and message come from the server, and the
                // detail stays null unless parsing succeeded.
                sendResult = new SendResult(responseFromLink.getErrorCode(), responseFromLink.getErrorMessage(),
                        responseFromLink.getExtra(), resultDetail);
            } else {
                // With no link response, the code depends on whether the message has a target id
                // and a non-negative client id.
                if (msg != null && !TextUtils.isEmpty(msg.getTargetId()) && msg.getClientId() >= 0) {
                    sendResult = new SendResult(1003, "");
                } else {
                    sendResult = new SendResult(1004, "");
                }
            }
        }
        return sendResult;
    }

    /**
     * This is static synchronized so that `init`'s background runnable and `login` cannot both
     * pass the check and register twice, which EventBus reports as an error.
     */
    private static final synchronized void registerForegroundEvent() {
        if (!EventBus.getDefault().isRegistered(ForegroundEvent.getInstance())) {
            EventBus.getDefault().register(ForegroundEvent.getInstance());
        }
    }

}
