/*
 * Shows a photo's comment count on a list item and opens the comment dialog when the count is
 * tapped. Each bind writes the formatted count and installs a click listener that builds detail
 * arguments with showComments set. While registered on the default EventBus, a CommentsEvent for
 * the same photo rewrites the count on the main thread. registerBus and unregisterBus tie the bus
 * subscription to the presenter's lifecycle.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.CommentDialogFragment;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentEntryPresenter extends ListItemPresenter {
  @Override
  protected final void onBind(Object m, Object o) {
    bindModel((Photo) m, o);
  }

  @Override
  protected final void registerBus() {
    super.registerBus();
    EventBus.getDefault().register(this);
  }

  @Override
  protected final void bindModel(final Photo photo, Object o) {
    super.bindModel(photo, o);
    TextView commentCountTextView =
        (TextView) presenterView.findViewById(R.id.comment_count_text_view);
    commentCountTextView.setText(StringUtils.formatCount(photo.meta.commentCount));
    // The listener captures the photo from this bind. The dialog's third argument is read from
    // model and currentItem only at click time.
    commentCountTextView.setOnClickListener(new ActionBarClickListener() {
      @Override
      public final void doClick(View v) {
        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        GifshowActivity activity = (GifshowActivity) v.getContext();
        PhotoDetailActivity.DetailArgs args =
            new PhotoDetailActivity.DetailArgs((GifshowActivity) v.getContext(), photo);
        args.showComments = true;
        commentDialogFragment.showCommentDialog(
            activity,
            args,
            currentItem.isFromOtherPhoto(((Photo) model).getTitle()));
      }
    });
  }

  @Override
  protected final void unregisterBus() {
    super.unregisterBus();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final CommentsEvent event) {
    // Events with no photo, or for another photo, are ignored. Equality with model picks the item
    // to update, so many bound items can share one bus.
    if (event.photo != null && event.photo.equals(model)) {
      ((TextView) presenterView.findViewById(R.id.comment_count_text_view))
          .setText(StringUtils.formatCount(event.photo.meta.commentCount));
    }
  }
}
