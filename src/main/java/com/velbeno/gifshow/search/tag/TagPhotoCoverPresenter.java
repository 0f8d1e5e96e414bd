/*
 * Loads the cover image of the photo in a tag recommendation item and reports when it is shown.
 * bindData sizes the image view from the photo's aspect ratio, builds a caller context and image
 * requests, and attaches a Fresco controller whose listener is a CoverImageListener. The listener
 * keeps the caller context when the request is submitted. Once the final image is set, it posts a
 * PhotoSelectedEvent on the default EventBus and logs a show for the photo.
 */
package com.velbeno.gifshow.search.tag;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.PhotoStatHelper;
import com.velbeno.gifshow.homepage.presenter.PhotoSelectedEvent;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

import org.greenrobot.eventbus.EventBus;

public class TagPhotoCoverPresenter extends RecyclerPresenter {
    @BindView(2131493942)
    KwaiImageView mCoverView;

    /**
     * A fresh listener is created on each bindData, so imageInfo belongs to that one controller's
     * request.
     */
    final class CoverImageListener extends BaseControllerListener {
        ImageCallerContext imageInfo;

        CoverImageListener() {
        }

        @Override
        public final void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // Only an ImageCallerContext is kept. Any other caller context leaves imageInfo null,
            // and the posted event then carries a null id.
            if (callerContext instanceof ImageCallerContext) {
                this.imageInfo = (ImageCallerContext) callerContext;
            }
        }

        @Override
        public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // Reads the presenter's model at callback time and skips both the event and the show
            // log when there is no photo or no cover URL.
            if (TagPhotoCoverPresenter.this.mModel != null) {
                Photo photo = ((TagRecommendItem) TagPhotoCoverPresenter.this.mModel).mPhoto;
                if (photo != null && photo.coverUrl != null) {
                    PhotoSelectedEvent event = new PhotoSelectedEvent(photo, this.imageInfo == null ? null : this.imageInfo.id);
                    EventBus.getDefault().post(event);
                    PhotoStatHelper.logShow(photo, TagPhotoCoverPresenter.this.getActivity().getPageName(), 1);
                }
            }
        }
    }

    @Override
    protected final void onBind() {
        super.onBind();
        ButterKnife.bind(this, this.mRootView);
    }

    @Override
    protected final void bindData(Object model, Object caller) {
        TagRecommendItem tagRecommendItem = (TagRecommendItem) model;
        // A null item or null photo returns without touching the view.
        if (tagRecommendItem != null && tagRecommendItem.mPhoto != null) {
            // With no cover URL the view is emptied and given a transparent ColorDrawable(0)
            // placeholder instead of loading anything.
            if (tagRecommendItem.mPhoto.coverUrl == null) {
                this.mCoverView.setImageDrawable(null);
                this.mCoverView.setPlaceHolderImage(new ColorDrawable(0));
                return;
            }
            float aspectRatio = tagRecommendItem.mPhoto.getAspectRatio();
            // The ratio is capped at 1.7777778 before it is inverted. A ratio of 2.0 is treated as
            // 1.7777778, which gives the view 1 / 1.7777778 = 0.5625. A ratio of 0.5 passes
            // through and gives 2.0.
            if (aspectRatio > 1.7777778f) {
                aspectRatio = 1.7777778f;
            }
            this.mCoverView.setAspectRatio(1.0f / aspectRatio);
            String photoId = tagRecommendItem.mPhoto.getTitle();
            DraweeController controller = null;
            ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
            builder.imageSource = ImageSource.FEED_COVER;
            builder.photoId = photoId;
            builder.cacheKey = tagRecommendItem.mPhoto.getCacheKey();
            ImageCallerContext config = builder.setPhoto(tagRecommendItem.mPhoto).build();
            KwaiImageView view = this.mCoverView;
            Photo photo = tagRecommendItem.mPhoto;
            PhotoImageSize size = PhotoImageSize.MIDDLE;
            CoverImageListener cl = new CoverImageListener();
            // Requests are built from the photo at MIDDLE size, and setFirstAvailableImageRequests
            // shows the first of them that can be served.
            ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, size);
            view.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
            // With no requests the controller stays null, and setController(null) detaches any
            // earlier image. Otherwise the old controller is handed over so Fresco can reuse it.
            if (requests.length > 0) {
                controller = Fresco.newDraweeControllerBuilder().setCallerContext(config).setOldController(view.getController()).setControllerListener(cl).setFirstAvailableImageRequests(requests).build();
            }
            view.setController(controller);
        }
    }
}
