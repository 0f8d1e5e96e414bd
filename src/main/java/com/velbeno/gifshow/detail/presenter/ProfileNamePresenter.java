/*
 * Shows the author name of a photo and opens the author's profile on tap. ProfileNameBinder places
 * it on the detail page through a MappedPresenter that pulls the photo out of DetailArgs.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;

public final class ProfileNamePresenter extends Presenter {

  @Override
  protected final void onBind(final Object model, final Object callerContext) {
    User user = ((Photo) model).meta.user;
    // With no user, neither text nor click listener is set, so earlier values on the views remain.
    if (user != null) {
      SizeAdjustableTextView nameView = (SizeAdjustableTextView) view.findViewById(R.id.name);
      SizeAdjustableTextView subNameView = (SizeAdjustableTextView) view.findViewById
          (R.id.sub_name);
      nameView.setText(user.getName());
      // Both name views receive the same name.
      subNameView.setText(user.getName());

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          MercuryUiLogger.logUiEvent("photo_detail_profile");

          GifshowActivity context = (GifshowActivity) view.getContext();
          // sourceTag holds "username" only for the duration of the startWithView call and is
          // reset to null right after it.
          context.sourceTag = "username";

          ProfileActivity.startWithView(context,
              ((Photo) ProfileNamePresenter.this.model).meta.user, view);
          context.sourceTag = null;
        }
      });
    }
  }

  public static final class ProfileNameBinder extends AbstractDetailPresenter {
    public ProfileNameBinder() {
      MappedPresenter<Photo, PhotoDetailActivity.DetailArgs> mappedPresenter =
          new MappedPresenter<>(
          new MappedPresenter.Mapper<Photo, PhotoDetailActivity.DetailArgs>() {
            @Override
            public final Photo map(PhotoDetailActivity.DetailArgs model) {
              return model.photo;
            }
          });
      add(0, mappedPresenter);
      mappedPresenter.addPresenter(new ProfileNamePresenter());
    }
  }
}
