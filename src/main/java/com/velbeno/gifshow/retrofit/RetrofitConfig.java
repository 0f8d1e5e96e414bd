/*
 * Configures Retrofit for one route type by supplying the scheduler, the shared Gson, a base URL
 * from RouteManager, an OkHttp client, and wrappers around each call and observable. Clients live
 * in two static fields, one with 15-second and one with 60-second timeouts; each is built on first
 * use and shared by every instance. adaptCall layers response handling, logging and captcha
 * handling around each Retrofit call. adaptObservable moves results to the main thread and
 * attaches counting, delay recording, account-restriction checks, retry and error logging. The
 * static block passes errors that RxJava cannot deliver to ErrorToastConsumer for the whole
 * process.
 */
package com.velbeno.gifshow.retrofit;

import com.google.gson.Gson;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.retrofit.captcha.CaptchaCall;
import com.velbeno.gifshow.retrofit.delay.DelayInterceptor;
import com.velbeno.gifshow.retrofit.delay.DelayRecorder;
import com.velbeno.gifshow.retrofit.error.AccountRestrictionHandler;
import com.velbeno.gifshow.retrofit.error.ErrorRecoveryFunction;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.retrofit.error.NetworkErrorLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.RequestCounters;
import com.velbeno.networking.request.callback.SafeConsumer;
import com.velbeno.networking.request.interceptor.CommonParamsInterceptor;
import com.velbeno.networking.request.interceptor.HeaderInterceptor;
import com.velbeno.networking.request.interceptor.UnknownLengthResponseInterceptor;
import com.velbeno.networking.request.model.ResponseCall;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.httplog.LoggingCall;
import com.velbeno.httplog.NetworkTimingInterceptor;
import com.velbeno.router.RouteManager;
import com.velbeno.router.RouteType;
import com.velbeno.router.interceptor.RouterHostInterceptor;
import com.velbeno.router.interceptor.RouterInterceptor;
import com.velbeno.utility.ValueProvider;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public final class RetrofitConfig implements com.velbeno.networking.request.retrofit.RetrofitConfig {

  /**
   * Shared by all instances to sample log records in adaptCall.
   */
  private static final Random random = new Random();
  private static OkHttpClient shortTimeoutClient;
  private static OkHttpClient longTimeoutClient;

  // global RxJava error handler, set unless the plugins are locked down
  static {
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable error) {
        new ErrorToastConsumer(GifshowApplication.getInstance()).showError(error);
      }
    };
    // Installed when the class is first loaded, and it applies process-wide from then on.
    RxJavaPlugins.setErrorHandler(errorConsumer);
  }

  private final RouteType routeType;
  private final Scheduler scheduler;

  public RetrofitConfig(RouteType routeType, Scheduler scheduler) {
    this.routeType = routeType;
    this.scheduler = scheduler;
  }

  @Override
  public final Scheduler getScheduler() {
    return this.scheduler;
  }

  @Override
  public final Gson getGson() {
    return GsonHolder.GSON;
  }

  @Override
  public final String getBaseUrl() {
    // The host comes from RouteManager for this route type, and every service path is resolved
    // under "/rest/".
    return RouteManager.getMockUrl(this.routeType) + "/rest/";
  }

  private OkHttpClient.Builder createClient(int timeout) {
    // The same timeout, in seconds, applies to connecting, reading and writing. OkHttp runs
    // application interceptors in the order they are added, so the timing and delay interceptors
    // see the request first and the header interceptor sees it last. The params interceptor and
    // the header interceptor each get their own CommonParamsProvider.
    return new OkHttpClient.Builder().connectTimeout((long) timeout, TimeUnit.SECONDS).readTimeout((long) timeout, TimeUnit.SECONDS)
        .writeTimeout((long) timeout, TimeUnit.SECONDS)
        .addInterceptor(new NetworkTimingInterceptor())
        .addInterceptor(new DelayInterceptor())
        .addInterceptor(new RouterHostInterceptor(new ValueProvider() {
          @Override
          public final Object get() {
            return GifshowApplication.getRouterManager();
          }
        }))
        .addInterceptor(new RouterInterceptor())
        .addInterceptor(new CommonParamsInterceptor(new CommonParamsProvider()))
        .addInterceptor(new UnknownLengthResponseInterceptor())
        .addInterceptor(new HeaderInterceptor(new CommonParamsProvider()));
  }

  @Override
  public final OkHttpClient getClient() {
    // UPLOAD and ULOG share the 60-second client, and every other route type shares the 15-second
    // one. Each client is built on the first call that needs it.
    if (this.routeType == RouteType.UPLOAD || this.routeType == RouteType.ULOG) {
      if (longTimeoutClient == null) {
        longTimeoutClient = createClient(60).build();
      }
      return longTimeoutClient;
    }
    if (shortTimeoutClient == null) {
      shortTimeoutClient = createClient(15).build();
    }
    return shortTimeoutClient;
  }

  public static OkHttpClient getDefaultClient() {
    // Returns null until an instance for a route type other than UPLOAD or ULOG has called
    // getClient.
    return shortTimeoutClient;
  }

  @Override
  public final Call<Object> adaptCall(Call<Object> call) {
    // ResponseCall is the innermost layer, LoggingCall records around it, and CaptchaCall is the
    // outermost.
    return new CaptchaCall<>(
        new LoggingCall<>(new ResponseCall<>(call), new LoggingCall.LogListener() {
          @Override
          public final void onRecord(StatPackage record, boolean isFinish) {
            if (isFinish) {
              // Records flagged isFinish are sampled unless debug logging is at error or all
              // level. With a ratio of 0.1, nextFloat is above it about 90% of the time, so about
              // 10% of records are kept. Kept records carry the ratio so that counts can be scaled
              // back up.
              float successLogRatio = AppPreferences.getApiSuccessLogRatio();
              if (RetrofitConfig.random.nextFloat() > successLogRatio && !DebugHelper
                  .isLogLevelErrorOrAll()) {
                return;
              }
              record.apiRequestStat.sampleRatio = successLogRatio;
              GifshowApplication.getLogManager().logGenericEvent(record);
              return;
            }
            // Records not flagged isFinish are always logged, with a sample ratio of 1.
            record.apiRequestStat.sampleRatio = 1.0f;
            GifshowApplication.getLogManager().logGenericEvent(record);
          }
        }));
  }

  /**
   * RequestCounters.errorConsumer sits before retryWhen, so it counts every failed attempt.
   * NetworkErrorLogger sits after retryWhen, so it sees only an error that ErrorRecoveryFunction
   * does not turn into a retry. DelayRecorder and AccountRestrictionHandler see each emitted item
   * on the main thread.
   */
  @Override
  public final Observable<?> adaptObservable(Observable<?> observable, Call<Object> call) {
    // Both ErrorRecoveryFunction and NetworkErrorLogger receive the originating call, and the
    // logger is wrapped in SafeConsumer. The call runs on the config's scheduler; its results, and these
    // handlers (the restriction handler shows a dialog), come on the main thread, where the callers use them.
    return observable.observeOn(RxSchedulers.MAIN)
        .doOnComplete(RequestCounters.successAction)
        .doOnError(RequestCounters.errorConsumer)
        .doOnNext(new DelayRecorder())
        .doOnNext(new AccountRestrictionHandler())
        .retryWhen(new ErrorRecoveryFunction(call))
        .doOnError(SafeConsumer.wrap(new NetworkErrorLogger(call)));
  }
}
