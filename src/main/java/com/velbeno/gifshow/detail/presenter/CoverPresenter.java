/*
 * Loads a photo's cover into a KwaiImageView and lets bus events show, hide or reload it. bindData
 * and showCover lead to loadCover, which sets the aspect ratio and a colour placeholder, then
 * takes one of three request paths. The base getBus returns null, so only instances that override
 * it with a real bus, as the nested CoverGroupPresenter and CoverSlotPresenter do with their
 * parent's event bus, register for Flag, IconInfo and Placeholder events. initViews registers on
 * that bus and onDestroy unregisters. A final image set through coverListener posts PhotoArgs on
 * the default EventBus.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.View;

public class CoverPresenter
  extends Presenter
{
  /**
   * Assigned in initViews; the event handlers and loadCover need it set first.
   */
  KwaiImageView coverView;
  /**
   * After the final image is set, posts PhotoArgs (the photo is loaded) for the current model on the default bus.
   */
  private BaseControllerListener coverListener = new BaseControllerListener()
  {
    @Override
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
    {
      super.onFinalImageSet(id, imageInfo, animatable);
      EventBus.getDefault().post(new BaseDetailFragment.PhotoArgs((Photo)CoverPresenter.this.model));
    }
  };
  
  @Override
  protected void bindData(Object model, Object callerContext)
  {
    showCover((Photo)model);
  }
  
  /**
   * Returning null keeps the base class off any bus; subclasses supply one.
   */
  EventBus getBus()
  {
    return null;
  }
  
  @Override
  protected final void initViews()
  {
    super.initViews();
    this.coverView = ((KwaiImageView)findViewById(2131494760));
    // Registration happens only when a bus exists, and onDestroy repeats the same check before
    // unregistering.
    if (getBus() != null) {
      getBus().register(this);
    }
  }
  
  @Override
  protected final void onDestroy()
  {
    if (getBus() != null) {
      getBus().unregister(this);
    }
    super.onDestroy();
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailTypes.Flag flag)
  {
    this.coverView.setVisibility(View.VISIBLE);
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailTypes.IconInfo iconInfo)
  {
    // A drawable replaces the cover outright; otherwise a nonzero badgeCount reloads the cover
    // with that value as the placeholder colour; with neither, nothing changes.
    if (iconInfo.icon != null)
    {
      this.coverView.setImageDrawable(iconInfo.icon);
      return;
    }
    if (iconInfo.badgeCount != 0)
    {
      loadCover(iconInfo.badgeCount);
      return;
    }
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailTypes.Placeholder placeholder)
  {
    this.coverView.setVisibility(View.GONE);
  }
  
  protected final void showCover(final Photo photo)
  {
    loadCover(photo.placeholderColor);
  }
  
  private void loadCover(int placeholderColor)
  {
    AbstractDraweeController controller = null;
    // The photo comes from this.model, not from the argument given to showCover.
    final Photo photo = (Photo)this.model;
    // Width over height as a float, e.g. 1080x1920 gives 0.5625.
    this.coverView.setAspectRatio((float)photo.getWidth() / photo.getHeight());
    this.coverView.setPlaceHolderImage(new ColorDrawable(placeholderColor));
    ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
    // This builder is reused by the cached-request path below, which adds the URL and builds
    // again.
    builder.imageSource = ImageSource.DETAIL_COVER_IMAGE;
    ImageCallerContext callerContext = builder.setPhoto(photo).build();
    // There are three paths: candidate covers with a fallback, a single cover request, and
    // bindPhoto when no request can be built. Only the candidate path, and its fallback, attach
    // coverListener and so post PhotoArgs.
    if (photo.hasCoverCandidates())
    {
      // The failure handler and coverListener both receive the callbacks, so success still posts
      // PhotoArgs.
      ForwardingControllerListener listener = ForwardingControllerListener.of(new BaseControllerListener<ImageInfo>()
      {
        @Override
        public final void onFailure(String id, Throwable throwable)
        {
          // Fall back to the regular large cover
          ImageCallerContext.Builder fallbackBuilder = new ImageCallerContext.Builder();
          fallbackBuilder.imageSource = ImageSource.DETAIL_COVER_IMAGE;
          ImageCallerContext fallbackContext = fallbackBuilder.setPhoto(photo).build();
          CoverPresenter.this.coverView.setPhotoWithCallerContext(photo, PhotoImageSize.LARGE, CoverPresenter.this.coverListener, fallbackContext);
        }
      }, this.coverListener);
      // Requests come from the thumbnail URLs plus coverUrl at LARGE size, cached under
      // "photo_cover_" plus the title.
      KwaiImageView imageView = this.coverView;
      PhotoImageSize size = PhotoImageSize.LARGE;
      String cacheKey = "photo_cover_" + photo.getTitle();
      int width = size.getWidth(photo);
      int height = size.getHeight(photo);
      PipelineDraweeControllerBuilder controllerBuilder = imageView.createControllerBuilder(listener, callerContext,
          ImageRequestFactory.buildRequests(photo.meta.coverThumbnailUrls, photo.coverUrl, cacheKey, null, null, 0, width, height));
      if (controllerBuilder != null) {
        // A cached photo request, if one exists, is shown as the low-resolution image while the
        // full cover loads.
        controllerBuilder.setLowResImageRequest(ImageRequestFactory.findCachedPhotoRequest(photo));
      }
      // controller is still null here, so a null builder leaves the view with no controller.
      imageView.setController(controllerBuilder != null ? controllerBuilder.build() : controller);
      return;
    }
    // Second path: reuse a cached request, record its source URI in the caller context and let
    // Fresco recycle the old controller.
    ImageRequest request = ImageRequestFactory.findCachedPhotoRequest(photo);
    if (request != null)
    {
      builder.url = request.getSourceUri().toString();
      callerContext = builder.build();
      AbstractDraweeController newController = Fresco.newDraweeControllerBuilder()
          .setOldController(this.coverView.getController())
          .setImageRequest(request)
          .setCallerContext(callerContext)
          .build();
      this.coverView.setController(newController);
      return;
    }
    // Last path passes no listener, so no PhotoArgs is posted.
    this.coverView.setPhotoWithCallerContext(photo, PhotoImageSize.LARGE, null, callerContext);
  }
  
  /**
   * Maps DetailArgs to their photo through MappedPresenter, so the inner CoverPresenter always
   * binds a Photo and listens on this group's event bus.
   */
  public static final class CoverGroupPresenter
    extends AbstractDetailPresenter
    implements MappedPresenter.Mapper
  {
    @Override
    public final Object map(Object model)
    {
      return ((PhotoDetailActivity.DetailArgs)model).photo;
    }
    
    public CoverGroupPresenter()
    {
      MappedPresenter mappedPresenter = new MappedPresenter<>(this);
      addPresenter(0, mappedPresenter);
      mappedPresenter.addPresenter(new CoverPresenter()
      {
        @Override
        final EventBus getBus()
        {
          return CoverPresenter.CoverGroupPresenter.this.getEventBus();
        }
        
        @Override
        protected final void bindData(Object model, Object callerContext)
        {
          super.showCover((Photo)model);
        }
      });
    }
  }
  
  /**
   * List-item variant whose inner CoverPresenter listens on this slot's event bus.
   */
  public static final class CoverSlotPresenter
    extends ListItemPresenter
  {
    public CoverSlotPresenter()
    {
      addPresenter(0, new CoverPresenter()
      {
        @Override
        final EventBus getBus()
        {
          return CoverPresenter.CoverSlotPresenter.this.getEventBus();
        }
        
        @Override
        protected final void bindData(Object model, Object callerContext)
        {
          super.showCover((Photo)model);
        }
      });
    }
  }
}
