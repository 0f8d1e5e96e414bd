/*
 * A SimpleDraweeView that draws an optional foreground drawable over the image, inside the
 * padding, and follows the view's pressed and focused states. Its setters turn URLs, files,
 * resource ids, CDN lists, user avatars and photos into Fresco requests. Each setter then installs
 * a new controller, passing the current one as the old controller. Avatar and photo setters set a
 * placeholder first: a drawable chosen by sex and size, or a solid color from the photo's
 * metadata. An empty request array clears the controller.
 */
package com.velbeno.gifshow.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  基于Fresco的帮助类
 *  中心逻辑为setXXX管理和控制Uri
 * </pre>
 *
 */
public class KwaiImageView extends SimpleDraweeView {

  /**
   * Set from attribute index 0 in XML or by setForegroundDrawable; when it is null nothing extra
   * is drawn.
   */
  private Drawable foregroundDrawable;

  public KwaiImageView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context, hierarchy);
    initAttributes(context, null);
  }

  public KwaiImageView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public KwaiImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  /**
   * 获取定制属性
   * @param context
   * @param attrs
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiImageView);
      foregroundDrawable = a.getDrawable(0);
      // A TypedArray must be recycled once read; index 0 is the first attribute in
      // R.styleable.KwaiImageView.
      a.recycle();
    }
  }

  public void setForegroundDrawable(Drawable foregroundDrawable) {
    this.foregroundDrawable = foregroundDrawable;
    // invalidate makes onDraw run again with the new drawable.
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (foregroundDrawable != null) {
      // Drawn after super, so it sits on top of the image. For example, a 200x100 view with 10px
      // padding on each side gives Rect(10, 10, 190, 90).
      foregroundDrawable.setBounds(new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
      foregroundDrawable.draw(canvas);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
      // Passes the view's drawable state to the foreground, so a stateful foreground such as a
      // selector follows presses.
      foregroundDrawable.setState(getDrawableState());
    }
  }

  public void setPlaceHolderImage(int resId) {
    GenericDraweeHierarchy hierarchy = getHierarchy();
    // Changes only the placeholder; the current controller and image stay in place.
    hierarchy.setPlaceholderImage(getResources().getDrawable(resId));
  }

  public void setPlaceHolderImage(Drawable drawable) {
    getHierarchy().setPlaceholderImage(drawable);
  }

  public final void setImageUrl(String url) {
    // A null URL removes the controller so nothing loads; any other URL is parsed and set with no
    // caller context.
    if (url == null) {
      setController(null);
      return;
    }
    setImageURI(Uri.parse(url), null);
  }

  public final void setImageRequest(Uri uri, int width, int height, com.facebook.drawee.controller.ControllerListener callerContext) {
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
    // Resizes only when both sides are positive, so the 0, 0 from setResourceImage loads at full
    // size.
    if (width > 0 && height > 0) {
      builder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height));
    }
    setController(Fresco.newDraweeControllerBuilder()
            .setOldController(getController())
            .setImageRequest(builder.build())
            .setControllerListener(callerContext)
            .build());
  }

  public final void setImageUri(Uri uri, int width, int height) {
    setImageRequest(uri, width, height, null);
  }

  public final void setCdnUrls(List<CdnInfo> cdnUrls) {
    // cdnUrls must be non-null, or toArray throws.
    CdnInfo[] cndUrls = cdnUrls.toArray(new CdnInfo[cdnUrls.size()]);
    SimpleDraweeControllerBuilder builder = getControllerBuilder();
    if (builder instanceof AbstractDraweeControllerBuilder) {
      ImageRequest[] requests;
      if (cndUrls == null) {
        requests = new ImageRequest[0];
      } else {
        List<ImageRequest> requestList = new ArrayList<>();
        for (CdnInfo cdnUrl : cndUrls) {
          // Entries for which the factory returns a null builder are left out of the request list.
          ImageRequestBuilder requestBuilder = ImageRequestFactory.createImageRequestBuilder(cdnUrl.url);
          if (requestBuilder != null) {
            requestList.add(requestBuilder.build());
          }
        }
        requests = requestList.toArray(new ImageRequest[requestList.size()]);
      }
      ((AbstractDraweeControllerBuilder) builder).setFirstAvailableImageRequests(requests, true);
    }
    // This builder's settings carry over, and the current controller is reused as the old one.
    setController(builder.setOldController(getController()).build());
  }

  public final void setImageFile(File file, int width, int height) {
    setImageUri(Uri.fromFile(file), width, height);
  }

  public final void setResourceImage(int resId) {
    // A "res" scheme URI pointing at the resource id, loaded with no resize.
    setImageUri(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build(), 0, 0);
  }

  /**
   * Photo 相关设置
   */
  public final void setPhoto(Photo photo, PhotoImageSize size) {
    // Passes a null tag, so ImageLoggingListener sees no source and skips both the stats and the
    // thumbnail events.
    setPhotoWithCallerContext(photo, size, null, null);
  }

  /**
   * 设置用户头像
   */
  public final void setUserAvatar(QUser user, HeadImageSize size) {
    setUserAvatar(user.getSex(), user.getAvatars(), user.getAvatar(), size);
  }

  /** The same for the user model of the notices and news lists. */
  public final void setUserAvatar(User user, HeadImageSize size) {
    setUserAvatar(user.getSex(), user.getAvatars(), user.getAvatar(), size);
  }

  private void setUserAvatar(String sex, CdnInfo[] avatars, String avatar, HeadImageSize size) {
    int resourceId;
    if (size == HeadImageSize.BIG) {
      // "M" and "F" each pick their own drawable, and any other value, null included, picks a
      // third. BIG uses one set of three and every other size uses the other set.
      resourceId = "M".equals(sex) ? R.drawable.a8l : "F".equals(sex) ? R.drawable.a8k : R.drawable.a8m;
    } else {
      resourceId = "M".equals(sex) ? R.drawable.vo : "F".equals(sex) ? R.drawable.vn : R.drawable.vq;
    }
    setPlaceHolderImage(resourceId);

    // The cache key is built from the CDN URL list, the fallback avatar string and the size.
    String cacheKey = ImageRequestFactory.buildAvatarCacheKey(ImageRequestFactory.toCdnUrlList(avatars), avatar, size);

    // The same size.getSize() value is passed for all three size arguments.
    ImageRequest[] imageRequests = ImageRequestFactory.buildRequests(avatars, avatar, cacheKey, null, null, size.getSize(), size.getSize(), size.getSize());

    // With tryCacheOnlyFirst false, the requests are tried in order.
    setController(imageRequests.length > 0 ? Fresco.newDraweeControllerBuilder()
            .setCallerContext((Object) null)
            .setOldController(getController())
            .setControllerListener((com.facebook.drawee.controller.ControllerListener) null)
            .setFirstAvailableImageRequests(imageRequests, false)
            .build() : null);
  }

  /** A controller builder over the first available of the requests, or null when there is none. */
  public final com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder createControllerBuilder(com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener, Object callerContext, ImageRequest[] requests) {
    // Returns the builder unbuilt, so the caller must build it and pass the result to
    // setController.
    return requests.length == 0 ? null : Fresco.newDraweeControllerBuilder()
            .setCallerContext(callerContext)
            .setOldController(getController())
            .setControllerListener(listener)
            .setFirstAvailableImageRequests(requests, false);
  }

  public final void setPhotoWithCallerContext(Photo photo, PhotoImageSize size, com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> callerContext, Object imageTag) {
    ImageRequest[] imageRequests = ImageRequestFactory.buildPhotoRequests(photo, size);

    // The color is prefixed with "#", so a value such as "ff8800" becomes "#ff8800". A value
    // parseColor rejects throws before the controller changes, and photo.meta.extParams must be
    // non-null.
    setPlaceHolderImage(new ColorDrawable(android.graphics.Color.parseColor("#" + photo.meta.extParams.color)));

    // imageTag becomes the caller context, which ImageLoggingListener casts to ImageTag, so it
    // must be an ImageTag or null. The argument named callerContext is used as the controller
    // listener.
    setController(imageRequests.length > 0 ? Fresco.newDraweeControllerBuilder()
            .setCallerContext(imageTag)
            .setOldController(getController())
            .setControllerListener(callerContext)
            .setFirstAvailableImageRequests(imageRequests, false)
            .build() : null);
  }

}
