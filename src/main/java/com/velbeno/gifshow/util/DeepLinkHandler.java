/*
 * Handles a deferred app link delivered through the app-links completion callback. When the static
 * enabled flag is set and the waiting activity is still alive, it logs the target URI and resolves
 * it to an intent. It opens that intent unless the URI host is home, records that the deep link
 * was fetched, and reports the URI and device id to the promotion service.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;

public final class DeepLinkHandler {
    /**
     * Gate read by the callback; while it is false, fetched link data is ignored entirely,
     * including the null-data log.
     */
    static boolean enabled;

    static final class DeepLinkCallback implements com.facebook.applinks.AppLinkData.CompletionHandler {
        /**
         * Held weakly so a pending fetch does not keep a finished activity alive; it is cleared
         * when the URI resolves to no intent.
         */
        private final WeakReference<Activity> activityRef;

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        DeepLinkCallback(Activity activity, byte b) {
            this(activity);
        }

        private DeepLinkCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
            if (DeepLinkHandler.enabled) {
                if (appLinkData == null) {
                    ErrorLogger.logEvent("facebook_deeplink", "facebook_data_null");
                }
                Activity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing() && appLinkData != null && appLinkData.getTargetUri() != null) {
                    Uri mUri = appLinkData.getTargetUri();
                    if (mUri == null) {
                        ErrorLogger.logEvent("facebook_deeplink", "facebook_uri_null");
                        return;
                    }
                    ErrorLogger.logEvent("facebook_deeplink", "facebook_" + mUri.toString());
                    Intent intent = IntentResolver.resolveIntent(activity, mUri, true);
                    if (intent != null) {
                        // The from_business extra is added only when the URI resolved to an
                        // intent.
                        intent.putExtra("from_business", true);
                    }
                    if (intent == null) {
                        this.activityRef.clear();
                    } else {
                        // A URI whose host is home starts no activity, but it is still marked as
                        // fetched and still reported.
                        if (!"home".equals(mUri.getHost())) {
                            activity.startActivity(intent);
                        }
                        AppPreferences.setFacebookDeeplinkWithFetch(true);
                        // The report is retried up to two more times on error, and both its result
                        // and any error are dropped by empty consumers, so nothing reaches this
                        // callback.
                        GifshowApplication.getHttpsService().sendPromotionCollectTargetUri(NetworkUtils.getDeviceId(GifshowApplication.getInstance()), mUri.toString()).retry(2L).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                }
            }
        }
    }
}
