/*
 * Shows a paged list of notices and routes each tap to a photo detail, profile, notice detail list
 * or message screen, depending on the notice's category. NoticePageList fetches pages by cursor.
 * onLoadFinished labels the read and unread sections, dispatches a diff against the current
 * adapter items and updates the loading, empty and footer states. NoticeAdapterFactory combines
 * several presenters into each row: text built from templates and name spans, avatars, thumbnail,
 * the follow or accept button, the divider, tap handling and a long-press menu. The fragment
 * registers on EventBus in onCreateView and unregisters in onDestroyView. In between, follow
 * results update row statuses and delete events add photo ids to shownIds, which openPhotoDetail
 * checks.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.NoticeDetailActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoFilterConfig;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.NewsState;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.message.MessageActivity;
import com.velbeno.gifshow.model.response.NoticeNewResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.EmojiSpans;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.diff.AdapterUpdateCallback;
import com.velbeno.gifshow.util.diff.DiffCallback;
import com.velbeno.gifshow.util.notification.NotificationHelper;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.MultiLineEllipsizeTextView;
import com.velbeno.gifshow.widget.TextDisplayHandler;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NoticeFragment extends BaseRecyclerFragment<NewsState> {
   /**
    * Header view that offers notification settings. It stays null until onViewCreated's check
    * passes, and onLoadFinished hides it while the list is empty.
    */
   ViewGroup tipView;
   /**
    * Photo ids received through DeleteEvent, each added once. openPhotoDetail compares a photo's
    * title against this list while the shielding window is open.
    */
   private List<String> shownIds = new ArrayList<>();

   // Routes a click on a notice to the matching screen for its category.
   private static void onNoticeClicked(GifshowActivity activity, NoticeFragment fragment, NewsState news) {
      if(news != null) {
         // Each category picks whether preInfo is passed and which enterType is used. For example,
         // category 9 opens the photo detail with fromPreInfo true and enterType 2, and category
         // 10 opens it with false and 1. Categories not listed do nothing.
         switch(news.category) {
         case 0:
            openPhotoDetail(activity, fragment, news, false, 4);
            break;
         case 1:
         case 7:
         case 8:
            openPhotoDetail(activity, fragment, news, false, 0);
            break;
         case 2:
            openPhotoDetail(activity, fragment, news, false, 3);
            break;
         case 3:
         case 4:
            openPhotoDetail(activity, fragment, news, true, 0);
            break;
         case 5:
         case 6:
         case 11:
         case 12:
            // These categories open the owner's profile, so news.owner must be non-null for them.
            openProfile(activity, news);
            break;
         case 9:
            openPhotoDetail(activity, fragment, news, true, 2);
            break;
         case 10:
            openPhotoDetail(activity, fragment, news, false, 1);
            break;
         case 13:
            // For an aggregated notice this opens the detail list and logs both users; an absent
            // side user is logged as an empty id. A single-owner notice opens the owner's profile
            // instead.
            if(news.allowed) {
               activity.startActivity(NoticeDetailActivity.createIntent(activity, news.time, news.category));
               String[] userIds = new String[]{news.leftUser == null ? "" : news.leftUser.getId(), news.rightUser == null ? "" : news.rightUser.getId()};
               NoticeLogger.logActionWithUsers(sourceOf(news), 1294, "notification_cell", 15, userIds);
               break;
            }
            openProfile(activity, news);
            break;
         case 14:
            if(news.allowed) {
               openPhotoDetail(activity, fragment, news, false, 5);
               break;
            }
            openPhotoDetail(activity, fragment, news, false, 5);
            break;
         case 15:
            openPhotoDetail(activity, fragment, news, false, 6);
            break;
         case 1024:
            // Category 1024 opens the message screen and passes the owner, serialized to JSON,
            // under the "user" extra. news.owner must be non-null here too.
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("user", news.owner.toJson().toString());
            activity.startActivity(intent);
            break;
         default:
            break;
         }
      }
   }

   @Override
   public final PagedList createPageList() {
      return new NoticeFragment.NoticePageList();
   }

   /**
    * Wraps a source name in a one-key JSON object; "liked" gives {"notification_source":"liked"}.
    * If building the JSON fails, the stack trace is printed and "" is returned.
    */
   private static String buildSourceJson(String notificationSource) {
      String notificationJsonResult = "";

      try {
         JSONObject object = new JSONObject();
         object.put("notification_source", notificationSource);
         notificationJsonResult = object.toString();
      } catch (Exception e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         notificationJsonResult = "";
      }

      return notificationJsonResult;
   }

   /**
    * Maps a category to the source JSON that the loggers receive. Categories with no mapping, such
    * as 1024, give "".
    */
   private static String sourceOf(NewsState news) {
      String sourceResult = "";
      if(news.category == 3) {
         sourceResult = buildSourceJson("commented");
      } else if(news.category == 4) {
         sourceResult = buildSourceJson("replied");
      } else if(news.category == 2) {
         sourceResult = buildSourceJson("liked");
      } else if(news.category == 11) {
         sourceResult = buildSourceJson("contact_friends_onboard");
      } else if(news.category == 9) {
         sourceResult = buildSourceJson("comment_at");
      } else if(news.category == 10) {
         sourceResult = buildSourceJson("post_at");
      } else if(news.category == 5) {
         sourceResult = buildSourceJson("follow_request");
      } else if(news.category == 12) {
         sourceResult = buildSourceJson("followed");
      } else if(news.category == 6) {
         sourceResult = buildSourceJson("follow_agree");
      } else if(news.category == 7) {
         sourceResult = buildSourceJson("ugc_post");
      } else if(news.category == 8) {
         sourceResult = buildSourceJson("ugc_adopted");
      } else if(news.category == 0) {
         sourceResult = buildSourceJson("duet_invited");
      } else if(news.category == 1) {
         sourceResult = buildSourceJson("duet_adopted");
      } else if(news.category == 13) {
         sourceResult = buildSourceJson("request_update");
      } else if(news.category == 14) {
         sourceResult = buildSourceJson("polled");
      } else if(news.category == 15) {
         sourceResult = buildSourceJson("shared");
      }

      return sourceResult;
   }

   /**
    * Does nothing when news or its photo is null. Otherwise two checks can refuse the photo with
    * an alert before the detail screen opens, and a log entry is written only when the screen is
    * started.
    */
   static void openPhotoDetail(GifshowActivity activity, NoticeFragment fragment, NewsState news, boolean fromPreInfo, int enterType) {
      Photo photoData = news == null?null:news.photo;
      if(photoData != null) {
         // The check is true while the time since defaultSkipInterval is below
         // skipShieldingInterval. Only then is shownIds consulted, matched against the photo's
         // title, and only when a fragment was passed.
         boolean shieldingInFeeds = System.currentTimeMillis() - PhotoFilterConfig.defaultSkipInterval < PhotoFilterConfig.skipShieldingInterval;
         if(shieldingInFeeds && fragment != null && fragment.shownIds.contains(photoData.getTitle())) {
            ToastUtil.alert(2131166189, new Object[0]);
            return;
         }

         // A photo owned by another user that is not visible is refused with the same alert. The
         // current user's own photos open whatever their visibility. photoData.meta.user must be
         // non-null.
         if(!GifshowApplication.entityInfo.getId().equals(photoData.meta.user.getId()) && !photoData.isPhotoVisible()) {
            ToastUtil.alert(2131166189, new Object[0]);
            return;
         }

         // For user id "u1" and title "p9" the tag is "u1_p9_noticeitemphoto". sourceTag holds it
         // only while startWithFrom runs and is cleared right after, so later navigation from the
         // activity does not carry it.
         String elementTag = String.format("%s_%s_noticeitemphoto", new Object[]{photoData.getUserId(), photoData.getTitle()});
         activity.sourceTag = elementTag;
         PhotoDetailActivity.DetailArgs args = new PhotoDetailActivity.DetailArgs(activity, photoData);
         // preInfo is built from the notice flag's photo and user. fromPreInfo is true only when
         // that flag exists.
         if(fromPreInfo) {
            if(news.flag != null) {
               args.preInfo = new QPreInfo();
               args.preInfo.mPrePhotoId = news.flag.photoId;
               args.preInfo.mPreUserId = news.flag.userId;
            }
            args.fromPreInfo = news.flag != null;
         }

         args.enterType = enterType;
         PhotoDetailActivity.startWithFrom(args, "Notice");
         activity.sourceTag = null;
         // The log entry names the same photo that was opened, together with the category's source
         // JSON and action 805.
         NoticeLogger.logActionWithUser(sourceOf(news), 805, "notification_cell", 15, news.photo);
      }

   }

   private static void openProfile(GifshowActivity activity, NewsState news) {
      // Works like openPhotoDetail: the tag ("u1_noticeitem" for owner "u1") is set only while the
      // profile starts, and the owner id is then logged with action 512. news.owner must be
      // non-null.
      String elementTag = String.format("%s_noticeitem", new Object[]{news.owner.getId()});
      activity.sourceTag = elementTag;
      ProfileActivity.start(activity, news.owner);
      activity.sourceTag = null;
      NoticeLogger.logAction(sourceOf(news), 512, "notification_cell", 15, news.owner.getId());
   }

   @Override
   public final RecyclerPresenterAdapter<NewsState> createAdapter() {
      return new NoticeFragment.NoticeAdapterFactory(this);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The guard is needed because onCreateView can run again when the view is recreated, and
      // EventBus throws if the same subscriber registers twice.
      if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
         org.greenrobot.eventbus.EventBus.getDefault().register(this);
      }

      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The result is true only when the app's system notifications are off, the guide header
      // preference is on and a push config exists and is enabled. It is computed on the background
      // scheduler and applied on the main one, and the empty consumer drops any error.
      io.reactivex.Observable.fromCallable(new Callable<Boolean>() {
         @Override
         public final Boolean call() {
            return Boolean.valueOf(!android.support.v4.app.NotificationManagerCompat.from(NoticeFragment.this.getActivity()).areNotificationsEnabled() && AppPreferences.isNoticeMessageGuideHeadEnabled() && AppPreferences.getPushConfig() != null && AppPreferences.getPushConfig().enabled);
         }
      }).subscribeOn(RxSchedulers.backgroundScheduler).observeOn(RxSchedulers.mainScheduler).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
         @Override
         public final void accept(Boolean notificationEnabled) {
            // The result arrives asynchronously, so the header is added only if the activity still
            // exists and is not finishing.
            if(NoticeFragment.this.getActivity() != null && !NoticeFragment.this.getActivity().isFinishing() && notificationEnabled.booleanValue()) {
               NoticeFragment.this.tipView = (ViewGroup)EdgeSlopUtils.inflateView(NoticeFragment.this.recyclerView, 2131689956);
               NoticeFragment.this.wrappedAdapter.addHeaderView(NoticeFragment.this.tipView);
               NoticeFragment.this.tipView.findViewById(2131494649).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View v) {
                     // The header may already be gone, so it is removed only if the adapter still
                     // holds it. The preference is then turned off, so the check in onViewCreated
                     // returns false from then on.
                     if(NoticeFragment.this.wrappedAdapter.containsHeaderView(NoticeFragment.this.tipView)) {
                        NoticeFragment.this.wrappedAdapter.removeHeaderView(NoticeFragment.this.tipView);
                     }

                     AppPreferences.disableNoticeMessageGuideHead();
                  }
               });
               NoticeFragment.this.tipView.findViewById(2131495647).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View v) {
                     // The second button opens the system notification settings for this app.
                     NotificationHelper.openAppNotificationSettings(NoticeFragment.this.getActivity());
                  }
               });
            }

         }
      }, Functions.emptyConsumer());
   }

   @Override
   public final void onLoadFinished(boolean isEmpty, boolean offline) {
      // Nothing is done once the activity is gone or finishing, since the views and the string
      // lookups below need it.
      if(this.getActivity() != null && !this.getActivity().isFinishing()) {
         List<NewsState> models = this.pageList.getModels();
         // The two counters act as 0/1 flags: the first read item gets one label and the first
         // unread item gets another, and every other item's label is cleared. For models [unread,
         // unread, read, read], only index 0 and index 2 keep a label, which TextPresenter then
         // shows as a section header.
         int showRead = 0;
         int showUnread = 0;
         if(!models.isEmpty()) {
            for(NewsState news : models) {
               if(news.read) {
                  if(showRead == 0) {
                     showRead = 1;
                     news.label = this.getString(2131166184);
                  } else {
                     news.label = null;
                  }
               } else if(showUnread == 0) {
                  showUnread = 1;
                  news.label = this.getString(2131166183);
               } else {
                  news.label = null;
               }
            }
         }

         // With exactly one model, the header views are cleared and no diff is dispatched, so the
         // whole list is redrawn once setList below has swapped it in.
         if(models.size() == 1) {
            this.wrappedAdapter.headerViews.clear();
            this.wrappedAdapter.notifyDataSetChanged();
         } else {
            // With any other size, the difference between the adapter's current items and the new
            // models is dispatched to the adapter through AdapterUpdateCallback. If that reports a
            // change, the flag is reset first and the list scrolls to the top with a retry
            // argument of 3.
            android.support.v7.util.DiffUtil.DiffResult result = android.support.v7.util.DiffUtil.calculateDiff(new DiffCallback<NewsState>(this.adapter.items, models));
            AdapterUpdateCallback callback = new AdapterUpdateCallback(this.adapter, this.recyclerView);
            result.dispatchUpdatesTo(callback);
            if(callback.changed) {
               callback.changed = false;
               callback.scrollToTopWithRetry(3);
            }
         }

         this.adapter.setList(models);
         this.statusHelper.hideLoading();
         // Content is shown for a non-empty adapter, and then the footer state is chosen: empty,
         // loading more while pageList has more pages, or no more.
         if(!this.adapter.isEmpty()) {
            this.statusHelper.showContent();
         }

         if(this.adapter.isEmpty()) {
            this.statusHelper.showEmpty();
         } else if(this.pageList.hasMore()) {
            this.statusHelper.showLoadingMore();
         } else {
            this.statusHelper.showNoMore();
         }

         if(this.isRefreshEnabled() && this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
         }

         // Registered page listeners get the same two flags only after the views above are
         // updated.
         Iterator callback1 = this.pageListeners.iterator();

         while(callback1.hasNext()) {
            PageListener callbackList1 = (PageListener)callback1.next();
            callbackList1.onLoadFinished(isEmpty, offline);
         }

         // An empty result switches a hosting GifshowActivity to tab 1 and dismisses both pending
         // notify types, so no badge for new notices or followers remains.
         if(isEmpty && this.getActivity() instanceof GifshowActivity) {
            ((GifshowActivity)this.getActivity()).selectTab(1);
         }

         if(isEmpty) {
            NotifyManager.getInstance().dismiss(NotifyType.NEW_NOTICE);
            NotifyManager.getInstance().dismiss(NotifyType.NEW_FOLLOWER);
         }

         if(this.tipView != null) {
            // 8 and 0 are View.GONE and View.VISIBLE: the header hides when there are no models
            // and shows otherwise.
            this.tipView.setVisibility(CollectionUtils.isEmpty(models)?8:0);
         }
      }

   }

   @Override
   public final void onFragmentVisible() {
      super.onFragmentVisible();
      // The refresh indicator is stopped only once the list is attached to a window.
      if(this.recyclerView.isAttachedToWindow()) {
         this.refreshLayout.setRefreshing(false);
      }

   }

   @Override
   public final int getPageType() {
      return 17;
   }

   @Override
   public final int getPageSource() {
      return 57;
   }

   /**
    * Only successful follow results are applied. Every category 11 or 12 row whose header equals
    * the user id is updated, so duplicates are all changed. followStatus 0 maps to status 3, 1
    * maps to 2 and anything else to 0. FollowPresenter shows these as the loading view, the fixed
    * text with no listener and the follow button, and each changed row is redrawn at once.
    */
   @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(FollowController.FollowResultEvent event) {
      if(event.error == null) {
         Iterator iterator = this.adapter.items.iterator();

         while(iterator.hasNext()) {
            NewsState news = (NewsState)iterator.next();
            if(news.category == 12 || news.category == 11) {
               String header = event.user.getId();
               if(news.header.equals(header)) {
                  int status = event.user.followStatus;
                  if(status == 0) {
                     news.status = 3;
                  } else if(status == 1) {
                     news.status = 2;
                  } else {
                     news.status = 0;
                  }

                  int index = this.adapter.indexOf(news);
                  this.adapter.notifyItemChanged(index);
               }
            }
         }
      }

   }

   /**
    * Records a deleted photo's id once. Null events, null ids and ids already present are ignored.
    */
   @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(DeleteEvent event) {
      if(event != null && event.photoId != null && !this.shownIds.contains(event.photoId)) {
         this.shownIds.add(event.photoId);
      }

   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
   }

   final class NoticePageList extends BasePagedRequest<NoticeNewResponse, NewsState> {
      /**
       * The single key returned here identifies this paged request.
       */
      @Override
      public final String[] getKeys() {
         return new String[]{"o/notification/pull"};
      }

      /**
       * The first page uses an empty cursor, and each later page uses mCursor from the last
       * response. The call runs on the io scheduler, is mapped by ModelDataMapper and is delivered
       * on the main scheduler.
       */
      @Override
      public final io.reactivex.Observable<NoticeNewResponse> requestPage() {
         String cursor = "";
         if(!this.isFirstPage() && this.page != null) {
            cursor = ((NoticeNewResponse)this.page).mCursor;
         }

         return GifshowApplication.getApiService().notifyNewLoad(cursor, 4).subscribeOn(RxSchedulers.ioScheduler).map(new ModelDataMapper()).observeOn(RxSchedulers.mainScheduler);
      }
   }

   static final class LongClickPresenter extends RecyclerPresenter<NewsState> {
      /**
       * A long press opens an option dialog and returns true to consume the event, but only when
       * the dialog is built: the fragment is not being removed and news is non-null. Otherwise it
       * returns false, and normal handling goes on.
       */
      @Override
      protected final void onBind(final NewsState news, Object callerContext) {
         this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
               boolean retval = false;
               if(!LongClickPresenter.this.getFragment().isRemoving() && news != null) {
                  OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(LongClickPresenter.this.getActivity());
                  // The profile item is offered only when allowed is false, the case in which the
                  // row shows news.owner, which that item opens.
                  if(!news.allowed) {
                     dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(2131166353));
                  }

                  dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(2131166488, 2131099846));
                  dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(final DialogInterface dialog, int itemId) {
                        // Item 2131166488 opens a second dialog that cannot be cancelled, and only
                        // that dialog's item 2131166233 starts the delete task. Item 2131166353
                        // opens the owner's profile.
                        if(itemId == 2131166488) {
                           OptionDialogBuilder builder = new OptionDialogBuilder(LongClickPresenter.this.getActivity());
                           builder.setTitle(2131166493);
                           builder.cancelable = false;
                           builder.addItem(new OptionDialogBuilder.OptionItem(2131166233, 2131099846));
                           builder.addItem(new OptionDialogBuilder.OptionItem(2131165360, 2131099840));
                           builder.itemClickListener = new DialogInterface.OnClickListener() {
                              @Override
                              public final void onClick(DialogInterface dialog, int itemId) {
                                 if(itemId == 2131166233 && news != null) {
                                    (new DialogUtil.DialogTask(LongClickPresenter.this.getActivity()) {
                                       @Override
                                       protected final Object doInBackground(Object[] params) {
                                          return this.deleteNotice();
                                       }

                                       @Override
                                       public final void onPostExecute(Object result) {
                                          final Boolean isSuccess = (Boolean)result;
                                          super.onPostExecute(result);
                                          // As in the follow tasks, the list is changed only after
                                          // a successful delete and while the presenter still has
                                          // an activity and bound params.
                                          if(isSuccess.booleanValue() && LongClickPresenter.this.getActivity() != null && LongClickPresenter.this.getParams() != null) {
                                             BaseRecyclerFragment fragment = (BaseRecyclerFragment)LongClickPresenter.this.getFragment();
                                             if(fragment != null) {
                                                RecyclerPresenterAdapter adapter = fragment.adapter;
                                                if(adapter != null) {
                                                   String label = news.label;
                                                   // A row with no label is removed directly. A
                                                   // labelled row first tries to pass its label on, so
                                                   // the section header survives.
                                                   if(StringUtils.isEmpty(label)) {
                                                      adapter.remove(news);
                                                   } else {
                                                      // If the row is already gone, the method returns
                                                      // without refreshing anything. For example, deleting
                                                      // a labelled row at index 0 moves its label to index
                                                      // 1, unless index 1 already has its own label as the
                                                      // first item of the other section; in that case the
                                                      // label is simply dropped with the row.
                                                      int index = adapter.items.indexOf(news);
                                                      if(index == -1) {
                                                         return;
                                                      }

                                                      // Hand the section label over to the next item
                                                      if(index + 1 < adapter.items.size()) {
                                                         NewsState nextNews = (NewsState)adapter.items.get(index + 1);
                                                         if(nextNews.label == null) {
                                                            nextNews.label = label;
                                                            adapter.notifyItemChanged(index + 1);
                                                         }
                                                      }

                                                      adapter.removeItemAt(index);
                                                   }
                                                   // The adapter's list changes tell the RecyclerView nothing by themselves.
                                                   adapter.notifyDataSetChanged();

                                                   // Removing the last item shows the empty state, and
                                                   // only when the host is a NoticeFragment, since
                                                   // statusHelper is reached through that type.
                                                   if(CollectionUtils.isEmpty(adapter.items) && LongClickPresenter.this.getFragment() instanceof NoticeFragment) {
                                                      ((NoticeFragment)LongClickPresenter.this.getFragment()).statusHelper.showEmpty();
                                                   }

                                                }
                                             }
                                          }
                                       }

                                       // Blocks on the delete call with the notice's userId and
                                       // allowed flag. Any Exception is logged, shown and turned
                                       // into false.
                                       private Boolean deleteNotice() {
                                          Boolean isSuccess = Boolean.valueOf(true);

                                          try {
                                             GifshowApplication.getApiService().deleteNewNotice(news.userId, news.allowed).blockingFirst();
                                             return isSuccess;
                                          } catch (Exception e) {
                                             ErrorLogger.logError("deletenotice", e);
                                             this.showError(e);
                                             isSuccess = Boolean.valueOf(false);
                                             return isSuccess;
                                          }
                                       }
                                    }).setMessage(2131165484).execute(new Void[0]);
                                 }

                              }
                           };
                           builder.create();
                        } else if(itemId == 2131166353) {
                           // Like openProfile, but the tag "<owner id>_longpress" is set only
                           // while the profile starts, and nothing is logged.
                           GifshowActivity activity = LongClickPresenter.this.getActivity();
                           String elementTag = String.format("%s_longpress", new Object[]{news.owner.getId()});
                           activity.sourceTag = elementTag;
                           ProfileActivity.start(LongClickPresenter.this.getActivity(), news.owner);
                           activity.sourceTag = null;
                        }

                     }
                  };
                  dialogBuilder.create();
                  retval = true;
               }

               return retval;
            }
         });
      }
   }

   static final class TextPresenter extends RecyclerPresenter<NewsState> {
      /**
       * Passed to onNoticeClicked so the shownIds check in openPhotoDetail can run.
       */
      NoticeFragment fragment;

      @Override
      protected final void initViews() {
         EmojiTextView textView = (EmojiTextView)this.findViewById(2131495121);
         textView.getKSTextDisplayHandler().setDisplayFlags(3);
         textView.getKSTextDisplayHandler().textProvider = new TextDisplayHandler.TextProvider() {
            @Override
            public final String getText() {
               return String.format("at_%s", new Object[]{"{user_id}"});
            }
         };
         textView.setMovementMethod(LinkMovementMethod.getInstance());
      }

      @Override
      protected final void onBind(final NewsState news, Object callerContext) {
         View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               // A non-null tag means this tap came from the expand span in buildContent. The tag
               // is cleared so that the next plain tap navigates again, and navigation is skipped
               // this time.
               Object tag = v.getTag(2131492958);
               if(tag == null) {
                  GifshowActivity activity = TextPresenter.this.getActivity();
                  NoticeFragment fragment = TextPresenter.this.fragment;
                  NoticeFragment.onNoticeClicked(activity, fragment, news);
               } else {
                  v.setTag(2131492958, (Object)null);
               }

            }
         };
         final EmojiTextView text = (EmojiTextView)this.findViewById(2131495121);
         text.setOnClickListener(clickListener);
         // The pressed state is passed on to the text view's grandparent, so the whole row shows
         // press feedback.
         text.setOnPressedListener(new EmojiTextView.OnPressedListener() {
            @Override
            public final void onPressedChanged(EmojiTextView textView, boolean pressed) {
               ((View)textView.getParent().getParent()).setPressed(pressed);
            }
         });
         // Built content is cached on the notice through setText. It is rebuilt when news.text or
         // its get() is null, and always for category 5, because FollowAcceptTask changes count
         // and the template depends on it.
         Object content = news.text == null?null:news.text.get();
         if(content == null) {
            content = this.buildContent(news, text);
            news.setText((CharSequence)content);
         } else if(news.category == 5) {
            content = this.buildContent(news, text);
            news.setText((CharSequence)content);
         }

         // The full content is stored under this tag, so the expand span can put it back after the
         // view has ellipsized it.
         text.setTag(2131493193, content);
         text.setText((CharSequence)content);
         TextView label = (TextView)this.findViewById(2131495522);
         String noticeLabel = news.label;
         // Only labels set in onLoadFinished, or handed over when a row is deleted, are shown;
         // every other row hides the label view.
         if(StringUtils.isEmpty((CharSequence)noticeLabel)) {
            label.setVisibility(View.GONE);
         } else {
            label.setVisibility(View.VISIBLE);
            label.setText(noticeLabel);
         }

      }

      TextPresenter(NoticeFragment fragment) {
         this.fragment = fragment;
      }

      /**
       * The link target is the own-profile link when the user is the current user, otherwise the
       * profile link with the user id appended. The span is bold, uses the given color and covers
       * the whole name with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE). A tap also logs action 512 with
       * "notification_name" and the user id.
       */
      private CharSequence buildNameSpan(NewsState news, User user, String elementTag, int color) {
         String notificationTashNameData = "";
         if(GifshowApplication.entityInfo.getId().equals(user.getId())) {
            notificationTashNameData = "kwai://myprofile/";
         } else {
            notificationTashNameData = "kwai://profile/" + user.getId();
         }

         SpannableString nameText = new SpannableString(user.getName());
         final NewsState spanNews = news;
         final User spanUser = user;
         HashTagSpan userNameHashTag = new HashTagSpan(notificationTashNameData, elementTag, user.getName()) {
            @Override
            public final void onClick(View widget) {
               super.onClick(widget);
               NoticeLogger.logAction(NoticeFragment.sourceOf(spanNews), 512, "notification_name", 2, spanUser.getId());
            }
         };
         userNameHashTag.bold = true;
         userNameHashTag.textColor = color;
         userNameHashTag.listener = null;
         nameText.setSpan(userNameHashTag, 0, nameText.length(), 33);
         return nameText;
      }

      /**
       * Wraps the whole string in one emoji span that uses the given color. Flag 17 is
       * SPAN_INCLUSIVE_EXCLUSIVE.
       */
      private static CharSequence buildEmojiSpan(String emojiStr, int color) {
         SpannableString nameText = new SpannableString(emojiStr);
         nameText.setSpan(EmojiSpans.createSpan(GifshowApplication.getInstance().getResources(), emojiStr, emojiStr, color), 0, nameText.length(), 17);
         return nameText;
      }

      /**
       * Returns "" for a negative end and for any range that substring rejects, so template
       * splitting never throws. For example, ("ab${}cd", 0, 2) gives "ab".
       */
      private static String safeSubstring(String source, int start, int end) {
         String finalContent = "";

         try {
            if(end < 0) {
               finalContent = "";
            } else {
               finalContent = source.substring(start, end);
            }

            return finalContent;
         } catch (IndexOutOfBoundsException e) {
            return "";
         }
      }

      // The templates mark the user name position with "${}"
      private void appendTemplateWithCount(SpannableStringBuilder builder, int formatId, CharSequence userName1, CharSequence userName2, int count) {
         // The count is formatted into the template first, and the result is then split around
         // "${}". For "ab${}cd" the builder gets "ab", the first name, the emoji separator from
         // resource 2131166188, the second name and then "cd". Callers pass index - 2, so an index
         // of 5 gives a count of 3.
         String template = GifshowApplication.getInstance().getString(formatId);
         String merged = StringUtils.format(template, new Object[]{Integer.valueOf(count)});
         int startIndex = merged.indexOf("${}");
         int keyLength = "${}".length();
         String leftPart = safeSubstring(merged, 0, startIndex);
         String rightPart = safeSubstring(merged, startIndex + keyLength, merged.length());
         builder.append(leftPart);
         builder.append(userName1);
         builder.append(buildEmojiSpan(this.getString(2131166188), android.support.v4.content.ContextCompat.getColor(GifshowApplication.getInstance(), 2131099904)));
         builder.append(userName2);
         builder.append(rightPart);
      }

      /**
       * Same split as appendTemplateWithCount, but the format arguments come from the caller.
       * Callers pass "${}" as the first argument, so the names land wherever that argument ends up
       * in the formatted text.
       */
      private void appendTemplate(SpannableStringBuilder builder, int formatId, CharSequence userName1, CharSequence userName2, Object... placeholder) {
         String template = GifshowApplication.getInstance().getString(formatId);
         String merged = StringUtils.format(template, placeholder);
         int startIndex = merged.indexOf("${}");
         int keyLength = "${}".length();
         String leftPart = safeSubstring(merged, 0, startIndex);
         String rightPart = safeSubstring(merged, startIndex + keyLength, merged.length());
         builder.append(leftPart);
         builder.append(userName1);
         builder.append(buildEmojiSpan(this.getString(2131166188), android.support.v4.content.ContextCompat.getColor(GifshowApplication.getInstance(), 2131099904)));
         builder.append(userName2);
         builder.append(rightPart);
      }

      /**
       * Single-name version: the name replaces the marker and no emoji separator is added.
       */
      private static void appendSingleTemplate(SpannableStringBuilder builder, int formatId, CharSequence userName, Object... placeholder) {
         String template = GifshowApplication.getInstance().getString(formatId);
         String merged = StringUtils.format(template, placeholder);
         int startIndex = merged.indexOf("${}");
         int keyLength = "${}".length();
         String leftPart = safeSubstring(merged, 0, startIndex);
         String rightPart = safeSubstring(merged, startIndex + keyLength, merged.length());
         builder.append(leftPart);
         builder.append(userName);
         builder.append(rightPart);
      }

      /**
       * Returns the notice text followed by its time. When the flag has no content, a string
       * resource takes its place. With allowed true, the left and right name spans are built only
       * for users that are present and stay "" otherwise; with allowed false, only the owner span
       * is built, and owner must be non-null.
       */
      private CharSequence buildContent(NewsState news, final EmojiTextView textView) {
         String flagStr = news.flag != null?news.flag.content:null;
         if(StringUtils.isEmpty((CharSequence)flagStr)) {
            flagStr = this.getString(2131165411);
         }

         GifshowApplication app = GifshowApplication.getInstance();
         SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
         CharSequence ownnerNameText = "";
         CharSequence leftNameText = "";
         CharSequence rightNameText = "";
         if(news.allowed) {
            if(news.leftUser != null) {
               leftNameText = this.buildNameSpan(news, news.leftUser, String.format("%s_name", new Object[]{news.leftUser.getId()}), android.support.v4.content.ContextCompat.getColor(GifshowApplication.getInstance(), 2131099904));
            }

            if(news.rightUser != null) {
               rightNameText = this.buildNameSpan(news, news.rightUser, String.format("%s_name", new Object[]{news.rightUser.getId()}), android.support.v4.content.ContextCompat.getColor(GifshowApplication.getInstance(), 2131099904));
            }
         } else {
            ownnerNameText = this.buildNameSpan(news, news.owner, String.format("%s_name", new Object[]{news.owner.getId()}), android.support.v4.content.ContextCompat.getColor(GifshowApplication.getInstance(), 2131099904));
         }

         // Categories 1, 2, 8, 13, 14 and 15 share a pattern. With allowed false they use a
         // single-name template with the owner. With allowed true and index 2, they use the same
         // template with both names. Otherwise they use a count template with index - 2. Category
         // 5 picks its template by whether count is 3; 7 and 1024 are plain strings; unknown
         // categories get a default string.
         switch(news.category) {
         case 0:
            appendSingleTemplate(spanBuilder, 2131166191, ownnerNameText, new Object[]{"${}"});
            break;
         case 1:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166179, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166179, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166180, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 2:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166186, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166186, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166187, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 3:
            appendSingleTemplate(spanBuilder, 2131166176, ownnerNameText, new Object[]{"${}", flagStr});
            break;
         case 4:
            appendSingleTemplate(spanBuilder, 2131166192, ownnerNameText, new Object[]{"${}", flagStr});
            break;
         case 5:
            if(news.count == 3) {
               appendSingleTemplate(spanBuilder, 2131166182, ownnerNameText, new Object[]{"${}"});
            } else {
               appendSingleTemplate(spanBuilder, 2131166198, ownnerNameText, new Object[]{"${}"});
            }
            break;
         case 6:
            appendSingleTemplate(spanBuilder, 2131166175, ownnerNameText, new Object[]{"${}"});
            break;
         case 7:
            spanBuilder.append(StringUtils.getString(app, 2131166178));
            break;
         case 8:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166199, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166199, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166200, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 9:
            appendSingleTemplate(spanBuilder, 2131166177, ownnerNameText, new Object[]{"${}"});
            break;
         case 10:
            appendSingleTemplate(spanBuilder, 2131166190, ownnerNameText, new Object[]{"${}"});
            break;
         case 11:
            appendSingleTemplate(spanBuilder, 2131166185, ownnerNameText, new Object[]{"${}", flagStr});
            break;
         case 12:
            appendSingleTemplate(spanBuilder, 2131166182, ownnerNameText, new Object[]{"${}"});
            break;
         case 13:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166173, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166173, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166174, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 14:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166314, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166314, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166313, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 15:
            if(!news.allowed) {
               appendSingleTemplate(spanBuilder, 2131166201, ownnerNameText, new Object[]{"${}"});
            } else if(news.index == 2) {
               appendTemplate(spanBuilder, 2131166201, leftNameText, rightNameText, new Object[]{"${}"});
            } else {
               appendTemplateWithCount(spanBuilder, 2131166202, leftNameText, rightNameText, news.index - 2);
            }
            break;
         case 1024:
            spanBuilder.append(this.getString(2131166039));
            break;
         default:
            spanBuilder.append(this.getString(2131166789));
         }

         // A space and then the formatted timestamp follow, with the time styled by its own text
         // appearance for its full length.
         spanBuilder.append(" ");
         String time = TimeFormatter.format(GifshowApplication.getInstance(), news.timestamp);
         SpannableString styledTime = new SpannableString(time);
         styledTime.setSpan(new TextAppearanceSpan(GifshowApplication.getInstance(), 2131362178), 0, styledTime.length(), 17);
         spanBuilder.append(styledTime);
         // Only a MultiLineEllipsizeTextView is limited to the line count from an integer
         // resource. It gets a suffix made of "...", a string and a space. The clickable span
         // starts at index 3, so the dots themselves are not tappable, and the time's length is
         // passed along with the suffix.
         if(textView instanceof MultiLineEllipsizeTextView) {
            MultiLineEllipsizeTextView multiLineTextView = (MultiLineEllipsizeTextView)textView;
            multiLineTextView.setMaxLines(this.getResources().getInteger(2131623947));
            String showEllipsisText = "..." + this.getString(2131166048) + " ";
            SpannableString showEllipsisSpan = new SpannableString(showEllipsisText);
            final MultiLineEllipsizeTextView expandView = multiLineTextView;
            showEllipsisSpan.setSpan(new ClickableSpan() {
               @Override
               public final void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setUnderlineText(false);
                  ds.setColor(TextPresenter.this.getResources().getColor(2131100040));
                  ds.setFakeBoldText(false);
                  ds.setTextSize(textView.getTextSize());
               }

               @Override
               public final void onClick(View widget) {
                  // Marks the click so the text click listener ignores it
                  widget.setTag(2131492958, new WeakReference(this));
                  // Removing the line limit and restoring the full text stored under tag
                  // 2131493193 shows the whole notice.
                  expandView.setMaxLines(2147483647);
                  expandView.setText((CharSequence)widget.getTag(2131493193));
               }
            }, 3, showEllipsisSpan.length(), 33);
            int ellipsisLen = styledTime.length();
            multiLineTextView.setEllipsisSuffix(showEllipsisSpan, ellipsisLen);
         }

         return spanBuilder;
      }
   }

   static final class FollowPresenter extends RecyclerPresenter<NewsState> {
      /**
       * Starts a follow for the notice's header and owner on a background task with dialog message
       * 2131166560. A null notice does nothing. The log entry with action 31 is written right
       * after the task starts, whatever its outcome.
       */
      void followUser(final NewsState news) {
         if(news != null) {
            (new DialogUtil.DialogTask(this.getActivity()) {
               @Override
               protected final Object doInBackground(Object[] params) {
                  return this.followInBackground((NewsState[])params);
               }

               @Override
               public final void onPostExecute(Object result) {
                  final Boolean isSuccess = (Boolean)result;
                  super.onPostExecute(result);
                  if(isSuccess.booleanValue() && FollowPresenter.this.getActivity() != null && FollowPresenter.this.getParams() != null) {
                     BaseRecyclerFragment fragment = (BaseRecyclerFragment)FollowPresenter.this.getFragment();
                     if(fragment != null) {
                        RecyclerPresenterAdapter adapter = fragment.adapter;
                        adapter.notifyItemChanged(adapter.indexOf(news));
                     }
                  }
               }

               // Blocks on the follow request, sending the header, the owner id and the activity's
               // page URL and page source. On success the status becomes 3, which onBind shows as
               // the loading view until the status changes again, as onEvent does. A failure is
               // logged, shown and returned as false.
               private Boolean followInBackground(NewsState... states) {
                  Boolean isSuccess;
                  try {
                     GifshowActivity activity = FollowPresenter.this.getActivity();
                     String pageUrl = activity.getPageUrl();
                     String pageSource = String.valueOf(activity.getPageSource());
                     ApiRequests.followUser(true, states[0].header, states[0].owner.getId(), "", pageUrl, pageSource, null, null, null).blockingFirst();
                     states[0].status = 3;
                     isSuccess = Boolean.valueOf(true);
                     return isSuccess;
                  } catch (Throwable e) {
                     ErrorLogger.logError("NoticeNewFollow", e);
                     this.showError(e);
                     isSuccess = Boolean.valueOf(false);
                     return isSuccess;
                  }
               }
            }).setMessage(2131166560).execute(new NewsState[]{news});
            NoticeLogger.logAction(NoticeFragment.sourceOf(news), 31, "notification_follow", 0, news.header);
         }

      }

      /**
       * Categories 12 and 11 share one mapping: status 3 shows the loading view, 2 shows fixed
       * text with no listener, and anything else shows the follow button. For category 5, status 1
       * shows the follow button, 3 shows the loading view, and anything else shows the accept
       * button. Listeners are set to null in states that cannot be tapped, so a recycled row keeps
       * no stale handler. Other categories hide both views.
       */
      @Override
      protected final void onBind(NewsState news, Object callerContext) {
         TextView text = (TextView)this.findViewById(2131495180);
         View loading = this.findViewById(2131495138);
         if(news.category == 12) {
            if(news.status == 3) {
               loading.setVisibility(View.VISIBLE);
               text.setVisibility(View.GONE);
               text.setOnClickListener((View.OnClickListener)null);
            } else if(news.status == 2) {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131165295));
               text.setOnClickListener((View.OnClickListener)null);
               text.setBackgroundResource(2131297458);
            } else {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131166181));
               text.setOnClickListener(new FirstItemClickListener(this, news));
               text.setBackgroundResource(2131296643);
            }
         } else if(news.category == 11) {
            if(news.status == 3) {
               loading.setVisibility(View.VISIBLE);
               text.setVisibility(View.GONE);
               text.setOnClickListener((View.OnClickListener)null);
            } else if(news.status == 2) {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131165295));
               text.setOnClickListener((View.OnClickListener)null);
               text.setBackgroundResource(2131297458);
            } else {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131166181));
               text.setOnClickListener(new FirstItemClickListener(this, news));
               text.setBackgroundResource(2131296643);
            }
         } else if(news.category == 5) {
            if(news.status == 1) {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131166181));
               text.setOnClickListener(new FirstItemClickListener(this, news));
               text.setBackgroundResource(2131296643);
            } else if(news.status == 3) {
               loading.setVisibility(View.VISIBLE);
               text.setVisibility(View.GONE);
               text.setOnClickListener((View.OnClickListener)null);
            } else {
               loading.setVisibility(View.GONE);
               text.setVisibility(View.VISIBLE);
               text.setText(this.getString(2131166193));
               // A pending follow request is accepted, not followed back.
               text.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View v) {
                     // The task gets both the notice it redraws and the same notice as its execute
                     // parameter.
                     new FollowAcceptTask(FollowPresenter.this, FollowPresenter.this.getActivity(), news).execute(new NewsState[]{news});
                  }
               });
               text.setBackgroundResource(2131296643);
            }
         } else {
            text.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
         }

      }
   }

   static final class ThumbnailPresenter extends RecyclerPresenter<NewsState> {
      /**
       * The item view itself is the image view. A notice with a photo in categories 0–4, 7–10 or
       * 13–15 shows it at MIDDLE size. Every other case hides the view and clears its controller,
       * so a recycled row does not keep the previous image.
       */
      @Override
      protected final void onBind(NewsState news, Object callerContext) {
         KwaiImageView thumbnail = (KwaiImageView)this.itemView;
         Photo photo = news.photo;
         switch(news.category) {
         case 0:
         case 1:
         case 3:
         case 7:
         case 8:
            if(photo != null) {
               thumbnail.setVisibility(View.VISIBLE);
               thumbnail.setPhoto(photo, PhotoImageSize.MIDDLE);
               return;
            }
            break;
         case 2:
         case 13:
         case 14:
         case 15:
            if(photo != null) {
               thumbnail.setVisibility(View.VISIBLE);
               thumbnail.setBackgroundResource(2131099960);
               thumbnail.setPhoto(photo, PhotoImageSize.MIDDLE);
               return;
            }
            break;
         case 4:
            if(photo != null) {
               thumbnail.setVisibility(View.VISIBLE);
               thumbnail.setBackgroundResource(2131099960);
               thumbnail.setPhoto(photo, PhotoImageSize.MIDDLE);
               return;
            }
            break;
         case 5:
            thumbnail.setVisibility(View.GONE);
            thumbnail.setController(null);
            return;
         case 9:
         case 10:
            if(photo != null) {
               thumbnail.setVisibility(View.VISIBLE);
               thumbnail.setBackgroundResource(2131099960);
               thumbnail.setPhoto(photo, PhotoImageSize.MIDDLE);
               return;
            }
            break;
         case 11:
            thumbnail.setVisibility(View.GONE);
            thumbnail.setController(null);
            return;
         case 12:
            thumbnail.setVisibility(View.GONE);
            thumbnail.setController(null);
            return;
         case 1024:
            thumbnail.setVisibility(View.GONE);
            thumbnail.setController(null);
            return;
         default:
            break;
         }

         thumbnail.setVisibility(View.GONE);
         thumbnail.setController(null);
      }
   }

   static final class ClickPresenter extends RecyclerPresenter<NewsState> {
      NoticeFragment fragment;

      @Override
      protected final void onBind(final NewsState news, Object callerContext) {
         // The whole row routes through onNoticeClicked. Unlike TextPresenter, it does not check
         // for the expand-span tag.
         View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               GifshowActivity activity = ClickPresenter.this.getActivity();
               NoticeFragment fragment = ClickPresenter.this.fragment;
               NoticeFragment.onNoticeClicked(activity, fragment, news);
            }
         };
         this.itemView.setOnClickListener(clickListener);
      }

      /**
       * The fragment is passed to onNoticeClicked so the shownIds check can run.
       */
      ClickPresenter(NoticeFragment fragment) {
         this.fragment = fragment;
      }
   }

   static final class HeadPresenter extends RecyclerPresenter<NewsState> {
      /**
       * With allowed false, a single avatar of the owner is shown; tapping it opens the profile
       * with a "<id>_avatar" tag and logs action 512 with "notification_head". With allowed true,
       * two avatars are shown instead, each set only when its user is present.
       */
      @Override
      protected final void onBind(final NewsState news, Object callerContext) {
         KwaiImageView head = (KwaiImageView)this.findViewById(2131495063);
         ViewGroup hybridHead = (ViewGroup)this.findViewById(2131495523);
         if(!news.allowed) {
            head.setUserAvatar(news.owner, HeadImageSize.MIDDLE);
            head.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                  GifshowActivity activity = HeadPresenter.this.getActivity();
                  String elementTag = String.format("%s_avatar", new Object[]{news.owner.getId()});
                  activity.sourceTag = elementTag;
                  ProfileActivity.start(HeadPresenter.this.getActivity(), news.owner);
                  activity.sourceTag = null;
                  NoticeLogger.logAction(NoticeFragment.sourceOf(news), 512, "notification_head", 4, news.owner.getId());
               }
            });
            head.setVisibility(View.VISIBLE);
            hybridHead.setVisibility(View.GONE);
         } else {
            head.setVisibility(View.GONE);
            hybridHead.setVisibility(View.VISIBLE);
            KwaiImageView headLeft = (KwaiImageView)this.findViewById(2131495525);
            if(news.leftUser != null) {
               headLeft.setUserAvatar(news.leftUser, HeadImageSize.MIDDLE);
            }

            KwaiImageView headRight = (KwaiImageView)this.findViewById(2131495524);
            if(news.rightUser != null) {
               headRight.setUserAvatar(news.rightUser, HeadImageSize.MIDDLE);
            }

            hybridHead.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                  // Only categories 1, 2, 8, 13 and 15 set a non-zero category and an action code,
                  // so the shared avatar opens the detail list only for these. For example,
                  // category 2 opens it with action code 1047. Category 13 logs both user ids and
                  // the others log a null photo.
                  int noticeCategory = 0;
                  int actionCode = 0;
                  switch(news.category) {
                  case 1:
                     noticeCategory = news.category;
                     actionCode = 1279;
                     break;
                  case 2:
                     noticeCategory = news.category;
                     actionCode = 1047;
                     break;
                  case 8:
                     noticeCategory = news.category;
                     actionCode = 1281;
                     break;
                  case 13:
                     noticeCategory = news.category;
                     actionCode = 1294;
                     break;
                  case 15:
                     noticeCategory = news.category;
                     actionCode = 1280;
                     break;
                  default:
                     break;
                  }

                  if(noticeCategory != 0 && news.category != 14) {
                     GifshowActivity activity = HeadPresenter.this.getActivity();
                     activity.startActivity(NoticeDetailActivity.createIntent(activity, news.time, noticeCategory));
                     if(news.category == 13) {
                        NoticeLogger.logActionWithUsers(NoticeFragment.sourceOf(news), actionCode, "notification_head", 4, new String[]{news.leftUser.getId(), news.rightUser.getId()});
                     } else {
                        NoticeLogger.logActionWithUser(NoticeFragment.sourceOf(news), actionCode, "notification_head", 4, (Photo)null);
                     }
                  }

               }
            });
         }

      }
   }

   static final class DividerPresenter extends RecyclerPresenter<NewsState> {
      /**
       * Used only to ask whether more pages remain, which decides the last divider's indent.
       */
      private PagedList pageList;

      @Override
      protected final void onBind(NewsState news, Object callerContext) {
         // The view with id 2131495159 is visible only on the first row.
         int position = this.getPosition();
         this.findViewById(2131495159).setVisibility(position == 0?View.VISIBLE:View.GONE);
         View div = this.findViewById(2131495164);
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)div.getLayoutParams();
         // Every divider is indented by 72dp except the last item when no more pages remain, which
         // spans the full width with margin 0. The margin is set on every bind because rows are
         // recycled.
         boolean shouldIndent = position == ((BaseRecyclerFragment)this.getFragment()).adapter.getItemCount() - 1 && this.pageList != null && !this.pageList.hasMore();
         if(!shouldIndent) {
            int marginleft = UiUtils.dpToPx(GifshowApplication.getInstance(), 72.0F);
            params.leftMargin = marginleft;
         } else {
            params.leftMargin = 0;
         }

         div.setLayoutParams(params);
      }

      DividerPresenter(PagedList pageList) {
         this.pageList = pageList;
      }
   }

   static final class NoticeAdapterFactory extends RecyclerPresenterAdapter<NewsState> {
      private NoticeFragment fragment3;

      public NoticeAdapterFactory(NoticeFragment fragment) {
         this.fragment3 = fragment;
      }

      @Override
      protected final RecyclerPresenter<NewsState> createPresenter(int viewType) {
         RecyclerPresenter<NewsState> presenter = new RecyclerPresenter<>();
         presenter.addPresenter(2131495178, new ClickPresenter(this.fragment3));
         presenter.addPresenter(2131495178, new LongClickPresenter());
         presenter.addPresenter(2131495063, new LongClickPresenter());
         presenter.addPresenter(2131495523, new LongClickPresenter());
         presenter.addPresenter(2131495121, new LongClickPresenter());
         presenter.addPresenter(2131495112, new ThumbnailPresenter());
         presenter.addPresenter(0, new TextPresenter(this.fragment3));
         presenter.addPresenter(0, new HeadPresenter());
         presenter.addPresenter(0, new FollowPresenter());
         presenter.addPresenter(0, new DividerPresenter(this.fragment3.pageList));
         return presenter;
      }

      @Override
      protected final View createItemView(ViewGroup parent, int viewType) {
         // Every row is inflated from the same layout, whatever the viewType.
         return EdgeSlopUtils.inflateView(parent, 2131689889);
      }
   }
}
