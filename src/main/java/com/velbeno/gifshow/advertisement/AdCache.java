/*
 * Keeps advertisements grouped by AdType and decides which ones may be shown now. restoreState
 * loads the ad map, per-ad display counts and never-display ids from the "advertisement"
 * preference cache, dropping counts and ids whose ads are no longer present. getAvailableAds
 * filters a type's ads by shown ids, time window, never-display set, display cap and cached image.
 * It then marks each returned ad as shown and writes the raised count back to storage. The ad map
 * is filled only by restoreState, so before that call every type yields an empty list.
 */
package com.velbeno.gifshow.advertisement;

import android.content.Context;
import android.os.Bundle;

import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdCache {
    final Context mContext;
    public SharedPreferenceCache mStorage;
    private final HashMap<AdType, ArrayList<Advertisement>> mAdsByType;
    /**
     * Held in memory only: the ids getAvailableAds has handed out, per type, which later calls
     * exclude until removeShownRecord drops them.
     */
    private final HashMap<AdType, HashSet<Long>> mShownIdsByType;
    /**
     * Display count per ad id, persisted as "display_records" inside the stored bundle.
     */
    private final HashMap<Long, Integer> mDisplayCounts;
    public final HashSet<Long> mNeverDisplayIds;

    public AdCache(Context context) {
        mContext = context;
        mAdsByType = new HashMap<>();
        mShownIdsByType = new HashMap<>();
        mDisplayCounts = new HashMap<>();
        mNeverDisplayIds = new HashSet<>();
    }

    public final List<Advertisement> getAvailableAds(AdType adType) {
        List<Advertisement> ads = mAdsByType.get(adType);
        if (ads == null || ads.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Advertisement> result = new ArrayList<>();
            for (Advertisement ad : ads) {
                // Shown ids are looked up by the ad's own type, which is also the key they are
                // stored under below.
                HashSet<Long> shownIds = mShownIdsByType.get(ad.mType);
                boolean skip = shownIds != null && shownIds.contains(ad.mId);
                if (!skip) {
                    long currentTime = System.currentTimeMillis();
                    // The window is inclusive: an ad passes when mStartTime <= now <= mEndTime.
                    skip = ad.mStartTime > currentTime || ad.mEndTime < currentTime;
                    // Ids in mNeverDisplayIds skip the remaining checks and are never returned.
                    if (!skip && !mNeverDisplayIds.contains(ad.mId)) {
                        Integer displayCount = mDisplayCounts.get(ad.mId);
                        // Cap check: with mDisplayTimes 3, a count of 3 excludes the ad, while a
                        // count of 2 lets it through and raises the count to 3.
                        skip = displayCount != null && displayCount >= ad.mDisplayTimes;
                        if (!skip) {
                            skip = !AdHelper.isImageValid(ad) || !AdHelper.isImageCached(ad);
                            if (!skip) {
                                // 满足所有条件及格，分配Ad
                                result.add(ad);
                                shownIds = mShownIdsByType.get(ad.mType);
                                if (shownIds == null) {
                                    shownIds = new HashSet<>();
                                    mShownIdsByType.put(ad.mType, shownIds);
                                }
                                shownIds.add(ad.mId);
                                Integer newCount = mDisplayCounts.get(ad.mId);
                                if (newCount == null) {
                                    newCount = 1;
                                } else {
                                    ++newCount;
                                }
                                mDisplayCounts.put(ad.mId, newCount);

                                // Counts reach storage only when a bundle is already stored;
                                // otherwise they stay in memory.
                                Bundle bundle = mStorage.getBundle("advertisement_bundle");
                                if (bundle != null) {
                                    bundle.putSerializable("display_records", mDisplayCounts);
                                    mStorage.edit().putBundle("advertisement_bundle", bundle)
                                            .apply();
                                }
                            }
                        }
                    }
                }
            }
            if (result.isEmpty()) {
                // An empty result becomes the shared immutable empty list, while a non-empty one
                // is a fresh ArrayList.
                result = Collections.emptyList();
            }
            return result;
        }
    }

    public final void removeShownRecord(Advertisement ad) {
        if (ad != null) {
            HashSet<Long> ids = mShownIdsByType.get(ad.mType);
            if (ids != null) {
                ids.remove(ad.mId);
            }
        }
    }

    /**
     * 获取之前缓存的数据 从缓存恢复数据
     */
    public final void restoreState() {
        mStorage = SharedPreferenceCache.get(mContext, "advertisement");
        Bundle bundle = mStorage.getBundle("advertisement_bundle");
        if (bundle != null) {
            HashMap<AdType, ArrayList<Advertisement>> savedAds = null;
            HashMap<Long, Integer> displayCounts = null;

            try {
                savedAds = (HashMap<AdType, ArrayList<Advertisement>>) bundle.getSerializable("advertisement_map");
                displayCounts = (HashMap<Long, Integer>) bundle.getSerializable("display_records");
            } catch (Exception e) {
                // If either read throws, the whole preference cache is cleared; a value read
                // before the failure is still used below.
                mStorage.edit().clear().apply();
            }
            // 恢复广告数据
            if (savedAds != null) {
                // When no map was stored, the ads already in memory are kept.
                mAdsByType.clear();
                mAdsByType.putAll(savedAds);
            }

            // 恢复显示记录
            mDisplayCounts.clear();
            if (displayCounts != null) {
                // Counts are rebuilt only for ids present in the restored ads: stored counts {7:2,
                // 9:1}, with only ad 7 present, give {7:2}.
                HashMap<Long, Integer> updateCounts = new HashMap<>();
                // 移除无效的显示记录
                for (List<Advertisement> adsList : mAdsByType.values()) {
                    for (Advertisement ad : adsList) {
                        Integer timesDisplayed = displayCounts.get(ad.mId);
                        if (timesDisplayed != null) {
                            // 仅仅添加存在的广告显示次数
                            updateCounts.put(ad.mId, timesDisplayed);
                        }
                    }
                }
                mDisplayCounts.putAll(updateCounts);
            }

            // 恢复不想展示记录
            mNeverDisplayIds.clear();
            // The never-display set is cleared first, so a bad stored value leaves it empty; an id
            // survives only if a present ad has it.
            try {
                Object neverDisplayObject = bundle.getSerializable("never_display");
                if (neverDisplayObject != null) {
                    HashSet<Long> neverDisplay = (HashSet<Long>) neverDisplayObject;
                    HashSet<Long> neverDisplayWhiteList = new HashSet<>();
                    for (List<Advertisement> adsList : mAdsByType.values()) {
                        for (Advertisement ad : adsList) {
                            if (neverDisplay.contains(ad.mId)) {
                                neverDisplayWhiteList.add(ad.mId);
                            }
                        }
                    }
                    mNeverDisplayIds.addAll(neverDisplayWhiteList);
                }
            } catch (Exception e) {
                // ignores
            }
        }
    }
}
