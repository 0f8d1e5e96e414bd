/*
 * Configures and starts Fresco's image pipeline, then uses reflection on the built pipeline to
 * replace one producer. Images are fetched through an OkHttp client whose dispatcher runs on a
 * fixed pool of four threads. Requests are logged through ImageLoggingListener, and the pipeline
 * uses the app's own cache-key factory, memory-cache parameters and prefetch flag supplier, with
 * default pool settings. After Fresco.initialize, the local video file fetch sequence is followed
 * field by field down to its LocalVideoThumbnailProducer. That producer is replaced by a
 * VideoThumbnailProducer that shares its executor.
 */
package com.velbeno.gifshow.init.module;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheGetProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheKeyMultiplexProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheProducer;
import com.facebook.imagepipeline.producers.LocalVideoThumbnailProducer;
import com.facebook.imagepipeline.producers.ThreadHandoffProducer;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Util;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.image.DebugFlagSupplier;
import com.velbeno.gifshow.image.FrescoLogger;
import com.velbeno.gifshow.image.ImageLoggingListener;
import com.velbeno.gifshow.image.MemoryCacheParamsSupplier;
import com.velbeno.gifshow.image.VideoThumbnailProducer;
import com.velbeno.gifshow.image.tools.ImageCacheKeyFactory;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.utility.reflect.ReflectInvoker;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageManagerInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        // Set before Fresco.initialize, so native-library loads made while the pipeline starts go
        // through this handler.
        SoLoaderShim.setHandler(new FrescoLogger());
        Set<RequestListener> requestListener = new HashSet<>();
        requestListener.add(new ImageLoggingListener());
        int maxRequests = 4;
        OkHttpClient client = new OkHttpClient();
        // Core size and maximum are both maxRequests (4), since with an unbounded
        // LinkedBlockingQueue the pool never grows past its core size. The threads are non-daemon.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(maxRequests, maxRequests, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), Util.threadFactory("OkHttp Dispatcher", false));
        // The dispatcher runs each asynchronous call on this pool, so at most four image downloads
        // run at once and the rest wait in the unbounded queue.
        client.setDispatcher(new Dispatcher(executorService));
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(app);
        builder.setNetworkFetcher(new OkHttpNetworkFetcher(client));
        builder.setRequestListeners(requestListener);
        builder.setCacheKeyFactory(new ImageCacheKeyFactory());
        // checkNotNull on an object that was just constructed always passes and returns the same
        // supplier.
        builder.setBitmapMemoryCacheParamsSupplier(Preconditions.checkNotNull(new MemoryCacheParamsSupplier()));
        builder.setIsPrefetchEnabledSupplier(new DebugFlagSupplier());
        // PoolConfig.newBuilder().build() leaves every pool setting at its library default.
        builder.setPoolFactory(new PoolFactory(PoolConfig.newBuilder().build()));
        ImagePipelineConfig config = builder.build();
        // This must come before the reflective lookup below, which reads mProducerSequenceFactory
        // from the object returned by Fresco.getImagePipelineFactory().
        Fresco.initialize(app, config);
        // Replace the local video thumbnail producer in the pipeline, reusing its executor
        BitmapMemoryCacheGetProducer getProducer = (BitmapMemoryCacheGetProducer) ReflectInvoker.invokeMethod(
                (ProducerSequenceFactory) ReflectInvoker.getField(Fresco.getImagePipelineFactory(), "mProducerSequenceFactory"),
                "getLocalVideoFileFetchSequence");
        BitmapMemoryCacheProducer cacheProducer = (BitmapMemoryCacheProducer) ReflectInvoker.getField(
                (BitmapMemoryCacheKeyMultiplexProducer) ReflectInvoker.getField(
                        (ThreadHandoffProducer) ReflectInvoker.getField(getProducer, "mInputProducer"),
                        "mInputProducer"),
                "mInputProducer");
        LocalVideoThumbnailProducer input = (LocalVideoThumbnailProducer) ReflectInvoker.getField(cacheProducer, "mInputProducer");
        // Only the input of the memory-cache producer is swapped, so the cache, multiplex and
        // thread-handoff steps above it stay in place. The new producer runs on the executor taken
        // from the old one instead of creating its own.
        ReflectInvoker.setField(cacheProducer, "mInputProducer", new VideoThumbnailProducer((Executor) ReflectInvoker.getField(input, "mExecutor")));
    }
}
