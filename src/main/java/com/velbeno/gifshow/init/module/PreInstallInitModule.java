/*
 * At application creation, schedules a background check for a pre-install channel file chosen by
 * the device ROM. When a name is found, it is stored in the appsflyer-data preferences and an
 * AppsFlyer "Pre Install" event is sent. EMUI devices take the file path from a system property,
 * QIKU and 360 ROMs use a fixed system file, and OPPO devices with a specific file present are
 * tracked under a fixed name without reading a file. File reading runs on the I/O scheduler
 * through an RxJava Observable whose errors are only printed.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.FileCopyUtil;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.utils.DeviceRomUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Callable;

public class PreInstallInitModule extends InitModule {
   /**
    * Writes the name with apply(), so the disk write is asynchronous, then sends the event with no
    * extra values.
    */
   static void trackPreInstallName(String preInstallName) {
      GifshowApplication.getAppContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString("preInstallName", preInstallName).apply();
      AppsFlyerLib.getInstance().trackEvent(GifshowApplication.getAppContext(), "Pre Install", null);
   }

   @Override
   public final void onApplicationCreate(final GifshowApplication app) {
      super.onApplicationCreate(app);
      // The ROM checks and file probing are handed to runInBackground.
      this.runInBackground(new Runnable() {
         @Override
         public void run() {
            // EMUI is checked first, so an EMUI device never takes the QIKU, 360 or OPPO branches.
            if(DeviceRomUtils.isRom("EMUI")) {
               String channelPath = PreInstallInitModule.readSystemChannel();
               PreInstallInitModule.this.reportPreInstallFile(channelPath, app);
            } else {
               // Becomes true on QIKU or 360 ROMs; both read the same fixed file.
               boolean isQikuRom = false;
               if(!DeviceRomUtils.isRom("QIKU")) {
                  if(DeviceRomUtils.isRom("360")) {
                     isQikuRom = true;
                  }
               } else {
                  isQikuRom = true;
               }

               if(isQikuRom) {
                  PreInstallInitModule.this.reportPreInstallFile("/system/etc/pre_install.appsflyer", app);
               } else if(DeviceRomUtils.isRom("OPPO") && FileCopyUtil.exists("/data/etc/appchannel/kwai_lite_vn.appsflyer")) {
                  PreInstallInitModule.trackPreInstallName("oppo_lite_pre_indonesia");
               }
            }

         }
      });
   }

   final void reportPreInstallFile(final String path, GifshowApplication app) {
      // Nothing is reported when the file is absent.
      if(FileCopyUtil.exists(path)) {
         final String packageName = app.getPackageName();
         // The properties file is read with the app package name as key; a missing key makes the
         // callable return null, which RxJava 2's fromCallable signals as an error, so nothing is
         // tracked.
         Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
               return PreInstallInitModule.readPropertyFromFile(path, packageName);
            }
         }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String preInstallName) {
               PreInstallInitModule.trackPreInstallName(preInstallName);
            }
         }).subscribeOn(RxSchedulers.ioScheduler).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            // Success values reach only the empty consumer because tracking happens in doOnNext;
            // errors are just printed.
            @Override
            public void accept(Throwable throwable) {
               ThrowableExtension.printStackTrace(throwable);
            }
         });
      }

   }

   /**
    * Reads the channel path through reflection on the hidden
    * android.os.SystemProperties.get(String); any exception returns an empty string.
    */
   private static String readSystemChannel() {
      try {
         Class systemProperties = Class.forName("android.os.SystemProperties");
         String channelPath = (String)systemProperties.getDeclaredMethod("get", new Class[]{String.class}).invoke(systemProperties, new Object[]{"ro.com.kwai.video.channel.path"});
         return channelPath;
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Loads the file as Java properties and returns the value for key: null when the key is absent
    * and an empty string on any exception; the reader is closed in finally and close errors are
    * ignored.
    */
   static String readPropertyFromFile(String path, String key) {
      FileReader reader = null;
      try {
         File file = new File(path);
         Properties properties = new Properties();
         reader = new FileReader(file);
         properties.load(reader);
         return properties.getProperty(key);
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
         return "";
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (IOException ignored) {
            }
         }
      }
   }
}
