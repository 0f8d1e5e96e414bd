/*
 * Callback that receives the advertisements loaded for a search.
 */
package com.velbeno.gifshow.search;

import com.velbeno.gifshow.model.Advertisement;

import java.util.List;

public interface AdvertisementListener {
    void onAdvertisementsLoaded(List<Advertisement> list);
}
