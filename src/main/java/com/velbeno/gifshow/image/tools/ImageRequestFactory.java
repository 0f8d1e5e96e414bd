/*
 * Turns CDN lists, photos and users into Fresco ImageRequest arrays that hold alternative URLs for
 * one image. buildRequests does most of the work: it fills in CDN URL patterns, appends a fallback
 * URL and drops URLs that yield no builder. It also applies priority, cache choice and resize, and
 * wraps each request with a shared cache key. The photo and avatar helpers derive that key and the
 * sizes, and createImageRequestBuilder swaps in a local file named by the URI fragment when one
 * exists with data.
 */
package com.velbeno.gifshow.image.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.TaggedImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片请求Builder
 */
public final class ImageRequestFactory {

    public static ImageRequest[] buildRequestsFromCdnUrls(CdnInfo[] cdnInfos) {
        // A null array yields an empty array rather than null, so callers can iterate the result
        // directly.
        if (cdnInfos == null) {
            return new ImageRequest[0];
        }

        List<String> urls = new ArrayList<String>();
        for (CdnInfo cdnInfo : cdnInfos) {
            urls.add(cdnInfo.url);
        }

        return buildRequestsFromUrls(urls);
    }

    /**
     * Requests built here carry no tag, priority, cache choice or resize, unlike those from
     * buildRequests; a URL whose builder fails is dropped.
     */
    private static ImageRequest[] buildRequestsFromUrls(Iterable<String> requestUrls) {
        List<ImageRequest> imageRequests = new ArrayList<ImageRequest>();
        for (String url : requestUrls) {
            ImageRequestBuilder builder = createImageRequestBuilder(url);
            if (builder != null) {
                imageRequests.add(builder.build());
            }
        }

        return imageRequests.toArray(new ImageRequest[imageRequests.size()]);
    }

    public static ImageRequest[] buildPhotoRequests(Photo photo, PhotoImageSize size) {
        // Every size of one photo shares this key; the requests differ only in their resize
        // options.
        String key = "photo_thumb_" + photo.getTitle();
        int width = size.getWidth(photo);
        int height = size.getHeight(photo);
        // A urlSize of 0 makes buildRequests use each CDN url as it stands and never read
        // urlPattern.
        return buildRequests(photo.meta.coverThumbnailUrls, photo.thumbnailPath, key, null, null, 0, width, height);
    }

    /**
     * 查找本地缓存的Photo Request
     */
    public static ImageRequest findCachedPhotoRequest(Photo photo) {
        // Sizes are tried in declaration order, LARGE first, so the widest cached bitmap is
        // returned; the result is null when none is in the memory cache.
        for (PhotoImageSize size : PhotoImageSize.values()) {
            ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, size);
            for (ImageRequest request : requests) {
                if (Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
                    return request;
                }
            }
        }

        return null;
    }

    public static ImageRequest[] buildDefaultHeadRequests(User user) {
        HeadImageSize headImageSize = HeadImageSize.SMALL;
        String key = buildAvatarCacheKey(toCdnUrlList(user.getAvatars()), user.getAvatar(), headImageSize);
        // Followed users' avatars use the SMALL disk cache choice and all others use DEFAULT.
        ImageRequest.CacheChoice cacheChoice = user.isFollowing() ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT;
        return buildRequests(user.getAvatars(), user.getAvatar(), key, Priority.MEDIUM, cacheChoice, headImageSize.getSize(), headImageSize.getSize(), headImageSize.getSize());
    }

    public static List<CdnInfo> toCdnUrlList(CdnInfo[] cdnUrls) {
        List<CdnInfo> cdnInfos;
        // Null or empty input gives a new mutable list; otherwise Arrays.asList returns a
        // fixed-size view backed by the given array.
        if (cdnUrls == null || cdnUrls.length <= 0) {
            cdnInfos = new ArrayList<CdnInfo>();
        } else {
            cdnInfos = Arrays.asList(cdnUrls);
        }
        return cdnInfos;
    }

    public static String buildAvatarCacheKey(List<CdnInfo> avatarCdnUrls, String headImageUrl, HeadImageSize size) {
        String firstUrl = null;
        if (avatarCdnUrls != null && !avatarCdnUrls.isEmpty()) {
            firstUrl = avatarCdnUrls.get(0).url;
        }
        // A non-empty first CDN url takes precedence over headImageUrl; e.g. a first url u with
        // MIDDLE gives user_avatar_u_90.
        if (!TextUtils.isEmpty(firstUrl)) {
            headImageUrl = firstUrl;
        }

        if (TextUtils.isEmpty(headImageUrl)) {
            return "";
        }

        return "user_avatar_" + headImageUrl + "_" + size.getSize();
    }

    public static ImageRequest[] buildHeadRequests(User user, HeadImageSize size) {
        // Same as buildDefaultHeadRequests, except that the caller picks the size and the priority
        // stays at the builder default.
        return buildRequests(
                user.getAvatars(),
                user.getAvatar(),
                buildAvatarCacheKey(toCdnUrlList(user.getAvatars()), user.getAvatar(), size),
                null,
                user.isFollowing() ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT,
                size.getSize(), size.getSize(), size.getSize());
    }

    public static ImageRequest[] buildRequests(
            CdnInfo[] cdnUrls,
            String url,
            String cacheKey,
            Priority priority,
            ImageRequest.CacheChoice cacheChoice,
            int urlSize, int width, int height) {

        List<ImageRequest> imageRequests = new ArrayList<ImageRequest>();

        // One slot per CDN entry plus a final slot for url, so CDN URLs come first and url is the
        // last alternative.
        String[] rawUrls = new String[cdnUrls == null ? 1 : cdnUrls.length + 1];
        rawUrls[rawUrls.length - 1] = url;
        for (int i = 0; cdnUrls != null && i < cdnUrls.length; i++) {
            String rawUrl;
            if (urlSize > 0) {
                CdnInfo cdnInfo = cdnUrls[i];
                // The {w} and {h} placeholders become urlSize; e.g. the pattern .../{w}x{h}.jpg
                // with urlSize 60 gives .../60x60.jpg. Without a pattern the plain url is used.
                if (urlSize > 0 && !TextUtils.isEmpty(cdnInfo.urlPattern)) {
                    rawUrl = cdnInfo.urlPattern.replaceAll("\\{[h,w]\\}", String.valueOf(urlSize));
                } else {
                    rawUrl = cdnInfo.url;
                }
            } else {
                rawUrl = cdnUrls[i].url;
            }

            rawUrls[i] = rawUrl;
        }

        for (String rawUrl : rawUrls) {
            // Null or empty entries, including a missing fallback url, produce no request.
            if (TextUtils.isEmpty(rawUrl)) {
                continue;
            }

            ImageRequestBuilder requestBuilder = createImageRequestBuilder(rawUrl);
            if (requestBuilder == null) {
                continue;
            }

            if (priority != null) {
                requestBuilder.setRequestPriority(priority);
            }

            if (cacheChoice != null) {
                requestBuilder.setCacheChoice(cacheChoice);
            }

            // Resize is set only when both dimensions are positive, so a zero width or height
            // leaves the request without resize options.
            if (width > 0 && height > 0) {
                requestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }

            // With no postprocessor, getPostprocessedBitmapCacheKey adds no postprocessor parts
            // for these requests.
            requestBuilder.setPostprocessor(null);

            // Each request from one call is wrapped with the same cacheKey.
            imageRequests.add(new TaggedImageRequest(requestBuilder, cacheKey));
        }

        return imageRequests.toArray(new ImageRequest[imageRequests.size()]);
    }

    public static ImageRequestBuilder createImageRequestBuilder(String rawUrl) {
        try {
            Uri uri = Uri.parse(rawUrl);

            // Use the local file named by the URI fragment when it is not empty.
            String path = uri.getFragment();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // File.length is 0 for a missing file, so the URI is replaced only when the file
                // exists and holds data.
                if (file.length() > 0) {
                    uri = Uri.fromFile(file);
                }
            }

            return ImageRequestBuilder.newBuilderWithSource(uri);
        } catch (Exception e) {
            // ignored.
        }
        // Any exception while parsing or building gives null, and every caller here skips it.
        return null;
    }
}
