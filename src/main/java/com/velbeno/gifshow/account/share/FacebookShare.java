/*
 * Shares to Facebook by first showing the Facebook SDK share dialog and, when the dialog reports
 * an error, falling back to a plain-text ACTION_SEND intent aimed at com.facebook.katana. Each
 * public share method builds a ShareLinkContent and wraps the caller's listener in an adapter. The
 * adapter forwards success, drops cancel and turns an error into the fallback, and both content
 * and adapter go to showShareDialog. showShareDialog lazily creates one CallbackManager per
 * instance, hooks it into the activity's results once, and registers the SDK callback under
 * request code 2449. Fallback intents start through SharePlatforms, except in shareWithSubject,
 * which uses buildSendIntent and FacebookResultHandler.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.MessageShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.TextShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public final class FacebookShare extends SharePlatform implements MessageShareable, PhotoShareable, LinkShareable, VideoShareable, TextShareable {
    /**
     * Created on the first showShareDialog call and reused after that, so each FacebookShare
     * instance adds only one forwarding listener to the activity.
     */
    private CallbackManager callbackManager;

    public FacebookShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getShareUrl() {
        return "facebook";
    }

    @Override
    public final String getPlatformName() {
        // The name differs from getShareUrl ("facebook"), so code that matches on one will not match
        // the other.
        return "facebook_lite";
    }

    @Override
    public final String getTitle() {
        return "com.facebook.katana";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Facebook";
    }

    /**
     * True when the com.facebook.katana package is installed.
     */
    @Override
    public final boolean isImageOnly() {
        return NetworkUtils.isAppInstalled(this.activity, "com.facebook.katana");
    }

    @Override
    public final void shareMedia(final PhotoShareParams photoShareParams, final ShareListener shareListener) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://share.example/k/share/photo?");
        stringBuilder.append("authorId=").append(photoShareParams.photo.getUserId()).append("&");
        stringBuilder.append("photoId=").append(photoShareParams.photo.getTitle());
        Uri.parse(stringBuilder.append("&op_width=600&op_height=315").toString());
        // Only photoShareParams.url goes into the link content, so the dialog shares a link rather
        // than the media file.
        builder.setContentUrl(Uri.parse(photoShareParams.url));
        ShareLinkContent content = builder.build();
        showShareDialog(new ShareListener() {
            @Override
            public final void onSuccess(SharePlatform platform, Map<String, Object> map) {
                if (shareListener != null) {
                    shareListener.onSuccess(platform, map);
                }
            }

            @Override
            public final void onError(Throwable throwable, Map<String, Object> map) {
                // The dialog failed, share through the system instead
                SharePlatforms.shareMediaByIntent(FacebookShare.this.activity, FacebookShare.this, photoShareParams, shareListener);
            }

            // A cancel in the dialog ends the share with no callback to the caller's listener and
            // no fallback; the other share methods below do the same.
            @Override
            public final void onCancel(SharePlatform platform, Map<String, Object> map) {}
        }, content);
    }

    @Override
    public final void shareLink(final ShareParams shareParams, final ShareListener shareListener) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // shareLink and shareWithSubject build identical content, image plus URL, and differ only
        // in their fallback.
        builder.setImageUrl(Uri.parse(shareParams.thumbnailUrl));
        builder.setContentUrl(Uri.parse(shareParams.url));
        ShareLinkContent content = builder.build();
        showShareDialog(new ShareListener() {
            @Override
            public final void onSuccess(SharePlatform platform, Map<String, Object> map) {
                if (shareListener != null) {
                    shareListener.onSuccess(platform, map);
                }
            }

            @Override
            public final void onError(Throwable throwable, Map<String, Object> map) {
                // The fallback builds the generic share intent for this platform through
                // SharePlatforms and starts it with the caller's original listener, not this
                // adapter.
                SharePlatforms.startShareIntent(SharePlatforms.createShareIntent(FacebookShare.this, FacebookShare.this.activity, shareParams), FacebookShare.this,
                        FacebookShare.this.activity, shareListener);
            }

            @Override
            public final void onCancel(SharePlatform platform, Map<String, Object> map) {}
        }, content);
    }

    @Override
    public final void shareWithSubject(final ShareParams shareParams, final ShareListener shareListener) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setImageUrl(Uri.parse(shareParams.thumbnailUrl));
        builder.setContentUrl(Uri.parse(shareParams.url));
        ShareLinkContent content = builder.build();
        showShareDialog(new ShareListener() {
            @Override
            public final void onSuccess(SharePlatform platform, Map<String, Object> map) {
                if (shareListener != null) {
                    shareListener.onSuccess(platform, map);
                }
            }

            @Override
            public final void onError(Throwable throwable, Map<String, Object> map) {
                try {
                    // buildSendIntent can throw, for example when String.replace gets a null url,
                    // so building and launching sit in a try that turns any exception into
                    // onError.
                    Intent intent = buildSendIntent(shareParams);
                    FacebookShare facebookShare = FacebookShare.this;
                    ShareListener listener = shareListener;
                    // FacebookResultHandler maps the intent's result code to success or cancel on
                    // the original listener.
                    facebookShare.activity.startActivityForCallback(intent, 2449, new FacebookResultHandler(facebookShare, listener));
                } catch (Exception e) {
                    if (shareListener != null) {
                        shareListener.onError(e, new HashMap());
                    }
                }
            }

            @Override
            public final void onCancel(SharePlatform platform, Map<String, Object> map) {}
        }, content);
    }

    private void showShareDialog(final ShareListener resultCallback, ShareContent content) {
        GifshowActivity gifshowActivity = this.activity;
        ShareDialog shareDialog = new ShareDialog(gifshowActivity);
        // One-time setup: the forwarding listener is added to the activity only when the manager
        // is first created, so later dialogs reuse both instead of stacking listeners.
        if (this.callbackManager == null) {
            this.callbackManager = CallbackManager.Factory.create();
            gifshowActivity.addActivityResultListener(new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                    // Every result the activity delivers is passed on with request code 2449 in
                    // place of the real one, so the manager hands it to whichever callback is
                    // registered under 2449.
                    FacebookShare.this.callbackManager.onActivityResult(2449, resultCode, intent);
                }
            });
        }
        CallbackManager manager = this.callbackManager;
        // Adapts the SDK result to the ShareListener form. Success carries the post id under
        // "postId", and cancel and error carry an empty map.
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public final void onSuccess(Sharer.Result result) {
                if (resultCallback != null) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("postId", result.getPostId());
                    resultCallback.onSuccess(FacebookShare.this, hashMap);
                }
            }

            @Override
            public final void onCancel() {
                if (resultCallback != null) {
                    resultCallback.onCancel(FacebookShare.this, new HashMap<>());
                }
            }

            @Override
            public final void onError(FacebookException facebookException) {
                if (resultCallback != null) {
                    resultCallback.onError(facebookException, new HashMap());
                }
            }
        };
        // 2449 must lie outside the request codes the SDK keeps for itself; registerCallback checks.
        shareDialog.registerCallback(manager, callback, 2449);
        // AUTOMATIC lets the SDK choose how to present the dialog. The outcome arrives later
        // through the callback, not from this call.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    @Override
    public final void shareText(String title, final String userName, final String text, final String url, final ShareListener shareListener) {
        // Only url becomes content here; userName and text are used only by the fallback intent.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        Uri.parse(title);
        builder.setContentUrl(Uri.parse(url));
        ShareLinkContent content = builder.build();
        showShareDialog(new ShareListener() {
            @Override
            public final void onSuccess(SharePlatform platform, Map<String, Object> map) {
                if (shareListener != null) {
                    shareListener.onSuccess(platform, map);
                }
            }

            @Override
            public final void onError(Throwable throwable, Map<String, Object> map) {
                // The fallback joins the non-empty userName, text and url with newlines and leaves
                // no trailing newline, so "ann", "" and "u" give "ann\nu". It sends that string as
                // both subject and text.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                String message = "";
                if (!TextUtils.isEmpty(userName)) {
                    message = userName + "\n";
                }
                if (!TextUtils.isEmpty(text)) {
                    message = message + text + "\n";
                }
                if (!TextUtils.isEmpty(url)) {
                    message = message + url + "\n";
                }
                if (!TextUtils.isEmpty(message)) {
                    message = message.substring(0, message.length() - 1);
                }
                intent.putExtra("android.intent.extra.SUBJECT", message);
                intent.putExtra("android.intent.extra.TEXT", message);
                intent.setPackage("com.facebook.katana");
                // Unlike shareWithSubject, this fallback goes through
                // SharePlatforms.startShareIntent with the original listener.
                SharePlatforms.startShareIntent(intent, FacebookShare.this, FacebookShare.this.activity, shareListener);
            }

            @Override
            public final void onCancel(SharePlatform platform, Map<String, Object> map) {}
        }, content);
    }

    /**
     * Builds the plain-text send intent used when the dialog fails in shareWithSubject. The
     * subject is userName, a colon and text, followed by the url on a new line when one is
     * present, so "ann", "hi" and "u" give "ann:hi\nu". The text extra is share_text_template with
     * ${0} replaced by the url.
     */
    static Intent buildSendIntent(ShareParams params) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setPackage("com.facebook.katana");
        intent.setType("text/plain");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(params.userName + ":" + params.text);
        if (!TextUtils.isEmpty(params.url)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(params.url);
        }
        // The builder always holds at least the colon, so this is always its content and the
        // subject extra is always set.
        String substring = stringBuilder.length() > 0 ? stringBuilder.toString() : "";
        if (!TextUtils.isEmpty(substring)) {
            intent.putExtra("android.intent.extra.SUBJECT", substring);
        }
        intent.putExtra("android.intent.extra.TEXT", GifshowApplication.getInstance().getResources().getString(R.string.share_text_template).replace("${0}", params.url));
        return intent;
    }
}
