package com.velbeno.gifshow.init.module;

import com.facebook.common.e.a_2;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;
import com.facebook.imagepipeline.core.g;
import com.facebook.imagepipeline.core.h;
import com.facebook.imagepipeline.g.b;
import com.facebook.imagepipeline.memory.r;
import com.facebook.imagepipeline.memory.t;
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
        a_2.a(new FrescoLogger());
        Set<b> requestListener = new HashSet<>();
        requestListener.add(new ImageLoggingListener());
        int maxRequests = 4;
        int maxRequestsPerHost = 2;
        OkHttpClient client = new OkHttpClient();
        // Core size is maxRequestsPerHost (2) and the maximum is maxRequests (4). Tasks queue on
        // an unbounded LinkedBlockingQueue. Threads above core size are reclaimed after 60 s idle.
        // The threads are non-daemon.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(maxRequestsPerHost, maxRequests, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), Util.threadFactory("OkHttp Dispatcher", false));
        client.setDispatcher(new Dispatcher(executorService));
        h builder = g.a(app);
        builder.o = new com.facebook.imagepipeline.b.a.a_2(client);
        builder.s = requestListener;
        builder.d = new ImageCacheKeyFactory();
        builder.c = com.facebook.common.internal.h.a(new MemoryCacheParamsSupplier());
        builder.l = new DebugFlagSupplier();
        builder.q = new t(r.a().a());
        g config = builder.a();
        // This must come before the reflective lookup below, which reads mProducerSequenceFactory
        // from the object returned by com.facebook.drawee.a.a.a_2.b().
        com.facebook.drawee.a.a.a_2.a(app, config);
        // Replace the local video thumbnail producer in the pipeline, reusing its executor
        BitmapMemoryCacheGetProducer getProducer = (BitmapMemoryCacheGetProducer) ReflectInvoker.invokeMethod(
                (ProducerSequenceFactory) ReflectInvoker.getField(com.facebook.drawee.a.a.a_2.b(), "mProducerSequenceFactory"),
                "getLocalVideoFileFetchSequence");
        // Walks the mInputProducer chain: BitmapMemoryCacheGetProducer, then
        // ThreadHandoffProducer, then BitmapMemoryCacheKeyMultiplexProducer, then
        // BitmapMemoryCacheProducer. A different chain shape or a renamed field ends in a
        // ClassCastException or a reflection failure here.
        BitmapMemoryCacheProducer cacheProducer = (BitmapMemoryCacheProducer) ReflectInvoker.getField(
                (BitmapMemoryCacheKeyMultiplexProducer) ReflectInvoker.getField(
                        (ThreadHandoffProducer) ReflectInvoker.getField(getProducer, "mInputProducer"),
                        "mInputProducer"),
                "mInputProducer");
        LocalVideoThumbnailProducer input = (LocalVideoThumbnailProducer) ReflectInvoker.getField(cacheProducer, "mInputProducer");
        // Only the innermost producer is swapped, so the cache layers above it are kept.
        // VideoThumbnailProducer reuses the old producer's mExecutor, so no new threads are added.
        ReflectInvoker.setField(cacheProducer, "mInputProducer", new VideoThumbnailProducer((Executor) ReflectInvoker.getField(input, "mExecutor")));
    }
}
