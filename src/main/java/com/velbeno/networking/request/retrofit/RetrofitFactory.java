/*
 * Builds a Retrofit.Builder from a RetrofitConfig with scalar and Gson converters, a call adapter
 * that routes every Observable-returning call through the config's adaptCall and adaptObservable,
 * an RxJava2 adapter, the base URL and the config's OkHttpClient. The Gson, scheduler, base URL
 * and client are checked, and a missing or malformed one throws. The custom adapter factory is
 * registered before the RxJava2 one, so Retrofit asks it first, and it delegates onward through
 * nextCallAdapter.
 */
package com.velbeno.networking.request.retrofit;

import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates a retrofit builder from a {@link RetrofitConfig}. Every observable call is passed through
 * the config's adaptCall and adaptObservable.
 */
public final class RetrofitFactory {

  /**
   * Wraps the adapter for methods returning Observable. Each call goes through adaptCall before that
   * adapter, and the adapter's result goes through adaptObservable.
   */
  public static abstract class ObservableCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public final CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations,
        final Retrofit retrofit) {
      // Returning null tells Retrofit this factory does not handle the type, so other return types
      // go straight to the later factories.
      if (getRawType(returnType) != Observable.class) {
        return null;
      }
      // nextCallAdapter skips this factory and returns the next registered adapter that accepts
      // the type, which is the RxJava2 one added later.
      @SuppressWarnings("unchecked")
      final CallAdapter<Object, ?> rawAdapter =
          (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, returnType, annotations);

      return new CallAdapter<Object, Object>() {
        @Override
        public final Object adapt(retrofit2.Call<Object> call) {
          // adaptCall runs first so the observable is built on the adapted call; adaptObservable
          // then receives both.
          call = adaptCall(call);
          Observable<?> rx = (Observable<?>) rawAdapter.adapt(call);
          return adaptObservable(rx, call);
        }

        @Override
        public final Type responseType() {
          // The response type is delegated, so the converters see the same body type the wrapped
          // adapter expects.
          return rawAdapter.responseType();
        }
      };
    }

    public abstract retrofit2.Call<Object> adaptCall(retrofit2.Call<Object> call);

    public abstract Observable<?> adaptObservable(Observable<?> rxToAdapt,
        retrofit2.Call<Object> adaptedCall);
  }

  public static Retrofit.Builder createRetrofit(final RetrofitConfig config) {
    OkHttpClient commonClient = config.getClient();

    // When results are delivered on RxSchedulers.MAIN, the shared client's dispatcher runs at most
    // 4 requests at once, and the rx adapter is built without a scheduler. Otherwise the config's
    // scheduler must be non-null.
    boolean mainThread = config.getScheduler() == RxSchedulers.MAIN;
    if (mainThread) {
      // This changes the dispatcher of the client instance taken from the config, which affects
      // every user of that client.
      commonClient.dispatcher().setMaxRequests(4);
    }

    // The scalars converter is registered before Gson, so it is asked first for plain string and
    // primitive bodies.
    Retrofit.Builder builder = new Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create());
    com.google.gson.Gson gson = config.getGson();
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    builder = builder.addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(
        new ObservableCallAdapterFactory() {
          @Override
          public final retrofit2.Call<Object> adaptCall(retrofit2.Call<Object> call) {
            return config.adaptCall(call);
          }

          @Override
          public final Observable<?> adaptObservable(Observable<?> rxToAdapt,
              retrofit2.Call<Object> adaptedCall) {
            return config.adaptObservable(rxToAdapt, adaptedCall);
          }
        });
    RxJava2CallAdapterFactory rxAdapter;
    if (mainThread) {
      // createAsync runs calls with OkHttp's asynchronous enqueue, so no scheduler thread is
      // blocked.
      rxAdapter = RxJava2CallAdapterFactory.createAsync();
    } else {
      Scheduler scheduler = config.getScheduler();
      if (scheduler == null) {
        throw new NullPointerException("scheduler == null");
      }
      rxAdapter = RxJava2CallAdapterFactory.createWithScheduler(scheduler);
    }
    builder = builder.addCallAdapterFactory(rxAdapter);

    // baseUrl
    String baseUrl = config.getBaseUrl();
    Objects.requireNonNull(baseUrl, "baseUrl == null");
    HttpUrl httpBaseUrl = HttpUrl.get(baseUrl);
    Objects.requireNonNull(httpBaseUrl, "baseUrl == null");
    List<String> pathSegments = httpBaseUrl.pathSegments();
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + httpBaseUrl);
    }
    builder.baseUrl(httpBaseUrl);

    // client
    Call.Factory callFactory = Objects.requireNonNull(commonClient, "client == null");
    // The config's client serves as the call factory for every request.
    builder.callFactory(Objects.requireNonNull(callFactory, "factory == null"));

    return builder;
  }

}
