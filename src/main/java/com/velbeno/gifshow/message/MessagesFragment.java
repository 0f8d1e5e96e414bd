/*
 * Shows a one-to-one chat with a single target user and lets the current user send text and
 * images, delete, copy, save or report messages, clear the chat and block or unblock the peer.
 * onCreate resolves the target from the launching intent, onCreateView registers messageListener,
 * and onViewCreated builds a back-to-front adapter inside a HeaderFooterAdapter and triggers
 * refreshListener. That listener finds the conversation for targetId and then loads history into
 * the adapter. Every send goes through the IM client with sendCallback, which logs send stats and
 * requests a scroll. All scroll and offset work runs through one queued handler message, what 100,
 * so bursts of requests collapse into a single pass.
 */
package com.velbeno.gifshow.message;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MessagePackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ImMessageSendStat;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.async.AsyncTasks;
import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.DataCallback;
import com.kwai.imsdk.KwaiIMClient;
import com.kwai.imsdk.ListCallback;
import com.kwai.imsdk.ListChangeListener;
import com.kwai.imsdk.MessageItem;
import com.kwai.imsdk.MessageSendListener;
import com.kwai.imsdk.internal.ConversationManager;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.kwai.imsdk.message.TextMessage;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserSimpleInfo;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.message.media.MediaSaveHelper;
import com.velbeno.gifshow.message.photo.MessagePickPhotoActivity;
import com.velbeno.gifshow.message.presenter.ListenerHolder;
import com.velbeno.gifshow.message.presenter.MessageDetailPresenter;
import com.velbeno.gifshow.message.user.UserInfoCache;
import com.velbeno.gifshow.message.util.MessageErrorHandler;
import com.velbeno.gifshow.message.util.MessageStatLogger;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.PresenterViewHolder;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserNameUtils;
import com.velbeno.gifshow.webview.ReportInfo;
import com.velbeno.gifshow.webview.ReportUrlBuilder;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.StreamUtils;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.velbeno.widget.refresh.RefreshLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesFragment extends BaseFragment {
  RecyclerView recyclerView;
  RefreshLayout refreshLayout;
  LinearLayoutManager layoutManager;
  /**
   * Holds the messages in stored order. Reads through getItem run back to front, see
   * MessageAdapter.getMessageAt.
   */
  RecyclerPresenterAdapter<BaseMessage> adapter;
  /**
   * This wrapper, not adapter, is the one set on recyclerView, so getItemCount() - 1 on it is the
   * last row, and that is the position every scroll-to-bottom call uses.
   */
  HeaderFooterAdapter wrapperAdapter;
  /**
   * Created with the fragment. The same instance serves pull-to-refresh, the first load in
   * onViewCreated and messageListener when no conversation is known yet.
   */
  private final RefreshListener refreshListener = new RefreshListener();
  /**
   * Stays null until queryMessages returns a match for targetId. It goes back to null after the
   * whole conversation is deleted, and the next refresh then looks it up again. Many paths do
   * nothing while it is null.
   */
  MessageItem conversation;
  /**
   * Keeps the typed but unsent text between openings of the editor dialog. afterTextListener
   * updates it, and a non-cancelled result clears it.
   */
  private String draftText = "";
  /**
   * ButterKnife fills these bindings in onViewCreated, so they are null before that call.
   */
  @BindView(2131494404) KwaiActionBar mActionBar;
  @BindView(2131493283) View mEditorHolder;
  @BindView(2131493285) TextView mEditorHolderView;
  @BindView(2131493859) TextView mPermissionDenyPromptView;
  @BindView(2131493288) View mSendImage;
  /**
   * Assigned in onAttach only when the host activity implements MessageItemListener. Otherwise the
   * failed cast is caught and the field keeps its previous value, which starts as null.
   */
  private MessageItemListener itemListener;
  /**
   * Set only on the intent-extras path of onCreate. The link path leaves it at 0.
   */
  long currentUserId;
  String targetId;
  /**
   * Passed as the conversation type to every query, message constructor and unread-count reset.
   */
  int targetType = 0;
  /**
   * Read from App.entityInfo when the fragment is constructed and handed to MessageAdapter to tell
   * own messages from received ones.
   */
  private User currentUser = App.entityInfo;
  /**
   * Forces the first scroll pass to treat the list as being at its tail. The handler clears it on
   * that first pass, whether or not a conversation is known yet.
   */
  private boolean initialLoad = true;
  /**
   * Starts true. The first scroll pass under a BaseActivity host sets it to false, and
   * isLoadFinished returns its negation.
   */
  private boolean autoScrollDone = true;
  private int unreadCount = 0;
  /**
   * The last offset passed to animateTranslation. adjustListOffset only moves the list further up
   * than this value, and an offset of 0 resets it.
   */
  private int translationOffset = 0;
  /**
   * Pixel offset from a dimension resource, used when the handler restores the top row with
   * scrollToPositionWithOffset.
   */
  private int scrollOffset;
  /**
   * Screen y of recyclerView, measured once after the first layout. adjustListOffset adds it to
   * its bottom edge.
   */
  private int listTopOnScreen = 0;
  /**
   * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread that
   * constructs the fragment. It handles what 100 (scroll pass) and what 101 (remove a row by
   * message id).
   */
  private Handler handler = new MessageHandler();
  /**
   * Message id of the row at position 0, saved when that row is fully visible at the top. The
   * handler searches for it to restore the scroll position.
   */
  private long lastMessageSeq;

  /**
   * On any change it reloads the full cached list for the known conversation and requests a
   * scroll. The mode and msgList arguments are ignored. With no conversation yet, it runs a
   * refresh, which looks the conversation up first.
   */
  private ListChangeListener messageListener = new ListChangeListener() {
    @SuppressWarnings("unchecked")
    public final void onListChanged(int mode, List<BaseMessage> msgList) {
      if (conversation != null) {
        MessagesFragment.this.adapter
            .setList(KwaiIMClient.getCachedMessages(conversation));
        MessagesFragment.this.scheduleScrollToBottom();
      } else {
        refreshListener.onRefresh();
      }
    }
  };

  /**
   * Shared by text sends, resends and batched image sends. Every callback requests a scroll pass.
   * onSent and onError each build one stat event from the message, with first constructor argument
   * 7 on success and 8 on error.
   */
  MessageSendListener sendCallback = new MessageSendListener() {
    public final void onSent(BaseMessage msg) {
      MessagesFragment.this.scheduleScrollToBottom();
      // The smooth scroll runs only when the wrapper holds more than one row. It aims at the last
      // row, index getItemCount() - 1.
      if (MessagesFragment.this.wrapperAdapter.getItemCount() > 1) {
        MessagesFragment.this.recyclerView
            .smoothScrollToPosition(MessagesFragment.this.wrapperAdapter.getItemCount() - 1);
      }

      long msgClientSeq = msg.getMsgId();

      ImMessageSendStat requestInfo = new ImMessageSendStat();
      requestInfo.userId = App.entityInfo.getId();
      // The cast keeps only the low 32 bits of the long id, so ids above 2147483647 wrap into the
      // int range.
      requestInfo.clientSeq = (int) msgClientSeq;
      requestInfo.messageType = msg.getSubType();
      requestInfo.sessionId = MessageStatLogger.getSessionId();

      StatPackage clientStat = new StatPackage();
      clientStat.imMessageSendStat = requestInfo;

      // The numbers in the constructor and the page value are passed through unchanged. onError
      // builds the same event shape with 8 in place of 7.
      LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(7, 880);
      event.page = 202;
      event.statPackage = clientStat;

      // message type 1 is an image message
      if (msg.getSubType() == 1) {
        ClientEvent clientEvent = new ClientEvent();
        // The cast relies on subtype 1 meaning ImageMessage. Its pictureFlags becomes the event's
        // image package.
        clientEvent.imagePackage = ((ImageMessage) msg).pictureFlags;

        event.clientEvent = clientEvent;
      }

      MessagePackage msgInfo = new MessagePackage();
      // The content package carries the sequence, while the stat package above carries getMsgId(),
      // so one event records both identifiers.
      msgInfo.messageId = String.valueOf(msg.getSequence());

      ClientPackage clientPackage = new ClientPackage();
      clientPackage.messagePackage = msgInfo;

      event.contentPackage = clientPackage;

      App.getLogManager().log(event);
    }

    // A null msg still requests the scroll, but it skips the stat event and handleSendError.
    public final void onError(BaseMessage msg, final int errorCode, String errorMsg) {
      MessagesFragment.this.scheduleScrollToBottom();
      if (MessagesFragment.this.wrapperAdapter.getItemCount() > 1) {
        MessagesFragment.this.recyclerView
            .smoothScrollToPosition(MessagesFragment.this.wrapperAdapter.getItemCount() - 1);
      }

      if (msg != null) {
        long msgClientSeq = msg.getMsgId();
        // Ids of zero or below are replaced by the current time in milliseconds, which the int
        // cast below then truncates to its low 32 bits.
        if (msgClientSeq <= 0) {
          msgClientSeq = System.currentTimeMillis();
        }

        ImMessageSendStat requestInfo = new ImMessageSendStat();
        requestInfo.sessionId = MessageStatLogger.getSessionId();
        requestInfo.userId = App.entityInfo.getId();
        requestInfo.clientSeq = (int) msgClientSeq;
        requestInfo.messageType = msg.getSubType();
        // An errorCode of 0 leaves the stat field at its default value.
        if (errorCode != 0) {
          requestInfo.errorCode = errorCode;
        }

        StatPackage clientStat = new StatPackage();
        clientStat.imMessageSendStat = requestInfo;

        LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(8, 880);
        event.page = 202;
        event.statPackage = clientStat;

        // message type 1 is an image message
        if (msg.getSubType() == 1) {
          ClientEvent clientEvent = new ClientEvent();
          clientEvent.imagePackage = ((ImageMessage) msg).pictureFlags;

          event.clientEvent = clientEvent;
        }

        MessagePackage msgInfo = new MessagePackage();
        msgInfo.messageId = String.valueOf(msg.getSequence());

        ClientPackage clientPackage = new ClientPackage();
        clientPackage.messagePackage = msgInfo;

        event.contentPackage = clientPackage;

        App.getLogManager().log(event);

        // Runs after the event is logged and receives the message's own targetId together with the
        // raw code and text.
        MessageErrorHandler.handleSendError(getActivity(), msg.targetId, errorCode, errorMsg);
      }
    }

    // Every progress tick requests a scroll, and scheduleScrollToBottom merges repeated requests.
    // Only a progress value of exactly 100.0F starts the background cache copy.
    public final void onProgress(final BaseMessage msg, float progress) {
      MessagesFragment.this.scheduleScrollToBottom();

      if (100.0F == progress) {
        AsyncTasks.submit(new Runnable() {
          public final void run() {
            // Non-image messages that reach 100 do nothing further.
            if (msg instanceof ImageMessage) {

              File file;
              FileInputStream stream;

              ImageMessage photoMsg = (ImageMessage) msg;
              String path = photoMsg.getPath();
              // put the uploaded image into the image cache under its remote key
              if (photoMsg.getTitle().startsWith("ks://")) {
                // The cache key is the first mention string, or null when the mention list is
                // empty.
                String key = CollectionUtils.isEmpty(photoMsg.getMentions()) ? null : photoMsg.getMentions().get(0);
                try {
                  // A null or empty key, or a missing or unreadable local file, skips the cache
                  // insert.
                  if (!StringUtils.isEmpty((CharSequence) key)) {
                    file = new File(path);
                    if (file.exists() && file.canRead()) {
                      stream = new FileInputStream(file);
                      SimpleCacheKey cacheKey = new SimpleCacheKey(key);
                      final byte[] data;
                      // The whole file is read into memory first. The finally block closes the
                      // stream even when reading throws, and that IOException then reaches the
                      // catch below.
                      try {
                        data = StreamUtils.toByteArray(stream);
                      } finally {
                        stream.close();
                      }
                      // The callback writes the captured bytes when the cache asks for them,
                      // stored under the mention string as key.
                      Fresco.getImagePipelineFactory().getMainFileCache().insert(cacheKey, new WriterCallback() {
                        @Override
                        public void write(OutputStream out) throws IOException {
                          out.write(data);
                        }
                      });
                    }
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
      }
    }
  };

  @Override
  public final void onDestroyView() {
    // The pending scroll pass is dropped before the view goes away, because that pass reads
    // adapter, layoutManager and recyclerView. The listener added in onCreateView is removed after
    // super returns.
    this.handler.removeMessages(100);
    super.onDestroyView();
    KwaiIMClient.removeMessageListener(this.messageListener);
  }

  /**
   * Every row receives this callback through provideExtra. onMessageBoundsChanged forwards a press
   * and its rect to the host activity only when itemListener was set in onAttach.
   */
  private MessageClickCallback menuListener = new MessageClickCallback() {
    public final void onMessageBoundsChanged(BaseMessage message, Rect rect) {
      if (itemListener != null) {
        itemListener.onItemPressed(message, rect);
      }
    }

    // Menu items depend on the send status: 3 (received) and 1 (sent) offer copy or save plus delete, 2 offers
    // resend plus delete, and other states show no menu.
    public final void onMessageClick(BaseMessage message) {
      MessagesFragment fragment = MessagesFragment.this;
      // A detached fragment has no activity to build the dialog on, so nothing is shown.
      if (!fragment.isAdded()) {
        return;
      }

      if (message != null) {
        final BaseMessage fmessage = message;

        boolean showMenu = false;
        int state = message.getSendStatus();
        OptionDialogBuilder builder = new OptionDialogBuilder(fragment.getActivity());
        // Report appears only for status 3. An image gets Save only when pictureFlags is 1. Any
        // other message type with status 3 gets Delete alone.
        if (state == 3) {
          if (fmessage instanceof TextMessage) {
            // 文本类型
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.copy, R.color.dialog_item_text));
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.user_report, R.color.dialog_item_text));
          } else if (fmessage instanceof ImageMessage && ((ImageMessage) fmessage).pictureFlags == 1) {
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.save_image, R.color.dialog_item_text));
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.user_report, R.color.dialog_item_text));
          }
          builder.addItem(new OptionDialogBuilder.OptionItem(R.string.delete, R.color.dialog_item_red));
          showMenu = true;
        } else if (state == 1) {
          // Here the subtype, not an instanceof check, chooses between Save and Copy.
          if (message.getSubType() == 1) {
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.save_image, R.color.dialog_item_text));
          } else {
            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.copy, R.color.dialog_item_text));
          }

          builder.addItem(new OptionDialogBuilder.OptionItem(R.string.delete, R.color.dialog_item_red));
          showMenu = true;
        } else if (state == 2) {
          builder.addItem(new OptionDialogBuilder.OptionItem(R.string.resend, R.color.dialog_item_blue));
          builder.addItem(new OptionDialogBuilder.OptionItem(R.string.delete, R.color.dialog_item_red));

          showMenu = true;
        }

        if (showMenu) {
          // which is matched against the same string resource ids the items were added with. Only
          // items present for the message's status can be chosen.
          builder.itemClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              if (which == R.string.save_image) {
                if (fmessage instanceof ImageMessage) {
                  // Uses permissionHelper from onCreate and needs the host to be a
                  // GifshowActivity.
                  MediaSaveHelper.saveImage(permissionHelper, (GifshowActivity) fragment.getActivity(), (ImageMessage) fmessage, false);
                }
              } else if (which == R.string.copy) {
                if (!fragment.isAdded() || fmessage == null) {
                  return;
                }

                // 拷贝消息内容到剪贴板
                try {
                  // Any Throwable, including from the activity or the clipboard service, is
                  // printed and the copied toast is skipped.
                  ClipboardManager cm = (ClipboardManager)
                      fragment.getActivity().getSystemService(
                          Context.CLIPBOARD_SERVICE
                      );

                  cm.setText(fmessage.getContent());

                  ToastUtil.notify(R.string.copied, new Object[0]);
                } catch (Throwable t) {
                  t.printStackTrace();
                }
              } else if (which == R.string.delete) {
                if (!fragment.isAdded()) {
                  return;
                }

                if (fmessage == null) {
                  return;
                }

                // A message with status 2 can be deleted while offline. Every other status needs a
                // network connection first.
                if (2 != fmessage.getSendStatus()) {
                  if (!ConnectivityUtils.isNetworkConnected(fragment.getContext())) {
                    ToastUtil.alert(R.string.network_unavailable, new Object[0]);
                    return;
                  }
                }

                OptionDialogBuilder builder = new OptionDialogBuilder(fragment.getActivity());
                builder.setTitle(R.string.delete_msg);
                // The confirm dialog cannot be dismissed without choosing an item. Choosing
                // anything but the numeric confirm id, such as Cancel, deletes nothing.
                builder.cancelable = false;
                builder.addItem(new OptionDialogBuilder.OptionItem(2131166236, R.color.dialog_item_red));
                builder.addItem(new OptionDialogBuilder.OptionItem(R.string.cancel, R.color.dialog_item_text));
                builder.itemClickListener = new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    if (which == 2131166236) {
                      // 删除消息
                      KwaiIMClient.getInstance().deleteLocalMessage(
                          fmessage,
                          new CompletionCallback() {
                            public void onFailure() {
                              ToastUtil.alert(R.string.delete_failed, new Object[0]);
                            }

                            @Override
                            public void onSuccess() {
                              // loadConversationMessages reloads only when the adapter is empty
                              // and a conversation is known.
                              fragment.loadConversationMessages();
                            }
                          }
                      );
                    }
                  }
                };
                builder.create();

              } else if (which == R.string.resend) {
                // Goes through sendMessage, which logs the message again and sends it with
                // sendCallback.
                fragment.sendMessage(fmessage);
              } else if (which == R.string.user_report) {
                // The report request takes the referring URLs from the host activity, cast to
                // GifshowActivity, plus the message's sequence and sender id, then opens the
                // report page in a web view.
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.mRefer = ((GifshowActivity) fragment.getActivity()).getUrl();
                reportInfo.mPreRefer = ((GifshowActivity) fragment.getActivity()).getPreUrl();
                reportInfo.mSourceType = "message";
                reportInfo.mMessageId = String.valueOf(fmessage.getSequence());
                reportInfo.mUserId = String.valueOf(fmessage.getSenderId());
                fragment.getActivity().startActivity(
                    new WebViewActivity.IntentBuilder(
                        fragment.getActivity(),
                        ReportUrlBuilder.build(WebUrls.REPORT, reportInfo)
                    ).buildIntent()
                );
              }
            }
          };
          builder.create();
        }
      }
    }
  };

  @Override
  public final void onPause() {
    super.onPause();
    // Passing null removes both what 100 and what 101 messages along with any posted callbacks.
    this.handler.removeCallbacksAndMessages(null);
    // Clears the target's unread count every time the screen leaves the foreground.
    ConversationManager.getInstance().cleanUnreadCount(targetId, targetType);
  }

  User profileUser;
  /**
   * Created at the end of onCreate on every path, including after finish() was called.
   */
  com.tbruyelle.rxpermissions2.RxPermissions permissionHelper;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A host that does not implement the interface throws ClassCastException, a
      // RuntimeException, which is printed here.
      itemListener = (MessageItemListener) getActivity();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  protected final int getLayoutResId() {
    return R.layout.messages;
  }

  /**
   * There are two entry paths. One is a link whose host is "message", with the user id as the last
   * path segment. The other is JSON extras "user" or "simple_user". Any exception on either path
   * alerts and finishes getActivity().
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getActivity().getIntent();
    try {
      Uri uri = intent.getData();
      // This path does not set currentUserId. The full profile then arrives through
      // loadUserProfile, which opens the editor when it gets one.
      if (uri != null && "message".equals(uri.getHost())) {
        String uid = uri.getLastPathSegment();
        profileUser = UserInfoCache.getInstance().getUserInfo(uid).toQUser();
        targetId = uid;
        simpleUserInfo = new UserSimpleInfo(profileUser.getId(), profileUser.getName(),
            profileUser.getSex(), profileUser.getAvatar(), profileUser.getAvatars());
        loadUserProfile();
      } else {
        // A non-numeric id throws NumberFormatException, which the catch below handles like any
        // other failure.
        currentUserId = Long.valueOf(currentUser.getId());
        profileUser = GsonHolder.GSON.fromJson(intent.getStringExtra("user"), User.class);
        simpleUserInfo = GsonHolder.GSON.fromJson(intent.getStringExtra("simple_user"), UserSimpleInfo.class);

        // The "user" extra takes precedence. When it is present, a missing simple_user is built
        // from it and the editor opens immediately. With only simple_user, profileUser is derived
        // from it and the full profile is fetched.
        if (profileUser != null) {
          targetId = profileUser.getId();
          if (simpleUserInfo == null) {
            simpleUserInfo = new UserSimpleInfo(profileUser.getId(), profileUser.getName(),
                profileUser.getSex(), profileUser.getAvatar(), profileUser.getAvatars());
          }
          showEditorDialog();
        } else if (simpleUserInfo != null) {
          targetId = simpleUserInfo.mId;
          profileUser = simpleUserInfo.toQUser();
          loadUserProfile();
        } else {
          ToastUtil.alertInPendingActivity(null, R.string.settings_account_null_error, new Object[0]);
          getActivity().finish();
        }
      }
    } catch (Throwable e) {
      ToastUtil.alertInPendingActivity(null, R.string.settings_account_null_error, new Object[0]);
      getActivity().finish();
    }

    // Still runs after finish() on the failure paths.
    permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This registration is undone only in onDestroyView(). Adding another registration point
    // would need a matching removal there.
    KwaiIMClient.addMessageListener(messageListener);
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must run before mActionBar, mEditorHolderView and the other bound views are used below.
    ButterKnife.bind(this, view);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    // MessageAdapter copies the profileUser reference held at this point. Later assignments to the
    // fragment's field, such as in loadUserProfile, do not reach the adapter.
    adapter = onCreateAdapter();
    wrapperAdapter = new HeaderFooterAdapter(adapter);
    recyclerView.setAdapter(wrapperAdapter);

    this.unreadCount = 0;

    this.mEditorHolderView.setText(R.string.message_sendto_hint);
    // The title comes from profileUser, or from simpleUserInfo as a fallback. With neither, the
    // bar is left unchanged.
    if (this.profileUser != null) {
      this.mActionBar.setBarWithTitle(
          2131297322, R.drawable.chat_profile_icon, UserNameUtils.format(profileUser.getId(), String.valueOf(profileUser.getName()))
      );
    } else if (simpleUserInfo != null) {
      this.mActionBar.setBarWithTitle(
          2131297322, R.drawable.chat_profile_icon, UserNameUtils.format(simpleUserInfo.mId, simpleUserInfo.mName)
      );
    }

    this.mActionBar.rightClickListener = new View.OnClickListener() {
      public final void onClick(View v) {
        showMessageOptions();
      }
    };

    // Uses whatever simpleUserInfo onCreate produced. onResume updates it again from fresh data.
    updateEditorVisibility(simpleUserInfo);

    this.mSendImage.setVisibility(View.GONE);
    // For targetId "90041" the image button stays hidden. Any other id shows it, and tapping it
    // opens the picker. showEditorDialog applies the same rule to its left button.
    if ("90041".equals(targetId)) {
      this.mSendImage.setVisibility(View.GONE);
    } else {
      this.mSendImage.setVisibility(View.VISIBLE);
      this.mSendImage.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          pickImage();
        }
      });
    }

    scrollOffset = getResources().getDimensionPixelSize(R.dimen.message_scroll_offset);

    refreshLayout.setOnRefreshListener(refreshListener);
    // Loads the first page right away, without waiting for a pull gesture.
    refreshListener.onRefresh();

    // Posting defers the measurement until after layout, so getLocationOnScreen reports the real
    // position. Index 1 holds the y coordinate.
    recyclerView.post(new Runnable() {
      public final void run() {
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        listTopOnScreen = location[1];
      }
    });
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Asks for fresh info about the target every time the screen resumes. The first entry whose
    // mId matches targetId replaces simpleUserInfo and updates the editor and permission prompt.
    UserInfoCache.getInstance().requestUsersByIds(String.valueOf(targetId), new UserInfoCache.UsersCallback() {
      @Override
      public void onUsersLoaded(List<UserSimpleInfo> userSimpleInfoList) {
        if (userSimpleInfoList != null) {
          for (UserSimpleInfo userSimpleInfo : userSimpleInfoList) {
            if (userSimpleInfo == null) {
              continue;
            }

            if (userSimpleInfo != null && userSimpleInfo.mId.equals(String.valueOf(targetId))) {
              simpleUserInfo = userSimpleInfo;
              updateEditorVisibility(userSimpleInfo);
              break;
            }
          }
        }
      }
    });
  }

  /**
   * Fetches the target's full profile with the stored token. A response with a profile replaces
   * profileUser and opens the editor. Errors are shown as toasts by ErrorToastConsumer.
   */
  private void loadUserProfile() {
    App.getApiService()
        .overseasUserProfile(String.valueOf(targetId),
            App.entityInfo.getString("gifshow_token", null), null)
        .map(new ModelDataMapper<>())
        .subscribe(new Consumer<UserProfileResponse>() {
          public final void accept(UserProfileResponse response) {
            if (response.mUserProfile != null) {
              profileUser = response.mUserProfile.toQUser();
              showEditorDialog();
            }
          }
        }, new ErrorToastConsumer());
  }

  /**
   * Queues at most one what 100 message. For example, ten progress callbacks that arrive before
   * the handler runs produce a single scroll pass.
   */
  final void scheduleScrollToBottom() {
    if (!this.handler.hasMessages(100)) {
      this.handler.obtainMessage(100).sendToTarget();
    }
  }

  /**
   * Flags 1 and 2 hide the editor with INVISIBLE, which keeps its layout space, and show the
   * prompt with a different text for each flag. Any other flag, or null info, shows the editor and
   * hides the prompt.
   */
  private void updateEditorVisibility(UserSimpleInfo simpleInfo) {
    if (simpleInfo != null) {
      switch (simpleInfo.mDenyMessageFlag) {
        case 1: {
          mEditorHolder.setVisibility(View.INVISIBLE);
          mPermissionDenyPromptView.setVisibility(View.VISIBLE);
          mPermissionDenyPromptView.setText(R.string.no_permission_send_msg_to_user_tip);
          break;
        }
        case 2: {
          mEditorHolder.setVisibility(View.INVISIBLE);
          mPermissionDenyPromptView.setVisibility(View.VISIBLE);
          mPermissionDenyPromptView.setText(R.string.no_permission_receive_msg_from_user_tip);
          break;
        }
        default: {
          mEditorHolder.setVisibility(View.VISIBLE);
          mPermissionDenyPromptView.setVisibility(View.GONE);
          break;
        }
      }
    } else {
      mEditorHolder.setVisibility(View.VISIBLE);
      mPermissionDenyPromptView.setVisibility(View.GONE);
    }
  }

  protected final RecyclerPresenterAdapter<BaseMessage> onCreateAdapter() {
    return new MessageAdapter(currentUser, this.profileUser);
  }

  /**
   * Returns true once the first scroll pass under a BaseActivity host has cleared autoScrollDone.
   */
  protected final boolean isLoadFinished() {
    return !this.autoScrollDone;
  }

  /**
   * The id is the same one bound to mEditorHolder, so tapping the holder opens the editor.
   */
  @OnClick({2131493283})
  void onEditHolder() {
    showEditorDialog();
  }

  /**
   * Set in onCreate and replaced in onResume. Presenters receive the value current at the time
   * their row is created.
   */
  UserSimpleInfo simpleUserInfo;

  /**
   * A known user who cannot be messaged stops here, while a null simpleUserInfo is treated as
   * allowed. The dialog opens only while the fragment is added, scrolls to the last row first and
   * restores any draft.
   */
  final void showEditorDialog() {
    if (simpleUserInfo != null) {
      if (!simpleUserInfo.isUserMsgable()) {
        return;
      }
    }

    if (isAdded()) {
      if (this.wrapperAdapter != null && this.wrapperAdapter.getItemCount() > 1) {
        this.recyclerView
            .smoothScrollToPosition(this.wrapperAdapter.getItemCount() - 1);
      }

      TextInputFragment.Builder editorBuilder = new TextInputFragment.Builder()
          .setEnableEmotion(true).setShowEmojiFirst(false)
          .setHintText(getString(R.string.message_sendto_hint));

      editorBuilder.setShowLeftButton(false);
      if ("90041".equals(targetId)) {
        editorBuilder.setShowLeftButton(false);
      } else {
        editorBuilder.setShowLeftButton(true);
      }

      if (!StringUtils.isEmpty((CharSequence) this.draftText)) {
        editorBuilder.setText(this.draftText);
      }

      TextInputFragment fragment = new TextInputFragment();
      // The icon and picker listener are always set, even when the builder hides the left button.
      fragment.leftButtonIcon = getResources().getDrawable(R.drawable.ic_settings_selector);
      fragment.leftButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
          pickImage();
        }
      };

      fragment.setArguments(editorBuilder.args);
      // Dismissing resets unreadCount to 0, and adjustListOffset(0) then animates the list back to
      // y 0.
      fragment.dismissListener2 = new TextInputFragment.DismissListener() {
        public void onDismiss() {
          MessagesFragment.this.unreadCount = 0;
          MessagesFragment.this.adjustListOffset(MessagesFragment.this.unreadCount);
        }
      };

      fragment.inputListener = new TextInputFragment.InputListener() {
        public final void onHeightChanged(TextInputFragment.KeyboardHeightEvent info) {
        }

        public final void onResult(TextInputFragment.InputResult result) {
          // The draft and holder text are cleared before the login check, so a logged-out user
          // loses the typed text and is sent to login instead.
          if (!result.cancelled) {
            draftText = "";
            mEditorHolderView.setText(R.string.message_sendto_hint);
            MessagesFragment fragment = MessagesFragment.this;
            String text = result.text;
            if (!App.entityInfo.isLogined()) {
              ToastUtil.infoInPendingActivity(null, R.string.login_prompt_follow, new Object[0]);
              CurrentUser.startLogin(0, fragment.getActivity(), null);
            } else {
              TextMessage message = new TextMessage(fragment.targetType, fragment.targetId, text);
              // Logged before sending, keyed by the new message's id, and the result then arrives
              // through sendCallback.
              MessageStatLogger.logMessageSent(message.getMsgId(), message);

              KwaiIMClient.sendMessage(message, fragment.sendCallback);
            }
          }
        }
      };
      // Mirrors every edit into draftText and into the holder view, falling back to the hint text
      // when empty. Returning false passes the edit on unchanged.
      fragment.afterTextListener = new TextInputFragment.AfterTextListener() {
        public final boolean onAfterTextChanged(Editable text) {
          draftText = text.toString();
          if (StringUtils.isEmpty((CharSequence) draftText)) {
            mEditorHolderView.setText(R.string.message_sendto_hint);
          } else {
            mEditorHolderView.setText(draftText);
          }

          return false;
        }
      };
      fragment.show(this.getActivity().getSupportFragmentManager(), MessagesFragment.this
          .getClass().getName());
    }
  }

  /**
   * A missing cache entry allows sending images. Only an entry with mDisableSendImage set blocks
   * the picker.
   */
  private void pickImage() {
    UserSimpleInfo simpleInfo = UserInfoCache.getInstance()
        .getUserInfo(String.valueOf(targetId));
    if (simpleInfo != null && simpleInfo.mDisableSendImage) {
      ToastUtil.alert(R.string.not_allow_send_image_title, new Object[0]);
    } else {
      Intent intent = new Intent(getContext(), MessagePickPhotoActivity.class);
      // Request code 100 is what onActivityResult checks for. It is separate from the handler's
      // what 100.
      startActivityForResult(intent, 100);
      getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.slide_to_top);
    }
  }

  /**
   * Moves the list up so the last fully visible row lines up with the value passed in. Example:
   * action bar at y 50 and 100 tall gives 150, last row at y 900 and 120 tall, recyclerView y -40
   * and listTopOnScreen 150. Then top = 750 and bottom = 120 + 750 + 40 + 150 = 1060. An
   * unreadCount of 1000 gives offset 60, which animates only if translationOffset is 60 or less.
   */
  @SuppressWarnings("unchecked")
  private void adjustListOffset(int unreadCount) {
    if (unreadCount > 0 && this.adapter.getItemCount() > 1) {
      int lastPos = this.layoutManager.findLastCompletelyVisibleItemPosition();
      int firstPos = this.layoutManager.findFirstVisibleItemPosition();

      View firstView = this.layoutManager.findViewByPosition(firstPos);
      View lastView = this.layoutManager.findViewByPosition(lastPos);

      // When either row has no laid-out view, nothing moves and translationOffset is unchanged.
      if (firstView != null && lastView != null) {
        int[] location1 = new int[2];
        firstView.getLocationOnScreen(location1);
        int[] location2 = new int[2];
        lastView.getLocationOnScreen(location2);

        int[] location3 = new int[2];
        mActionBar.getLocationOnScreen(location3);
        // The first row's screen y is replaced by the action bar's bottom edge, so top is measured
        // from below the bar.
        location1[1] = location3[1] + mActionBar.getHeight();

        int top = (location2[1] - location1[1]);
        int bottom = lastView.getHeight() + top + (int) Math.abs(this.recyclerView.getY()) + this.listTopOnScreen;

        int offset = bottom - unreadCount;
        if (offset >= this.translationOffset) {
          animateTranslation(offset);
        }
      }
    } else {
      // Zero unread, or at most one item, puts the list back at y 0.
      animateTranslation(0);
    }
  }

  /**
   * Records the offset before animating. The Y property decelerates over 200 ms from its current
   * value to -offset, so a positive offset moves the list up.
   */
  private void animateTranslation(int offset) {
    this.translationOffset = offset;

    ObjectAnimator anim = ObjectAnimator.ofFloat(
        recyclerView, "Y",
        new float[]{recyclerView.getY(), -offset}
    );
    anim.setInterpolator(new DecelerateInterpolator());
    anim.setDuration(200);

    anim.start();
  }

  /**
   * Acts only while the adapter is empty and a conversation is known, and loads from the newest
   * end with a null anchor. If the cache is still empty after loading, the conversation itself is
   * deleted locally, and success nulls the field.
   */
  public final void loadConversationMessages() {
    if (this.adapter.getItemCount() == 0 && this.conversation != null) {
      KwaiIMClient.getInstance()
          .loadHistory(this.conversation, null, true, -1, new ListCallback() {
            public final void onFailure() {
              MessagesFragment.this.refreshLayout.setRefreshing(false);
            }

            public final void onResult(boolean hasMore, List<BaseMessage> messages) {
              MessagesFragment.this.adapter
                  .setList(KwaiIMClient.getCachedMessages(conversation));
              MessagesFragment.this.refreshLayout.setRefreshing(false);

              if (hasMore) {
                MessagesFragment.this.scheduleScrollToBottom();
              }

              if (MessagesFragment.this.adapter.getItemCount() == 0) {
                KwaiIMClient.getInstance().deleteLocalMessage(conversation, new CompletionCallback() {
                  public void onFailure() {

                  }

                  public void onSuccess() {
                    // 更新会话对象
                    conversation = null;
                  }
                });
              }
            }
          });
    }
  }

  /**
   * Also used for resending. The message is logged by id and sent with the shared sendCallback.
   */
  final void sendMessage(BaseMessage message) {
    MessageStatLogger.logMessageSent(message.getMsgId(), message);
    KwaiIMClient.sendMessage(message, this.sendCallback);
  }

  /**
   * The clear item appears only for a non-empty list. The block item always appears, labelled from
   * profileUser.blocked, so profileUser must be set before this runs.
   */
  public final void showMessageOptions() {
    // 显示菜单项
    OptionDialogBuilder builder = new OptionDialogBuilder(getActivity());
    if (!this.adapter.isEmpty()) {
      builder.addItem(new OptionDialogBuilder.OptionItem(R.string.clear_messages, R.color.dialog_item_red));
    }
    // The block item is added without a colour argument, unlike every other item in this file.
    builder.addItem(
        new OptionDialogBuilder.OptionItem(
            profileUser.blocked ? R.string.quickchat_remove_from_black_list :
                R.string.quickchat_add_to_black_list
        )
    );
    builder.itemClickListener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Adding needs a logged-in user and a confirmation. Success sets profileUser.blocked, so
        // the next menu offers removal.
        if (which == R.string.quickchat_add_to_black_list) {
          final MessagesFragment fragment = MessagesFragment.this;
          if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(
                null, R.string.can_not_move_to_black_list, new Object[0]
            );
            CurrentUser.startLogin(0, fragment.getActivity(), null);
          } else {
            final BaseActivity activity = (BaseActivity) fragment.getActivity();
            AlertDialogBuilder.show(activity, R.string.quickchat_add_to_black_list,
                R.string.quickchat_move_to_black_list,
                R.string.message_block_confirm, R.string.cancel, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // Both casts of the activity must hold. The current URL goes in as
                // GifshowActivity.getUrl() and again through BaseActivity.getUrl().
                App.getApiService()
                    .blockUserAdd(App.entityInfo.getId(), fragment.profileUser.getId(),
                        ((GifshowActivity) activity).getUrl(), activity.getUrl())
                    .map(new ModelDataMapper<>())
                    .subscribe(new Consumer<Object>() {
                      public void accept(Object actionResponse) {
                        fragment.profileUser.blocked = true;
                        ToastUtil.notify(R.string.quickchat_is_in_black_list, new Object[0]);
                      }
                    }, new ErrorToastConsumer(fragment.getActivity()));
              }
            });
          }
        } else if (which == R.string.quickchat_remove_from_black_list) {
          final MessagesFragment fragment = MessagesFragment.this;
          // Removal needs no login check or confirmation, only a non-null profileUser.
          if (fragment.profileUser != null) {
            final BaseActivity activity = (BaseActivity) fragment.getActivity();
            App.getApiService()
                .blockUserDelete(App.entityInfo.getId(), fragment.profileUser.getId(),
                    ((GifshowActivity) activity).getUrl(), activity.getUrl())
                .map(new ModelDataMapper<>())
                .subscribe(new Consumer<Object>() {
                  public void accept(Object actionResponse) {
                    fragment.profileUser.blocked = false;
                    ToastUtil.notify(R.string.quickchat_cancel_black_list, new Object[0]);
                  }
                }, new ErrorToastConsumer(activity));
          }
        } else if (which == R.string.clear_messages) {
          final MessagesFragment fragment = MessagesFragment.this;
          // Clearing needs a network connection and then a warning dialog. Inside it, a null
          // conversation returns before the loading dialog is shown.
          if (!ConnectivityUtils.isNetworkConnected(fragment.getContext())) {
            ToastUtil.alert(R.string.network_unavailable, new Object[0]);
          } else {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            DialogUtil.showResDialogFull(activity,
                R.string.delete,
                R.string.delete_all_messages,
                R.string.message_clear_confirm, R.string.cancel, DialogStyle.WARNING,
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    final MessagesFragment subFragment = fragment;
                    if (subFragment.conversation == null) {
                      return;
                    }

                    final LoadingDialog loadingDialog = new LoadingDialog();
                    loadingDialog.setTitle(subFragment.getString(R.string.clear_messages_ing));
                    loadingDialog.show(subFragment.getActivity().getSupportFragmentManager(), "message_fragment");

                    KwaiIMClient.getInstance().deleteLocalMessage(subFragment.conversation,
                        new CompletionCallback() {
                          @Override
                          public void onFailure() {
                            loadingDialog.dismiss();
                          }

                          public void onSuccess() {
                            subFragment.adapter.clear();
                            // On success the list is emptied and the conversation is nulled, so
                            // the next refresh looks it up again. Both callbacks call dismiss() on the
                            // loading dialog.
                            subFragment.conversation = null;

                            subFragment.scheduleScrollToBottom();
                            loadingDialog.dismiss();
                          }
                        });
                  }
                });
          }
        }
      }
    };
    // The key listener is attached to the dialog that create() returns. A MENU key press is
    // consumed and dismisses the dialog, and every other key passes through.
    builder.create().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
          dialog.dismiss();
          return true;
        }

        return false;
      }
    });
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100) {
      // Any other result than RESULT_OK, or an empty selection, sends nothing.
      if (resultCode == Activity.RESULT_OK) {
        // Each selected path becomes one ImageMessage. A missing or empty list sends nothing.
        List<String> selectedMediaList
            = data.getStringArrayListExtra("SELECTED_MEDIA");
        int photoFrom = data.getIntExtra("PHOTO_FROM", 0);
        if (selectedMediaList != null && !selectedMediaList.isEmpty()) {
          // This local copy shadows the field for the loop below.
          String targetId = this.targetId;
          if (this.wrapperAdapter.getItemCount() > 1) {
            this.recyclerView
                .smoothScrollToPosition(this.wrapperAdapter.getItemCount() - 1);
          }

          // PHOTO_FROM 2 tags messages "import_picture". Any other value, including the default 0,
          // tags them "take_picture".
          String extra = (photoFrom == 2) ? "import_picture" : "take_picture";
          List<BaseMessage> messages = new ArrayList<>();
          // 批量创建照片消息
          for (String path : selectedMediaList) {
            ImageMessage imageMessage = new ImageMessage(targetType, targetId, path,
                extra);
            messages.add(imageMessage);
            // Each message is logged before the batch is sent, and every result comes back through
            // sendCallback.
            MessageStatLogger.logMessageSent(imageMessage.getMsgId(), imageMessage);
          }

          // 批量发送消息
          KwaiIMClient.sendMessages(messages, this.sendCallback);
        }
      }
    }
  }

  /**
   * This mirrors the adapter's reversed order, so stored index k sits at position getItemCount() - k - 1. It
   * returns null when the message is null or its row is not laid out.
   */
  public final View getMessageContentView(BaseMessage message) {
    if (message != null) {
      // For example, with 3 items a message at stored index 0 maps to view position 2.
      int position = this.adapter.getItemCount() - this.adapter
          .indexOf(message) - 1;
      View v = this.layoutManager.findViewByPosition(position);
      if (v != null) {
        // Returns the child with id msg_content inside the row, not the row itself.
        return v.findViewById(R.id.msg_content);
      }
    }

    return null;
  }

  /**
   * The host activity receives the pressed message and its rect through this interface. onAttach
   * assigns it.
   */
  public interface MessageItemListener {
    void onItemPressed(BaseMessage message, Rect rect);
  }

  /**
   * The sender is encoded in the view type's sign and the layout in its magnitude. Every position
   * lookup is mirrored so the stored order is shown reversed.
   */
  private final class MessageAdapter extends RecyclerPresenterAdapter<BaseMessage> {
    final User currentUser;
    final User profileUser;

    MessageAdapter(User currentUser, User profileUser) {
      this.currentUser = currentUser;
      this.profileUser = profileUser;
    }

    /**
     * The sign marks the sender and the magnitude is subtype + 1. The + 1 keeps subtype 0 signed:
     * an own image (subtype 1) gives 2, and a received text (subtype 0) gives -1.
     */
    @Override
    public final int getItemViewType(int i) {
      BaseMessage msg
          = getMessageAt(i);
      boolean me = msg != null
          && String.valueOf(msg.getSenderId()).equals(this.currentUser.getId());

      // This reads the subtype without a null check, although the me test above allows for a null
      // msg.
      int typeId = msg.getSubType() + 1;
      return me ? typeId : -typeId;
    }

    /**
     * Decodes the view type from getItemViewType. Magnitude 1 (subtype 0) gives a text bubble,
     * magnitude 2 (subtype 1) gives a frame bubble, and any other value falls back to text. Each
     * bubble is placed inside an error wrapper chosen by sender.
     */
    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
      boolean me = viewType > 0;
      int messageViewType = Math.abs(viewType) - 1;
      int messageViewLayoutId;

      if (me) { // 自己的消息气泡
        switch (messageViewType) {
          case 0: { // normal
            messageViewLayoutId = R.layout.message_common_text_item_sent;
            break;
          }
          case 1: { // image
            messageViewLayoutId = R.layout.message_common_frame_item_sent;
            break;
          }
          default: {
            messageViewLayoutId = R.layout.message_common_text_item_sent;
            break;
          }
        }
      } else { // 别人的消息气泡
        switch (messageViewType) {
          case 0: { // normal
            messageViewLayoutId = R.layout.message_common_text_item_received;
            break;
          }
          case 1: { // image
            messageViewLayoutId = R.layout.message_common_frame_item_received;
            break;
          }
          default: {
            messageViewLayoutId = R.layout.message_common_text_item_received;
            break;
          }
        }
      }

      int errorNextViewLayoutId = me
          ? R.layout.message_item_error_next_self : R.layout.message_item_error_next;

      View v = ViewUtils.inflate(parent, messageViewLayoutId);
      View wrapper = ViewUtils.inflate(parent, errorNextViewLayoutId);

      FrameLayout fl = (FrameLayout) wrapper.findViewById(R.id.whole_frame);
      // The bubble goes into the wrapper's whole_frame, and the wrapper becomes the row's root
      // view.
      fl.addView(v);

      return wrapper;
    }

    /**
     * Because this override goes through getMessageAt, every adapter.getItem(i) call in the
     * fragment reads in reversed order. Only getMessageAt calls the unmirrored super.getItem.
     */
    @Override
    public final BaseMessage getItem(int position) {
      return getMessageAt(position);
    }

    @Override
    protected final RecyclerPresenter<BaseMessage> createPresenter(int viewType) {
      RecyclerPresenter<BaseMessage> cardItemPresenter = new RecyclerPresenter<>();
      boolean me = viewType > 0;

      // The presenter takes the simpleUserInfo held at row creation, the sender flag and the
      // decoded subtype.
      MessageDetailPresenter presenter = new MessageDetailPresenter(currentUser,
          MessagesFragment.this.simpleUserInfo, me, Math.abs(viewType) - 1);
      cardItemPresenter.add(0, presenter);

      return cardItemPresenter;
    }

    @Override
    public final Object provideExtra(PresenterViewHolder.HolderParams holder) {
      // Gives each row's presenters the shared menuListener for taps and bounds changes.
      return new ListenerHolder(holder, menuListener);
    }

    /**
     * The adapter is read back to front. Position i maps to stored index getItemCount() - i - 1, so with getItemCount()
     * of 5, position 0 reads stored item 4 and position 4 reads item 0. Any code that turns a
     * stored index into a view position must apply the same mirroring.
     */
    private BaseMessage getMessageAt(int i) {
      return super.getItem(this.getItemCount() - i - 1);
    }
  }

  /**
   * what 100 runs the scroll and offset pass requested by scheduleScrollToBottom. what 101 removes
   * the first row whose message id equals a Long in obj, and a null obj fails when unboxed.
   */
  final class MessageHandler extends Handler {
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message message) {
      switch (message.what) {
        case 100: {
          // The whole scroll pass is skipped once getActivity() is no longer alive. The initialLoad and
          // autoScrollDone flags then stay unchanged.
          if (HandlerUtils.isActivityAlive(MessagesFragment.this.getActivity())) {
            boolean handleAsTail = false;

            // Reads the stored list size directly, without going through the reversed getItem.
            int count = MessagesFragment.this.adapter.items.size();
            int endPos = count - 2;

            if (count > 0) {
              // The list counts as at its tail when findLastVisibleItemPosition() reaches count - 2. With 10 items, a findLastVisibleItemPosition()
              // of 8 or 9 qualifies. An empty list is never at the tail here.
              handleAsTail = MessagesFragment.this.layoutManager.findLastVisibleItemPosition() >= endPos;
            }

            handleAsTail = handleAsTail
                    || MessagesFragment.this.initialLoad;
            MessagesFragment.this.initialLoad = false;

            boolean visibleFromTop = false;
            if (count > 0) {
              LinearLayoutManager layoutManager
                  = MessagesFragment.this.layoutManager;
              int position = layoutManager.findFirstCompletelyVisibleItemPosition();

              // True only when position 0 is the first completely visible row.
              visibleFromTop = position == 0;
            }

            // save top seq
            if (visibleFromTop) {
              // getItem(0) goes through the mirroring, so this reads the row at position 0, which
              // is stored index count - 1.
              MessagesFragment.this.lastMessageSeq
                  = MessagesFragment.this.adapter.getItem(0).getMsgId();
            }

            if (MessagesFragment.this.conversation != null) {
              ArrayList<BaseMessage> list = (ArrayList<BaseMessage>) MessagesFragment.this.adapter.items;

              // Every pass with a known conversation rebinds all rows, whether or not a scroll
              // follows.
              MessagesFragment.this.adapter.notifyDataSetChanged();

              if (handleAsTail) {
                if (MessagesFragment.this.wrapperAdapter.getItemCount() > 1) {
                  // A gap of more than 1 between unreadCount and the list size scrolls smoothly,
                  // and otherwise the list jumps. With unreadCount 0, a list of 1 jumps and a list
                  // of 20 scrolls smoothly.
                  if (Math.abs(MessagesFragment.this.unreadCount - list.size()) > 1) {
                    MessagesFragment.this.recyclerView.smoothScrollToPosition(MessagesFragment.this.wrapperAdapter.getItemCount() - 1);
                  } else {
                    MessagesFragment.this.recyclerView.scrollToPosition(MessagesFragment.this.wrapperAdapter.getItemCount() - 1);
                  }
                }
              } else if (count == 0) {
                MessagesFragment.this.recyclerView.scrollToPosition(MessagesFragment.this.wrapperAdapter.getItemCount() - 1);
              } else if (visibleFromTop) {
                // reset scroll pos
                int pos = 0;
                // lastMessageSeq was taken from position 0 earlier in this same pass. If no row
                // matches, pos stays 0, and the row is placed scrollOffset pixels from the top.
                for (int i = 0; i < MessagesFragment.this.adapter.getItemCount(); ++i) {
                  if (MessagesFragment.this.adapter.getItem(i).getMsgId() == MessagesFragment.this.lastMessageSeq) {
                    pos = i;
                    break;
                  }
                }

                MessagesFragment.this.layoutManager.scrollToPositionWithOffset(
                    pos, MessagesFragment.this.scrollOffset);
              }

              if (MessagesFragment.this.unreadCount > 0) {
                MessagesFragment.this.adjustListOffset(MessagesFragment.this.unreadCount);
              }

              // Clears the flag only when the host is a BaseActivity. Any other host leaves
              // isLoadFinished returning false.
              if (MessagesFragment.this.autoScrollDone
                  && MessagesFragment.this.getActivity() instanceof BaseActivity) {

                MessagesFragment.this.autoScrollDone = false;
              }
            }
          }

          return;
        }

        case 101: {
          long sentClientSeq = (Long) message.obj;

          for (int i = 0; i < MessagesFragment.this.adapter.getItemCount(); ++i) {
            if (MessagesFragment.this.adapter.getItem(i).getMsgId()
                == sentClientSeq) {

              // Only the first matching row is removed, and the loop stops there.
              MessagesFragment.this.adapter.removeItemAt(i).notifyItemRemoved(i);
              break;
            }
          }

          return;
        }

        default: {
          return;
        }
      }
    }
  }

  /**
   * Loads history for the conversation, looking the conversation up by targetId first when it is
   * unknown. Each path stops the refresh spinner on every outcome, and a scroll is requested only
   * when hasMore is true.
   */
  private final class RefreshListener implements RefreshLayout.OnRefreshListener {
    public final void onRefresh() {
      // Without a network connection it alerts and stops the spinner, then still goes on to the
      // load below.
      if (!ConnectivityUtils.isNetworkConnected(App.getAppContext())) {
        ToastUtil.alert(R.string.network_unavailable, new Object[0]);
        MessagesFragment.this.refreshLayout.setRefreshing(false);
      }

      // getItem(0) is mirrored, so the anchor is the row at position 0, which is stored index
      // count - 1. An empty adapter passes a null anchor.
      BaseMessage anchor = (MessagesFragment.this.adapter.getItemCount() == 0) ?
          null : MessagesFragment.this.adapter
          .getItem(0);
      if (MessagesFragment.this.conversation == null) {
        // 根据targetId查询会话
        Set<String> tIds = new HashSet<>();
        tIds.add(MessagesFragment.this.targetId);

        KwaiIMClient.getInstance().queryMessages(tIds, MessagesFragment.this.targetType, new DataCallback<List<MessageItem>>() {
          public final void onSuccess(List<MessageItem> convs) {
            if (!CollectionUtils.isEmpty(convs)) {
              // Only the first returned conversation is used. An empty result just stops the
              // spinner.
              MessagesFragment.this.conversation = convs.get(0);

              // 继续获取历史消息列表
              KwaiIMClient.getInstance()
                  .loadHistory(MessagesFragment.this.conversation, anchor, true, -1, new ListCallback() {
                    public final void onFailure() {
                      MessagesFragment.this.refreshLayout.setRefreshing(false);
                    }

                    public final void onResult(boolean hasMore, List<BaseMessage> messages) {
                      // The adapter is replaced with the full cached list for the conversation,
                      // not just the page this call returned.
                      MessagesFragment.this.adapter
                          .setList(KwaiIMClient.getCachedMessages(conversation));
                      MessagesFragment.this.refreshLayout.setRefreshing(false);

                      if (hasMore) {
                        MessagesFragment.this.scheduleScrollToBottom();
                      }
                    }
                  });
            } else {
              MessagesFragment.this.refreshLayout.setRefreshing(false);
            }
          }

          @Override
          public void onFailure() {
            MessagesFragment.this.refreshLayout.setRefreshing(false);
          }
        });
      } else {
        KwaiIMClient.getInstance()
            .loadHistory(MessagesFragment.this.conversation, anchor, true, -1, new ListCallback() {
              public final void onFailure() {
                MessagesFragment.this.refreshLayout.setRefreshing(false);
              }

              public final void onResult(boolean hasMore, List<BaseMessage> messages) {
                MessagesFragment.this.adapter
                    .setList(KwaiIMClient.getCachedMessages(conversation));
                MessagesFragment.this.refreshLayout.setRefreshing(false);

                if (hasMore) {
                  MessagesFragment.this.scheduleScrollToBottom();
                }
              }
            });
      }
    }
  }
}
