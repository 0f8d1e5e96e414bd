/*
 * Base type for every share target. It holds the owning activity and the app's SharedPreferences,
 * which the constructor loads for subclasses. Concrete platforms supply name, share URL, thumbnail
 * and title, and may override isAvailable and requiresLogin, which default to false. ShareParams
 * carries the content to share, and ShareListener receives exactly the result of one share.
 */
package com.velbeno.gifshow.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;

import java.io.File;
import java.util.Map;

public abstract class SharePlatform {
    public GifshowActivity activity;
    /**
     * Loaded once per instance from the preferences named by GifshowApplication.appFolderName.
     */
    protected SharedPreferences preferences;

    public static final class PhotoShareParams extends ShareParams {
        public Photo photo;

        @Override
        public final ShareParams setContext(Context context) {
            return super.setContext(context);
        }
    }

    public static class ShareParams {
        public Context context;
        public String description;
        public File imageFile;
        /**
         * text and userName start as empty strings, while the other fields start null.
         */
        public String text = "";
        public String thumbnailUrl;
        public String url;
        public String userName = "";

        public ShareParams setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    public interface ShareListener {
        void onCancel(SharePlatform sharePlatform, Map<String, Object> map);

        void onError(Throwable th, Map<String, Object> map);

        void onSuccess(SharePlatform sharePlatform, Map<String, Object> map);
    }

    public abstract String getPlatformName();

    public abstract String getShareUrl();

    public abstract String getThumbnailUrl();

    public abstract String getTitle();

    /**
     * Subclasses must override this to report true; the base never does.
     */
    public boolean isAvailable() {
        return false;
    }

    public abstract boolean isImageOnly();

    public boolean requiresLogin() {
        return false;
    }

    public SharePlatform(GifshowActivity activity) {
        this.activity = activity;
        this.preferences = GifshowApplication.getPreferences(GifshowApplication.appFolderName);
    }
}
