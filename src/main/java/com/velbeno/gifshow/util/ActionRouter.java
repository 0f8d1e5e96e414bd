/*
 * Routes an Action by its type. WEB and INNER_REDIRECT actions become an Intent, which gets the
 * caller's params as string extras and is started from the activity. REPORT actions are sent to
 * the API service with the optional echo value as their only extra. Any other type is ignored.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.Action;
import com.velbeno.router.RouteManager;
import com.velbeno.router.RouteType;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;

public final class ActionRouter {

    public static void handleAction(Activity activity, Action action, Map<String, String> params) {
        switch (action.mActionType) {
            case WEB:
            case INNER_REDIRECT:
                if (activity != null) {
                    // Nothing is started when the activity is null or when IntentResolver yields
                    // no Intent for the URL.
                    Intent intent = IntentResolver.resolveIntent(activity, Uri.parse(action.mUrl), false);
                    if (intent != null) {
                        if (params != null && !params.isEmpty()) {

                            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                                intent.putExtra(stringStringEntry.getKey(),stringStringEntry.getValue() );
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
                break;
            case REPORT:
                Map<String, String> extras = new HashMap<>();
                if (action.mEcho != null) {
                    extras.put("echo", action.mEcho);
                }
                String url;
                // Relative URLs are resolved against the API host.
                if (TextUtils.isEmpty(Uri.parse(action.mUrl).getHost())) {
                    // This is plain concatenation: a relative "/x" becomes the mock API base
                    // followed by "/x", with no slash handling.
                    url = RouteManager.getMockUrl(RouteType.API) + action.mUrl;
                } else {
                    url = action.mUrl;
                }
                // Both consumers are empty, so neither the response nor an error reaches the
                // caller.
                GifshowApplication.getApiService().requestAction(url, extras).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                break;
            default:
                break;
        }
    }
}
