/*
 * Public entry point of the IM SDK, a singleton whose methods forward to the IMClient,
 * ConversationManager and KwaiChatManager singletons and to MessageSDKClient. init stores the
 * context and config on IMClient and sets the conversation listener. Queries, deletes and history
 * loads run on IMSchedulers.io and report on IMSchedulers.main through the given callbacks. Sends
 * run on the send scheduler, except resends of failed messages, which run on io. clearAllData
 * undoes the sign-in wiring on io.
 */
package com.kwai.imsdk;

import android.content.Context;
import android.util.Pair;

import com.kwai.chat.components.mylogger.LogControl;
import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.imsdk.internal.ConversationManager;
import com.kwai.imsdk.internal.ErrorCallbackAdapter;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.QueryErrorHandler;
import com.kwai.imsdk.internal.ResourceUrlResolver;
import com.kwai.imsdk.internal.util.ErrorConsumer;
import com.kwai.imsdk.internal.util.IMSchedulers;
import com.kwai.imsdk.message.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public final class KwaiIMClient {
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static KwaiIMClient instance = new KwaiIMClient();

	public static KwaiIMClient getInstance() {
		return instance;
	}

	private KwaiIMClient() {
	}

	public boolean debugEnabled;
	public boolean connected;
	/** Set once the message SDK has been started (IMSdkInitModule); sign-in waits for it. */
	public volatile boolean initialized;
	public String userId;

	/**
	 * Sets the client up for the process: context, login info (the message types it shows), the
	 * resource url rules and the conversation caches' message store.
	 */
	public final void init(Context context, KwaiIMConfig config) {
		IMClient imClient = IMClient.getInstance();
		imClient.context = context;
		imClient.loginInfo = config;
		// Writes the path of the app cache's "im" subfolder into the caller's config object, which
		// IMClient now also holds.
		config.cacheDir = new java.io.File(context.getCacheDir(), "im").getPath();
		imClient.config = new ResourceUrlResolver(context);
		// Conversation cache 0, created at sign-in, takes the manager's listener, so init has to
		// run before sign-in.
		ConversationManager.getInstance().setListener(imClient.converter);
	}

	public static void setListener(MessageConverter messageConvertor) {
		// Replaces the factory behind MessageFactory, which MessageItem uses to convert each
		// conversation record.
		com.kwai.imsdk.internal.MessageFactory.setFactory(messageConvertor);
	}

	public final void clearAllData() {
		// Clears credentials and the chat manager, detaches the observer and listeners, logs off
		// and drops every conversation cache, so a later sign-in rebuilds cache 0.
		IMSchedulers.io.scheduleDirect(() -> {
				IMClient imClient = IMClient.getInstance();
				imClient.appId = "";
				imClient.token = "";
				imClient.connectionListener = null;
				imClient.chatManager = null;
				MessageSDKClient.removeMessageObserver(ConversationManager.getInstance());
				MessageSDKClient.clearStatusListener();
				MessageSDKClient.setMessageListener(null);
				MessageSDKClient.logoff();
				ConversationManager.getInstance().sessions.clear();
		});
	}

	public static void addStateCallback(DoneCallback doneCallback) {
		IMClient.getInstance().addListener(doneCallback);
	}

	public static void removeStateCallback(DoneCallback doneCallback) {
		IMClient.getInstance().removeListener(doneCallback);
	}

	public static void addMessageListener(ListChangeListener listChangeListener) {
		IMClient imClient = IMClient.getInstance();
		// Duplicate registrations are ignored, so a single remove is enough.
		if (!imClient.imListeners.contains(listChangeListener)) {
			imClient.imListeners.add(listChangeListener);
		}
	}

	public static void removeMessageListener(ListChangeListener listChangeListener) {
		IMClient.getInstance().imListeners.remove(listChangeListener);
	}

	public final void queryMessages(final Set<String> sessions, final int sessionLevel, final DataCallback<List<MessageItem>> callback) {
		Observable.fromCallable(() -> {
				Map<String, Conversation> sessionC = MessageSDKClient.getConversations(sessions, sessionLevel);
				// A null or empty map gives an empty list; otherwise each conversation becomes one
				// MessageItem in key-set order.
				if (sessionC != null && !sessionC.isEmpty()) {
					List<MessageItem> list = new ArrayList<>();
					for (String key : sessionC.keySet()) {
						MessageItem item = new MessageItem(sessionC.get(key));
						list.add(item);
					}
					return list;
				}
				return Collections.<MessageItem>emptyList();
		}).subscribeOn(IMSchedulers.io).observeOn(IMSchedulers.main).subscribe(messages -> {
				if (callback != null)
					callback.onSuccess(messages);
		}, new QueryErrorHandler(callback));
	}

	/**
	 * 删除本地消息
	 *
	 * @param messageItem 需要删除的消息实例
	 * @param callback    删除结果的回调
	 */
	public final void deleteLocalMessage(final MessageItem messageItem, final CompletionCallback callback) {
		Observable.fromCallable(() -> {
				IMClient imClient = IMClient.getInstance();
				MessageItem item = messageItem;
				// Priority comes from the conversation, or Integer.MIN_VALUE when there is none. A
				// true result clears imClient.chatManager.
				boolean deleted = MessageSDKClient.deleteConversation(item.getKey(), item.getType(),
						item.message != null ? item.message.getPriority() : Integer.MIN_VALUE);
				if (deleted) {
					imClient.chatManager = null;
				}
				return deleted;
		}).subscribeOn(IMSchedulers.io).observeOn(IMSchedulers.main).subscribe(atLong -> {
				// The boolean is not checked: any call that completes reports onSuccess, and only
				// a thrown error reaches ErrorCallbackAdapter.
				if (callback != null)
					callback.onSuccess();
		}, new ErrorCallbackAdapter(callback));
	}

	/**
	 * 删除本地消息
	 *
	 * @param message  需要删除的消息实例
	 * @param callback 删除结果的回调
	 */
	public final void deleteLocalMessage(final BaseMessage message, final CompletionCallback callback) {
		// Deletes one message by target, category and sequence; as above, any call that completes
		// reports success.
		Observable.fromCallable(() -> MessageSDKClient.deleteMessage(message.targetId, message.getCategory(), message.getSequence()))
				.subscribeOn(IMSchedulers.io).observeOn(IMSchedulers.main).subscribe(atLong -> {
				if (callback != null)
					callback.onSuccess();
		}, new ErrorCallbackAdapter(callback));
	}

	/**
	 * 加载历史消息，sessionLevel 为 -1 时按默认方式加载
	 */
	@Deprecated
	public final void loadHistory(final MessageItem item, final BaseMessage message, final boolean older, final int sessionLevel, final ListCallback callback) {
		// Page size is fixed at 30, read from the local store. The pair is KwaiChatManager's: true
		// when the page read holds messages (the chat then redraws). It
		// is delivered on main.
		Observable.fromCallable(() -> {
			// Older pages read descending from sequence - 1 and newer pages ascending from
			// sequence + 1. With no anchor, both start from 0 and read at most 30.
			List<com.kwai.chat.sdk.internal.model.KwaiMessage> records = older
					? MessageSDKClient.getLocalMessagesDesc(item.getKey(), item.getType(), -1, message != null ? message.getSequence() - 1L : 0L, 30)
					: MessageSDKClient.getLocalMessagesAsc(item.getKey(), item.getType(), -1, message != null ? message.getSequence() + 1L : 0L, 30);
			List<BaseMessage> page = toMessages(records);
			// Has-more is true whenever any message came back: 12 messages give true and 0 give
			// false.
			return new Pair<>(!page.isEmpty(), page);
		}).subscribeOn(IMSchedulers.io).observeOn(IMSchedulers.main).subscribe(pair -> {
				if (callback != null) {
					callback.onResult(pair.first, pair.second);
				}
		}, throwable -> {
				// The error goes to ErrorConsumer before onFailure is called.
				new ErrorConsumer().handleError(throwable);
				if (callback != null) {
					callback.onFailure();
				}
		});
	}

	/**
	 * Runs on the caller's thread. Never returns null: every message of the conversation in the
	 * local store, newest first (the store is the client's cache).
	 */
	public static List<BaseMessage> getCachedMessages(final MessageItem item) {
		IMClient imClient = IMClient.getInstance();
		// initManager points the chat manager at this conversation, though the read goes straight
		// to MessageSDKClient with Integer.MAX_VALUE as its size.
		imClient.initManager(item.getType(), item.getKey());
		return toMessages(MessageSDKClient.getLocalMessagesDesc(item.getKey(), item.getType(), -1, 0L, Integer.MAX_VALUE));
	}

	private static List<BaseMessage> toMessages(List<com.kwai.chat.sdk.internal.model.KwaiMessage> records) {
		List<BaseMessage> messages = new ArrayList<>();
		// A null record list yields an empty list; each record is converted by imClient.converter.
		if (records != null) {
			for (com.kwai.chat.sdk.internal.model.KwaiMessage record : records) {
				messages.add(IMClient.getInstance().converter.createMessage(record));
			}
		}
		return messages;
	}

	public static void setLogEnabled(boolean enable) {
		// Toggles the named log control switch.
		LogControl.setEnabled("log_control_link_mylog", enable);
	}

	public static void sendMessage(final com.kwai.imsdk.message.BaseMessage message,
	                               final MessageSendListener listener) {
		IMClient imClient = IMClient.getInstance();
		// Points chatManager at the message's conversation; both emitter lambdas use the local
		// captured here.
		imClient.initManager(message.getCategory(), message.targetId);
		KwaiChatManager chatManager = imClient.chatManager;
		// Status 2 (failed) is resent on the io scheduler after its old row is deleted; every
		// other status goes through the send scheduler.
		if (message != null && message.getSendStatus() == 2) {
			Observable.<Integer>create(emitter -> {
				// Removes the failed row, then sends again on the same io thread through the same
				// chat manager.
				MessageSDKClient.deleteMessage(message.targetId, message.getCategory(), message.getSequence());
				chatManager.sendMessage(message, emitter);
			})
					.subscribeOn(IMSchedulers.io)
					.observeOn(IMSchedulers.main)
					.subscribe(new KwaiChatManager.SendObserver(message, listener));
		} else {
			Observable.<Integer>create(emitter -> chatManager.sendMessage(message, emitter))
					.subscribeOn(IMSchedulers.send)
					.observeOn(IMSchedulers.main)
					.subscribe(new KwaiChatManager.SendObserver(message, listener));
		}
	}

	public static void sendMessages(final List<BaseMessage> messages,
	                                final MessageSendListener listener) {
		IMClient imClient = IMClient.getInstance();
		// An empty list does nothing. Every message is sent through the manager of the first
		// message's conversation, so a batch should share one conversation.
		if (!messages.isEmpty()) {
			imClient.initManager(messages.get(0).getCategory(), messages.get(0).targetId);
			for (BaseMessage message : messages) {
				if (message != null && message.getSendStatus() == 2) {
					// Failed rows are deleted on the caller's thread before any send is scheduled.
					MessageSDKClient.deleteMessage(message.targetId, message.getCategory(), message.getSequence());
				}
			}
			KwaiChatManager chatManager = imClient.chatManager;
			// One after another on the send scheduler, each reporting to the listener on main.
			for (BaseMessage message : messages) {
				Observable.<Integer>create(emitter -> chatManager.sendMessage(message, emitter))
						.subscribeOn(IMSchedulers.send)
						.observeOn(IMSchedulers.main)
						.subscribe(new KwaiChatManager.SendObserver(message, listener));
			}
		}
	}
}
