/*
 * Builds and runs page shares for tags, POIs, music and magic faces. The create*ShareModel
 * factories fill a PageShareModel with author, cover, caption, description and a PAGE_SHARE url
 * whose query ends with the tail from buildQueryParams, and they return null when building fails.
 * showShareDialog takes such a model, optionally with a photo, and shows a grid of link-capable
 * platforms plus copy-link. A tap goes either to the clipboard or to one of two shareWithPlatform
 * overloads. The photo overload saves the photo through PageImageTask, the other fetches the cover
 * through Fresco into ShareImageCallback, and both end in LinkShareable.shareLink.
 */
package com.velbeno.gifshow.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.fragment.SharePlatformDialogFragment;
import com.velbeno.gifshow.fragment.SharePlatformGridFragment;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.tag.model.PageShareModel;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.image.FrescoImages;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public final class PageShareHelper {
    /**
     * Receives a numeric share-type code for the tapped grid item before that item's action runs.
     */
    public interface ShareTypeListener {
        void onShareType(int i);
    }

    /**
     * A null shareModel with a non-null photo still opens the dialog, but copy-link then alerts
     * and any other platform does nothing, because shareWithPlatform needs the model.
     */
    public static void showShareDialog(final GifshowActivity activity, final PageShareModel shareModel, final Photo photo, final ShareTypeListener listener, final int requestCode, final SharePlatform.ShareListener callback) {
        if (shareModel == null && photo == null) {
            // With both inputs missing, only a share_error alert is shown and callback is never
            // called.
            ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.share_error));
        } else if (GifshowApplication.entityInfo.hasToken()) {
            // Only platforms implementing LinkShareable are collected. The copy-link entry is
            // added after them.
            List<SharePlatformGridItem> platformItems = SharePlatforms.collectShareItems(activity, ShareIdsProvider.getShareTargetIds(), LinkShareable.class);
            platformItems.add(new SharePlatformGridItem(R.drawable.selector_copy, Integer.valueOf(R.string.url_copy), R.id.platform_copy));
            SharePlatformDialogFragment dialog = new SharePlatformDialogFragment();
            dialog.setPlatforms(platformItems);
            dialog.itemClickListener = new SharePlatformGridFragment.OnItemClickListener() {
                @Override
                public final void onItemClick(SharePlatformGridItem item, int position) {
                    // A null item is ignored entirely and no share type is reported. Otherwise the
                    // code is fixed per platform id: WhatsApp reports 8, copy-link 23 and any id
                    // not listed 0. The listener is told even when the action that follows fails
                    // or does nothing.
                    if (item != null) {
                        if (listener != null) {
                            if (item.mPlatformId == R.id.platform_wetchat_timeline) {
                                listener.onShareType(20);
                            } else if (item.mPlatformId == R.id.platform_whatsapp) {
                                listener.onShareType(8);
                            } else if (item.mPlatformId == R.id.platform_facebook) {
                                listener.onShareType(3);
                            } else if (item.mPlatformId == R.id.platform_twitter) {
                                listener.onShareType(5);
                            } else if (item.mPlatformId == R.id.platform_qq) {
                                listener.onShareType(4);
                            } else if (item.mPlatformId == R.id.platform_qzone) {
                                listener.onShareType(6);
                            } else if (item.mPlatformId == R.id.platform_mail) {
                                listener.onShareType(7);
                            } else if (item.mPlatformId == R.id.platform_others) {
                                listener.onShareType(9);
                            } else if (item.mPlatformId == R.id.platform_instagram) {
                                listener.onShareType(10);
                            } else if (item.mPlatformId == R.id.platform_hike) {
                                listener.onShareType(14);
                            } else if (item.mPlatformId == R.id.platform_imo) {
                                listener.onShareType(15);
                            } else if (item.mPlatformId == R.id.platform_tuber_message) {
                                listener.onShareType(17);
                            } else if (item.mPlatformId == R.id.platform_sms_message) {
                                listener.onShareType(18);
                            } else if (item.mPlatformId == R.id.platform_messenger) {
                                listener.onShareType(19);
                            } else if (item.mPlatformId == R.id.platform_copy) {
                                listener.onShareType(23);
                            } else {
                                listener.onShareType(0);
                            }
                        }
                        // Copy-link writes the model url to the clipboard, logs a pagedetail copy
                        // and shows a toast, and it never reaches a platform or the callback.
                        if (item.mPlatformId == R.id.platform_copy) {
                            if (shareModel == null) {
                                ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.share_error));
                                return;
                            }
                            ((ClipboardManager) activity.getSystemService("clipboard")).setText(shareModel.url);
                            MercuryUiLogger.logShareCopyLink("pagedetail");
                            ToastUtil.notify(R.string.photo_link_has_been_copied, new Object[0]);
                        } else if (photo != null) {
                            PageShareHelper.shareWithPlatform(activity, item.mPlatformId, shareModel, photo, callback);
                        } else {
                            PageShareHelper.shareWithPlatform(activity, item.mPlatformId, shareModel, callback);
                        }
                    }
                }
            };
            // The dialog is shown under the tag share on the activity's support fragment manager.
            dialog.show(activity.getSupportFragmentManager(), "share");
        } else {
            GifshowApplication.getInstance().getString(R.string.result_abort_no_login);
            // Login uses the caller's requestCode, but the dialog reopens only for request code
            // 513 with RESULT_OK. Any other result, including cancel, ends the flow with no
            // callback.
            CurrentUser.startLogin(requestCode, activity, new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
                    if (resultRequestCode == 513 && resultCode == Activity.RESULT_OK) {
                        PageShareHelper.showShareDialog(activity, shareModel, photo, listener, requestCode, callback);
                    }
                }
            });
        }
    }

    /**
     * Path without a photo: fetches shareModel.coverUrl through Fresco and hands the result to
     * ShareImageCallback. If the factory returns null, the model is null or the platform is not
     * LinkShareable, nothing happens and callback is never called.
     */
    private static void shareWithPlatform(GifshowActivity activity, int id, PageShareModel shareModel, SharePlatform.ShareListener callback) {
        SharePlatform platform = SharePlatformFactory.createSharePlatform(id, activity);
        if (platform != null && shareModel != null && (platform instanceof LinkShareable)) {
            // The cover url is parsed as a Uri and fetched as a drawable, and ShareImageCallback
            // receives the platform, model and callback so it can finish the share when the
            // drawable arrives.
            FrescoImages.fetchDrawable(ImageRequestBuilder.newBuilderWithSource(Uri.parse(shareModel.coverUrl)).build(), new ShareImageCallback(platform, shareModel, callback));
        }
    }

    /**
     * Path with a photo: PageImageTask saves the photo image to imageForPageShare.jpg and then
     * calls shareLink. It has the same silent guards as the overload above.
     */
    private static void shareWithPlatform(GifshowActivity activity, int id, PageShareModel shareModel, Photo photo, SharePlatform.ShareListener callback) {
        SharePlatform platform = SharePlatformFactory.createSharePlatform(id, activity);
        if (platform != null && shareModel != null && (platform instanceof LinkShareable)) {
            // Every page share with a photo writes to the same imageForPageShare.jpg in filesDir,
            // which is also the file ShareImageCallback writes.
            new PageImageTask(activity, new File(GifshowApplication.filesDir, "imageForPageShare.jpg"), callback, platform, shareModel, activity).execute(new Photo[]{photo});
        }
    }

    /**
     * With a TagResponse, the name and description come from its tag and the detail caption is
     * used. Otherwise the tagName argument and the generic POI caption and description are used.
     * Any exception, including a null tag name reaching URLEncoder.encode, is printed and null is
     * returned.
     */
    public static PageShareModel createTagShareModel(String coverUrl, String tagName, boolean rich, List<Photo> photos, TagResponse tagResponse) {
        PageShareModel shareModel;
        try {
            shareModel = new PageShareModel();
            shareModel.authorName = GifshowApplication.entityInfo.getName();
            shareModel.coverUrl = coverUrl;
            if (tagResponse != null) {
                // For example, tag name cat gives the hash tag #cat#, which is formatted into the
                // caption string.
                String hashTag = "#" + tagResponse.tag.tagName + "#";
                shareModel.caption = StringUtils.getString(GifshowApplication.getInstance(), R.string.poi_share_caption_detail, hashTag);
                // Example: tag "cat", rich=true and no photos gives PAGE_SHARE +
                // "?tagName=cat&rich=true&appType=mercury".
                String url = WebUrls.PAGE_SHARE + "?tagName=" + URLEncoder.encode(tagResponse.tag.tagName, "utf-8") + "&rich=" + rich;
                shareModel.url = url + buildQueryParams(photos);
                shareModel.description = tagResponse.tag.description;
            } else {
                String hashTag = "#" + tagName + "#";
                shareModel.caption = StringUtils.getString(GifshowApplication.getInstance(), R.string.poi_share_caption, hashTag);
                String url = WebUrls.PAGE_SHARE + "?tagName=" + URLEncoder.encode(tagName, "utf-8") + "&rich=" + rich;
                shareModel.url = url + buildQueryParams(photos);
                shareModel.description = GifshowApplication.getInstance().getString(R.string.poi_share_description);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            shareModel = null;
        }
        return shareModel;
    }

    /**
     * A null poi returns null before anything is built, and poi.id is appended to the url as is,
     * without URL encoding.
     */
    public static PageShareModel createPoiShareModel(String coverUrl, PoiResponse.Poi poi, List<Photo> photos) {
        PageShareModel shareModel;
        if (poi == null) {
            return null;
        }
        try {
            shareModel = new PageShareModel();
            shareModel.authorName = GifshowApplication.entityInfo.getName();
            shareModel.coverUrl = coverUrl;
            String hashTag = "#" + poi.name + "#";
            // The caption replaces the literal ${0} placeholder in the string resource with the
            // hash tag.
            shareModel.caption = GifshowApplication.getInstance().getString(R.string.poi_share_caption).replace("${0}", hashTag);
            String url = WebUrls.PAGE_SHARE + "?poiId=" + poi.id;
            shareModel.url = url + buildQueryParams(photos);
            shareModel.description = GifshowApplication.getInstance().getString(R.string.poi_share_description);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            shareModel = null;
        }
        return shareModel;
    }

    /**
     * music is dereferenced first, so a null music, like any other exception, ends in a printed
     * stack trace and a null result. musicId and musicType.mValue are appended without encoding.
     */
    public static PageShareModel createMusicShareModel(Music music, String musicName, String musicId, MusicType musicType, List<Photo> photos) {
        PageShareModel shareModel;
        try {
            shareModel = new PageShareModel();
            shareModel.authorName = GifshowApplication.entityInfo.getName();
            shareModel.coverUrl = music.coverUrl;
            String hashTag = "#" + musicName + "#";
            shareModel.caption = GifshowApplication.getInstance().getString(R.string.music_share_caption).replace("${0}", hashTag);
            String url = WebUrls.PAGE_SHARE + "?musicId=" + musicId + "&musicType=" + musicType.mValue;
            shareModel.url = url + buildQueryParams(photos);
            shareModel.description = GifshowApplication.getInstance().getString(R.string.music_share_description);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            shareModel = null;
        }
        return shareModel;
    }

    /**
     * A null item returns null. The magic name is URL encoded in the url and wrapped in # marks in
     * the caption.
     */
    public static PageShareModel createMagicShareModel(MagicEmoji.MagicFace magicEmojiItem) {
        PageShareModel shareModel = null;
        if (magicEmojiItem != null) {
            try {
                shareModel = new PageShareModel();
                shareModel.authorName = GifshowApplication.entityInfo.getName();
                shareModel.coverUrl = magicEmojiItem.image;
                shareModel.caption = GifshowApplication.getInstance().getString(R.string.magic_share_caption).replace("${0}", "#" + magicEmojiItem.name + "#");
                String url = WebUrls.PAGE_SHARE + "?magicFaceId=" + magicEmojiItem.faceId + "&magicName=" + URLEncoder.encode(magicEmojiItem.name, "utf-8");
                shareModel.url = url + buildQueryParams(null);
                shareModel.description = GifshowApplication.getInstance().getString(R.string.magic_share_description);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                shareModel = null;
            }
        }
        return shareModel;
    }

    /**
     * Returns the tail appended to every page url, and an empty list yields only &appType=mercury.
     * Otherwise photos that are null or lack meta.user are skipped, and the rest join their user
     * ids and titles with a dash: users 11 and 22 with titles 5 and 6 give
     * &userIds=11-22&photoIds=5-6&appType=mercury. If every photo is skipped, both id lists stay
     * empty but their keys are still written.
     */
    private static String buildQueryParams(List<Photo> photos) {
        if (CollectionUtils.isEmpty(photos)) {
            return "&appType=mercury";
        }
        String userIds = "";
        String photoIds = "";
        for (int i = 0; i < photos.size(); i++) {
            if (!(photos.get(i) == null || photos.get(i).meta.user == null)) {
                // The separator depends on userIds alone, so both lists gain a dash together and
                // stay aligned pair by pair.
                String separator = userIds.isEmpty() ? "" : "-";
                userIds = userIds + separator + photos.get(i).getUserId();
                photoIds = photoIds + separator + photos.get(i).getTitle();
            }
        }
        return "&userIds=" + userIds + "&photoIds=" + photoIds + "&appType=mercury";
    }
}
