/*
 * Binds the detail page's share button. A tap starts a share of the bound photo with the
 * arguments' share type. updateButton enables or disables the forward button from the photo's
 * visibility and its share flag. It runs on bind and again on every PhotoEvent while registered on
 * the default EventBus, but acts only for the photo it is bound to.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;
import android.widget.ImageView;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.utility.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoActionButtonPresenter extends Presenter {
  private Photo currentPhoto;

  @Override protected final void onBind(Object model, Object callerContext) {
    final PhotoDetailActivity.DetailArgs args = (PhotoDetailActivity.DetailArgs) model;
    super.onBind(args, callerContext);
    final BaseDetailFragment.DetailHolder holder = (BaseDetailFragment.DetailHolder) callerContext;
    presenterView.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View view) {
        new PhotoShareController(holder.activity, args.photo, (byte) 0).startShare(args.shareType);
      }
    });
    // currentPhoto must be set before updateButton runs, because updateButton ignores any photo
    // not equal to it.
    currentPhoto = args.photo;
    updateButton(args.photo);
  }

  @Override protected final void registerBus() {
    super.registerBus();
    EventBus.getDefault().register(this);
  }

  @Override protected final void unregisterBus() {
    super.unregisterBus();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoEvent event) {
    updateButton(event.photo);
  }

  private void updateButton(Photo photo) {
    // When sharing is disabled in AppConfig, the button is left as it is in every case.
    if (AppConfig.shareDisabled || currentPhoto == null || !currentPhoto.equals(photo)) {
      return;
    }
    // The button is enabled only if the photo is visible and sharing is not forbidden. The
    // drawable is replaced only in the forbidden case.
    boolean visible = photo.isPhotoVisible();
    visible &= !photo.meta.forbidShare;
    findViewById(R.id.forward_button).setEnabled(visible);
    if (photo.meta.forbidShare) {
      ((ImageView) findViewById(R.id.forward_button))
          .setImageDrawable(getContext().getDrawable(2131297410));
    }
  }
}
