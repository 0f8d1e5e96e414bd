/*
 * A Fresco producer that builds a static bitmap for a request's source on the given executor. It
 * decodes an existing local file directly. Otherwise it decodes the URI with BitmapUtils and falls
 * back to a video frame only if that throws. StatefulProducerRunnable passes the result to the
 * consumer and reports to the listener under the name VideoThumbnailProducer. A cancellation
 * callback cancels that runnable.
 */
package com.velbeno.gifshow.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.facebook.common.internal.ImmutableMap;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.ProducerListener;
import com.facebook.imagepipeline.producers.StatefulProducerRunnable;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.UriUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 从视频中截取帧图片的生产者
 */
public final class VideoThumbnailProducer implements Producer<CloseableReference<CloseableImage>> {
  private final Executor executor;

  public VideoThumbnailProducer(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer, ProducerContext producerContext) {
    ProducerListener listener = producerContext.getListener();
    final String requestId = producerContext.getId();
    final ImageRequest imageRequest = producerContext.getImageRequest();

    // The producer name given here is the producerName that ImageLoggingListener receives.
    final StatefulProducerRunnable thumbnailProducer = new StatefulProducerRunnable<CloseableReference<CloseableImage>>(consumer,
            listener,
            "VideoThumbnailProducer",
            requestId) {
      private final ImageRequest request = imageRequest;

      @Override
      protected void disposeResult(CloseableReference<CloseableImage> result) {
        // Closes a result that the runnable will not deliver, freeing the bitmap reference.
        CloseableReference.closeSafely(result);
      }

      @Override
      protected CloseableReference<CloseableImage> getResult() {
        return decodeThumbnail();
      }

      @Override
      protected Map getExtraMapOnSuccess(CloseableReference<CloseableImage> result) {
        // Reports "true" when a bitmap was made and "false" when the result is null.
        return ImmutableMap.of("createdThumbnail", String.valueOf(result != null));
      }

      private CloseableReference<CloseableImage> decodeThumbnail() {
        Bitmap bitmap;
        File cacheFile = UriUtils.getFile(request.getSourceUri());
        // When the file exists but cannot be decoded, decodeFile returns null and no fallback
        // runs.
        if (cacheFile != null && cacheFile.exists()) {
          bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        } else {
          try {
            bitmap = BitmapUtils.decodeBitmap(this.request.getSourceUri());
          } catch (Exception e) {
            // MICRO_KIND is used only when both preferred sides are 96 or less. For example, 96x80
            // gives MICRO_KIND, while 200x96 gives MINI_KIND.
            bitmap = ThumbnailUtils.createVideoThumbnail(request.getSourceUri().getPath(),
                    request.getPreferredWidth() <= 96 && request.getPreferredHeight() <= 96
                            ? MediaStore.Video.Thumbnails.MICRO_KIND
                            : MediaStore.Video.Thumbnails.MINI_KIND);
          }
        }

        // A null bitmap gives a null result. A bitmap is wrapped at full quality with rotation 0
        // and freed by SimpleBitmapReleaser.
        return bitmap == null ? null : CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap,
                SimpleBitmapReleaser.getInstance(),
                ImmutableQualityInfo.FULL_QUALITY, 0));
      }
    };

    producerContext.addCallbacks(new BaseProducerContextCallbacks() {
      private final StatefulProducerRunnable producerContext = thumbnailProducer;

      @Override
      public void onCancellationRequested() {
        // Cancels the runnable when the pipeline requests cancellation.
        producerContext.cancel();
      }
    });


    // All decoding runs on the executor, not on the thread that called produceResults.
    this.executor.execute(thumbnailProducer);
  }
}
