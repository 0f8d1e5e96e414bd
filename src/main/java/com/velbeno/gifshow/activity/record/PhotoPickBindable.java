package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.entity.ItemSnapshot;

import java.util.List;

/**
 * Contract for grid holders: a full bind and a payload bind, both given the adapter, plus
 * onRecycle.
 */
interface PhotoPickBindable {
    void onRecycle();

    void bind(int position, ItemSnapshot itemSnapshot, PhotoPickAdapter adapter);

    void bindWithPayloads(int position, ItemSnapshot itemSnapshot, List<Object> payloads, PhotoPickAdapter adapter);
}
