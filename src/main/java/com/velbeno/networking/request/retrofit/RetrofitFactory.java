package com.velbeno.networking.request.retrofit;

import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.l;
import io.reactivex.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.d;
import okhttp3.m;
import okhttp3.v;
import okhttp3.w;

import retrofit2.adapter.rxjava2.g;
import retrofit2.b_2;
import retrofit2.r;
import retrofit2.t;

/**
 * Creates a retrofit builder from a {@link RetrofitConfig}. Every observable call is passed through
 * the config's adaptCall and adaptObservable.
 */
public final class RetrofitFactory {

  /**
   * Wraps the adapter for methods returning l. Each call goes through adaptCall before that
   * adapter, and the adapter's result goes through adaptObservable.
   */
  public static abstract class ObservableCallAdapterFactory extends retrofit2.c.a {

    @Override
    public final retrofit2.c<?, ?> a(final Type returnType, Annotation[] annotations,
        final r retrofit) {
      // Returning null leaves other return types to other adapter factories.
      if (t.a(returnType) != l.class) {
        return null;
      }
      @SuppressWarnings("unchecked")
      final retrofit2.c<Object, ?> rawAdapter =
          (retrofit2.c<Object, ?>) retrofit.a(this, returnType, annotations);

      return new retrofit2.c<Object, Object>() {
        @Override
        public final Object a(b_2<Object> call) {
          // The adapted call, not the original one, goes both to rawAdapter and to
          // adaptObservable, so both see the same call.
          call = adaptCall(call);
          l<?> rx = (l<?>) rawAdapter.a(call);
          return adaptObservable(rx, call);
        }

        @Override
        public final Type a() {
          return rawAdapter.a();
        }
      };
    }

    public abstract b_2<Object> adaptCall(b_2<Object> call);

    public abstract l<?> adaptObservable(l<?> rxToAdapt, b_2<Object> adaptedCall);
  }

  public static r.a createRetrofit(final RetrofitConfig config) {
    v commonClient = config.getClient();

    // When results are delivered on RxSchedulers.MAIN, the shared client's dispatcher gets a_4 set
    // to 4, and the rx adapter is built without a scheduler. Otherwise the config's scheduler must
    // be non-null.
    boolean mainThread = config.getScheduler() == RxSchedulers.MAIN;
    if (mainThread) {
      w.a(commonClient);
      m dispatcher = commonClient.c;
      synchronized (dispatcher) {
        int maxRequests = 4;
        dispatcher.a_4 = maxRequests;
      }
      dispatcher.b();
    }

    r.a builder = new r.a()
        .a(new retrofit2.a.b.c());
    com.google.gson.e gson = config.getGson();
    // Checked here so that a missing Gson fails at setup with a clear message.
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    builder = builder.a(new retrofit2.a.a.a(gson)).a(
        new ObservableCallAdapterFactory() {
          @Override
          public final b_2<Object> adaptCall(b_2<Object> call) {
            return config.adaptCall(call);
          }

          @Override
          public final l<?> adaptObservable(l<?> rxToAdapt,
              b_2<Object> adaptedCall) {
            return config.adaptObservable(rxToAdapt, adaptedCall);
          }
        });
    g rxAdapter;
    if (mainThread) {
      rxAdapter = new g(null, true);
    } else {
      s scheduler = config.getScheduler();
      if (scheduler == null) {
        throw new NullPointerException("scheduler == null");
      }
      rxAdapter = new g(scheduler, false);
    }
    builder = builder.a(rxAdapter);

    // baseUrl
    String baseUrl = config.getBaseUrl();
    t.a(baseUrl, "baseUrl == null");
    okhttp3.r httpBaseUrl = okhttp3.r.g(baseUrl);
    t.a(httpBaseUrl, "baseUrl == null");
    List<String> pathSegments = httpBaseUrl.d;
    // A path of /api/ has the segments [api, ""] and passes. A path of /api has only [api] and is
    // rejected.
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpBaseUrl);
    }
    builder.b = httpBaseUrl;

    // client
    d.a callFactory = (d.a) t.a(commonClient, "client == null");
    builder.a = t.a(callFactory, "factory == null");

    return builder;
  }

}
