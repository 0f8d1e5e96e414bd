/*
 * RxJava consumer that takes an AdsResponse, groups its ads by type and stores that map as
 * "advertisement_map" in the bundle of the "advertisement" preference cache. It then starts the
 * image prefetch. The in-memory AdCache is not touched here; it picks up the map when
 * prefetchImages triggers restoreState.
 */
package com.velbeno.gifshow.advertisement;

import android.os.Bundle;

import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.AdsResponse;
import com.velbeno.utility.preference.SharedPreferenceCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdResponseConsumer implements Consumer {
    final AdCache cache;

    public AdResponseConsumer(AdCache adCache) {
        cache = adCache;
    }

    @Override
    public final void accept(Object  obj) {
        AdsResponse response = (AdsResponse) obj;
        SharedPreferenceCache storage = SharedPreferenceCache.get(cache.mContext, "advertisement");
        Bundle bundle = storage.getBundle("advertisement_bundle");
        // Reusing the stored bundle keeps its other entries, such as the display records.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The new map replaces any earlier one and keeps each type's ads in response order.
        HashMap<AdType, ArrayList<Advertisement>> ads = new HashMap<>();
        for (Advertisement ad : response.mAdvertisements) {
            ArrayList<Advertisement> advertisements = ads.get(ad.mType);
            if (advertisements == null) {
                advertisements = new ArrayList<>();
                ads.put(ad.mType, advertisements);
            }
            advertisements.add(ad);
        }
        bundle.putSerializable("advertisement_map", ads);
        storage.edit().putBundle("advertisement_bundle", bundle).apply();

        AdHelper.prefetchImages(response.mAdvertisements);
    }
}
