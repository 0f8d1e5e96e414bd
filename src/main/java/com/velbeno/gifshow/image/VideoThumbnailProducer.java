package com.velbeno.gifshow.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.facebook.common.internal.ImmutableMap;
import com.facebook.common.references.CloseableReference;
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
public final class VideoThumbnailProducer implements Producer<CloseableReference<com.facebook.imagepipeline.f.b>> {
  /**
   * Decoding runs on this executor, not on the thread that calls produceResults.
   */
  private final Executor executor;

  public VideoThumbnailProducer(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void produceResults(Consumer<CloseableReference<com.facebook.imagepipeline.f.b>> consumer, ProducerContext producerContext) {
    ProducerListener listener = producerContext.c();
    final String requestId = producerContext.b();
    final ImageRequest imageRequest = producerContext.a();

    // Reports to the listener as "VideoThumbnailProducer"; its extra map records whether a bitmap
    // was produced.
    final StatefulProducerRunnable thumbnailProducer = new StatefulProducerRunnable<CloseableReference<com.facebook.imagepipeline.f.b>>(consumer,
            listener,
            "VideoThumbnailProducer",
            requestId) {
      private final ImageRequest request = imageRequest;

      @Override
      protected void b(CloseableReference<com.facebook.imagepipeline.f.b> result) {
        CloseableReference.c(result);
      }

      @Override
      protected CloseableReference<com.facebook.imagepipeline.f.b> c() {
        return decodeThumbnail();
      }

      @Override
      protected Map c(CloseableReference<com.facebook.imagepipeline.f.b> result) {
        return ImmutableMap.of("createdThumbnail", String.valueOf(result != null));
      }

      private CloseableReference<com.facebook.imagepipeline.f.b> decodeThumbnail() {
        Bitmap bitmap;
        // Order: an existing cache file is decoded directly; otherwise BitmapUtils is tried, and
        // if it throws, a frame is taken from the video path.
        File cacheFile = UriUtils.getFile(request.c());
        if (cacheFile != null && cacheFile.exists()) {
          bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        } else {
          try {
            bitmap = BitmapUtils.decodeBitmap(this.request.c());
          } catch (Exception e) {
            // MICRO_KIND when both values are at most 96, otherwise MINI_KIND.
            bitmap = ThumbnailUtils.createVideoThumbnail(request.c().getPath(),
                    request.a() <= 96 && request.b() <= 96
                            ? MediaStore.Video.Thumbnails.MICRO_KIND
                            : MediaStore.Video.Thumbnails.MINI_KIND);
          }
        }

        // A null bitmap gives a null result instead of an empty reference.
        return bitmap == null ? null : CloseableReference.of(new com.facebook.imagepipeline.f.c(bitmap,
                com.facebook.imagepipeline.c.f.a(),
                com.facebook.imagepipeline.f.f.a));
      }
    };

    // Registered before the runnable is handed to the executor.
    producerContext.addCallbacks(new BaseProducerContextCallbacks() {
      private final StatefulProducerRunnable producerContext = thumbnailProducer;

      @Override
      public void a() {
        producerContext.a();
      }
    });


    this.executor.execute(thumbnailProducer);
  }
}
