/*
 * Sets a click handler that opens the detail of a feed item. Live streams go to the live plugin's
 * play activity. Other photos go to PhotoDetailActivity, with arguments built from the photo, the
 * position, the source type and an extra-tag TagResponse. Items with postWorkInfo get no click
 * listener. A video whose main CDN URL list is empty reports an exception and opens nothing.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.app.Activity;
import android.view.View;

import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.homepage.HomeStatLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.UiUtils;

public final class PhotoDetailClickPresenter extends RecyclerPresenter {
    /**
     * Passed as the source to both the live activity and the detail activity.
     */
    final int sourceType;

    public PhotoDetailClickPresenter(int sourceType) {
        super();
        this.sourceType = sourceType;
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        // Setting the listener to null matters for recycled views that had one from an earlier
        // item.
        if(((Photo)this.model).postWorkInfo != null) {
            this.view.setOnClickListener(null);
            return;
        }

        this.view.setOnClickListener(new ActionBarClickListener() {
            @Override
            public final void doClick(View clickedView) {
                // The model and the position are read when the click happens, so they reflect the
                // item bound at that moment.
                Photo photo = (Photo)PhotoDetailClickPresenter.this.model;
                Activity activity = (Activity)PhotoDetailClickPresenter.this.view.getContext();
                if(photo != null && photo.meta.user != null) {
                    QPreInfo preInfo = new QPreInfo();
                    preInfo.mPrePhotoId = photo.getTitle();
                    preInfo.mPreExpTag = photo.meta.expTag;
                    preInfo.mPreUserId = photo.getUserId();
                    preInfo.mPrePhotoIndex = PhotoDetailClickPresenter.this.getPosition();
                    preInfo.mPreLLSId = String.valueOf(photo.meta.llsid);
                    preInfo.mLiveStream = photo.isLiveStream();
                    // For example, a screen width of 1080 gives halfWidth 540, and an aspect ratio
                    // of 1.5 gives a second value of 810, cut to an int.
                    int halfWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance()) / 2;
                    int[] size = new int[]{halfWidth, ((int)(((float)halfWidth) * photo.getAspectRatio()))};
                    if(photo.isLiveStream()) {
                        HomeStatLogger.logPhotoClick(photo, PhotoDetailClickPresenter.this.getPosition());
                        PluginLoader.getPlugin(LivePlugin.class).startLivePlayActivityForResult(((GifshowActivity)activity), photo, null, 1025, PhotoDetailClickPresenter.this.sourceType);
                    }
                    else {
                        if(photo.type == PhotoType.VIEDO.toInt()) {
                            CdnInfo[] cdnUrls = photo.meta.mainMvUrls;
                            // A null or empty list reports the exception and returns before the
                            // click is logged, so nothing is opened.
                            if(cdnUrls == null || cdnUrls.length == 0) {
                                Bugly.postCatchedException(new IllegalArgumentException("video cdnUrls empty"));
                                return;
                            }
                        }

                        // Live and non-live clicks are both logged, each just before its activity
                        // is started.
                        HomeStatLogger.logPhotoClick(photo, PhotoDetailClickPresenter.this.getPosition());
                        TagResponse tagResponse = (TagResponse)PhotoDetailClickPresenter.this.getExtraTag(2131492876);
                        PhotoDetailActivity.DetailArgs args = new PhotoDetailActivity.DetailArgs(((GifshowActivity)activity), photo);
                        args.fromProfile = false;
                        args.sourceView = clickedView;
                        args.source = PhotoDetailClickPresenter.this.sourceType;
                        args.tagResponse = tagResponse;
                        args.position = PhotoDetailClickPresenter.this.getPosition();
                        // animStartY gets the half screen width and animSize gets the scaled
                        // height from the size pair.
                        args.animStartY = size[0];
                        args.animSize = size[1];
                        args.fragmentHashCode = PhotoDetailClickPresenter.this.getFragment().hashCode();
                        PhotoDetailActivity.startForResult(args);
                    }
                }
            }
        });
    }
}
