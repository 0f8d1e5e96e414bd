/*
 * Sets up emoji rendering when the home screen is created: it injects a fonts downloader into the
 * font provider once per process. Then, on a background thread, it builds an EmojiCompat
 * configuration that requests a font from the app's own provider, checked against the app's
 * signature, and starts EmojiCompat with it. On success, the shared callback warms up the replacer
 * in the background by running every emoji in the known order through it. On failure, it marks
 * emoji unsupported, clears EmojiCompat's static instance by reflection and retries five seconds
 * later, up to five times. The config built the first time is kept in emojiConfig and reused by
 * later starts and retries.
 */
package com.velbeno.gifshow.init.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.FontRequestEmojiCompatConfig;
import android.support.v4.provider.FontRequest;
import android.support.v4.util.ArraySet;
import android.support.v4.util.Preconditions;
import android.text.SpannableString;

import com.kuaishou.fonts.FontsDownloader;
import com.lsjwzh.fonts.FontsProvider;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.magicemoji.log.Logger;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.util.emoji.EmojiOrderLoader;
import com.velbeno.plugin.magicemoji.util.GlLog;
import com.velbeno.utility.Log;
import com.velbeno.utility.reflect.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiInitModule extends AppInitTask {
  /**
   * Static, so the downloader is injected only once per process even across several instances or
   * home creations.
   */
  static boolean fontsInjected = false;
  EmojiCompat.Config emojiConfig;
  EmojiCompat.InitCallback initCallback = new EmojiCompat.InitCallback() {
    // Compared with 5 in onFailed, so once five retries have run, later failures stop retrying.
    int retryCount = 0;

    @Override public final void onInitialized() {
      Log.c("ks://EmojiInitModule", "onInitialized");
      runInBackground(new Runnable() {
        @Override public void run() {
          preHandleEmojis();
        }
      });
    }

    @Override public final void onFailed(Throwable throwable) {
      Log.c("ks://EmojiInitModule",
          "onFailed e = " + android.util.Log.getStackTraceString(throwable));
      EmojiHelper.setEmojiSupported(false);
      // Clearing sInstance makes the next EmojiCompat.init build a new instance instead of
      // returning the failed one.
      ReflectUtils.resetStaticField(EmojiCompat.class, "sInstance");
      if (emojiConfig == null || retryCount >= 5) {
        return;
      }
      Log.c("ks://EmojiInitModule", "retry");
      runDelayed5s(new Runnable() {
        @Override public void run() {
          if (emojiConfig == null) {
            FontRequest fontRequest = new FontRequest("com.velbeno.gifshow.authorization.fontsProvider",
                GifshowApplication.getInstance().getPackageName(), "NotoColorEmojiCompat.ttf",
                buildSignatures());
            EmojiCompat.Config cfg =
                new FontRequestEmojiCompatConfig(GifshowApplication.getInstance(), fontRequest).setRetryPolicy(new FontRequestEmojiCompatConfig.RetryPolicy() {
                });
            // With replaceAll off, EmojiCompat leaves emoji the system font can already draw as
            // they are.
            cfg.mReplaceAll = false;
            EmojiCompat.InitCallback callback = initCallback;
            Preconditions.checkNotNull(callback, "initCallback cannot be null");
            // A new config may have no callback set yet, so the set is created before the shared
            // callback is added; that callback is what brings onInitialized or onFailed back here.
            if (cfg.mInitCallbacks == null) {
              cfg.mInitCallbacks = new ArraySet<>();
            }
            cfg.mInitCallbacks.add(callback);
            emojiConfig = cfg;
          }

          EmojiCompat.init(emojiConfig);
          // Support is flagged true as soon as init is called; if loading fails later, onFailed
          // sets it back to false.
          EmojiHelper.setEmojiSupported(true);
          // Counted when the retry actually runs, not when it is scheduled.
          retryCount++;
        }
      });
    }
  };

  /**
   * Copies the emoji order list before iterating, then decodes each hex code to text and runs it
   * through the replacer, discarding the result.
   */
  static void preHandleEmojis() {
    Log.c("ks://EmojiInitModule", "preHandleSomeEmojis");
    ArrayList<String> hexCodes = new ArrayList<>(EmojiOrderLoader.emojiOrder);
    for (String code : hexCodes) {
      SpannableString s = new SpannableString(EmojiHelper.decodeHexString(code));
      EmojiHelper.replaceEmoji(s);
    }
    Log.c("ks://EmojiInitModule", "preHandleSomeEmojisEnd count = " + hexCodes.size());
  }

  @Override public final void onHomeCreate(NewHomeActivity act, Bundle saved) {
    super.onHomeCreate(act, saved);
    if (!fontsInjected) {
      Log.c("ks://EmojiInitModule", "injectFontsDownloader");
      FontsProvider.a(new FontsDownloader(GifshowApplication.getInstance()));
      fontsInjected = true;
    }
    runInBackground(new Runnable() {
      @Override public void run() {
        EmojiHelper.init();
        // Built only on the first home creation for this instance; later ones reuse the same
        // config and callback.
        if (emojiConfig == null) {
          FontRequest fontRequest = new FontRequest("com.velbeno.gifshow.authorization.fontsProvider",
              GifshowApplication.getInstance().getPackageName(), "NotoColorEmojiCompat.ttf",
              buildSignatures());
          EmojiCompat.Config cfg =
              new FontRequestEmojiCompatConfig(GifshowApplication.getInstance(), fontRequest).setRetryPolicy(new FontRequestEmojiCompatConfig.RetryPolicy() {
              });
          cfg.mReplaceAll = false;
          EmojiCompat.InitCallback callback = initCallback;
          Preconditions.checkNotNull(callback, "initCallback cannot be null");
          if (cfg.mInitCallbacks == null) {
            cfg.mInitCallbacks = new ArraySet<>();
          }
          cfg.mInitCallbacks.add(callback);
          emojiConfig = cfg;
        }

        EmojiCompat.init(emojiConfig);
        EmojiHelper.setEmojiSupported(true);
        // Only in the test environment is magic-emoji GL logging routed to android.util.Log with
        // the given level and tag.
        if (TestConfig.isTestEnv()) {
          GlLog.setLogger(new Logger() {
            @Override public final int println(int level, String tag, String message) {
              return android.util.Log.println(level, tag, message);
            }
          });
        }
      }
    });
  }

  /**
   * Returns one certificate set holding this package's first signing signature, in the
   * list-of-lists form FontRequest takes. If the package lookup fails, the inner list stays empty
   * but is still added, giving a single empty set.
   */
  private static List<List<byte[]>> buildSignatures() {
    List<List<byte[]>> signatures = new ArrayList<>();
    List<byte[]> current_signatures = new ArrayList<>();
    try {
      PackageInfo packageInfo = GifshowApplication.getInstance().getPackageManager()
          .getPackageInfo(GifshowApplication.getInstance().getPackageName(),
              PackageManager.GET_SIGNATURES);
      Signature sig = packageInfo.signatures[0];
      current_signatures.add(sig.toByteArray());
    } catch (PackageManager.NameNotFoundException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    signatures.add(current_signatures);
    return signatures;
  }
}
