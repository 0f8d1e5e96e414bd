/*
 * Fetches the union magic-emoji response from the API, falls back to the disk-cached union on
 * error, and splits it into four per-key responses. Those responses are kept in an in-memory
 * ConcurrentHashMap and persisted through CacheManager. fetchUnionResponse is the central
 * pipeline: it persists network results, fills the per-key caches, queues downloads for faces
 * whose type is in normalTypeIds, and posts the union to EventBus. Readers such as
 * getResponseByKey and isAvailableAsync check memory first, and loadCachedResponse fills memory
 * from disk on a miss. Face files live in one shared directory and are named from the face id and
 * the resource URL.
 */
package com.velbeno.plugin.magicemoji;

import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.model.response.MagicEmojiResponse;
import com.velbeno.gifshow.model.response.MagicEmojiUnionResponse;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.DebugFlags;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class MagicFaceCache {
    // Type ids that isSupported always rejects.
    public static final int[] excludedTypeIds = {6, 13, 15, 16, 17, 20, 26, 27, 36, 38, 39, 41, 45, 53,
            60, 61, 64, 67, 76, 87, 89, 92, 93, 96, 108, 115, 140, 144, 156};
    // Type ids whose faces are downloaded as soon as the union response arrives.
    public static final int[] normalTypeIds = {5};
    /**
     * Shared download helper, returned by getDownloadHelper and used by removeStaleFiles to start
     * downloads.
     */
    private static final MagicFaceDownloadHelper downloadHelper = new MagicFaceDownloadHelper();
    /**
     * Per-key responses in memory, filled by cacheResponse and loadCachedResponse and emptied by
     * clearCache; it is written from the IO scheduler in fetchUnionResponse and read from any
     * caller thread.
     */
    private static final Map<String, MagicEmojiResponse> responseCache = new ConcurrentHashMap<>();

    public static final class Placeholder {
    }

    /**
     * Creates the directory on first use; the mkdirs result is not checked, so the returned File
     * may still not exist.
     */
    public static File getMagicFaceDir() {
        if (!com.velbeno.gifshow.GifshowApplication.magicEmojiDir.exists()) {
            com.velbeno.gifshow.GifshowApplication.magicEmojiDir.mkdirs();
        }
        return com.velbeno.gifshow.GifshowApplication.magicEmojiDir;
    }

    public static File getMagicFaceFile(MagicEmoji.MagicFace item) {
        return new File(getMagicFaceDir(), buildFileName(item));
    }

    /**
     * The name is faceId, an underscore, then the last path segment of resource, e.g. faceId "12"
     * with resource ending in "/files/face.zip" gives "12_face.zip"; a null item or empty resource
     * throws in debug builds and yields "" otherwise.
     */
    public static String buildFileName(MagicEmoji.MagicFace magicEmojiItem) {
        String result = "";
        if (magicEmojiItem != null && !StringUtils.isEmpty((CharSequence) magicEmojiItem.resource)) {
            return magicEmojiItem.faceId + "_" + extractFileNameFromUrl(magicEmojiItem);
        }
        if (DebugFlags.isDebug) {
            throw new NullPointerException("magic face is null");
        }
        return result;
    }

    private static String extractFileNameFromUrl(MagicEmoji.MagicFace magicEmojiItem) {
        if (StringUtils.isEmpty((CharSequence) magicEmojiItem.resource)) {
            return "";
        }
        // Any failure while parsing the resource URL is logged and turned into an empty segment
        // rather than propagated.
        try {
            return Uri.parse(magicEmojiItem.resource).getLastPathSegment();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * A face counts as downloaded only when its path lists at least one entry; list() returns null
     * for a missing path or a plain file, so both give false.
     */
    public static boolean isDownloaded(MagicEmoji.MagicFace item) {
        if (item == null || StringUtils.isEmpty((CharSequence) item.resource)) {
            return false;
        }
        File face = getMagicFaceFile(item);
        String[] fileList = face.list();
        return face.exists() && fileList != null && fileList.length > 0;
    }

    /**
     * Checked in order: a typeId above 171 or in excludedTypeIds is rejected, any other type
     * except 8 is accepted, and type 8 passes only with the 3D preference on and vfDir present;
     * e.g. 5 gives true, 13 false, 172 false.
     */
    public static boolean isSupported(MagicEmoji.MagicFace magicEmojiItem) {
        boolean isThreeDSupported = true;
        if (171 < magicEmojiItem.typeId || ArrayUtils.indexOf(excludedTypeIds, magicEmojiItem.typeId) >= 0) {
            return false;
        }
        if (magicEmojiItem.typeId != 8) {
            return true;
        }
        // Type 8 additionally needs the 3D switch and its resource directory.
        if (!AppPreferences.isMagicEmoji3dEnabled() || !com.velbeno.gifshow.GifshowApplication.vfDir.exists()) {
            isThreeDSupported = false;
        }
        return isThreeDSupported;
    }

    public static Observable<Boolean> isAvailableAsync(final MagicEmoji.MagicFace item) {
        // This lookup runs on the calling thread before subscribeOn applies, so a memory miss
        // reads the disk cache synchronously; without a cached main response the union is fetched,
        // which also fills the caches.
        MagicEmojiResponse cachedResp = loadCachedResponse("magic_face_cache_key");
        return (cachedResp != null ? Observable.fromCallable((Callable<Boolean>) () -> {
            return isAvailableIn(item, cachedResp);
        }) : fetchUnionResponse().map(resp -> {
            return isAvailableIn(item, resp.mMagicEmojiResponse);
        })).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainScheduler);
    }

    /**
     * Returns isSupported of the argument as soon as any group holds a face with an equal faceId;
     * groups with null face lists are skipped, and the argument's faceId must be non-null because
     * equals is called on it.
     */
    private static boolean isAvailableIn(MagicEmoji.MagicFace magicEmojiItem, MagicEmojiResponse magicEmojiResponse) {
        if (magicEmojiResponse == null || magicEmojiResponse.mMagicEmojis == null) {
            return false;
        }
        for (MagicEmoji magicEmoji : magicEmojiResponse.mMagicEmojis) {
            if (magicEmoji.magicFaces != null) {
                for (MagicEmoji.MagicFace item : magicEmoji.magicFaces) {
                    if (magicEmojiItem.faceId.equals(item.faceId)) {
                        return isSupported(magicEmojiItem);
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * Searches only the in-memory main response, never disk, so it returns null until a fetch or
     * loadCachedResponse has filled that entry; the stored face instance itself is returned.
     */
    public static MagicEmoji.MagicFace findMagicFace(String id) {
        MagicEmojiResponse magicEmojiResponse = responseCache.get("magic_face_cache_key");
        if (StringUtils.isEmpty((CharSequence) id) || magicEmojiResponse == null) {
            return null;
        }
        List<MagicEmoji> list = magicEmojiResponse.mMagicEmojis;
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (MagicEmoji magicEmoji : list) {
            List<MagicEmoji.MagicFace> faces = magicEmoji.magicFaces;
            if (faces != null && !faces.isEmpty()) {
                for (MagicEmoji.MagicFace magicEmojiItem : faces) {
                    if (magicEmojiItem != null && StringUtils.equals(magicEmojiItem.faceId, id)) {
                        return magicEmojiItem;
                    }
                }
                continue;
            }
        }
        return null;
    }

    public static MagicFaceDownloadHelper getDownloadHelper() {
        return downloadHelper;
    }

    /**
     * Fetches a fresh union and picks one of its four sub-responses by cache key; any other key
     * makes the mapper return null.
     */
    public static Observable<MagicEmojiResponse> fetchResponseByKey(final String cacheKey) {
        return fetchUnionResponse().map(unionResponse -> {
            unionResponse.translate();
            switch (cacheKey) {
                case "magic_face_cache_key":
                    return unionResponse.mMagicEmojiResponse;
                case "magic_face_photograph_cache_key":
                    return unionResponse.mPhotoMagicEmojiResponse;
                case "magic_face_ktv_cache_key":
                    return unionResponse.mKaraokeMagicEmojiResponse;
                case "live_magic_face_cache_key":
                    return unionResponse.mLiveMagicEmojiResponse;
                default:
                    return null;
            }
        }).observeOn(RxSchedulers.mainScheduler);
    }

    /**
     * Memory is checked first, then CacheManager, and a disk hit is stored in memory; callers
     * always receive clone() of the entry rather than the stored instance.
     */
    private static MagicEmojiResponse loadCachedResponse(String cacheKey) {
        MagicEmojiResponse response = responseCache.get(cacheKey);
        if (response != null) {
            return response.clone();
        }
        MagicEmojiResponse cachedResponse = (MagicEmojiResponse) CacheManager.getInstance().get(cacheKey, MagicEmojiResponse.class);
        if (cachedResponse == null) {
            return null;
        }
        responseCache.put(cacheKey, cachedResponse);
        return cachedResponse.clone();
    }

    /**
     * Only memory is consulted, so a response saved on disk but not yet loaded reports false.
     */
    public static boolean hasCachedResponse() {
        return responseCache.get("magic_face_cache_key") != null;
    }

    /**
     * Starts a download, with a null second argument, for each listed face that isDownloaded
     * rejects.
     */
    private static void removeStaleFiles(List<MagicEmoji.MagicFace> currentEmojis) {
        for (MagicEmoji.MagicFace emoji : currentEmojis) {
            if (!isDownloaded(emoji)) {
                downloadHelper.startDownload(emoji, null);
            }
        }
    }

    /**
     * Only the memory map is cleared; disk entries remain, so the next loadCachedResponse reloads
     * them.
     */
    public static void clearCache() {
        responseCache.clear();
    }

    public static Observable<MagicEmojiUnionResponse> fetchUnionResponse() {
        // Errors from the network call or mapping are replaced by the disk-cached union through
        // UnionResponseMapper, so the steps below also run on the fallback.
        return com.velbeno.gifshow.GifshowApplication.getApiService().magicFaceUnion()
                .observeOn(RxSchedulers.ioScheduler)
                .map((Function<Object, MagicEmojiUnionResponse>) new ModelDataMapper())
                .onErrorReturn((Function<Throwable, MagicEmojiUnionResponse>) UnionResponseMapper.INSTANCE)
                .doOnNext(response -> {
                    // Only network results are written under the union key, so a union just read
                    // from disk is not written back.
                    if (response.mIsFromNetwork) {
                        CacheManager.getInstance().put("union_magic_face_cache_key",
                                response, MagicEmojiUnionResponse.class, Long.MAX_VALUE);
                    }
                })
                .doOnNext(response -> {
                    // fromCache is passed as ignoreCache, so parts of a disk-sourced union are
                    // held in memory but not re-persisted; the live response is cached but gets no
                    // downloads.
                    response.translate();
                    final boolean fromCache = !response.mIsFromNetwork;
                    cacheResponse("magic_face_cache_key", response.mMagicEmojiResponse, fromCache);
                    cacheResponse("magic_face_photograph_cache_key", response.mPhotoMagicEmojiResponse, fromCache);
                    cacheResponse("live_magic_face_cache_key", response.mLiveMagicEmojiResponse, fromCache);
                    cacheResponse("magic_face_ktv_cache_key", response.mKaraokeMagicEmojiResponse, fromCache);
                    downloadMissingFaces(response.mMagicEmojiResponse);
                    downloadMissingFaces(response.mPhotoMagicEmojiResponse);
                    downloadMissingFaces(response.mKaraokeMagicEmojiResponse);
                    // Posted after all caches are filled, so subscribers reading the caches see
                    // this response.
                    EventBus.getDefault().post(response);
                })
                .doOnError(new ErrorToastConsumer());
    }

    /**
     * Marks the stored union as non-network so fetchUnionResponse skips re-persisting it; returns
     * null when nothing is stored.
     */
    static final MagicEmojiUnionResponse loadUnionFromCache() {
        MagicEmojiUnionResponse unionResponse = (MagicEmojiUnionResponse) CacheManager.getInstance()
                .get("union_magic_face_cache_key", MagicEmojiUnionResponse.class);
        if (unionResponse != null) {
            unionResponse.mIsFromNetwork = false;
        }
        return unionResponse;
    }

    public static Observable<MagicEmojiResponse> getResponseByKey(String cacheKey) {
        MagicEmojiResponse cached = responseCache.get(cacheKey);
        // A memory hit emits a clone immediately; a miss loads on the IO scheduler and emits an
        // empty MagicEmojiResponse instead of null when nothing is cached.
        return cached != null ? Observable.just(cached.clone())
                : Observable.fromCallable((Callable<MagicEmojiResponse>) () -> {
                    MagicEmojiResponse response = loadCachedResponse(cacheKey);
                    return response == null ? new MagicEmojiResponse() : response;
                }).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainScheduler);
    }

    // Keeps the response in memory and, unless it was read from the disk cache, persists it.
    private static void cacheResponse(String cacheKey, MagicEmojiResponse magicEmojiResponse, boolean ignoreCache) {
        responseCache.put(cacheKey, magicEmojiResponse);
        // ignoreCache is true when the response came from disk.
        if (!ignoreCache) {
            CacheManager.getInstance().put(cacheKey, magicEmojiResponse, MagicEmojiResponse.class, Long.MAX_VALUE);
        }
    }

    /**
     * Collects faces whose typeId is in normalTypeIds (only 5) across all groups and hands them to
     * removeStaleFiles; groups with null face lists are skipped.
     */
    private static void downloadMissingFaces(MagicEmojiResponse magicEmojiResponse) {
        List<MagicEmoji.MagicFace> normalItems = new ArrayList<>();
        if (magicEmojiResponse.mMagicEmojis == null) {
            return;
        }
        for (MagicEmoji emoji : magicEmojiResponse.mMagicEmojis) {
            if (emoji.magicFaces == null) {
                continue;
            }
            for (MagicEmoji.MagicFace item : emoji.magicFaces) {
                // Sets the type on the same face objects already stored in responseCache, so
                // cached faces also carry Normal.
                item.faceType = MagicEmoji.MagicFaceType.Normal;
                if (ArrayUtils.indexOf(normalTypeIds, item.typeId) >= 0) {
                    normalItems.add(item);
                }
            }
        }
        removeStaleFiles(normalItems);
    }
}
