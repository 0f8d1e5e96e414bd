package com.velbeno.gifshow.account.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.ShareException;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.shareable.MessageShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.FileUtils;

import java.util.HashMap;

/**
 * Sends media through the Messenger share protocol to "com.facebook.orca".
 */
public final class MessengerShare extends SharePlatform implements MessageShareable, PhotoShareable, VideoShareable {
    public MessengerShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getName() {
        return "messenger";
    }

    @Override
    public final boolean isImageOnly() {
        boolean z;
        // Any Throwable from the SDK lookup is treated as "not installed" instead of being
        // propagated.
        try {
            z = com.facebook.internal.k.a(GifshowApplication.getInstance(), "com.facebook.orca");
        } catch (Throwable th) {
            z = false;
        }
        return z;
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    @Override
    public final String getKey() {
        return "messenger";
    }

    @Override
    public final String getDisplayName() {
        return "Messenger";
    }

    @Override
    public final String getPackageName() {
        return "com.facebook.orca";
    }

    @Override
    public final void shareMedia(PhotoShareParams params, final ShareListener shareListener) {
        try {
            // The stream is a URI for the image file, and its MIME type is derived from the file
            // path.
            com.facebook.messenger.c messengerParams = com.facebook.messenger.b.a(FileUtils.getUriForFile(this.activity, params.imageFile, null), StringUtils.getMimeType(params.imageFile.getAbsolutePath()));
            com.facebook.messenger.b bVar = new com.facebook.messenger.b(messengerParams);
            final GifshowActivity gifshowActivity = this.activity;
            // This listener is registered before anything is launched and removes itself after the
            // first result it receives. It does not check the request code, so any result
            // delivered to the activity in the meantime is taken as the share outcome.
            gifshowActivity.addActivityResultListener(new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int i, int i2, Intent intent) {
                    // -1 means success and 0 means cancel. Any other code is reported as an error.
                    if (i2 == -1) {
                        if (shareListener != null) {
                            shareListener.onSuccess(MessengerShare.this, new HashMap());
                        }
                    } else if (i2 == 0) {
                        if (shareListener != null) {
                            shareListener.onCancel(MessengerShare.this, new HashMap<>());
                        }
                    } else if (shareListener != null) {
                        shareListener.onError(new ShareException("Unknown Exception"), new HashMap());
                    }
                    gifshowActivity.activityResultListeners.remove(this);
                }
            });
            // The branch for the package not being installed and the branch for the protocol
            // version being unsupported make the same call.
            if (!com.facebook.internal.k.a(gifshowActivity, "com.facebook.orca")) {
                com.facebook.messenger.a.a(gifshowActivity);
            } else if (com.facebook.messenger.a.b(gifshowActivity).contains(20150314)) {
                // Messenger supports the share protocol version used below
                try {
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the stream URI.
                    Intent flags = new Intent("android.intent.action.SEND").setFlags(1);
                    flags.setPackage("com.facebook.orca");
                    flags.putExtra("android.intent.extra.STREAM", bVar.d);
                    flags.setType(bVar.e);
                    String applicationId = FacebookSdk.getApplicationId();
                    // The protocol extras are attached only when an application ID is configured.
                    // Without one, the intent is a plain send of the stream.
                    if (applicationId != null) {
                        flags.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
                        flags.putExtra("com.facebook.orca.extra.APPLICATION_ID", applicationId);
                        flags.putExtra("com.facebook.orca.extra.METADATA", bVar.f);
                        flags.putExtra("com.facebook.orca.extra.EXTERNAL_URI", bVar.g);
                    }
                    gifshowActivity.startActivityForResult(flags, 2449);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the SEND intent, the package's launcher activity is
                    // opened instead. If that lookup returns null, the exception reaches the outer
                    // catch.
                    gifshowActivity.startActivity(gifshowActivity.getPackageManager().getLaunchIntentForPackage("com.facebook.orca"));
                }
            } else {
                com.facebook.messenger.a.a(gifshowActivity);
            }
        } catch (Throwable th) {
            // Any Throwable is logged and then reported as onError, with a null check on the
            // listener.
            com.google.a.a.a.a.a.a.a(th);
            if (shareListener != null) {
                shareListener.onError(th, new HashMap());
            }
        }
    }

    /**
     * Sends the templated text containing shareParams.url. The listener is never called from this
     * method.
     */
    @Override
    public final void shareWithSubject(ShareParams shareParams, ShareListener shareListener) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", GifshowApplication.getInstance().getResources().getString(R.string.share_text_template).replace("${0}", shareParams.url));
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.activity.startActivity(intent);
        }
    }
}
