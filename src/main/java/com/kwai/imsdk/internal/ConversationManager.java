/*
 * Keeps one ConversationCache per conversation type, fed by MessageSDKClient's observer callbacks,
 * and throttles change notifications to registered DoneCallbacks on the main thread. The singleton
 * subscribes itself in its constructor, so it receives batches from the moment the class is
 * initialized. Each batch goes to the cache for its type, which is created on demand with the
 * current MessageStore as its filter. The batch then queues a what-3 message, which calls every
 * listener and moves nextFlushTime one second ahead.
 */
package com.kwai.imsdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.MessageObserver;
import com.kwai.imsdk.DoneCallback;
import com.kwai.imsdk.internal.cache.ConversationCache;
import com.kwai.imsdk.internal.util.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConversationManager implements MessageObserver {
  private ConversationManager() {
    MessageSDKClient.addMessageObserver(this);
  }

  private static final ConversationManager INSTANCE = new ConversationManager();
  /**
   * When false, a batch still creates the cache and triggers a notification, but it is not passed
   * to the cache.
   */
  private boolean enabled = true;

  public static ConversationManager getInstance() {
    return INSTANCE;
  }

  public MessageStore listener;
  /**
   * CopyOnWriteArrayList lets handleMessage iterate while IMClient.addListener and removeListener
   * change the list.
   */
  final List<DoneCallback> listeners = new CopyOnWriteArrayList<>();

  /**
   * The new filter is also written into every existing cache, so caches created earlier and later
   * use the same MessageStore.
   */
  public final void setListener(MessageStore listener) {
    this.listener = listener;
    for (ConversationCache cache : sessions.values()) {
      cache.filter = listener;
    }
  }


  @Override
  public final void onMessagesReceived(final int category, final int conversationType, List<Conversation> conversationList) {
    if (conversationList != null && sessions != null) {
      // The first batch of a type creates that type's cache, using whatever listener is set at
      // that moment.
      if (sessions.get(conversationType) == null) {
        sessions.put(conversationType, new ConversationCache(conversationType, listener));
      }
      if (enabled) {
        sessions.get(conversationType).onMessagesReceived(category, conversationType, conversationList);
      }
      // Every non-null batch queues a notification, even when enabled is false.
      handler.sendEmptyMessage(3);
    }
  }


  // what 1 schedules a flush no sooner than nextFlushTime, what 3 notifies the listeners
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch (message.what) {
        case 1:
            // If a what-3 is already queued, a flush is pending and nothing more is scheduled.
            // Example: the last flush sets nextFlushTime 1000 ms ahead and a request comes 300 ms
            // later; the notification is delayed by the remaining 700 ms. A request after the
            // window flushes at once.
            if (!ConversationManager.this.handler
                    .hasMessages(3)) {
                long flushTime = ConversationManager.this.nextFlushTime - System.currentTimeMillis();
                if (flushTime <= 0) {
                    ConversationManager.this.handler.sendEmptyMessage(3);
                    break;
                }
                ConversationManager.this.handler.sendEmptyMessageDelayed(3, flushTime);
                break;
            }
            break;
        case 3:
            // The next allowed time is stamped before the listeners run, which opens the
            // one-second window that case 1 honors.
            ConversationManager.this.nextFlushTime = System.currentTimeMillis() + 1000;
            for (DoneCallback onDone : ConversationManager.this.listeners) {
                onDone.onDone();
            }
            break;
    }
    }
  };


  /**
   * A value of 0 means the first case-1 request flushes immediately.
   */
  private long nextFlushTime = 0;




  /**
   * The SDK update runs on Schedulers.io, so this returns before the update is made.
   */
  public final void cleanUnreadCount(final String conversationId, final int conversationType) {
    Schedulers.io.execute(new UnreadCleanTask(this, conversationId, conversationType, false));
  }



  /**
   * Keyed by conversation type. onMessagesReceived writes to it, and IMClient.getConversationList
   * reads from it.
   */
  public final ConcurrentHashMap<Integer, ConversationCache> sessions = new ConcurrentHashMap<>();

}
