/*
 * Singleton that signs the app user into the IM SDK. login() fetches a service token and security
 * value over HTTPS and stores them through TokenResponseMapper. On the main thread it then
 * registers the conversation listener and dispatches the SDK connect with an IMStateListener,
 * which may call login() again. loginRetryCount and loginInProgress are shared with that listener
 * to bound those re-logins. logout() removes the listener, blanks the stored pair and clears SDK
 * data, but only while the network is connected.
 */
package com.velbeno.gifshow.message.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.imsdk.KwaiIMClient;
import com.kwai.imsdk.KwaiIMClient$1;
import com.kwai.imsdk.ListChangeListener;
import com.kwai.imsdk.internal.util.ImLogger;
import com.kwai.imsdk.internal.util.Schedulers;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyMessage;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class MessageManager {
  private static final MessageManager instance = new MessageManager();
  public Context context;
  /**
   * 登录重试次数,获取 token 成功后清零
   */
  public int loginRetryCount = 0;
  /**
   * Set when a token request starts and cleared in both result handlers; IMStateListener skips its
   * re-login while this is true.
   */
  boolean loginInProgress = false;

  /**
   * Posts a NEW_MESSAGE event carrying the number of changed conversations, only for state 1 with
   * a non-empty list; every other change is ignored.
   */
  private ListChangeListener messageListener = (state, conversationList) -> {
    if (state == 1 && !CollectionUtils.isEmpty(conversationList)) {
      EventBus.getDefault().post(new NotifyEvent(new NotifyMessage(NotifyType.NEW_MESSAGE, conversationList.size()), 1));
    }
  };

  public static MessageManager getInstance() {
    return instance;
  }

  private MessageManager() {
  }

  public final void logout() {
    // When offline nothing happens: the listener, the stored token pair and the SDK data all stay
    // in place.
    if (NetworkUtils.isConnected(GifshowApplication.getInstance())) {
      KwaiIMClient.getInstance().removeMessageListener(messageListener);
      ImLogger.log("logout by user or token invalid");
      AppPreferences.setOverseaMessageLoginServiceToken("");
      AppPreferences.setOverseaMessageLoginSecurity("");
      MessageSDKClient.releaseSession();
      KwaiIMClient.getInstance().clearAllData();
    }
  }

  /**
   * Signs out of the message service and in again, so a changed environment takes effect.
   */
  public final void reset() {
    // If offline, both calls return without doing anything.
    logout();
    login();
  }

  public final void login() {
    // If either check fails, login neither counts an attempt nor sets loginInProgress.
    if (NetworkUtils.isConnected(GifshowApplication.getInstance()) && GifshowApplication.entityInfo.hasToken()) {
      // Counted before the request goes out, so IMStateListener sees every attempt made since the
      // last success.
      loginRetryCount++;
      loginInProgress = true;
      ImLogger.log("start getServiceTokenAndSecurity");
      // ModelDataMapper yields the MessageLoginTokenResponse that TokenResponseMapper saves and
      // turns into a pair; an error at any step goes to the second consumer.
      GifshowApplication.getHttpsService().getMessageLoginServiceToken("kuaishou.oversea.im")
              .map(new ModelDataMapper())
              .map(new TokenResponseMapper(this))
              .observeOn(RxSchedulers.MAIN)
              .subscribe(new Consumer<Pair<String, String>>() {
                @Override
                public final void accept(Pair<String, String> pair) {
                  // Success restores the full retry budget, so a later onFinish can again start up
                  // to five attempts.
                  MessageManager.this.loginRetryCount = 0;
                  MessageManager.this.loginInProgress = false;

                  KwaiIMClient.getInstance().addMessageListener(MessageManager.this.messageListener);
                  CurrentUser currentUser = GifshowApplication.entityInfo;
                  KwaiIMClient client = KwaiIMClient.getInstance();
                  String userId = currentUser.getId();
                  IMStateListener stateListener = new IMStateListener(MessageManager.this);
                  // The connect is dispatched only on an initialized client; otherwise no
                  // IMStateListener callbacks follow.
                  if (client.initialized) {
                    client.userId = userId;
                    // pair.first is the service token and pair.second the security value, in
                    // TokenResponseMapper's order.
                    Schedulers.dispatcher.execute(new KwaiIMClient$1(client, userId, pair.first, "kuaishou.oversea.im", pair.second, stateListener));
                  }
                  ImLogger.log("login success");
                }
              }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                  // On failure the last stored pair is reused; it may come from an earlier
                  // successful fetch, or be empty after logout or onFinish.
                  String serviceToken = AppPreferences.getOverseaMessageLoginServiceToken();
                  String security = AppPreferences.getOverseaMessageLoginSecurity();
                  // Only whether each value is empty goes into the log, never the values
                  // themselves.
                  final String errorMsg = "error: serviceToken : " + TextUtils.isEmpty(serviceToken) + " ,security : " + TextUtils.isEmpty(security);
                  try {
                    Logger.error("KWAI_APP", errorMsg, throwable);
                  } catch (Exception e) {
                  }
                  // loginRetryCount is left as is here, so failed fetches keep counting toward
                  // IMStateListener's limit of five.
                  MessageManager.this.loginInProgress = false;

                  KwaiIMClient.getInstance().addMessageListener(MessageManager.this.messageListener);
                  CurrentUser currentUser = GifshowApplication.entityInfo;
                  KwaiIMClient client = KwaiIMClient.getInstance();
                  String userId = currentUser.getId();
                  IMStateListener stateListener = new IMStateListener(MessageManager.this);
                  if (client.initialized) {
                    client.userId = userId;
                    Schedulers.dispatcher.execute(new KwaiIMClient$1(client, userId, serviceToken, "kuaishou.oversea.im", security, stateListener));
                  }
                }
              });
    }
  }
}
