/*
 * Implements the push plugin. It registers push SDKs by reflection when RomUtils reports the
 * matching ROM and a stored preference allows it, and it asks for all push channels to register
 * through a broadcast. requestApiPush pulls server push messages at most once an hour; between
 * pulls it only dispatches from the stored queue. Pulled messages are merged into the
 * not-yet-shown queue kept in AppPreferences, skipping ids already queued and expired entries,
 * then sorted and capped at ten. Each dispatch sends at most one message through PushBroadcaster,
 * chosen from the trigger reason, and writes the rest back.
 */
package com.velbeno.gifshow.push;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.model.response.PushMessageResponse;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.push.process.PushBroadcaster;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.utility.utils.RomUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PushPluginImpl implements PushPlugin {
  private static final String MEIZU_PUSH_APP_ID = "YOUR_MEIZU_PUSH_APP_ID";
  private static final String MEIZU_PUSH_APP_KEY = "YOUR_MEIZU_PUSH_APP_KEY";
  private static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
  private static final String OPPO_PUSH_APP_SERCET = "YOUR_OPPO_PUSH_APP_SECRET";
  private static final String XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
  private static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";
  private static final int MAX_UNPUSH_MSG_SIZE = 10;
  private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1L);
  /**
   * Working copy of the unsent queue; every dispatch reloads it from AppPreferences first, so the
   * stored copy, not this field, carries the queue between calls.
   */
  private List<PushMessage> sNotPushedMessages;

  public boolean isAvailable() {
    return true;
  }

  /**
   * Each init method calls the SDK by class name through ReflectUtils and catches Throwable, so a
   * missing class or a failing call is printed and does not propagate.
   */
  public void initXiaomiPush() {
    try {
      if (RomUtils.isRom("MIUI") && AppPreferences.isEnableXiaomiPush()) {
        // In debug builds the SDK's file logging is switched on before registration.
        if (DebugFlags.isDebug) {
          ReflectUtils.callStaticMethod("com.xiaomi.mipush.sdk.Logger", "enablePushFileLog", new Object[] { GifshowApplication.getInstance() });
        }
        ReflectUtils.callStaticMethod("com.xiaomi.mipush.sdk.MiPushClient", "registerPush", new Object[] { GifshowApplication.getInstance()
            , "YOUR_XIAOMI_PUSH_APP_ID"
            , "YOUR_XIAOMI_PUSH_APP_KEY" });
      }
    } catch (Throwable error) {
      error.printStackTrace();
    }
  }

  public void initHuaweiPush() {
    try {
      if (RomUtils.isRom("EMUI") && AppPreferences.isEnableHuaweiPush()) {
        // Passes the home activity instance rather than the application.
        ReflectUtils.callStaticMethod("com.velbeno.gifshow.push.huawei.HuaweiPushManager", "register", new Object[] { NewHomeActivity.getInstance() });
      }
    } catch (Throwable error) {
      error.printStackTrace();
    }
  }

  public void disconnectHuaweiPush() {
    try {
      if (RomUtils.isRom("EMUI") && AppPreferences.isEnableHuaweiPush()) {
        ReflectUtils.callStaticMethod("com.velbeno.gifshow.push.huawei.HuaweiPushManager", "unregister", new Object[0]);
      }
    } catch (Throwable error) {
      error.printStackTrace();
    }
  }

  public void initOppoPush() {
    try {
      if (RomUtils.isRom("FLYME") && AppPreferences.isEnableOppoPush()) {
        ReflectUtils.callStaticMethod("com.velbeno.gifshow.push.oppo.OppoPushManager", "register", new Object[] { GifshowApplication.getInstance(),
            "YOUR_OPPO_PUSH_APP_KEY",
            "YOUR_OPPO_PUSH_APP_SECRET" });
      }
    } catch (Throwable error) {
      error.printStackTrace();
    }
  }

  public void registerAllPush() {
    // Nothing here waits for a result; registration is left to whatever receives this action.
    Intent intent = new Intent("kwai.intent.action.PUSH_REGISTER_ALL");
    GifshowApplication.getInstance().sendBroadcast(intent);
  }

  /**
   * Example: a last pull 40 minutes ago only dispatches from the stored queue; a last pull two
   * hours ago, or none (0), resets the time to now and fetches. The time is written before the
   * request, and errors go to an empty consumer, so a failed fetch still blocks new pulls for an
   * hour.
   */
  public void requestApiPush(final int triggerReason) {
    long lastPullTime = AppPreferences.getLastPullMessagesTime();
    if (lastPullTime > 0L) {
      if (System.currentTimeMillis() - lastPullTime < ONE_HOUR) {
        sendMessageDirect(triggerReason);
        return;
      } else {
        AppPreferences.setLastPullMessagesTime(System.currentTimeMillis());
      }
    } else {
      AppPreferences.setLastPullMessagesTime(System.currentTimeMillis());
    }

    GifshowApplication.getApiService().getPushMessages().map(new ModelDataMapper()).subscribe(new Consumer() {
      public final void accept(Object object) throws Exception {
        PushMessageResponse response = (PushMessageResponse) object;
        // An empty or null reply falls back to dispatching from the stored queue.
        if (response == null || CollectionUtils.isEmpty(response.mPushMessages)) {
          sendMessageDirect(triggerReason);
        } else {
          addNewPullMesssages(response.mPushMessages, triggerReason);
        }
      }
    }, Functions.emptyConsumer());
  }

  private void addNewPullMesssages(List<PushMessage> pullMessages, int triggerReason) {
    sNotPushedMessages = AppPreferences.getNotPushedMessages();
    if (sNotPushedMessages == null) {
      sNotPushedMessages = AppPreferences.getNotPushedMessages();
    }
    if (sNotPushedMessages == null) {
      sNotPushedMessages = new ArrayList();
    }
    // Pulled messages are compared only with the entries loaded from storage (the first
    // oldUnPushSize), so two copies of one id within the same pulled batch are both kept.
    int oldUnPushSize = sNotPushedMessages.size();
    if (oldUnPushSize > 0) {
      int pushedMessagePos = 0;
      while (true) {
        if (pushedMessagePos < pullMessages.size()) {
          PushMessage pullMsg = pullMessages.get(pushedMessagePos);
          boolean isFound = false;
          int i = 0;
          while (true) {
            if (i < oldUnPushSize) {
              PushMessage oldMsg = sNotPushedMessages.get(i);
              if (pullMsg.messageId.equals(oldMsg.messageId)) {
                isFound = true;
                break;
              }
              i++;
            } else {
              break;
            }
          }
          // A message stays only while createTime + offlineExpireMillis is after now; e.g.
          // createTime 1000 and offlineExpireMillis 500 keep it until 1500.
          if (!isFound && pullMsg.createTime + pullMsg.offlineExpireMillis > System.currentTimeMillis()) {
            sNotPushedMessages.add(pullMsg);
          }
          pushedMessagePos++;
        } else {
          break;
        }
      }
    } else {
      for (PushMessage pullMsg : pullMessages) {
        if (pullMsg.createTime + pullMsg.offlineExpireMillis > System.currentTimeMillis()) {
          sNotPushedMessages.add(pullMsg);
        }
      }
    }
    // Sorting before the cut keeps the ten best-ranked entries; e.g. 13 queued entries lose the
    // last three in sorted order.
    trimNewPullMessagesList(sNotPushedMessages);
    if (sNotPushedMessages.size() > MAX_UNPUSH_MSG_SIZE) {
      sNotPushedMessages = sNotPushedMessages.subList(0, MAX_UNPUSH_MSG_SIZE);
    }
    // Reason 1 skips the show-type filter and sends the head of the sorted queue.
    if (triggerReason != 1) {
      // Reasons 0, 2, 4 and 5 map to show types 0, 1, 4 and 5; any other reason, such as 3, gives
      // -1, so only messages of type -1 or 0 qualify.
      int showType = -1;
      if (triggerReason == 0) {
        showType = 0;
      } else if (triggerReason == 2) {
        showType = 1;
      } else if (triggerReason == 4) {
        showType = 4;
      } else if (triggerReason == 5) {
        showType = 5;
      }
      Iterator<PushMessage> msgIt = sNotPushedMessages.iterator();
      while (msgIt.hasNext()) {
        PushMessage msg = msgIt.next();
        // The first match in sorted order wins and a show type of 0 matches any reason; e.g.
        // reason 2 over [type 3, type 1, type 0] sends the type 1 message.
        if (msg.showType == showType || msg.showType == 0) {
          msgIt.remove();
          PushBroadcaster.send(msg, "api");
          break;
        }
      }
      // Written back even when nothing matched, so the merged pull is still kept for later
      // dispatches.
      AppPreferences.setNotPushedMessages(sNotPushedMessages);
      return;
    }
    PushBroadcaster.send(sNotPushedMessages.remove(0), "api");
    AppPreferences.setNotPushedMessages(sNotPushedMessages);
  }

  private void sendMessageDirect(int triggerReason) {
    // Same selection as above, but only on the stored queue and without a network call; an empty
    // or null queue sends and writes nothing.
    sNotPushedMessages = AppPreferences.getNotPushedMessages();
    if (sNotPushedMessages == null) {
      sNotPushedMessages = AppPreferences.getNotPushedMessages();
    }
    if (!CollectionUtils.isEmpty(sNotPushedMessages)) {
      if (triggerReason != 1) {
        trimNewPullMessagesList(sNotPushedMessages);
        if (sNotPushedMessages.size() > MAX_UNPUSH_MSG_SIZE) {
          sNotPushedMessages = sNotPushedMessages.subList(0, MAX_UNPUSH_MSG_SIZE);
        }
        int filterShowType = -1;
        if (triggerReason == 0) {
          filterShowType = 0;
        } else if (triggerReason == 2) {
          filterShowType = 1;
        } else if (triggerReason == 4) {
          filterShowType = 4;
        } else if (triggerReason == 5) {
          filterShowType = 5;
        }
        Iterator<PushMessage> msgIt = sNotPushedMessages.iterator();
        while (msgIt.hasNext()) {
          PushMessage msg = msgIt.next();
          if (msg.showType == filterShowType || msg.showType == 0) {
            msgIt.remove();
            PushBroadcaster.send(msg, "api");
            break;
          }
        }
        AppPreferences.setNotPushedMessages(sNotPushedMessages);
        return;
      } else {
        // Here the head is sent without re-sorting, so it relies on the order that was last saved.
        PushBroadcaster.send(sNotPushedMessages.remove(0), "api");
        AppPreferences.setNotPushedMessages(sNotPushedMessages);
      }
    }
  }

  // Sorts by priority, highest first, then by expiry time, latest first.
  private void trimNewPullMessagesList(List<PushMessage> notPushedMessages) {
    Collections.sort(notPushedMessages, new Comparator<PushMessage>() {
      public final int compare(PushMessage message1, PushMessage message2) {
        // Returns only -1, 0 or 1, so the int cast cannot overflow. E.g. priorities 3 and 1 give
        // -1, so the first message comes first. On equal priority the difference reduces to
        // expiry2 minus expiry1: expiries 5000 and 8000 give 3000, so the 8000 message comes
        // first.
        long result = message1.priority - message2.priority;
        if (result != 0L) {
          if (result <= 0L) {
            result = 1L;
          } else {
            result = -1L;
          }
        } else {
          result = System.currentTimeMillis() - (message1.createTime + message1.offlineExpireMillis) - (System.currentTimeMillis() - (message2.createTime + message2.offlineExpireMillis));
          if (result != 0L) {
            if (result > 0L) {
              result = 1L;
            } else {
              result = -1L;
            }
          } else {
            result = 0L;
          }
        }
        return (int) result;
      }
    });
  }
}
