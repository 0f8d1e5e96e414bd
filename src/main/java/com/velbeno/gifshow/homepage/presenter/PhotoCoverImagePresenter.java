/*
 * Loads a feed photo's cover into the item's image view and logs the first time a photo's cover is
 * shown. onCreate works out one fixed item height from the screen width. onBindItem applies that
 * height, sets a placeholder color, builds middle-size requests and attaches a Fresco controller
 * whose listener passes events to CoverImageListener and ImageRequestsListener. CoverImageListener
 * notes the submit time in onSubmit; in onFinalImageSet it marks the photo selected and logs a
 * show record carrying the elapsed time and the decoded size.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.listener.ImageRequestsListener;
import com.velbeno.gifshow.image.tools.DecodeProfile;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.PhotoShowLogger;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.utility.UiUtils;

public final class PhotoCoverImagePresenter extends RecyclerPresenter {
    /**
     * A new listener is made on each bind. Fresco calls onSubmit before onFinalImageSet, and that
     * order supplies the requestStartTime used for the elapsed time.
     */
    private final class CoverImageListener extends BaseControllerListener {
        ImageCallerContext imageInfo;
        String imageUrl;
        Photo photo;
        /**
         * Holds -1 until onSubmit stores the submit time.
         */
        long requestStartTime = -1L;
        boolean prefetch = false;
        long createTime = -1L;

        private CoverImageListener(Photo photo, String imageUrl, boolean prefetch) {
            super();
            this.photo = photo;
            this.imageUrl = imageUrl;
            this.createTime = SystemClock.elapsedRealtime();
            this.prefetch = prefetch;
        }

        /**
         * Delegates with prefetch set to false, so the prefetch and flag arguments given here have
         * no effect.
         */
        CoverImageListener(Photo photo, String imageUrl, boolean prefetch, byte flag) {
            this(photo, imageUrl, false);
        }

        @Override
        public final void onFinalImageSet(String id, Object image, Animatable animatable) {
            ImageInfo info = (ImageInfo)image;
            // selected acts as a once-only guard: after it is set, by this listener or by
            // PhotoLogPresenter, later final images for the same photo log nothing.
            if(!this.photo.selected) {
                this.photo.selected = true;
                // A 720 by 1280 image gives "720x1280"; a null ImageInfo gives an empty size.
                String size = info == null ? "" : info.getWidth() + "x" + info.getHeight();
                PhotoShowLogger.Holder.get().log(new PhotoShowLogger.ShowRecord(this.photo, new DecodeProfile(SystemClock.elapsedRealtime() - this.requestStartTime, size)));
            }
        }

        @Override
        public final void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            this.requestStartTime = SystemClock.elapsedRealtime();
            // The context kept here is the ImageCallerContext passed to setCallerContext in
            // onBindItem; any other type is ignored.
            if((callerContext instanceof ImageCallerContext)) {
                this.imageInfo = (ImageCallerContext)callerContext;
            }
        }

        @Override
        public final void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }

    KwaiImageView coverView;
    /**
     * Set once in onCreate and given to every bound cover, so all covers share one height.
     */
    private int itemHeight;
    private int loadCount;
    private boolean loaded;
    private int maxLoadCount;

    public PhotoCoverImagePresenter() {
        super();
        this.loadCount = 0;
        this.loaded = false;
        this.maxLoadCount = 15;
        this.loadCount = 0;
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        AbstractDraweeController controller = null;
        Photo photo = (Photo)item;
        if(photo != null) {
            this.coverView = (KwaiImageView)this.view;
            // A photo without a user gets no image and a transparent placeholder, because color
            // int 0 is fully transparent.
            if(photo.meta.user == null) {
                this.coverView.setImageDrawable(null);
                this.coverView.setPlaceHolderImage(new ColorDrawable(0));
            }
            else {
                // The height is written straight into the layout params, which works because
                // onCreate has already computed itemHeight.
                this.coverView.getLayoutParams().height = this.itemHeight;
                String coverUrl = photo.coverUrl;
                ImageCallerContext.Builder contextBuilder = new ImageCallerContext.Builder();
                contextBuilder.source = ImageSource.FEED_COVER;
                contextBuilder.url = coverUrl;
                contextBuilder.photoId = photo.getTitle();
                ImageCallerContext callerContext = contextBuilder.setPhoto(photo).build();
                KwaiImageView imageView = this.coverView;
                ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.MIDDLE);
                // imageUrl falls back to null when the first request or its source uri is missing.
                String imageUrl = requests == null || (requests.length <= 0) || (requests[0] == null) || (requests[0].getSourceUri() == null) ? null : requests[0].getSourceUri().toString();
                // placeholderColor fills the view while the image loads.
                imageView.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
                // Stores the adapter position on the photo through setDuration.
                photo.setDuration(this.getPosition());
                // With no requests the controller stays null, and setController clears any
                // previous load.
                if(requests.length > 0) {
                    AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setCallerContext(callerContext).setOldController(imageView.getController());
                    // Animated covers are shown but do not start playing on their own.
                    builder.setAutoPlayAnimations(false);
                    // ForwardingControllerListener sends each event to both listeners:
                    // CoverImageListener for the show log and ImageRequestsListener with the requests.
                    controller = ((PipelineDraweeControllerBuilder)builder).setControllerListener(ForwardingControllerListener.of(new CoverImageListener(photo, imageUrl, false, (byte)0), new ImageRequestsListener(requests))).setFirstAvailableImageRequests(requests).build();
                }

                imageView.setController(controller);
            }
        }
    }

    @Override  // com.velbeno.gifshow.recycler.RecyclerPresenter
    protected final void onCreate() {
        super.onCreate();
        // One third of the screen width after taking away twice a dimension, with integer
        // division. For example, a width of 1080 and a dimension of 12 px give (1080 - 24) / 3 =
        // 352.
        this.itemHeight = (UiUtils.getScreenWidth(this.view.getContext()) - this.getResources().getDimensionPixelSize(2131231138) * 2) / 3;
    }
}
