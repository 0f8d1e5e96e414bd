/*
 * Chooses which cached advertisement to show for an ad type and keeps per-ad display bookkeeping.
 * restoreState loads the ad map, display counts and never-display ids from the
 * "advertisement_bundle" preference bundle. pickAd filters one type's ads, draws one at random
 * weighted by rank, marks it as shown and writes the updated counts back to that bundle. releaseAd
 * clears the shown mark so the ad can be drawn again. restoreState also assigns prefs, which
 * pickAd dereferences once it picks an ad, so it has to run first.
 */
package com.velbeno.gifshow.advertisement;

import android.content.Context;
import android.os.Bundle;

import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public final class AdManager {
    /**
     * Ads grouped by type; restoreState replaces the whole map when a stored one exists and
     * otherwise keeps it as it is.
     */
    private final HashMap<AdType, ArrayList<Advertisement>> adsByType;
    /**
     * Ids that pickAd has handed out and that are not yet released, per type; pickAd skips them,
     * so an ad is not returned twice until releaseAd runs.
     */
    private final HashMap<AdType, HashSet<Long>> displayedByType;

    /**
     * How many times pickAd has returned each id; it is checked against mDisplayTimes and saved
     * under "display_records".
     */
    private final HashMap<Long, Integer> displayCounts;
    /**
     * Ids that pickAd never returns; restoreState refills it from the "never_display" entry.
     */
    public final HashSet<Long> neverDisplay;

    final Context context;
    public SharedPreferenceCache prefs;

    public AdManager(Context context) {
        this.context = context;

        adsByType = new HashMap<>();
        displayedByType = new HashMap<>();
        displayCounts = new HashMap<>();
        neverDisplay = new HashSet<>();
    }

    public final Advertisement pickAd(AdType adType) {
        Advertisement ad;

        // A missing or empty list for the type gives null without changing any state.
        List<Advertisement> advertisements = adsByType.get(adType);
        if (advertisements == null || advertisements.isEmpty()) {
            ad = null;
        } else {
            List<Advertisement> validAds = new ArrayList<>();
            for (Advertisement advertisement : advertisements) {
                HashSet<Long> set = displayedByType.get(advertisement.mType);

                // flag true means the ad is rejected, and each later check runs only while the ad
                // still qualifies; this first check rejects an ad that is currently marked as
                // shown.
                boolean flag = set != null && set.contains(advertisement.mId);
                if (!flag) {
                    long now = System.currentTimeMillis();
                    // Rejects ads outside their time window; both ends are inclusive, so an ad
                    // whose mStartTime equals now passes.
                    flag = advertisement.mStartTime > now || advertisement.mEndTime < now;
                    if (!flag) {
                        flag = neverDisplay.contains(advertisement.mId);
                        if (!flag) {
                            Integer count = displayCounts.get(advertisement.mId);
                            // Rejects the ad once its count reaches the limit, for example
                            // mDisplayTimes 3 with count 3; an ad never shown has no entry and
                            // passes.
                            flag = count != null && count >= advertisement.mDisplayTimes;
                            if (!flag) {
                                // The || short-circuits, so isCached, which reads mImage.mUrls,
                                // runs only after hasImage has confirmed there are URLs; an ad
                                // whose file is not yet downloaded is rejected.
                                flag = !AdUtils.hasImage(advertisement)
                                        || !AdUtils.isCached(advertisement);
                            }
                        }
                    }
                }

                if (!flag) {
                    validAds.add(advertisement);
                }
            }

            if (validAds.isEmpty()) {
                ad = null;
            } else {
                ad = pickWeighted(validAds);

                HashSet<Long> set = displayedByType.get(ad.mType);
                if(set == null) {
                    set = new HashSet<>();
                    displayedByType.put(ad.mType, set);
                }
                set.add(ad.mId);

                Integer count = displayCounts.get(ad.mId);
                displayCounts.put(ad.mId, count == null ? 1 : count + 1);
                // Counts are saved only when a bundle already exists.
                Bundle bundle = prefs.getBundle("advertisement_bundle");
                if (bundle != null) {
                    bundle.putSerializable("display_records", displayCounts);
                    prefs.edit().putBundle("advertisement_bundle", bundle).apply();
                }
            }
        }

        return ad;
    }

    /**
     * Only the shown mark is cleared; the display count stays, so mDisplayTimes still caps how
     * often the ad comes back. Null is ignored.
     */
    public final void releaseAd(Advertisement advertisement) {
        if (advertisement != null) {
            HashSet<Long> set = displayedByType.get(advertisement.mType);
            if (set != null) {
                set.remove(advertisement.mId);
            }
        }
    }

    // random pick weighted by rank
    private Advertisement pickWeighted(List<Advertisement> advertisements) {
        // Sorts the caller's list in place by ascending rank, then walks it from the highest rank
        // down. With ranks 1, 2 and 3, sum is 6 and rnd falls in 1..6. The rank-3 ad drops sum to
        // 3 and wins for rnd 4–6. The rank-2 ad drops it to 1 and wins for 2–3. The rank-1 ad wins
        // for 1. Each ad's chance is therefore its rank over the total.
        Collections.sort(advertisements, new Comparator<Advertisement>() {
            @Override
            public int compare(Advertisement lhs, Advertisement rhs) {
                return lhs.mRank - rhs.mRank;
            }
        });
        int sum = 0;
        for (Advertisement advertisement : advertisements) {
            sum += advertisement.mRank;
        }

        // Random.nextInt throws IllegalArgumentException unless sum is positive, so the
        // candidates' ranks must add up to more than zero.
        int rnd = new Random().nextInt(sum) + 1;
        for (int i = advertisements.size() - 1; i >= 0; i--) {
            Advertisement advertisement = advertisements.get(i);

            sum -= advertisement.mRank;
            if (rnd > sum) {
                return advertisement;
            }
        }

        // With non-negative ranks the last iteration brings sum to 0 while rnd is at least 1, so
        // the loop returns before reaching this.
        throw new RuntimeException("impossible!");
    }

    public final void restoreState() {
        prefs = SharedPreferenceCache.get(context, "advertisement");
        Bundle bundle = prefs.getBundle("advertisement_bundle");
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            HashMap<AdType, ArrayList<Advertisement>> adsByType =
                    (HashMap<AdType, ArrayList<Advertisement>>) bundle.getSerializable("advertisement_map");
            if (adsByType != null) {
                this.adsByType.clear();
                this.adsByType.putAll(adsByType);
            }

            // Counts are cleared even when no "display_records" entry is stored.
            displayCounts.clear();
            @SuppressWarnings("unchecked")
            HashMap<Long, Integer> displayCounts =
                    (HashMap<Long, Integer>) bundle.getSerializable("display_records");
            if (displayCounts != null) {
                // Only counts for ids still present in the current ad map are kept, which drops
                // the records of ads no longer served.
                HashMap<Long, Integer> temp = new HashMap<>();
                for (List<Advertisement> list : this.adsByType.values()) {
                    for (Advertisement ad : list) {
                        Integer count = displayCounts.get(ad.mId);
                        if (count != null) {
                            temp.put(ad.mId, count);
                        }
                    }
                }
                this.displayCounts.putAll(temp);
            }

            neverDisplay.clear();
            @SuppressWarnings("unchecked")
            HashSet<Long> neverDisplay = (HashSet<Long>) bundle.getSerializable("never_display");
            if (neverDisplay != null) {
                // The same pruning as for the counts: ids missing from the current map are
                // dropped.
                HashSet<Long> temp = new HashSet<>();
                for (List<Advertisement> list : this.adsByType.values()) {
                    for (Advertisement advertisement : list) {
                        if (neverDisplay.contains(advertisement.mId)) {
                            temp.add(advertisement.mId);
                        }
                    }
                }
                this.neverDisplay.addAll(temp);
            }
        }
    }

}
