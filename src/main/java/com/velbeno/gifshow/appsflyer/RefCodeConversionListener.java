/*
 * Listens for AppsFlyer install attribution and, when the af_sub2 value mentions refCode, parses
 * it as JSON on the IO scheduler, then notifies refCodeCallback on the main scheduler through
 * RefCodeConsumer. The other attribution callbacks do nothing.
 */
package com.velbeno.gifshow.appsflyer;

import android.annotation.SuppressLint;

import com.appsflyer.AppsFlyerConversionListener;

import com.velbeno.gifshow.init.module.AppsFlyerInitModule;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

import org.json.JSONObject;

public final class RefCodeConversionListener
    implements AppsFlyerConversionListener {
  public static final String TAG = RefCodeConversionListener.class
      .getSimpleName();
  /**
   * Read when the parsed code arrives; if still null then, the result is dropped.
   */
  public AppsFlyerInitModule.RefCodeCallback refCodeCallback;

  @Override
  @SuppressLint("CheckResult")
  public final void onInstallConversionDataLoaded(Map<String, String> conversionData) {
    Log.debug(TAG, "onInstallConversionDataLoaded() called with: map = [" + conversionData + "]");
    String afSub2 = conversionData.get("af_sub2");
    // The contains check is only a cheap filter; a value that mentions refCode but is not valid
    // JSON fails inside the callable and is just logged.
    if ((!StringUtils.isEmpty(afSub2)) && (afSub2.contains("refCode"))) {
      Single refCodeSingle = Single.fromCallable(() -> new JSONObject(afSub2).optString("refCode")).subscribeOn(
          RxSchedulers.ioScheduler);
      // deliver the parsed ref code on the main scheduler
      Scheduler scheduler = RxSchedulers.mainScheduler;
      ObjectHelper.requireNonNull(scheduler, "scheduler is null");
      // Builds the observeOn step by hand; the error consumer keeps parse failures from reaching
      // RxJava's global error handler.
      RxJavaPlugins.onAssembly(new SingleObserveOn(refCodeSingle, scheduler)).subscribe(new RefCodeConsumer(this),
          throwable -> Log.debug(TAG, "refCode parse failed: " + throwable));
    }
  }

  @Override
  public final void onInstallConversionFailure(String error) {
  }

  @Override
  public final void onAppOpenAttribution(Map<String, String> map) {
  }

  @Override
  public final void onAttributionFailure(String error) {
  }
}
