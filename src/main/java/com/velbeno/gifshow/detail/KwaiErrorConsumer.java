/*
 * Handles an error from an Rx stream for one photo's detail screen. Only a KwaiException with
 * error code 224 is acted on: it is reported, the activity is closed, a DeleteEvent for the photo
 * is posted, and the skip interval is copied from the error body. Every other throwable is
 * ignored.
 */
package com.velbeno.gifshow.detail;

import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

final class KwaiErrorConsumer implements Consumer {
  private final com.trello.rxlifecycle2.components.support.RxFragmentActivity activity;
  private final String photoId;

  KwaiErrorConsumer(com.trello.rxlifecycle2.components.support.RxFragmentActivity activity, String photoId) {
    this.activity = activity;
    this.photoId = photoId;
  }

  @Override
  public final void accept(Object throwable) {
    Throwable t = (Throwable) throwable;
    if (t instanceof KwaiException && ((KwaiException) t).getErrorCode() == 224) {
      ErrorHandler.handleError(activity, t);
      activity.finish();
      EventBus.getDefault().post(new DeleteEvent(photoId));
      ResponseWrapper res = ((KwaiException) t).mResponse;
      // The error body may be null or of another type. Only a PhotoFilterResponse replaces the
      // shared interval; otherwise the previous value stays.
      if (res != null && res.data instanceof PhotoFilterResponse) {
        PhotoFilterConfig.skipShieldingInterval = ((PhotoFilterResponse) res.data)
            .mSkipShieldingInterval;
      }
    }
  }
}
