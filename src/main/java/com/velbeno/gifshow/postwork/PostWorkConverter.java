/*
 * Builds a Photo from a PostWorkInfo by filling a PhotoPayload from its UploadInfo and
 * UploadResult, then constructing the Photo from that payload. When the upload holds atlas info,
 * the payload describes a picture set: each done picture becomes a file URI with its decoded size.
 * Otherwise it describes one image or video file, and a bitmap loaded from that file supplies the
 * dimensions. Both paths usually make a cover file in the application cache dir, named after the
 * photo id with a .jpg extension, and fall back to another local path in some cases. The cover
 * thumbnail entry pairs the server thumb url with that local cover path. A null input, or any
 * exception inside either path, yields null.
 */
package com.velbeno.gifshow.postwork;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.upload.UploadResult;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.io.FileUtils;

import java.io.File;

public final class PostWorkConverter {
    /**
     * Returns null for a null info. info.uploadInfo and its upload result are read before any try
     * block, so with a non-null info both must be present or the call throws instead of returning
     * null.
     */
    public static Photo convert(PostWorkInfo info) {
        if (info == null) {
            return null;
        }
        Photo photo;
        UploadInfo uploadInfo = info.uploadInfo;
        UploadResult uploadResult = uploadInfo.getUploadResult();
        PhotoPayload payload = new PhotoPayload();
        // Fields shared by both paths are set first, and the current user comes from the
        // application-wide entityInfo.
        payload.user = GifshowApplication.entityInfo;
        payload.caption = uploadResult.mCaption;
        payload.tagHashType = uploadResult.mTagHashType;
        payload.photoStatus = uploadResult.mPhotoStatus;
        // The atlas path is chosen whenever the upload info holds atlas info, whatever the file
        // path is.
        if (info.uploadInfo.getAtlasInfo() != null) {
            try {
                // For an atlas, both the payload type and extParams.mtype are the image type.
                payload.type = PhotoType.IMAGE.toInt();
                AtlasInfo atlasInfo = info.uploadInfo.getAtlasInfo();
                payload.photoId = uploadResult.getPhotoId();
                payload.expTag = "";
                PhotoPayload.ExtParams extParams = new PhotoPayload.ExtParams();
                extParams.atlas = new PhotoPayload.MvInfo();
                extParams.mtype = PhotoType.IMAGE.toInt();
                extParams.atlas.type = atlasInfo.mMixedType;
                // The atlas always gets exactly one cdn entry, with an empty cdn name.
                extParams.atlas.cdnList = new PhotoPayload.PhotoCdn[1];
                PhotoPayload.PhotoCdn photoCdn = new PhotoPayload.PhotoCdn();
                photoCdn.cdn = "";
                extParams.atlas.cdnList[0] = photoCdn;
                // Music is copied into the cache dir under its own file name. If the copy throws,
                // the trace is printed and music and volume stay unset, while the rest of the
                // atlas is still built.
                if (!TextUtils.isEmpty(atlasInfo.mMusicFilePath)) {
                    File file = new File(atlasInfo.mMusicFilePath);
                    File dest = FileUtils.getFile(GifshowApplication.cacheDir, file.getName());
                    try {
                        FileUtils.copyFile(file, dest);
                        extParams.atlas.music = dest.getAbsolutePath();
                        extParams.atlas.volume = atlasInfo.mMusicVolume;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // list and size are parallel arrays with one slot per done picture, so index i in
                // both refers to the same file. For example, two done pictures give two file URIs
                // and two ImageSize entries decoded from those same files.
                extParams.atlas.list = new String[atlasInfo.mDonePictures.size()];
                extParams.atlas.size = new PhotoPayload.ImageSize[atlasInfo.mDonePictures.size()];
                int count = atlasInfo.mDonePictures.size();
                for (int i = 0; i < count; i++) {
                    File file = new File(atlasInfo.mDonePictures.get(i));
                    extParams.atlas.list[i] = Uri.fromFile(file).toString();
                    extParams.atlas.size[i] = new PhotoPayload.ImageSize();
                    ImageSize pictureSize = BitmapUtil.decodeSize(file.getAbsolutePath());
                    extParams.atlas.size[i].width = pictureSize.width;
                    extParams.atlas.size[i].height = pictureSize.height;
                }
                // The music tag flag is raised only when the upload info carries music.
                if (uploadInfo.getMusic() != null) {
                    payload.music = uploadInfo.getMusic();
                    payload.hasMusicTag = true;
                }
                payload.tags = uploadResult.mTagItems;
                payload.forwardStatsParams = uploadResult.mForwardStatsParams;
                String coverPath;
                // An empty cover path falls back to the first done picture: cover '' with pictures
                // [a.jpg, b.jpg] gives a.jpg. With no pictures, the empty cover path is kept and
                // the copy below is skipped.
                if (TextUtils.isEmpty(atlasInfo.mCoverFilePath) && atlasInfo.mDonePictures.size() > 0) {
                    coverPath = atlasInfo.mDonePictures.get(0);
                } else {
                    coverPath = atlasInfo.mCoverFilePath;
                }
                if (!TextUtils.isEmpty(coverPath)) {
                    File file = new File(coverPath);
                    // The cache copy is named after the photo id with .jpg, and an old file of
                    // that name is deleted first. A failed copy leaves coverPath on the source
                    // file.
                    File dest = FileUtils.getFileWithExtension(GifshowApplication.cacheDir, payload.photoId, ".jpg");
                    if (dest.exists()) {
                        dest.delete();
                    }
                    try {
                        FileUtils.copyFile(file, dest);
                        coverPath = dest.getAbsolutePath();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                photo = new Photo(payload);
                // Width and height come from the final cover path, which is the cache copy when
                // the copy succeeded.
                ImageSize imageSize = BitmapUtil.decodeSize(coverPath);
                extParams.w = imageSize.width;
                extParams.h = imageSize.height;
                if (!TextUtils.isEmpty(coverPath)) {
                    // Text after the last '#' in the server thumb url is dropped before joining.
                    // For example, thumb 'a#b#c' with cover '/cache/p1.jpg' gives
                    // 'a#b#/cache/p1.jpg', and a null thumb gives '#/cache/p1.jpg'.
                    String thumbUrl = uploadResult.getThumbUrl();
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        int hashIndex = thumbUrl.lastIndexOf('#');
                        if (hashIndex >= 0) {
                            thumbUrl = thumbUrl.substring(0, hashIndex);
                        }
                    }
                    // the thumbnail entry joins the server thumb url and the local cover path with '#'
                    CdnInfo coverCdn = new CdnInfo("", (thumbUrl == null ? "" : thumbUrl) + "#" + coverPath);
                    payload.coverThumbnailUrls = new CdnInfo[]{coverCdn};
                    // coverUrls holds the plain file URI of the cover, while the photo's
                    // thumbnailPath and playUrl both reuse the joined thumbnail string.
                    payload.coverUrls = new CdnInfo[]{new CdnInfo("", Uri.fromFile(new File(coverPath)).toString())};
                    photo.thumbnailPath = coverCdn.url;
                    photo.playUrl = coverCdn.url;
                }
                // A location is attached only when its id is positive and its title is non-empty.
                if (uploadResult.mLocationId > 0L && !TextUtils.isEmpty(uploadResult.mLocationTitle)) {
                    PoiResponse.Poi poi = new PoiResponse.Poi();
                    poi.id = uploadResult.mLocationId;
                    poi.title = uploadResult.mLocationTitle;
                    payload.poi = poi;
                }
                payload.extParams = extParams;
                // The timestamp is taken at conversion time, not read from the upload result.
                photo.type = payload.type;
                photo.timestamp = System.currentTimeMillis();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Object[] errorArgs = {"error", e};
                DebugHelper.checkDebugFlags();
                photo = null;
            }
        } else {
            // Single-file path: the type is image when FileUtils.isImage accepts the path and
            // video otherwise. The same check then picks which url list receives the file URI.
            payload.type = FileUtils.isImage(uploadInfo.getFilePath()) ? PhotoType.IMAGE.toInt() : PhotoType.VIEDO.toInt();
            try {
                if (FileUtils.isImage(uploadInfo.getFilePath())) {
                    payload.coverUrls = new CdnInfo[]{new CdnInfo("", Uri.fromFile(new File(uploadInfo.getFilePath())).toString())};
                } else if (MediaUtility.getVideoCodec(uploadInfo.getFilePath()) == 1211250229) {
                    // 1211250229 is the "H265" codec tag
                    payload.mainMvUrlsH265 = new CdnInfo[]{new CdnInfo("", Uri.fromFile(new File(uploadInfo.getFilePath())).toString())};
                    DebugHelper.checkDebugFlags();
                } else {
                    // Any video whose codec probe does not return that tag goes to mainMvUrls.
                    payload.mainMvUrls = new CdnInfo[]{new CdnInfo("", Uri.fromFile(new File(uploadInfo.getFilePath())).toString())};
                    DebugHelper.checkDebugFlags();
                }
                payload.photoId = uploadResult.getPhotoId();
                payload.expTag = "";
                Object[] logArgs = {"file", uploadInfo.getFilePath()};
                DebugHelper.checkDebugFlags();
                // The loaded bitmap supplies extParams width and height. If no bitmap can be
                // loaded, the method returns null.
                Bitmap bitmap = BitmapUtil.loadBitmap(uploadInfo.getFilePath());
                if (bitmap == null) {
                    Object[] missingArgs = {"file", uploadInfo.getFilePath()};
                    DebugHelper.checkDebugFlags();
                    photo = null;
                } else {
                    PhotoPayload.ExtParams extParams = new PhotoPayload.ExtParams();
                    extParams.w = bitmap.getWidth();
                    extParams.h = bitmap.getHeight();
                    // dest is the cache cover file named after the photo id with .jpg, and any old
                    // file of that name is deleted before it is reused.
                    File dest = FileUtils.getFileWithExtension(GifshowApplication.cacheDir, payload.photoId, ".jpg");
                    if (dest.exists()) {
                        dest.delete();
                    }
                    String coverPath = dest.getAbsolutePath();
                    // For paths matching the video pattern, an existing cover file from the upload
                    // info is used as is. Otherwise the loaded bitmap is saved to dest as a JPEG
                    // at quality 90.
                    if (MediaPatterns.getVideoPattern().matcher(uploadInfo.getFilePath()).matches()) {
                        if (uploadInfo.getCoverFile() != null && uploadInfo.getCoverFile().exists()) {
                            coverPath = uploadInfo.getCoverFile().getAbsolutePath();
                        } else {
                            BitmapUtil.saveJpeg(bitmap, coverPath, 90);
                        }
                    } else {
                        // Files not matching the video pattern mark extParams.mtype and copy the
                        // source file to dest to serve as the cover.
                        extParams.mtype = 6;
                        Object[] copyArgs = {"src", uploadInfo.getFilePath(), "dest", dest};
                        DebugHelper.checkDebugFlags();
                        // A failed copy is logged, and coverPath then names the source file.
                        try {
                            FileUtils.copyFile(new File(uploadInfo.getFilePath()), dest);
                            Object[] copiedArgs = {"src", uploadInfo.getFilePath(), "dest", dest};
                            DebugHelper.checkDebugFlags();
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                            Object[] copyErrorArgs = {"error", e, "src", uploadInfo.getFilePath(), "dest", dest};
                            coverPath = uploadInfo.getFilePath();
                            DebugHelper.checkDebugFlags();
                        }
                    }
                    payload.extParams = extParams;
                    // The thumbnail string is built as in the atlas path, by cutting after the
                    // last '#' and appending '#' plus the cover path. This path does not set
                    // thumbnailPath or playUrl on the photo.
                    if (!TextUtils.isEmpty(coverPath)) {
                        String thumbUrl = uploadResult.getThumbUrl();
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            int hashIndex = thumbUrl.lastIndexOf('#');
                            if (hashIndex >= 0) {
                                thumbUrl = thumbUrl.substring(0, hashIndex);
                            }
                        }
                        payload.coverThumbnailUrls = new CdnInfo[]{new CdnInfo("", (thumbUrl == null ? "" : thumbUrl) + "#" + coverPath)};
                    }
                    if (uploadInfo.getMusic() != null) {
                        payload.music = uploadInfo.getMusic();
                        payload.hasMusicTag = true;
                    }
                    // The magic face data and its tag flag are set independently, so the flag
                    // follows isMagicEmojiTag even when getMagicEmoji returns null.
                    if (uploadInfo.getMagicEmoji() != null) {
                        payload.magicFaces = uploadInfo.getMagicEmoji();
                    }
                    if (uploadInfo.isMagicEmojiTag()) {
                        payload.hasMagicFaceTag = true;
                    }
                    payload.tags = uploadResult.mTagItems;
                    payload.forwardStatsParams = uploadResult.mForwardStatsParams;
                    if (uploadResult.mLocationId > 0L && !TextUtils.isEmpty(uploadResult.mLocationTitle)) {
                        PoiResponse.Poi poi = new PoiResponse.Poi();
                        poi.id = uploadResult.mLocationId;
                        poi.title = uploadResult.mLocationTitle;
                        payload.poi = poi;
                    }
                    // The Photo is built after every payload field is set, then stamped with the
                    // conversion time and the payload type.
                    photo = new Photo(payload);
                    photo.timestamp = System.currentTimeMillis();
                    photo.type = payload.type;
                }
            } catch (Exception e) {
                // Any exception thrown inside this try is printed, and the result becomes null.
                ThrowableExtension.printStackTrace(e);
                Object[] errorArgs = {"error", e};
                DebugHelper.checkDebugFlags();
                photo = null;
            }
        }
        return photo;
    }
}
