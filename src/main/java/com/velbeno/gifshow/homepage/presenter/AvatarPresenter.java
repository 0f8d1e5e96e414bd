/*
 * Binds the avatar of a feed photo's author into the item's image view. Display mode 0 hides the
 * view and drops its controller. Any other mode shows the view, gives it a placeholder from the
 * user, and attaches a Fresco controller built from the user's head image requests. A photo whose
 * meta has no user leaves the view as it was.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.view.View;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class AvatarPresenter extends RecyclerPresenter {
    /**
     * Zero hides the avatar; any other value shows it.
     */
    private final int displayMode;

    public AvatarPresenter(int displayMode) {
        super();
        this.displayMode = displayMode;
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        AbstractDraweeController controller = null;
        Photo photo = (Photo)item;
        User user = photo.meta.user;
        if(user != null) {
            KwaiImageView avatarView = (KwaiImageView)this.view;
            if(this.displayMode == 0) {
                avatarView.setVisibility(View.GONE);
                // Clearing the controller keeps a recycled view from going on with the previous
                // item's avatar request.
                avatarView.setController(null);
            }
            else {
                // The comparison uses 0, which is View.VISIBLE, so the visibility is only changed
                // when needed.
                if(avatarView.getVisibility() != 0) {
                    avatarView.setVisibility(View.VISIBLE);
                }

                avatarView.setPlaceHolderImage(user.getSexTextRes());
                ImageCallerContext.Builder contextBuilder = new ImageCallerContext.Builder();
                contextBuilder.source = ImageSource.FEED_AVATAR;
                ImageCallerContext callerContext = contextBuilder.build();
                ImageRequest[] requests = ImageRequestFactory.buildDefaultHeadRequests(photo.meta.user);
                if(requests.length > 0) {
                    // setOldController lets Fresco reuse the controller the recycled view already
                    // holds; setFirstAvailableImageRequests tries the requests in order and shows
                    // the first one that can be served.
                    controller = Fresco.newDraweeControllerBuilder().setCallerContext(callerContext).setOldController(avatarView.getController()).setFirstAvailableImageRequests(requests).build();
                }

                // When there are no requests the controller is still null, so the view is left
                // with only its placeholder.
                avatarView.setController(controller);
            }
        }
    }
}
