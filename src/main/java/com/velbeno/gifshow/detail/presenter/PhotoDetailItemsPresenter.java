/*
 * Builds the info rows shown under a photo on its detail page: caption, time, comment preview,
 * magic emoji names, duet link, music tag, location, privacy notices, likers and view summary. The
 * outer presenter only attaches one child presenter per row view id, and each child fills its row
 * from the DetailArgs photo. Comments, likers and summary rows register on the default EventBus in
 * onBind and unregister in onUnbind, so they redraw when a comment, like or photo event arrives.
 * Most rows read their colours and icons from the PhotoTheme attributes and start their text with
 * an icon from buildTitleSpannable.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.LocationAggregationActivity;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji.MagicFace;
import com.velbeno.gifshow.camera.span.MagicEmojiSpans;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.model.response.DuetSourcePhotoIdResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment.DetailHolder;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.IconSpan;
import com.velbeno.gifshow.util.NameSpanUtils;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewCountFormatter;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.TextDisplayHandler;
import com.velbeno.gifshow.widget.textview.ClickableMovementMethod;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.config.AppConfig;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Container presenter that only attaches the row presenters. It draws nothing itself, so a new row
 * needs a child presenter and an addPresenter call in the constructor.
 */
public final class PhotoDetailItemsPresenter extends AbstractDetailPresenter {
   /**
    * The default setup includes both optional rows, the likers row and the music tag row.
    */
   public PhotoDetailItemsPresenter() {
      this(true, true);
   }

   /**
    * Children are attached in this order, one per row view id. When showMusicTag or showLikers is
    * false, no presenter is attached here for that row's id.
    */
   public PhotoDetailItemsPresenter(boolean showLikers, boolean showMusicTag) {
      this.addPresenter(R.id.photo_detail_caption, new PhotoDetailItemsPresenter.CaptionPresenter());
      this.addPresenter(R.id.photo_detail_play_count, new PhotoDetailItemsPresenter.PlayCountPresenter());
      this.addPresenter(R.id.photo_detail_comments, new PhotoDetailItemsPresenter.CommentsPresenter());
      this.addPresenter(R.id.photo_detail_magic_emoji, new PhotoDetailItemsPresenter.MagicEmojiTextPresenter());
      this.addPresenter(R.id.photo_detail_duet_source, new PhotoDetailItemsPresenter.DuetSourcePresenter());
      if(showMusicTag) {
         this.addPresenter(R.id.photo_detail_music_tag, new PhotoDetailItemsPresenter.MusicTagPresenter());
      }

      this.addPresenter(R.id.photo_detail_location, new PhotoDetailItemsPresenter.LocationPresenter());
      this.addPresenter(R.id.photo_detail_hidden, new PhotoDetailItemsPresenter.HiddenPresenter());
      if(showLikers) {
         this.addPresenter(R.id.photo_detail_likers, new PhotoDetailItemsPresenter.LikersPresenter());
      }

      this.addPresenter(R.id.photo_detail_summary, new PhotoDetailItemsPresenter.SummaryPresenter());
      this.addPresenter(R.id.photo_detail_self_hidden, new PhotoDetailItemsPresenter.SelfHiddenPresenter());
   }

   /**
    * Left empty on purpose, because every row is filled by its own child presenter.
    */
   @Override
   protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
   }

   /**
    * Builds the caption line as "icon author: caption", with author and tag links, and offers
    * copying the text on long press.
    */
   private static final class CaptionPresenter extends AbstractDetailPresenter {
      private CaptionPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         EmojiTextView textView = (EmojiTextView)this.itemView;
         Photo photo = args.photo;
         // A long press opens an options dialog with one copy entry. Returning true marks the long
         // press as handled.
         this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(final View view) {
               DialogUtil.createOptionsDialog(new int[]{2131165454}, CaptionPresenter.this.activity, new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     // Only the copy entry acts. Any other choice closes the dialog with no
                     // effect.
                     if(which == 2131165454) {
                        ClipboardManager clipboard;
                        String text;
                        // Any Throwable raised while getting the clipboard or setting its text is
                        // caught and only logged, so the copy action cannot crash the page.
                        try {
                           clipboard = (ClipboardManager)CaptionPresenter.this.activity.getSystemService("clipboard");
                           // The copied text is the whole text shown in the view, which includes
                           // the author name and the ": " separator, not just the caption.
                           text = ((TextView)view).getText().toString();
                           // A leading "i", when present, is cut off before copying. For example,
                           // "iAnna: hi" is copied as "Anna: hi".
                           if(text.startsWith("i")) {
                              text = text.substring(1);
                           }

                           clipboard.setText(text);
                           ToastUtil.notify(R.string.detail_copied, new Object[0]);
                        } catch (Throwable e) {
                           ThrowableExtension.printStackTrace(e);
                        }
                     }

                  }
               });
               return true;
            }
         });
         // The PhotoTheme attributes give the link colours, the author colour and the caption
         // icon. An attribute that is not set reads as 0. The array must stay open until the last
         // read and is recycled right after it.
         TypedArray array = textView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
         // Tags and link colours are pushed into the display handler only when the view has a
         // handler.
         if(textView.getKSTextDisplayHandler() != null) {
            textView.getKSTextDisplayHandler().tags = photo.meta.tags;
            int userLinkColor = array.getColor(R.styleable.PhotoTheme_PhotoLabelUserLinkColor, 0);
            int tagLinkColor = array.getColor(R.styleable.PhotoTheme_PhotoLabelTagLinkColor, 0);
            TextDisplayHandler handler = textView.getKSTextDisplayHandler();
            handler.userLinkColor = userLinkColor;
            handler.tagLinkColor = tagLinkColor;
         }

         // When authorColor is 0 because the attribute is unset, the name span on older API levels
         // falls back to HashTagSpan.DEFAULT_COLOR.
         int authorColor = array.getColor(R.styleable.PhotoTheme_PhotoAuthorUserTextColor, 0);
         int iconId = array.getResourceId(R.styleable.PhotoTheme_PhotoCaptionIcon, 0);
         array.recycle();
         // Links are turned on and the display flags are set to 7 as the baseline. A photo without
         // tags lowers the flags to 3 further down.
         textView.getKSTextDisplayHandler().linkEnabled = true;
         textView.getKSTextDisplayHandler().tagHashType = AppPreferences.getTagHashType();
         textView.getKSTextDisplayHandler().setDisplayFlags(7);
         // The key provider returns the fixed string "at_{user_id}", because the braces are passed
         // as a literal format argument.
         textView.getKSTextDisplayHandler().keyProvider = new TextDisplayHandler.KeyProvider() {
            @Override
            public final String getKey() {
               return String.format("at_%s", new Object[]{"{user_id}"});
            }
         };
         // LinkMovementMethod is needed so that taps reach the clickable spans in the text.
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         Object userName;
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(textView.getMeasuredWidth() <= 0) {
               UiUtils.getScreenWidth(GifshowApplication.getAppContext());
               UiUtils.dpToPx(GifshowApplication.getAppContext(), 20.0F);
            }

            User author = photo.meta.user;
            SpannableString nameText = new SpannableString(author.getName());
            nameText.setSpan(NameSpanUtils.createNameSpan(GifshowApplication.getAppContext().getResources(), author.getName(), author.getName(),
                  authorColor == 0 ? HashTagSpan.DEFAULT_COLOR : authorColor), 0, nameText.length(), 17);
            // The profile link span has a normal background and a pressed background. It also
            // carries the photo, and the highlight flag and the author colour are set on it.
            HashTagSpan profileSpan = (new HashTagSpan("ks://profile/" + author.getId(), "name", author.getName())).withBackground(2130837538, 2130837524).withPressedBackground(2130837524, 2130837542);
            profileSpan.highlight = true;
            profileSpan.color = authorColor;
            profileSpan.photo = photo;
            nameText.setSpan(profileSpan, 0, nameText.length(), 33);
            userName = nameText;
         } else {
            userName = photo.getUserNameSpan("name", authorColor);
         }

         // A photo with a null or empty tag list gets the narrower display flags 3 instead of 7.
         if(photo.meta.tags == null || photo.meta.tags.isEmpty()) {
            textView.getKSTextDisplayHandler().setDisplayFlags(3);
         }

         // Clearing the text first stops a rebind from appending to the old caption. If building
         // the icon or the name fails, the error is logged and the separator and caption are still
         // appended.
         try {
            textView.setText("");
            textView.append(buildTitleSpannable(iconId, this.activity));
            textView.append(" ");
            textView.append((CharSequence)userName);
         } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
         }

         // The ": " separator always takes the author colour and is appended even when the caption
         // is empty. With a caption the line reads "icon Anna: hello"; without one it ends in
         // "Anna: ".
         SpannableString separator = new SpannableString(": ");
         separator.setSpan(new ForegroundColorSpan(authorColor), 0, separator.length(), 33);
         textView.append(separator);
         if(!TextUtils.isEmpty(photo.meta.caption)) {
            textView.append(photo.meta.caption);
         }

      }
   }

   /**
    * Shows up to three comment previews in fixed text views and a total count line. It redraws
    * when a CommentsEvent arrives for the same photo.
    */
   public static class CommentsPresenter extends AbstractDetailPresenter {
      /**
       * Holds the three preview views. They are looked up on the first bind and reused on later
       * binds.
       */
      private EmojiTextView[] views;
      /**
       * Holds the last bound args, so that the fragment callback can read the comment target to
       * scroll to.
       */
      PhotoDetailActivity.DetailArgs detail;
      private LinearLayout container;
      private TextView countView;

      /**
       * Hides all three preview views. It then shows the container with a count line only when the
       * photo has more comments than there are preview slots. For example, 5 comments with 3 slots
       * gives a visible " " plus the formatted count, while 3 or fewer hides the container.
       */
      private void showCommentCount(Photo updatedPhoto) {
         EmojiTextView[] commentViews = this.views;
         for(EmojiTextView view : commentViews) {
            view.setVisibility(View.GONE);
         }

         if(updatedPhoto.meta.commentCount > this.views.length) {
            // The count text is reset to one space and the formatted string is appended after it,
            // so the line always starts with a space.
            this.countView.setText(" ");
            this.countView.append(this.itemView.getContext().getResources().getString(R.string.detail_comment_count, new Object[]{Integer.valueOf(updatedPhoto.meta.commentCount)}));
            this.countView.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.VISIBLE);
         } else {
            this.container.setVisibility(View.GONE);
         }

      }

      /**
       * Registers this presenter for events. Each onBind must be matched by the onUnbind call,
       * which unregisters it, or EventBus keeps delivering to a stale presenter.
       */
      @Override
      protected final void onBind() {
         super.onBind();
         EventBus.getDefault().register(this);
      }

      @Override
      protected final void onDetailBind(PhotoDetailActivity.DetailArgs args, DetailHolder holder) {
         // Without a photo fragment the whole row is hidden, and no previews, counts or fragment
         // callbacks are set up.
         if(holder.photoFragment == null) {
            this.itemView.setVisibility(View.GONE);
         } else {
            Photo photo = args.photo;
            this.detail = args;
            TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int linkColor = array.getColor(R.styleable.PhotoTheme_PhotoPanelLinkTextColor, 0);
            array.recycle();
            this.countView = (TextView)this.itemView.findViewById(R.id.photo_detail_comment_count);
            this.container = (LinearLayout)this.itemView;
            // The preview views are found only on the first bind, because the layout holds the
            // same three children on every bind.
            if(this.views == null) {
               this.views = new EmojiTextView[]{(EmojiTextView)this.container.findViewById(R.id.photo_detail_comment_1), (EmojiTextView)this.container.findViewById(R.id.photo_detail_comment_2), (EmojiTextView)this.container.findViewById(R.id.photo_detail_comment_3)};
            }

            // Each preview view gets display flags 3 and link handling before any text is set.
            for(EmojiTextView view : this.views) {
               view.getKSTextDisplayHandler().setDisplayFlags(3);
               view.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // A null comment array counts as zero comments, which hides the container.
            Comment[] comments = photo.getComments();
            int count;
            if(comments == null) {
               count = 0;
            } else {
               count = comments.length;
            }

            if(count == 0) {
               this.container.setVisibility(View.GONE);
            } else {
               this.container.setVisibility(View.VISIBLE);

               // Slot i shows comment i when it exists and is cleared otherwise. For example, with
               // two comments, slots 0 and 1 are filled and slot 2 is set to "".
               for(int i = 0; i < this.views.length; ++i) {
                  EmojiTextView view = this.views[i];
                  if(i < count) {
                     final Comment comment = comments[i];
                     // Each preview keys its links by comment and author:
                     // "c_<commentId>_<userId>_at_{user_id}" for mentions and
                     // "c_<commentId>_<userId>_name" for the author name span.
                     view.getKSTextDisplayHandler().keyProvider = new TextDisplayHandler.KeyProvider() {
                        @Override
                        public final String getKey() {
                           return String.format("c_%s_%s_at_%s", new Object[]{comment.commentId, comment.user.getId(), "{user_id}"});
                        }
                     };
                     view.setText(comment.user.getNameSpan(String.format("c_%s_%s_name", new Object[]{comment.commentId, comment.user.getId()}), linkColor, null));
                     view.append(": ");
                     view.append(comment.content);
                  } else {
                     view.setText("");
                  }
               }
            }

            // The fragment passed here comes from pageContext, not from the holder checked above,
            // and the count is then drawn from the presenter's own photo field.
            this.watchCommentList(photo, this.container, this.countView, this.pageContext.photoFragment);
            this.showCommentCount(this.photo);
         }

      }

      // Once the comment list fragment has its view, shows the comment block as soon as comments are loaded.
      private void watchCommentList(final Photo photo, final LinearLayout commentContainer, final TextView commentCountView, BaseDetailFragment fragment) {
         // The comment count is captured once at bind time, so the 300 check below does not see
         // later updates to the photo.
         final int commentCount = photo.meta.commentCount;
         if(fragment != null) {
            // The false argument makes the callback non-recursive, so it fires only for fragments
            // in this fragment's own child manager.
            fragment.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
               @Override
               public final void onFragmentViewCreated(FragmentManager manager, Fragment createdFragment, View view, Bundle savedState) {
                  super.onFragmentViewCreated(manager, createdFragment, view, savedState);
                  // Only the page's detail fragment matters here. Views created for other child
                  // fragments are ignored.
                  if(createdFragment == CommentsPresenter.this.pageContext.detailFragment) {
                     // When the photo was opened from a comment and a target is known, the detail
                     // list jumps to that comment.
                     if(photo.isFromComment() && CommentsPresenter.this.detail != null && CommentsPresenter.this.detail.commentTarget != null) {
                        CommentsPresenter.this.pageContext.detailFragment.commentLocator.locate(CommentsPresenter.this.detail.commentTarget);
                     }

                     final PagedList pageList = CommentsPresenter.this.pageContext.detailFragment.pageList;
                     // Each time the detail fragment's view is created, a listener is added to its
                     // page list. Load start and errors are ignored.
                     pageList.addListener(new PageListener() {
                        @Override
                        public final void onLoadStarted(boolean firstPage, boolean cached) {
                        }

                        @Override
                        public final void onLoadFinished(boolean firstPage, boolean cached) {
                           // A finished load with at least one comment shows the container and
                           // count line. An empty or null result hides the container.
                           if(!CollectionUtils.isEmpty(pageList.getModels())) {
                              commentContainer.setVisibility(View.VISIBLE);
                              commentCountView.setVisibility(View.VISIBLE);
                              // The count text is rewritten only when the captured count is below
                              // 300. It shows the larger of the photo's current count and the
                              // loaded comments, so a count of 2 with 5 loaded shows 5. Any
                              // failure here is swallowed.
                              if(commentCount < 300) {
                                 try {
                                    commentCountView.setText(" ");
                                    commentCountView.append(CommentsPresenter.this.getContext().getString(R.string.detail_comment_count, new Object[]{Integer.valueOf(Math.max(CommentsPresenter.this.photo.meta.commentCount, pageList.getModels().size()))}));
                                 } catch (Exception e) {
                                 }
                              }
                           } else {
                              commentContainer.setVisibility(View.GONE);
                           }

                        }

                        @Override
                        public final void onError(boolean firstPage, Throwable error) {
                        }
                     });
                  }

               }
            }, false);
         }

      }

      @Override
      protected final void onUnbind() {
         EventBus.getDefault().unregister(this);
         super.onUnbind();
      }

      /**
       * Runs on the main thread. Events for other photos are ignored. A matching event replaces
       * the photo and redraws the count, and an ADD operation also scrolls the detail list to the
       * top.
       */
      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEvent(CommentsEvent event) {
         if(this.photo.equals(event.photo)) {
            this.photo = event.photo;
            this.showCommentCount(event.photo);
            if(event.operation == CommentsEvent.Operation.ADD) {
               this.pageContext.detailFragment.recyclerView.smoothScrollToPosition(0);
            }
         }

      }
   }

   /**
    * Lists the names of the photo's magic faces, separated by commas. Each name is a clickable
    * span handled by a MagicEmojiClickListener, and an icon comes first.
    */
   static final class MagicEmojiTextPresenter extends AbstractDetailPresenter {
      private MagicEmojiTextPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         Photo photo = args.photo;
         TextView textView = (TextView)this.itemView;
         List magicFaces = photo.meta.magicFaces;
         MagicEmojiClickListener listener = new MagicEmojiClickListener(this);
         int textColor = textView.getCurrentTextColor();
         Object names;
         // Faces with empty names are skipped, and a comma goes only between names. For example,
         // faces named "A", "" and "B" give "A,B".
         if(magicFaces != null && !magicFaces.isEmpty()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Iterator iterator = magicFaces.iterator();

            while(iterator.hasNext()) {
               MagicFace item = (MagicFace)iterator.next();
               if(!StringUtils.isEmpty((CharSequence)item.name)) {
                  if(builder.length() > 0) {
                     builder.append(",");
                  }

                  SpannableString nameText = new SpannableString(item.name);
                  nameText.setSpan(new MagicEmojiSpans.MagicEmojiSpan(item, listener, textColor), 0, item.name.length(), 17);
                  builder.append(nameText);
               }
            }

            names = builder;
         } else {
            names = null;
         }

         // The row is hidden when there are no names, when the photo lacks the magic face tag, or
         // when the magic emoji plugin is not available.
         if(StringUtils.isEmpty((CharSequence)names) || !photo.meta.hasMagicFaceTag || !PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable()) {
            textView.setVisibility(View.GONE);
         } else {
            textView.setVisibility(View.VISIBLE);
            GifshowActivity hostActivity = this.activity;
            // The icon span is built with 1dp spacing and then followed by the names.
            IconSpan iconSpan = new IconSpan(hostActivity, R.drawable.detail_magic_icon);
            iconSpan.spacing = UiUtils.dpToPx(GifshowApplication.getAppContext(), 1.0F);
            SpannableString icon = iconSpan.build();
            SpannableStringBuilder text = new SpannableStringBuilder(icon);
            text.append((CharSequence)names);
            textView.setText(text);
            // ClickableMovementMethod lets each name span receive its own taps.
            textView.setMovementMethod(ClickableMovementMethod.getInstance());
            // getHitRect gives the view's bounds in the parent's coordinates, which is the frame
            // TouchDelegate expects.
            Rect rect = new Rect();
            textView.getHitRect(rect);
            // Every edge moves 5dp outward, so the touch area is the view's hit rect enlarged by
            // 5dp on each side. The delegate is set on the parent, which routes the touches.
            rect.top -= UiUtils.dpToPx(GifshowApplication.getAppContext(), 5.0F);
            rect.right += UiUtils.dpToPx(GifshowApplication.getAppContext(), 5.0F);
            rect.bottom += UiUtils.dpToPx(GifshowApplication.getAppContext(), 5.0F);
            rect.left -= UiUtils.dpToPx(GifshowApplication.getAppContext(), 5.0F);
            // The delegate is set only when the parent is a View, since only a View can hold a
            // TouchDelegate.
            if(textView.getParent() instanceof View) {
               ((View)textView.getParent()).setTouchDelegate(new TouchDelegate(rect, textView));
            }
         }

      }
   }

   /**
    * Shows the music tag row only when the photo has music and its music tag flag is set. Tapping
    * it opens TagMusicActivity for that music.
    */
   private static final class MusicTagPresenter extends AbstractDetailPresenter {
      private MusicTagPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         final Photo photo = args.photo;
         TextView textView = (TextView)this.itemView;
         // Both conditions are needed. Music without the tag flag, or the flag without music,
         // hides the row.
         if(photo.meta.music != null && photo.meta.hasMusicTag) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(buildTitleSpannable(R.drawable.detail_music_icon, this.activity));
            textView.append(" ");
            textView.append(photo.meta.music.name);
            textView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  TagMusicActivity.start(view.getContext(), photo.meta.music);
               }
            });
         } else {
            textView.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Shows the photo's point of interest as icon, city and title, and tapping it opens
    * LocationAggregationActivity for the photo. A photo without a poi hides the row.
    */
   private static final class LocationPresenter extends AbstractDetailPresenter {
      private LocationPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         final Photo photo = args.photo;
         QPreInfo preInfo = args.preInfo;
         // The click handler launches from the holder's activity, while the icon is built with
         // this presenter's activity.
         final GifshowActivity hostActivity = holder.activity;
         TextView textView = (TextView)this.itemView;
         TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
         int iconId = array.getResourceId(R.styleable.PhotoTheme_PhotoPositionIcon, 0);
         array.recycle();
         if(photo.meta.poi != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(buildTitleSpannable(iconId, this.activity));
            // The city and a trailing space come before the title only when the city is not empty.
            // For example, city "Paris" and title "Louvre" give "Paris Louvre"; an empty city
            // gives just "Louvre".
            if(!TextUtils.isEmpty(photo.meta.poi.city)) {
               textView.append(photo.meta.poi.city + " ");
            }

            textView.append(photo.meta.poi.title);
            textView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  LocationAggregationActivity.launch(hostActivity, photo);
               }
            });
         } else {
            textView.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Shows the notice only for a public photo whose author is a private user, when the current
    * user is not that author. In every other case the notice is hidden.
    */
   private static final class SelfHiddenPresenter extends AbstractDetailPresenter {
      private SelfHiddenPresenter() {
      }

      @Override
      final void onDetailBind(DetailArgs args, DetailHolder holder) {
         Photo photo = args.photo;
         if(photo.isPublic() && photo.meta.user.privateUser && !photo.meta.user.getId().equals(GifshowApplication.entityInfo.getId())) {
            this.itemView.setVisibility(View.VISIBLE);
         } else {
            this.itemView.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Hides its row on every bind, whatever the photo.
    */
   private static final class HiddenPresenter extends AbstractDetailPresenter {
      private HiddenPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         Photo photo = args.photo;
         ((TextView)this.itemView).setVisibility(View.GONE);
      }
   }

   /**
    * Shows either the likers' names or a like count, and redraws when a LikeEvent arrives for the
    * same photo.
    */
   public static class LikersPresenter extends AbstractDetailPresenter {
      /**
       * The photo being shown. It is replaced by the event's photo when a matching like event
       * arrives.
       */
      private Photo photo3;

      private void bindLikers() {
         // A like count of zero hides the whole row before anything else is read.
         if(this.photo3.meta.likeCount == 0) {
            this.itemView.setVisibility(View.GONE);
         } else {
            this.itemView.setVisibility(View.VISIBLE);
            EmojiTextView likersView = (EmojiTextView)this.itemView.findViewById(R.id.photo_detail_likers_text);
            if(this.photo3 != null && likersView != null) {
               likersView.setMovementMethod(LinkMovementMethod.getInstance());
               likersView.setText("");
               TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
               // When the theme sets no like icon, detail_likers_icon is used instead.
               int iconId = array.getResourceId(R.styleable.PhotoTheme_PhotoLikeIcon, R.drawable.detail_likers_icon);
               int descColor = array.getColor(R.styleable.PhotoTheme_PhotoPanelDescTextColor, 0);
               int linkColor = array.getColor(R.styleable.PhotoTheme_PhotoLikersUserLinkColor, 0);
               array.recycle();
               likersView.append(buildTitleSpannable(iconId, this.activity));
               likersView.append(" ");
               int likeCount = this.photo3.meta.likeCount;
               User[] likers = this.photo3.getLikers();
               // Names are listed only when the likers array is non-empty and compact mode is off.
               // Otherwise the formatted like count is shown.
               if(!AppConfig.compactMode || likeCount > 0) {
                  if(likers != null && likers.length != 0 && !AppConfig.compactMode) {
                     SpannableStringBuilder builder = new SpannableStringBuilder();

                     // Each liker with a name is added as a name span keyed "liker_<id>" and
                     // followed by " , ". Likers with empty names are skipped.
                     for(User liker : likers) {
                        if(!TextUtils.isEmpty(liker.getName())) {
                           builder.append(liker.getNameSpan(String.format("liker_%s", new Object[]{liker.getId()}), linkColor, null));
                           builder.append(" , ");
                        }
                     }

                     // drop the trailing " , " separator
                     if(builder.length() > 3 && ',' == builder.charAt(builder.length() - 2)) {
                        // The last three characters are deleted only when the second-to-last
                        // character is a comma. For example, "A , B , " becomes "A , B".
                        builder.delete(builder.length() - 3, builder.length());
                     }

                     likersView.append(builder);
                  } else {
                     String countText = StringUtils.formatString(GifshowApplication.getAppContext(), R.string.detail_like_count, new Object[]{Integer.valueOf(likeCount)});
                     SpannableString countSpan = new SpannableString(countText);
                     if(TextUtils.equals(this.photo3.getUserId(), GifshowApplication.entityInfo.getId())) {
                        String likersUrl = String.format("ks://users/liker/%s/%s", new Object[]{this.photo3.getUserId(), this.photo3.getTitle()});
                        HashTagSpan likersSpan = (new HashTagSpan(likersUrl, "likers", countText)).withBackground(2130837538, 2130837524).withPressedBackground(2130837524, 2130837542);
                        likersSpan.highlight = true;
                        likersSpan.color = linkColor;
                        countSpan.setSpan(likersSpan, 0, countSpan.length(), 17);
                     } else {
                        countSpan.setSpan(new ForegroundColorSpan(descColor), 0, countSpan.length(), 17);
                     }

                     likersView.append(" ");
                     likersView.append(countSpan);
                  }
               }
            }
         }

      }

      /**
       * Registers for like events. It is paired with the unregister call in onUnbind.
       */
      @Override
      protected final void onBind() {
         super.onBind();
         EventBus.getDefault().register(this);
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         // The row is made visible first, and bindLikers may then hide it again when there are no
         // likes.
         this.itemView.setVisibility(View.VISIBLE);
         this.photo3 = args.photo;
         this.bindLikers();
      }

      @Override
      protected final void onUnbind() {
         EventBus.getDefault().unregister(this);
         super.onUnbind();
      }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEvent(LikeEvent event) {
         // A null event is ignored, and so is an event for another photo. A matching event swaps
         // in its photo and redraws the row.
         if(event != null && event.photo.equals(this.photo3)) {
            this.photo3 = event.photo;
            this.bindLikers();
         }

      }
   }

   /**
    * Shows the view count for a public photo. For a non-public photo it shows the not-public text,
    * disabled, with a private icon on the left.
    */
   public static class SummaryPresenter extends AbstractDetailPresenter {
      private void bindSummary() {
         TextView textView = (TextView)this.itemView;
         // Reads the presenter's own photo field rather than the bound args.
         if(this.photo.isPublic()) {
            textView.setText(ViewCountFormatter.formatViewCount(this.activity, true, this.photo.getViewCount()));
            TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int color = array.getColor(R.styleable.PhotoTheme_PhotoPanelSummaryTextColor, 0);
            array.recycle();
            textView.setTextColor(color);
            textView.setEnabled(true);
            // The compound drawables are cleared so that a private icon from an earlier bind does
            // not remain on a public photo.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         } else {
            textView.setText(R.string.detail_not_public);
            textView.setTextColor(this.activity.getResources().getColor(R.color.detail_link_text));
            textView.setEnabled(false);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_private_icon, 0, 0, 0);
         }

      }

      /**
       * Registers for photo events. It is paired with the unregister call in onUnbind.
       */
      @Override
      protected final void onBind() {
         super.onBind();
         EventBus.getDefault().register(this);
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         this.bindSummary();
      }

      @Override
      protected final void onUnbind() {
         EventBus.getDefault().unregister(this);
         super.onUnbind();
      }

      /**
       * Any PhotoEvent redraws the summary, whichever photo the event is about.
       */
      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEvent(PhotoEvent event) {
         this.bindSummary();
      }
   }

   /**
    * Shows the photo's time, and hides the row when the timestamp is zero or negative.
    */
   private static final class PlayCountPresenter extends AbstractDetailPresenter {
      private PlayCountPresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         Photo photo = args.photo;
         TextView textView = (TextView)this.itemView;
         // Any click listener left from an earlier bind is removed, so the row is never clickable.
         textView.setOnClickListener(null);
         if(photo.timestamp <= 0L) {
            textView.setVisibility(View.GONE);
         } else {
            TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int color = array.getColor(R.styleable.PhotoTheme_PhotoPanelSummaryTextColor, 0);
            array.recycle();
            textView.setTextColor(color);
            String timeLabel = photo.meta.displayTime;
            // The server's displayTime is used only when the source is 8 and displayTime is not
            // null. Every other case formats the timestamp.
            textView.setText(args.source != 8 || timeLabel == null ? TimeFormatter.formatTime(GifshowApplication.getAppContext(), photo.timestamp) : timeLabel);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }

      }
   }

   /**
    * Shows a "duet with original" link on duet photos. Tapping it asks the server for the source
    * photo id and then opens the camera plugin's same-frame downloader.
    */
   private static final class DuetSourcePresenter extends AbstractDetailPresenter {
      private DuetSourcePresenter() {
      }

      @Override
      protected final void onDetailBind(DetailArgs args, DetailHolder holder) {
         final Photo photo = args.photo;
         TextView textView = (TextView)this.itemView;
         textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // A missing duet info counts as allowed. Only an explicit allowDuet == false
               // blocks the request.
               if(photo.meta.duet != null && !photo.meta.duet.allowDuet) {
                  ToastUtil.alert(GifshowApplication.getAppContext().getString(R.string.detail_duet_not_allowed));
               } else {
                  // The request uses the presenter's own photo title, shows a cancel dialog while
                  // it runs, and passes any error to ErrorToastConsumer.
                  ObservableBox.withCancelDialog(GifshowApplication.getApiService().getDuetSourcePhotoId(DuetSourcePresenter.this.photo.getTitle()))
                        .map(new ModelDataMapper()).subscribe(new Consumer() {
                     @Override
                     public final void accept(Object response) {
                        // A returned id of 0 means no source photo, so an alert is shown. Any
                        // other id opens the downloader with the captured photo and the tag
                        // "comments_duet".
                        if(0L == ((DuetSourcePhotoIdResponse)response).getPhotoId()) {
                           ToastUtil.alert(DuetSourcePresenter.this.activity.getString(R.string.detail_duet_source_missing));
                        } else {
                           PluginLoader.getPlugin(CameraPlugin.class).goSameFrameDownloader(DuetSourcePresenter.this.activity, photo, "comments_duet");
                        }

                     }
                  }, new ErrorToastConsumer(DuetSourcePresenter.this.activity));
               }

            }
         });
         // The label text and colour are built for every photo. Only the visibility check below
         // decides whether the row is shown.
         textView.setText(buildTitleSpannable(R.drawable.detail_duet_icon, this.activity));
         TypedArray array = this.itemView.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
         int color = array.getColor(R.styleable.PhotoTheme_PhotoPanelLinkTextColor, 0);
         array.recycle();
         textView.setTextColor(color);
         textView.append(" ");
         textView.append(GifshowApplication.getAppContext().getString(R.string.detail_duet_with_original));
         if(photo.isDuet()) {
            textView.setVisibility(View.VISIBLE);
         } else {
            textView.setVisibility(View.GONE);
         }

      }
   }
}
