/*
 * Opens the photo detail screen when a photo cell in the recommended-tag grid is tapped. It reads
 * the photo and its tag from the presenter's model, fills pre-photo info and computes a
 * half-screen-width size from the photo's aspect ratio. It then logs a click event with photo and
 * tag-detail packages and starts the detail activity for a result, passing the TagResponse the
 * presenter holds as an extra. A video photo with no main URLs is reported and not opened.
 */
package com.velbeno.gifshow.search.tag;

import android.app.Activity;
import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagDetailPackage;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

final class PhotoClickListener extends ActionBarClickListener {
    final NewSearchRecommendTagAdapter.PhotoTagPresenter presenter;

    PhotoClickListener(NewSearchRecommendTagAdapter.PhotoTagPresenter photoTagPresenter) {
        this.presenter = photoTagPresenter;
    }

    @Override
    public final void onSafeClick(View view) {
        Photo photo = ((TagRecommendItem) this.presenter.model).mPhoto;
        RecommendTagItem.TagDescribeItem tagDescribeItem = ((TagRecommendItem) this.presenter.model).mTagItem;
        // The item view's context must be an Activity, and later a GifshowActivity, or these casts
        // throw.
        Activity activity = (Activity) this.presenter.itemView.getContext();
        // Header items carry no photo, so a tap on them does nothing.
        if (photo != null) {
            QPreInfo qPreInfo = new QPreInfo();
            qPreInfo.mPrePhotoId = photo.getTitle();
            qPreInfo.mPreExpTag = photo.meta.expTag;
            qPreInfo.mPreUserId = photo.getUserId();
            qPreInfo.mPrePhotoIndex = this.presenter.getViewAdapterPosition();
            qPreInfo.mPreLLSId = String.valueOf(photo.meta.llsid);
            qPreInfo.mLiveStream = photo.getLiveStream();
            // The width is half the screen, and the height scales it by the aspect ratio. For
            // example, a 1080-pixel screen gives width 540, and an aspect ratio of 1.5 gives a
            // height of 810, so size = {540, 810}.
            int width = ViewUtils.getScreenWidth(GifshowApplication.getAppContext()) / 2;
            int[] size = new int[]{width, (int) (((float) width) * photo.getAspectRatio())};
            // A video whose mainMvUrls is null or empty is reported to Bugly as a caught
            // exception. The click then ends before any logging or navigation.
            if (photo.type == PhotoType.VIEDO.toInt() && (photo.meta.mainMvUrls == null || photo.meta.mainMvUrls.length == 0)) {
                Bugly.postCatchedException(new IllegalArgumentException("video cdnUrls empty"));
                return;
            }
            // The adapter position is read once here, so both packages log the same index.
            int index = this.presenter.getViewAdapterPosition();
            PhotoPackage photoPackage = new PhotoPackage();
            TagDetailPackage tagDetailPackage = new TagDetailPackage();
            photoPackage.type = 1;
            photoPackage.identity = photo.getTitle();
            tagDetailPackage.photoId = photo.getTitle();
            // A null or empty expTag is logged as "", so neither package receives null.
            photoPackage.expTag = StringUtils.isEmpty((CharSequence) photo.meta.expTag) ? "" : photo.meta.expTag;
            tagDetailPackage.expTag = StringUtils.isEmpty((CharSequence) photo.meta.expTag) ? "" : photo.meta.expTag;
            photoPackage.authorId = Long.valueOf(photo.getUserId());
            photoPackage.llsid = Long.toString(photo.meta.llsid);
            tagDetailPackage.llsid = Long.toString(photo.meta.llsid);
            photoPackage.index = index;
            tagDetailPackage.index = index;
            // The tag detail package takes its tag name from the model's tag item, which photo
            // items share with their header.
            tagDetailPackage.type = 0;
            tagDetailPackage.tagName = tagDescribeItem.mName;
            ClientPackage clientPackage = new ClientPackage();
            clientPackage.photoPackage = photoPackage;
            clientPackage.tagDetailPackage = tagDetailPackage;
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.type = 4;
            clientEvent.name = "recommend_tag_photo_click";
            clientEvent.action = 805;
            GifshowApplication.getLogManager().logEvent(1, clientEvent, clientPackage);
            // The cast requires that the stored extra be a TagResponse or null.
            TagResponse photoHost = (TagResponse) this.presenter.getExtra(2131492876);
            GifshowActivity gifshowActivity = (GifshowActivity) activity;
            PhotoDetailActivity.DetailArgs photoDetailParams = new PhotoDetailActivity.DetailArgs(gifshowActivity, photo);
            photoDetailParams.autoPlay = false;
            photoDetailParams.sourceView = view;
            // source takes the presenter's position field, while position below takes the live
            // adapter position.
            photoDetailParams.source = this.presenter.position;
            photoDetailParams.tagResponse = photoHost;
            photoDetailParams.position = this.presenter.getViewAdapterPosition();
            // The half width (size[0]) goes to animStartY and the scaled height (size[1]) goes to
            // animSize.
            photoDetailParams.animStartY = size[0];
            photoDetailParams.animSize = size[1];
            PhotoDetailActivity.startForResult(photoDetailParams);
        }
    }
}
