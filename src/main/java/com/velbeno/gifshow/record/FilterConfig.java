/*
 * Describes one filter whose fields Gson fills from the JSON keys named in the SerializedName
 * annotations, plus transient caches for its thumbnail, list position, localized name and string
 * resource id. Thumbnail and resource paths are resolved against AdvEditUtil.getResourceDir(), and
 * a thumbnail that is missing or fails to decode falls back to a bundled default drawable. Each
 * cache fills on first use and is reused after that, so later changes to mkeyName or
 * mThumbImageName do not refresh it. clone gives the copy its own resource path list, while all
 * other fields, including the cached bitmap, are shared.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final int RECORD_TYPE = 1;
    private static final int COMMON_TYPE = 0;
    private static final int EDITOR_TYPE = 2;

    private static final String TAG = "FilterConfig";

    @SerializedName("thumbnailImageName")
    String mThumbImageName;

    @SerializedName("name")
    public String mDesName;
    @SerializedName("dimension")
    public int mDimension;
    @SerializedName("lookupID")
    public int mId;
    @SerializedName("intensity")
    public float mIntensity;
    @SerializedName("type")
    public int mType;
    @SerializedName("resourcePaths")
    public List<String> mResourcePaths;
    @SerializedName("supportType")
    int supportType = COMMON_TYPE;

    /**
     * COMMON (0, the default when the JSON has no supportType) and RECORD both count; only EDITOR
     * excludes the filter.
     */
    public boolean isSupportRecord() {
        return supportType != EDITOR_TYPE;
    }

    private transient Bitmap mThumbBitmap;

    private transient int mPosition;

    @SerializedName("nameLocalizationKey")
    public String mkeyName = "";

    private transient String mLocalizationName;

    /**
     * -1 means not resolved yet; see getNameResId.
     */
    private transient int mNameResId = -1;

    @Override
    public FilterConfig clone() {
        FilterConfig config = null;
        try {
            config = (FilterConfig)super.clone();
            // The list is copied so adding or removing paths on the clone leaves this config's
            // list alone; a null list stays null.
            if (mResourcePaths != null) {
                config.mResourcePaths = new ArrayList<>();
                config.mResourcePaths.addAll(mResourcePaths);
            }
        } catch (CloneNotSupportedException e) {
        }
        return config;
    }

    public int getNameResId(Context ctx) {

        // getIdentifier returns 0 for an unknown name, and the <= 0 test treats that as
        // unresolved, so an unknown key is looked up again on every call.
        if (mNameResId <= 0) {
            mNameResId = ctx.getResources().getIdentifier(mkeyName, "string", ctx.getPackageName());
        }

        return mNameResId;
    }

    public String getLocalizationName() {
        if (mLocalizationName != null) {
            return mLocalizationName;
        }

        try
        {
            // If the id is 0, getString throws; the exception is printed, null is returned, and
            // the next call tries again because nothing was cached.
            mLocalizationName = GifshowApplication.getAppContext().getString(getNameResId(GifshowApplication.getAppContext()));
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        return mLocalizationName;
    }

    /**
     * Both overloads share mThumbBitmap. Whichever runs first decides the bitmap, and after that
     * the other overload's width and height are ignored.
     */
    public Bitmap getThumbBitmap(Context ctx) {
        if (mThumbBitmap != null) {
            return mThumbBitmap;
        }

        try {
            File file = new File(AdvEditUtil.getResourceDir(), mThumbImageName);
            mThumbBitmap = BitmapUtil.decodeFile(file);
            Log.i(TAG, mkeyName + "=" + AdvEditUtil.getResourceDir() + "/" + mThumbImageName);
        } catch (Exception e) {
            Log.d(TAG, "getThumbBitmap: ", e);
        }

        // Covers both a decode that returns null and one that threw above.
        if (mThumbBitmap == null) {
            mThumbBitmap = BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.default_ft);
        }
        return mThumbBitmap;
    }

    public Bitmap getThumbBitmap(Context ctx, int width, int height) {
        if (mThumbBitmap != null) {
            return mThumbBitmap;
        }

        try {
            File file = new File(AdvEditUtil.getResourceDir(), mThumbImageName);
            mThumbBitmap = BitmapUtil.decodeScaledFile(file, width, height, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (mThumbBitmap == null) {
            mThumbBitmap = BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.default_ft);
        }
        return mThumbBitmap;
    }

    public boolean isFilterResourcesExist() {
        String resPath = getFilterResourcePath();

        // With no resource paths, the filter needs no files, so it counts as present.
        if (StringUtils.isEmpty(resPath)) {
            return true;}

        File resFile = new File(resPath);

        return resFile.exists();
    }

    public String getFilterResourcePath() {
        // Only the first path is checked or returned; any others are ignored here.
        if (mResourcePaths != null && mResourcePaths.size() > 0) {

            return new File(AdvEditUtil.getResourceDir(), mResourcePaths.get(0))
                    .getAbsolutePath();
        }

        return "";
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Returns language first, then country, from the default locale, for example {"en", "US"}.
     */
    public static String[] getLang() {
        Locale locale = Locale.getDefault();
        return new String[] {
            locale.getLanguage(), locale.getCountry()
        };
    }
}
