/*
 * Handles an ads response by grouping its advertisements by type and storing that map under
 * "advertisement_map" in the shared "advertisement_bundle" preference. It then starts image
 * preloading, whose start callback reloads AdManager from this bundle, so the write happens before
 * the preload begins.
 */
package com.velbeno.gifshow.advertisement;

import android.os.Bundle;

import com.android.volley.Response;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.AdsResponse;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdsResponseListener implements Response.Listener {

    final AdManager adManager;

    public AdsResponseListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onResponse(Object o) {
        AdsResponse response = (AdsResponse) o;
        SharedPreferenceCache sp = SharedPreferenceCache.get(adManager.context, "advertisement");

        // Reusing the stored bundle keeps its other entries, such as "display_records" and
        // "never_display", while the map is replaced.
        Bundle bundle = sp.getBundle("advertisement_bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }

        HashMap<AdType, ArrayList<Advertisement>> classMap = new HashMap<>();
        // response.mAdvertisements must be non-null; within each type, ads keep the order the
        // response gives them.
        for (Advertisement advertisement : response.mAdvertisements) {
            ArrayList<Advertisement> adList = classMap.get(advertisement.mType);
            if (adList == null) {
                adList = new ArrayList<>();
                classMap.put(advertisement.mType, adList);
            }
            adList.add(advertisement);
        }
        bundle.putSerializable("advertisement_map", classMap);

        sp.edit().putBundle("advertisement_bundle", bundle).apply();

        AdUtils.preloadImages(response.mAdvertisements);
    }

}
