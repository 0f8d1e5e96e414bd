package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.imsdk.internal.ConversationManager;
import com.kwai.imsdk.internal.ErrorCallbackAdapter;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.KwaiChatManager$1;
import com.kwai.imsdk.internal.KwaiChatManager$2;
import com.kwai.imsdk.internal.KwaiChatManager$3;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.QueryErrorHandler;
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
import io.reactivex.l;

/**
 * Single shared instance; most calls do their work on IMSchedulers and report back on the main
 * scheduler.
 */
public final class KwaiIMClient {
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

	public static void setListener(MessageConverter messageConvertor) {
		com.kwai.imsdk.internal.MessageFactory.setFactory(messageConvertor);
	}

	public final void clearAllData() {
		// Runs on the io scheduler with no completion callback, so callers can't tell when the
		// reset has finished.
		IMSchedulers.io.a(new Runnable() {
			@Override
			public void run() {
				IMClient imClient = IMClient.getInstance();
				imClient.appId = "";
				imClient.token = "";
				imClient.progressCallback = null;
				IMClient.clearStore(imClient.store, imClient.getStoreKey());
				imClient.chatManager = null;
				MessageSDKClient.removeMessageListener(ConversationManager.getInstance());
				MessageSDKClient.removeStatusListener();
				MessageSDKClient.removeSyncListener();
				MessageSDKClient.removePushListener();
				MessageSDKClient.logout();
				ConversationManager.getInstance().caches.clear();
			}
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
		// The contains check keeps each listener from being registered twice.
		if (!imClient.messageListeners.contains(listChangeListener)) {
			imClient.messageListeners.add(listChangeListener);
		}
	}

	public static void removeMessageListener(ListChangeListener listChangeListener) {
		IMClient.getInstance().messageListeners.remove(listChangeListener);
	}

	/**
	 * Callback may be null. A null or empty result gives an immutable empty list, and the order
	 * follows the map's key iteration.
	 */
	public final void queryMessages(final Set<String> sessions, final int sessionLevel, final DataCallback<List<MessageItem>> callback) {
		l.a(new Callable<List<MessageItem>>() {
			@Override
			public List<MessageItem> call() {
				Map<String, Conversation> sessionC = MessageSDKClient.getConversations(sessions, sessionLevel);
				if (sessionC != null && !sessionC.isEmpty()) {
					List<MessageItem> list = new ArrayList<>();
					for (String key : sessionC.keySet()) {
						MessageItem item = new MessageItem(sessionC.get(key));
						list.add(item);
					}
					return list;
				}
				return Collections.emptyList();
			}
		}).b(IMSchedulers.io).a(IMSchedulers.main).a(new Consumer<List<MessageItem>>() {
			@Override
			public void accept(List<MessageItem> messages) {
				if (callback != null)
					callback.onSuccess(messages);
			}
		}, new QueryErrorHandler(callback));
	}

	/**
	 * 删除本地消息
	 *
	 * @param messageItem 需要删除的消息实例
	 * @param callback    删除结果的回调
	 */
	public final void deleteLocalMessage(final MessageItem messageItem, final CompletionCallback callback) {
		// Without a conversation the level passed is Integer.MIN_VALUE.
		l.a(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				IMClient imClient = IMClient.getInstance();
				MessageItem item = messageItem;
				boolean deleted = MessageSDKClient.deleteConversation(item.getKey(), item.getType(),
						item.message != null ? item.message.getLevel() : Integer.MIN_VALUE);
				if (deleted) {
					imClient.chatManager = null;
				}
				return deleted;
			}
		}).b(IMSchedulers.io).a(IMSchedulers.main).a(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean atLong) {
				// onSuccess fires even when nothing was deleted; only thrown errors reach
				// ErrorCallbackAdapter.
				if (callback != null)
					callback.onSuccess();
			}
		}, new ErrorCallbackAdapter(callback));
	}

	/**
	 * 删除本地消息
	 *
	 * @param message  需要删除的消息实例
	 * @param callback 删除结果的回调
	 */
	public final void deleteLocalMessage(final BaseMessage message, final CompletionCallback callback) {
		l.a(new Callable<Object>() {
			@Override
			public Object call() {
				return MessageSDKClient.deleteMessage(message.targetId, message.getCategory(), message.getSequence());
			}
		}).b(IMSchedulers.io).a(IMSchedulers.main).a(new Consumer<Object>() {
			@Override
			public void accept(Object atLong) {
				if (callback != null)
					callback.onSuccess();
			}
		}, new ErrorCallbackAdapter(callback));
	}

	/**
	 * 加载历史消息，sessionLevel 为 -1 时按默认方式加载
	 */
	@Deprecated
	public final void loadHistory(final MessageItem item, final BaseMessage message, final boolean older, final int sessionLevel, final ListCallback callback) {
		// Page size is fixed at 30. The pair is (hasMore, messages) and is delivered on main.
		l.a(new KwaiIMClient$7(this, item, message, 30, older, sessionLevel)).b(IMSchedulers.io)
				.a(IMSchedulers.main).a(new Consumer<Pair<Boolean, List<BaseMessage>>>() {
			@Override
			public void accept(Pair<Boolean, List<BaseMessage>> pair) {
				if (callback != null) {
					callback.onResult(pair.first, pair.second);
				}
			}
		}, new ErrorConsumer() {
			@Override
			public void accept(Object throwable) {
				handleError((Throwable) throwable);
			}

			@Override
			public void handleError(Throwable throwable) {
				super.handleError(throwable);
				if (callback != null) {
					ListCallback listCallback = callback;
					// On failure the callback gets onFailure with no error details.
					new StringBuilder("request failed").append(throwable.getMessage());
					listCallback.onFailure();
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread. Never returns null, and it hands back the cache's own list, not
	 * a copy.
	 */
	public static List<BaseMessage> getCachedMessages(final MessageItem item) {
		IMClient imClient = IMClient.getInstance();
		imClient.initManager(item.getType(), item.getKey());
		KwaiChatManager chatManager = imClient.chatManager;
		List<BaseMessage> messages;
		if (chatManager.cache != null) {
			messages = chatManager.cache.messages;
			if (messages == null) {
				messages = Collections.emptyList();
			}
		} else {
			messages = Collections.emptyList();
		}
		return messages;
	}

	public static void setLogEnabled(boolean enable) {
		MessageSDKClient.setAppForegroundStatus(enable);
	}

	public static void sendMessage(final com.kwai.imsdk.message.BaseMessage message,
	                               final MessageSendListener listener) {
		IMClient imClient = IMClient.getInstance();
		// The manager is set up for this message's conversation before either branch reads
		// chatManager.
		imClient.initManager(message.getCategory(), message.targetId);
		// Status 2 goes through KwaiChatManager$3 on the io scheduler; every other status goes
		// through KwaiChatManager$2 on the send scheduler.
		if (message != null && message.getSendStatus() == 2) {
			KwaiChatManager chatManager = imClient.chatManager;
			l.a(new KwaiChatManager$3(chatManager, message))
					.b(IMSchedulers.io)
					.a(IMSchedulers.main)
					.subscribe(new KwaiChatManager.SendObserver(message, listener));
		} else {
			KwaiChatManager chatManager = imClient.chatManager;
			l.a(new KwaiChatManager$2(chatManager, message))
					.b(IMSchedulers.send)
					.a(IMSchedulers.main)
					.subscribe(new KwaiChatManager.SendObserver(message, listener));
		}
	}

	public static void sendMessages(final List<BaseMessage> messages,
	                                final MessageSendListener listener) {
		IMClient imClient = IMClient.getInstance();
		// For an empty list nothing runs and the listener is never called.
		if (!messages.isEmpty()) {
			// The manager is built from the first message only, so every message is sent through
			// that conversation's manager.
			imClient.initManager(messages.get(0).getCategory(), messages.get(0).targetId);
			for (BaseMessage message : messages) {
				if (message != null && message.getSendStatus() == 2) {
					// This delete runs synchronously on the caller's thread, before the batch is
					// queued.
					MessageSDKClient.deleteMessage(message.targetId, message.getCategory(), message.getSequence());
				}
			}
			KwaiChatManager chatManager = imClient.chatManager;
			IMSchedulers.io.a(new KwaiChatManager$1(chatManager, messages, listener));
		}
	}
}
