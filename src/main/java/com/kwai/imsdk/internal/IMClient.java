/*
 * Process-wide singleton that holds login, device and config state and bridges SDK callbacks to
 * app listeners. Sync batches are converted with the MessageStore converter, passed to the current
 * KwaiChatManager, then fanned out to ListChangeListeners on Schedulers.dispatcher. The static
 * helpers manage DoneCallbacks and conversation lists by delegating to ConversationManager's
 * singleton. The test-environment flag is persisted in SharedPreferences. Several getters return
 * empty or false values while no KwaiIMConfig is set.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kuaishou.im.proto.push.PushMessage;
import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.client.SyncListener;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.chat.sdk.internal.model.MessageListener;
import com.kwai.imsdk.DoneCallback;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.ListChangeListener;
import com.kwai.imsdk.MessageItem;
import com.kwai.imsdk.ProgressCallback;
import com.kwai.imsdk.internal.util.Schedulers;
import com.kwai.imsdk.message.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class IMClient {
  public Context context;
  public String appId;
  public KwaiIMConfig loginInfo;
  public String token;
  public String deviceId;
  public ProgressCallback connectionListener;
  Handler mainHandler = new Handler(Looper.getMainLooper());
  public final List<ListChangeListener> imListeners = new ArrayList<>();
  private final List<Object> pendingObservers = new ArrayList<>();
  private static final int[] DEFAULT_PORTS = {443, 80, 14000};
  private static final int[] FALLBACK_PORTS = {6443};
  public KwaiChatManager chatManager;
  public MessageStore converter = new MessageResourceAdapter();
  public ResourceUrlResolver config;
  /**
   * Shared with SendStateTask and SendAvailableListener: it counts network-trouble notifications
   * and is reset to 0 when sending becomes available.
   */
  final AtomicInteger retryCount = new AtomicInteger(0);

  private static final IMClient INSTANCE = new IMClient();

  public static IMClient getInstance() {
    return INSTANCE;
  }

  /**
   * A missing key defaults to !onlyTest, so the first call always writes the value. The session is
   * released only when the stored flag changes. Example: stored false, a call with true writes
   * true and releases; a second call with true does nothing.
   */
  public static void setTestEnv(Context context, boolean onlyTest) {
    SharedPreferences prefs = context
            .getSharedPreferences("IMSDK_CONFIG", Context.MODE_PRIVATE);
    boolean storedTestEnv = prefs.getBoolean("isTestEnv", !onlyTest);
    if (storedTestEnv != onlyTest) {
      prefs.edit().putBoolean("isTestEnv", onlyTest).apply();
      MessageSDKClient.releaseSession();
    }
  }

  public static void addListener(DoneCallback callback) {
    ConversationManager manager = ConversationManager.getInstance();
    // The contains check stops a callback from being added twice, so it is called once per flush.
    if (!manager.listeners.contains(callback)) {
      manager.listeners.add(callback);
    }
  }

  public static void removeListener(DoneCallback callback) {
    ConversationManager.getInstance().listeners.remove(callback);
  }

  public static List<MessageItem> getConversationList(int targetType) {
    ConversationManager manager = ConversationManager.getInstance();
    if (manager.sessions != null && manager.sessions.get(targetType) != null) {
      // Loading with Integer.MAX_VALUE as the limit fills the cache before it is read.
      manager.sessions.get(targetType).loadEntries(Integer.MAX_VALUE);
    }
    // A type with no cache gets an immutable empty list instead of null.
    manager = ConversationManager.getInstance();
    if (manager.sessions == null || manager.sessions.get(targetType) == null) {
      return Collections.emptyList();
    }
    return manager.sessions.get(targetType).getEntries();
  }

  private IMClient() {
  }

  // looks the message's text up as a string resource of the app
  public final String resolveDisplayText(BaseMessage message) {
    // A null or empty resource name gives an empty string. A name missing from the app package
    // makes getIdentifier return 0, and that also gives an empty string.
    ResourceUrlResolver resolver = this.config;
    String text;
    if (TextUtils.isEmpty(message.getMessageType())) {
      text = "";
    } else {
      Context resContext = resolver.context;
      String resName = message.getMessageType();
      int resId = resContext.getResources().getIdentifier(resName, "string", resContext.getPackageName());
      text = resId != 0 ? resContext.getResources().getString(resId) : "";
    }
    return text;
  }

  public final void initManager(int type, String deviceId) {
    // A new KwaiChatManager is built only when none exists or when the type or target id differs.
    // A repeat call with the same values keeps the current one.
    if (chatManager == null || chatManager.chatType != type || !chatManager.targetId.equals(deviceId)) {
      chatManager = new KwaiChatManager(appId, type, deviceId);
    }
  }

  /**
   * Returns the config's appVersion field, or an empty string before loginInfo is set.
   */
  public final String getSessionKey() {
    if (loginInfo != null) {
      return loginInfo.appVersion;
    }
    return "";
  }

  /**
   * Returns subAppId as text, or an empty string without loginInfo.
   */
  public final String getUid() {
    if (loginInfo != null) {
      return String.valueOf(loginInfo.subAppId);
    }
    return "";
  }

  public final boolean isFeatureEnabled() {
    if (loginInfo != null) {
      return loginInfo.debugMode;
    }
    return false;
  }

  public SyncListener syncListener = new SyncListener() {
    @Override
    public final void onSync(int type, final List<KwaiMessage> list) {
      // Sync type 3 is forwarded as change type 3 and any other type as 1. Example: onSync(3, …)
      // gives 3, while onSync(2, …) gives 1.
      boolean isFirstScreen = (type == 3);
      int changeType = (isFirstScreen ? 3 : 1);
      final ArrayList messages = new ArrayList();
      for (KwaiMessage msg : list) {
        // Conversion runs on the calling thread before chatManager sees the batch, so chatManager
        // and the listeners receive the same converted objects.
        messages.add(converter.createMessage(msg));
      }
      if (chatManager != null) {
        chatManager.onMessagesSynced(type, messages);
      }
      final int finalChangeType = changeType;
      // Listener calls run on Schedulers.dispatcher, after onSync has returned.
      Schedulers.dispatcher.execute(new Runnable() {
        @Override
        public void run() {
          for (ListChangeListener listener : imListeners) {
            listener.onListChanged(finalChangeType, messages);
          }
        }
      });
    }
  };

  public MessageListener pushListener = new MessageListener() {
    @Override
    public final void onPush(PushMessage message) {
      Schedulers.dispatcher.execute(new Runnable() {
        public void run() {
          for (Object observer : pendingObservers) {
          }
        }
      });
    }
  };

  /**
   * Needs loginInfo to be set. MessageFactory calls this for each message it builds.
   */
  final boolean isSupportedType(int type) {
    return loginInfo.allowedTypes.contains(type);
  }
}
