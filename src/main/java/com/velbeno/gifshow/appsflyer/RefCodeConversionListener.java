package com.velbeno.gifshow.appsflyer;

import android.annotation.SuppressLint;

import com.velbeno.gifshow.init.module.AppsFlyerInitModule;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.s;
import io.reactivex.t;

import java.util.Map;

import org.json.JSONObject;

public final class RefCodeConversionListener
    implements com.appsflyer.f {
  public static final String TAG = RefCodeConversionListener.class
      .getSimpleName();
  public AppsFlyerInitModule.RefCodeCallback refCodeCallback;

  @Override
  @SuppressLint("CheckResult")
  public final void a(Map<String, String> paramMap) {
    Log.debug(TAG, "onInstallConversionDataLoaded() called with: map = [" + paramMap + "]");
    String str = (String) paramMap.get("af_sub2");
    if ((!StringUtils.isEmpty(str)) && (str.contains("refCode"))) {
      // JSON parsing runs on the IO scheduler. A missing refCode key yields an empty string.
      t refCodeSingle = t.a(() -> new JSONObject(str).optString("refCode")).a(
          RxSchedulers.ioScheduler);
      // deliver the parsed ref code on the main scheduler
      s scheduler = RxSchedulers.mainScheduler;
      io.reactivex.internal.functions.a.a(scheduler, "scheduler is null");
      io.reactivex.d.a.a(new SingleObserveOn(refCodeSingle, scheduler)).a(new RefCodeConsumer(this));
    }
  }
}
